/*
 * Holds one bid as four strings, built either empty or from all four values, and turns itself into
 * a JSON object keyed game, number, session and amount.
 */
package com.lanterio.games.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bid as the bidding screen lists it: game, number, session and amount, all as text.
 */
public class BiddingModel {
    public String game;
    public String number;
    public String session;
    public String amount;

    public BiddingModel() {
    }

    public BiddingModel(String game, String number, String session, String amount) {
        this.game = game;
        this.number = number;
        this.session = session;
        this.amount = amount;
    }

    public String getGame() {
        return game;
    }

    public String getNumber() {
        return number;
    }

    public String getSession() {
        return session;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Each field is put under its own name; a null field is left out, since JSONObject.put with a
     * null value removes the key.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("game", game);
        jsonObject.put("number", number);
        jsonObject.put("session", session);
        jsonObject.put("amount", amount);
        return jsonObject;
    }
}
