/*
 * Holds one bid-history row as seven public String fields, each with a getter and setter that only
 * return or assign it. Every value, including date, number and points, is kept as text, so nothing
 * here is parsed, checked or defaulted: a field reads as null until set and then returns exactly
 * what was last stored, null included. Because the fields are public, writing them directly or
 * through a setter reaches the same storage.
 */
package com.lanterio.games.Model;

public class BiddingHistoryModel {
    public String id_bidHistoryModel;
    public String date_bidHistoryModel;
    public String gameName_bidHistoryModel;
    public String type_bidHistoryModel;
    public String number_bidHistoryModel;
    public String subType_bidHistoryModel;
    /**
     * Points is text like the rest, so any arithmetic needs a parse first, which fails on empty or
     * non-numeric input.
     */
    public String points_bidHistoryModel;

    public String getId_bidHistoryModel() {
        return id_bidHistoryModel;
    }

    public void setId_bidHistoryModel(String id_bidHistoryModel) {
        this.id_bidHistoryModel = id_bidHistoryModel;
    }

    public String getDate_bidHistoryModel() {
        return date_bidHistoryModel;
    }

    public void setDate_bidHistoryModel(String date_bidHistoryModel) {
        this.date_bidHistoryModel = date_bidHistoryModel;
    }

    public String getGameName_bidHistoryModel() {
        return gameName_bidHistoryModel;
    }

    public void setGameName_bidHistoryModel(String gameName_bidHistoryModel) {
        this.gameName_bidHistoryModel = gameName_bidHistoryModel;
    }

    public String getType_bidHistoryModel() {
        return type_bidHistoryModel;
    }

    public void setType_bidHistoryModel(String type_bidHistoryModel) {
        this.type_bidHistoryModel = type_bidHistoryModel;
    }

    public String getNumber_bidHistoryModel() {
        return number_bidHistoryModel;
    }

    public void setNumber_bidHistoryModel(String number_bidHistoryModel) {
        this.number_bidHistoryModel = number_bidHistoryModel;
    }

    public String getSubType_bidHistoryModel() {
        return subType_bidHistoryModel;
    }

    public void setSubType_bidHistoryModel(String subType_bidHistoryModel) {
        this.subType_bidHistoryModel = subType_bidHistoryModel;
    }

    public String getPoints_bidHistoryModel() {
        return points_bidHistoryModel;
    }

    public void setPoints_bidHistoryModel(String points_bidHistoryModel) {
        this.points_bidHistoryModel = points_bidHistoryModel;
    }
}
