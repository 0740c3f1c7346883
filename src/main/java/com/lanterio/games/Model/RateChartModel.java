/*
 * Plain holder filled by assigning its public fields; the three getters return them unchanged, and
 * id is reached only through its field.
 */
package com.lanterio.games.Model;

/**
 * One rate-chart entry as text: the rate's key name, the ratio paid and the target amount.
 */
public class RateChartModel {
    public String id;
    public String name;
    public String number;
    public String targetNum;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getTargetNum() {
        return targetNum;
    }
}
