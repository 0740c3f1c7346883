/*
 * The constructor sets only name; id stays null until it is assigned through its public field.
 */
package com.lanterio.games.Model;

/**
 * One spinner choice, shown by its name.
 */
public class SpinModel {
    public String id;
    public String name;

    public SpinModel(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
