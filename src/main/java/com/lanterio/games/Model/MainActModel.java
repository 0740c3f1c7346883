/*
 * Holds one game entry as six public String fields with matching getters and setters that read and
 * write them directly, with no conversion or validation, so each reads as null until it is set.
 */
package com.lanterio.games.Model;

public class MainActModel {

    public String id_MainModel;

    public String name_MainModel;

    public String status_MainModel;

    public String number_MainModel;

    /**
     * Open and close bids are plain Strings, so any numeric or ordered use needs a parse first;
     * comparing the raw Strings orders them character by character.
     */
    public String openBid_MainModel;

    public String closeBid_MainModel;

    public String getId_MainModel() {
        return id_MainModel;
    }

    public void setId_MainModel(String id_MainModel) {
        this.id_MainModel = id_MainModel;
    }

    public String getName_MainModel() {
        return name_MainModel;
    }

    public void setName_MainModel(String name_MainModel) {
        this.name_MainModel = name_MainModel;
    }

    public String getStatus_MainModel() {
        return status_MainModel;
    }

    public void setStatus_MainModel(String status_MainModel) {
        this.status_MainModel = status_MainModel;
    }

    public String getNumber_MainModel() {
        return number_MainModel;
    }

    public void setNumber_MainModel(String number_MainModel) {
        this.number_MainModel = number_MainModel;
    }

    public String getOpenBid_MainModel() {
        return openBid_MainModel;
    }

    public void setOpenBid_MainModel(String openBid_MainModel) {
        this.openBid_MainModel = openBid_MainModel;
    }

    public String getCloseBid_MainModel() {
        return closeBid_MainModel;
    }

    public void setCloseBid_MainModel(String closeBid_MainModel) {
        this.closeBid_MainModel = closeBid_MainModel;
    }
}
