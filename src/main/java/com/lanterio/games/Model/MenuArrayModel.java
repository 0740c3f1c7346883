/*
 * Immutable pair built by MainActivity for its drawer; image holds a drawable resource id such as
 * R.drawable.ic_menu_wallet.
 */
package com.lanterio.games.Model;

/**
 * One drawer menu row: its title and icon.
 */
public class MenuArrayModel {
    private String title;
    private int image;

    public MenuArrayModel(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
