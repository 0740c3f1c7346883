/*
 * Holds one transaction-history row as seven public String fields, each paired with a getter and
 * setter that just return or assign it. Amount and old balance are text, not numbers, and no field
 * is checked or defaulted, so an unset field reads as null and an empty or malformed value passes
 * through unchanged. Direct field access and the accessors reach the same storage.
 */
package com.lanterio.games.Model;

public class TransactionHistoryModel {

    public String id_trxnHistoryModel;

    public String date_trxnHistoryModel;

    public String trxnType_trxnHistoryModel;

    public String against_trxnHistoryModel;

    public String particular_trxnHistoryModel;

    /**
     * Amount is a String, so joining it with oldBalance using + concatenates rather than sums; for
     * example "50" + "100" gives "50100", so both must be parsed before arithmetic.
     */
    public String amount_trxnHistoryModel;

    /**
     * Same text form as amount, so it carries no guarantee of being numeric.
     */
    public String oldBalance_trxnHistoryModel;

    public String getId_trxnHistoryModel() {
        return id_trxnHistoryModel;
    }

    public void setId_trxnHistoryModel(String id_trxnHistoryModel) {
        this.id_trxnHistoryModel = id_trxnHistoryModel;
    }

    public String getDate_trxnHistoryModel() {
        return date_trxnHistoryModel;
    }

    public void setDate_trxnHistoryModel(String date_trxnHistoryModel) {
        this.date_trxnHistoryModel = date_trxnHistoryModel;
    }

    public String getTrxnType_trxnHistoryModel() {
        return trxnType_trxnHistoryModel;
    }

    public void setTrxnType_trxnHistoryModel(String trxnType_trxnHistoryModel) {
        this.trxnType_trxnHistoryModel = trxnType_trxnHistoryModel;
    }

    public String getAgainst_trxnHistoryModel() {
        return against_trxnHistoryModel;
    }

    public void setAgainst_trxnHistoryModel(String against_trxnHistoryModel) {
        this.against_trxnHistoryModel = against_trxnHistoryModel;
    }

    public String getParticular_trxnHistoryModel() {
        return particular_trxnHistoryModel;
    }

    public void setParticular_trxnHistoryModel(String particular_trxnHistoryModel) {
        this.particular_trxnHistoryModel = particular_trxnHistoryModel;
    }

    public String getAmount_trxnHistoryModel() {
        return amount_trxnHistoryModel;
    }

    public void setAmount_trxnHistoryModel(String amount_trxnHistoryModel) {
        this.amount_trxnHistoryModel = amount_trxnHistoryModel;
    }

    public String getOldBalance_trxnHistoryModel() {
        return oldBalance_trxnHistoryModel;
    }

    public void setOldBalance_trxnHistoryModel(String oldBalance_trxnHistoryModel) {
        this.oldBalance_trxnHistoryModel = oldBalance_trxnHistoryModel;
    }
}
