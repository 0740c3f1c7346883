/*
 * Gathers the app's shared constants in one place: server endpoint addresses, shared-preference
 * keys, intent extra keys, a broadcast action and notification ids. Each endpoint address except
 * rateChart is built when the class initializes by appending a path to BaseUrl, so changing
 * BaseUrl moves them together while rateChart, a separate literal, stays put. All but one of those
 * built addresses end in a question mark so callers can append query parameters directly.
 */
package com.lanterio.games.Other;

public class Config {
    public static final String rateChart = "https://games-api.example/api/app/game_rate_list";

    /**
     * Preference key under which the messaging service saves the latest push token.
     */
    public static final String TOKEN_NOTIFICATION = "TOKEN_NOTIFICATION";

    public static final String BaseUrl = "https://games-api.example/api/app/";
    /**
     * These are compile-time constants, so their values are copied into every class that reads
     * them; changing one means rebuilding those classes.
     */
    public static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String MERCHANT_SALT = "YOUR_MERCHANT_SALT";



    public static final String loginSubUrl = BaseUrl + "login?";
    public static final String forgotPasswordSubUrl = BaseUrl + "forgot_password?";
    public static final String get_sp_dp_tp_combSubUrl = BaseUrl + "get_sp_dp_tp_comb?";
    public static final String registrationSubUrl = BaseUrl + "registration?";
    public static final String otpSubUrl = BaseUrl + "verify_otp?";
    public static final String resendSubUrl = BaseUrl + "resend_otp?";
    public static final String gameListSubUrl = BaseUrl + "game_list?";
    public static final String trnxHistorySubUrl = BaseUrl + "transactions?";
    public static final String gameAddBiddingSubUrl = BaseUrl + "add_bid?";
    public static final String add_sp_dp_tp_bidSubUrl = BaseUrl + "add_sp_dp_tp_bid?";
    /**
     * Unlike its neighbours this address has no trailing question mark, so parameters appended
     * directly would run into the path.
     */
    public static final String contactDetailsSubUrl = BaseUrl + "contacts_details";
    public static final String bidHistorySubUrl = BaseUrl + "bid_history?";
    public static final String generateHashSubUrl = BaseUrl + "generate_hash?";
    public static final String paymentSuccessSubUrl = BaseUrl + "add_upi_points?";
    public static final String showProfileSubUrl = BaseUrl + "getUser?";
    public static final String editProfileSubUrl = BaseUrl + "update_profile_details?";
    public static final String paymentInfoSubUrl = BaseUrl + "update_points?";
    public static final String withdrawHistorySubUrl = BaseUrl + "get_withdraw_request_details?";
    public static final String withdrawRequestSubUrl = BaseUrl + "withdraw_request?";



    /**
     * Preference keys must stay distinct, since two constants with the same text would share one
     * stored value, and changing a key's text leaves data saved under the old text unread.
     */
    public static final String status_Prefs = "status_Prefs";
    public static final String userId_Prefs = "userIdPrefs";
    public static final String name_Prefs = "namePrefs";
    public static final String email_Prefs = "emailPrefs";
    public static final String mobile_Prefs = "mobilePrefs";
    public static final String image_Prefs = "imagePrefs";
    public static final String trnxId_Prefs = "trnxId_Prefs";
    public static final String walletAmount_Prefs = "walletAmount_Prefs";
    public static final String city_Prefs = "city_Prefs";

    public static final String address_Prefs = "address_Prefs";
    public static final String pincode_Prefs = "pincode_Prefs";
    public static final String accountHolderName_Prefs = "accountHolderName_Prefs";
    public static final String accountNum_Prefs = "accountNum_Prefs";
    public static final String password_Prefs = "password_Prefs";
    public static final String ifsc_Prefs = "ifsc_Prefs";
    public static final String bankName_Prefs = "bankName_Prefs";
    public static final String clientMobile_Prefs = "clientMobile_Prefs";




    /**
     * Intent extra keys; the sending and receiving screens must use the same constant for the
     * value to be found.
     */
    public static final String gameTypeName_Intent = "gameTypeName_Intent";
    public static final String gameTypeId_Intent = "gameTypeId_Intent";
    public static final String mainGameId_Intent = "mainGameId_Intent";
    public static final String bid_type = "bid_type";
    public static final String gameType_Intent = "gameType_Intent";
    public static final String number_Intent = "number_Intent";
    public static final String userTitle_Intent = "userTitle_Intent";






    /**
     * Local broadcast action sent by the messaging service with a new token in the "token" extra.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String PUSH_NOTIFICATION = "pushNotification";
    /**
     * Posting again with the same id replaces the earlier notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

}
