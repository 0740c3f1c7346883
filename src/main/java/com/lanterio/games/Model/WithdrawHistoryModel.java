/*
 * Plain holder filled through its public fields, with no getter for id; status is kept as raw text
 * rather than parsed.
 */
package com.lanterio.games.Model;

/**
 * One withdrawal request as text. Status "1" means approved.
 */
public class WithdrawHistoryModel {
    public String id;
    public String date;
    public String status;
    public String amount;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
