/*
 * Runs one bidding screen. The game type passed in the extras decides which input fields show, how
 * long each entry may be, and which fixed lists of three-digit entries feed autocomplete and
 * validation. The add button runs an ordered validation chain. It then either posts one bid
 * through hitUrlForAddBidding or, for the "Digits" type, fetches a list of combinations through
 * hitUrlForSP_DP_TP_List, which the submit button later posts through hitUrlForAdd_SP_DP_TP. All
 * three requests share one lazily created Volley queue and write back into shared fields:
 * walletAmountStr, the items list behind the RecyclerView, and the spDpTp_ values that only the
 * combination fetch fills. The open/close choice is held in typeStr and persisted under
 * "bid_type", so the next opening of this screen starts with it.
 */
package com.lanterio.games.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterio.games.Adapter.BiddingAdapter;
import com.lanterio.games.Adapter.SpinAdapter;
import com.lanterio.games.Model.BiddingModel;
import com.lanterio.games.Model.SpinModel;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.CustomProgressDialog;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;
import com.payumoney.sdkui.ui.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields because the anonymous click listeners and the Volley callbacks
 * read and write it long after onCreate returns. Volley delivers responses on the main thread, so
 * these fields are touched from one thread only.
 */
public class BiddingActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate, except tv_walletAmount, which is bound in onCreateOptionsMenu and
     * stays null until the menu exists.
     */
    TextView selectType_biddingAct, gameTypeName, tv_walletAmount, addBidding_tv_biddingAct, submit_tv_biddingAct, gameTypeName2;
    LinearLayout lin_digit2_biddingAct, lin_gameType;
    private AutoCompleteTextView edt_digit_biddingAct, edt_digit2_biddingAct;
    private EditText edt_point_biddingAct;
    private RecyclerView recyeler_biddingAct;
    private ProgressBar pbProgress_biddingAct;
    private SharedPreference sharedPreference;
    /**
     * typeStr is the value sent as the type query parameter: "0", "1" or "2". gameTypeIdStr starts
     * from the intent, but for "Digits" the spinner overwrites it. walletAmountStr starts empty
     * and is filled from preferences in onResume or from the "point" field of a successful bid
     * response.
     */
    private String gameTypeStr, walletAmountStr = "", typeStr = "0", gameTypeIdStr, gameTypeNameStr;
    private BiddingAdapter adapter;
    CustomProgressDialog customProgressDialog;
    /**
     * The adapter gets this same list instance, so every change to items is followed by
     * notifyDataSetChanged rather than by handing the adapter a new list.
     */
    ArrayList<BiddingModel> items = new ArrayList<>();
    /**
     * Filled only for SP, DP and TP. For every other game type it stays empty, and checkArrayList
     * is never called with it.
     */
    ArrayList<String> digitsList = new ArrayList<>();
    /**
     * Only ever written for the debug log after an add click; nothing else reads it.
     */
    JSONObject JSONMain = new JSONObject();
    /**
     * These stay empty strings until a combination fetch succeeds. The submit button reads all
     * four of them, so they describe the last fetched list, not the current input.
     */
    String spDpTp_Req_Amount = "", spDpTp_digit = "", spDpTp_GamePoint = "", spDpTp_Type = "";
    Spinner gameType_spinner;
    ArrayList<SpinModel> arrayListGameType = new ArrayList<>();
    SpinAdapter adapterGameType;
    /**
     * Created on the first request by whichever hitUrl method runs first, reused by the others,
     * and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidding);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreference = SharedPreference.getInstance(BiddingActivity.this);
        customProgressDialog = new CustomProgressDialog(BiddingActivity.this);
        gameTypeName = findViewById(R.id.gameTypeName);
        pbProgress_biddingAct = findViewById(R.id.pbProgress_biddingAct);
        edt_digit_biddingAct = findViewById(R.id.edt_digit_biddingAct);
        edt_point_biddingAct = findViewById(R.id.edt_point_biddingAct);
        addBidding_tv_biddingAct = findViewById(R.id.addBidding_tv_biddingAct);
        submit_tv_biddingAct = findViewById(R.id.submit_tv_biddingAct);
        selectType_biddingAct = findViewById(R.id.selectType_biddingAct);
        recyeler_biddingAct = findViewById(R.id.recyeler_biddingAct);
        lin_digit2_biddingAct = findViewById(R.id.lin_digit2_biddingAct);
        gameTypeName2 = findViewById(R.id.gameTypeName2);
        edt_digit2_biddingAct = findViewById(R.id.edt_digit2_biddingAct);
        gameType_spinner = findViewById(R.id.gameType_spinner);
        lin_gameType = findViewById(R.id.lin_gameType);


        // The string comparisons below use literal keys for "Digits", "SP", "DP" and "TP", but
        // resource strings for the sangam and digit types. Whatever the caller passes must match
        // one of those exactly to pick a branch.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            gameTypeStr = b.getString("gameType_Intent");
            gameTypeIdStr = b.getString("gameTypeId_Intent");
            gameTypeNameStr = b.getString("gameTypeName_Intent");
            // "Digits" gets a resource title instead of its raw key, while every other type uses
            // the passed name directly as the title.
            if (gameTypeStr.equals("Digits")) {
                setTitle(getResources().getString(R.string.spDpTp));
            } else {
                setTitle(gameTypeStr);
            }
            // Both sangam types reveal the second input row and relabel the two fields. Every
            // other type hides that row and uses the type name as the first field's label.
            if (gameTypeStr.equals(getResources().getString(R.string.halfSangam))) {
                lin_digit2_biddingAct.setVisibility(View.VISIBLE);
                gameTypeName.setText("Open Patta");
                gameTypeName2.setText("Close Ank");
            } else if (gameTypeStr.equals(getResources().getString(R.string.fullSangam))) {
                lin_digit2_biddingAct.setVisibility(View.VISIBLE);
                gameTypeName.setText("Open Patta");
                gameTypeName2.setText("Close Patta");
            } else {
                lin_digit2_biddingAct.setVisibility(View.GONE);
                gameTypeName.setText(gameTypeStr);
            }
        }

        // Sets the per-type length cap and whether the open/close selector shows. The chain is
        // ordered and the first match wins. Double digits and full sangam hide the selector, which
        // is why the add button's select-type checks leave those two types out.
        if (gameTypeStr.equals(getResources().getString(R.string.single_digits))) {
            selectType_biddingAct.setVisibility(View.VISIBLE);
            setEditTextMaxLength(edt_digit_biddingAct, 1);
        } else if (gameTypeStr.equals(getResources().getString(R.string.double_digits))) {
            selectType_biddingAct.setVisibility(View.GONE);
            setEditTextMaxLength(edt_digit_biddingAct, 2);
        } else if (gameTypeStr.equals("SP")) {
            // Cleared before filling so that only this type's entries are held; the SP list ends
            // up with 120 entries in ten groups of twelve.
            digitsList.clear();
            digitsList.add("127");
            digitsList.add("136");
            digitsList.add("145");
            digitsList.add("190");
            digitsList.add("235");
            digitsList.add("280");
            digitsList.add("370");
            digitsList.add("389");
            digitsList.add("460");
            digitsList.add("479");
            digitsList.add("569");
            digitsList.add("578");

            digitsList.add("128");
            digitsList.add("137");
            digitsList.add("146");
            digitsList.add("236");
            digitsList.add("245");
            digitsList.add("290");
            digitsList.add("380");
            digitsList.add("470");
            digitsList.add("489");
            digitsList.add("560");
            digitsList.add("579");
            digitsList.add("678");

            digitsList.add("129");
            digitsList.add("138");
            digitsList.add("147");
            digitsList.add("156");
            digitsList.add("237");
            digitsList.add("246");
            digitsList.add("345");
            digitsList.add("390");
            digitsList.add("480");
            digitsList.add("570");
            digitsList.add("589");
            digitsList.add("679");

            digitsList.add("120");
            digitsList.add("139");
            digitsList.add("148");
            digitsList.add("157");
            digitsList.add("238");
            digitsList.add("247");
            digitsList.add("256");
            digitsList.add("346");
            digitsList.add("490");
            digitsList.add("580");
            digitsList.add("670");
            digitsList.add("689");

            digitsList.add("130");
            digitsList.add("149");
            digitsList.add("158");
            digitsList.add("167");
            digitsList.add("239");
            digitsList.add("248");
            digitsList.add("257");
            digitsList.add("347");
            digitsList.add("356");
            digitsList.add("590");
            digitsList.add("680");
            digitsList.add("789");

            digitsList.add("140");
            digitsList.add("159");
            digitsList.add("168");
            digitsList.add("230");
            digitsList.add("249");
            digitsList.add("258");
            digitsList.add("267");
            digitsList.add("348");
            digitsList.add("357");
            digitsList.add("456");
            digitsList.add("690");
            digitsList.add("780");

            digitsList.add("123");
            digitsList.add("150");
            digitsList.add("169");
            digitsList.add("178");
            digitsList.add("240");
            digitsList.add("259");
            digitsList.add("268");
            digitsList.add("349");
            digitsList.add("358");
            digitsList.add("367");
            digitsList.add("457");
            digitsList.add("790");

            digitsList.add("124");
            digitsList.add("160");
            digitsList.add("278");
            digitsList.add("179");
            digitsList.add("250");
            digitsList.add("269");
            digitsList.add("340");
            digitsList.add("359");
            digitsList.add("368");
            digitsList.add("458");
            digitsList.add("467");
            digitsList.add("890");

            digitsList.add("125");
            digitsList.add("134");
            digitsList.add("170");
            digitsList.add("189");
            digitsList.add("260");
            digitsList.add("279");
            digitsList.add("350");
            digitsList.add("369");
            digitsList.add("468");
            digitsList.add("378");
            digitsList.add("459");
            digitsList.add("567");

            digitsList.add("126");
            digitsList.add("135");
            digitsList.add("180");
            digitsList.add("234");
            digitsList.add("270");
            digitsList.add("289");
            digitsList.add("360");
            digitsList.add("379");
            digitsList.add("450");
            digitsList.add("469");
            digitsList.add("478");
            digitsList.add("568");
            selectType_biddingAct.setVisibility(View.VISIBLE);
            // The same list is both the autocomplete source and the whitelist that checkArrayList
            // checks, so editing it changes what is suggested and what is accepted at once.
            // Threshold 1 shows suggestions after the first typed character. No length filter is
            // set for SP, DP or TP, so length is enforced only by the whitelist match.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BiddingActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, digitsList);
            edt_digit_biddingAct.setThreshold(1);
            edt_digit_biddingAct.setAdapter(adapter);
        } else if (gameTypeStr.equals("DP")) {
            // Same pattern as SP: cleared, then filled with 90 entries in ten groups of nine, and
            // used for both suggestions and validation.
            digitsList.clear();
            digitsList.add("118");
            digitsList.add("226");
            digitsList.add("244");
            digitsList.add("299");
            digitsList.add("334");
            digitsList.add("488");
            digitsList.add("550");
            digitsList.add("668");
            digitsList.add("677");

            digitsList.add("100");
            digitsList.add("119");
            digitsList.add("155");
            digitsList.add("227");
            digitsList.add("335");
            digitsList.add("344");
            digitsList.add("399");
            digitsList.add("588");
            digitsList.add("669");

            digitsList.add("110");
            digitsList.add("200");
            digitsList.add("228");
            digitsList.add("255");
            digitsList.add("336");
            digitsList.add("499");
            digitsList.add("660");
            digitsList.add("688");
            digitsList.add("778");

            digitsList.add("166");
            digitsList.add("229");
            digitsList.add("300");
            digitsList.add("337");
            digitsList.add("355");
            digitsList.add("445");
            digitsList.add("599");
            digitsList.add("779");
            digitsList.add("788");

            digitsList.add("112");
            digitsList.add("220");
            digitsList.add("266");
            digitsList.add("338");
            digitsList.add("400");
            digitsList.add("446");
            digitsList.add("455");
            digitsList.add("699");
            digitsList.add("770");

            digitsList.add("113");
            digitsList.add("122");
            digitsList.add("177");
            digitsList.add("339");
            digitsList.add("366");
            digitsList.add("447");
            digitsList.add("500");
            digitsList.add("799");
            digitsList.add("889");

            digitsList.add("600");
            digitsList.add("114");
            digitsList.add("277");
            digitsList.add("330");
            digitsList.add("448");
            digitsList.add("466");
            digitsList.add("556");
            digitsList.add("880");
            digitsList.add("899");

            digitsList.add("115");
            digitsList.add("133");
            digitsList.add("188");
            digitsList.add("223");
            digitsList.add("377");
            digitsList.add("449");
            digitsList.add("557");
            digitsList.add("566");
            digitsList.add("700");

            digitsList.add("116");
            digitsList.add("224");
            digitsList.add("233");
            digitsList.add("288");
            digitsList.add("440");
            digitsList.add("477");
            digitsList.add("558");
            digitsList.add("800");
            digitsList.add("990");


            digitsList.add("117");
            digitsList.add("144");
            digitsList.add("199");
            digitsList.add("225");
            digitsList.add("388");
            digitsList.add("559");
            digitsList.add("577");
            digitsList.add("667");
            digitsList.add("900");

            selectType_biddingAct.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BiddingActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, digitsList);
            edt_digit_biddingAct.setThreshold(1);
            edt_digit_biddingAct.setAdapter(adapter);
        } else if (gameTypeStr.equals("TP")) {
            // Only ten entries. They still go through the same autocomplete and whitelist path as
            // SP and DP.
            digitsList.clear();
            digitsList.add("000");
            digitsList.add("777");
            digitsList.add("444");
            digitsList.add("111");
            digitsList.add("888");
            digitsList.add("555");
            digitsList.add("222");
            digitsList.add("999");
            digitsList.add("666");
            digitsList.add("333");

            selectType_biddingAct.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BiddingActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, digitsList);
            edt_digit_biddingAct.setThreshold(1);
            edt_digit_biddingAct.setAdapter(adapter);
        } else if (gameTypeStr.equals("Digits")) {
            selectType_biddingAct.setVisibility(View.VISIBLE);
            setEditTextMaxLength(edt_digit_biddingAct, 1);
        } else if (gameTypeStr.equals(getResources().getString(R.string.halfSangam))) {
            selectType_biddingAct.setVisibility(View.VISIBLE);
            setEditTextMaxLength(edt_digit_biddingAct, 3);
            setEditTextMaxLength(edt_digit2_biddingAct, 1);
        } else if (gameTypeStr.equals(getResources().getString(R.string.fullSangam))) {
            selectType_biddingAct.setVisibility(View.GONE);
            setEditTextMaxLength(edt_digit_biddingAct, 3);
            setEditTextMaxLength(edt_digit2_biddingAct, 3);
        }

        // Each branch of the chain shows one error and stops, so a tap reports only the first
        // problem found. The order below is the priority of the messages.
        addBidding_tv_biddingAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_digit_biddingAct.getText().toString().equals("")) {
                    edt_digit_biddingAct.setError(getResources().getString(R.string.blank_input));
                    edt_digit_biddingAct.requestFocus();
                } else if (edt_digit_biddingAct.getText().toString().length() < 3 && (gameTypeStr.equals(getResources().getString(R.string.halfSangam)) || gameTypeStr.equals(getResources().getString(R.string.fullSangam)))) {
                    edt_digit_biddingAct.setError(getResources().getString(R.string.enter3Digit));
                    edt_digit_biddingAct.requestFocus();
                } else if (edt_digit2_biddingAct.getText().toString().equals("") && (gameTypeStr.equals(getResources().getString(R.string.halfSangam)) || gameTypeStr.equals(getResources().getString(R.string.fullSangam)))) {
                    edt_digit2_biddingAct.setError(getResources().getString(R.string.blank_input));
                    edt_digit2_biddingAct.requestFocus();
                } else if (edt_digit2_biddingAct.getText().toString().length() < 3 && gameTypeStr.equals(getResources().getString(R.string.fullSangam))) {
                    edt_digit2_biddingAct.setError(getResources().getString(R.string.enter3Digit));
                    edt_digit2_biddingAct.requestFocus();
                } else if (edt_point_biddingAct.getText().toString().equals("")) {
                    edt_point_biddingAct.setError(getResources().getString(R.string.blank_input));
                    edt_point_biddingAct.requestFocus();
                } else if (selectType_biddingAct.getText().toString().equals(getResources().getString(R.string.selectType)) &&
                        gameTypeStr.equals(getResources().getString(R.string.single_digits))) {
                    // The selector still showing its placeholder text means no open/close was
                    // chosen. One branch per type that shows the selector; double digits and full
                    // sangam are not listed, so they pass without a choice.
                    Toast.makeText(BiddingActivity.this, getResources().getString(R.string.selectType), Toast.LENGTH_LONG).show();
                } else if (selectType_biddingAct.getText().toString().equals(getResources().getString(R.string.selectType)) &&
                        gameTypeStr.equals("SP")) {
                    Toast.makeText(BiddingActivity.this, getResources().getString(R.string.selectType), Toast.LENGTH_LONG).show();
                } else if (selectType_biddingAct.getText().toString().equals(getResources().getString(R.string.selectType)) &&
                        gameTypeStr.equals("DP")) {
                    Toast.makeText(BiddingActivity.this, getResources().getString(R.string.selectType), Toast.LENGTH_LONG).show();
                } else if (selectType_biddingAct.getText().toString().equals(getResources().getString(R.string.selectType)) &&
                        gameTypeStr.equals("TP")) {
                    Toast.makeText(BiddingActivity.this, getResources().getString(R.string.selectType), Toast.LENGTH_LONG).show();
                } else if (selectType_biddingAct.getText().toString().equals(getResources().getString(R.string.selectType)) &&
                        gameTypeStr.equals("Digits")) {
                    Toast.makeText(BiddingActivity.this, getResources().getString(R.string.selectType), Toast.LENGTH_LONG).show();
                } else if (selectType_biddingAct.getText().toString().equals(getResources().getString(R.string.selectType)) &&
                        gameTypeStr.equals(getResources().getString(R.string.halfSangam))) {
                    Toast.makeText(BiddingActivity.this, getResources().getString(R.string.selectType), Toast.LENGTH_LONG).show();
                } else if (Float.parseFloat(edt_point_biddingAct.getText().toString()) < 10) {
                    showMessageDialog(BiddingActivity.this, getResources().getString(R.string.amountGreaterThanEqualtoTen));
                } else if (Float.parseFloat(walletAmountStr) == 0 || (Float.parseFloat(walletAmountStr) < 10) || (Float.parseFloat(walletAmountStr) < Float.parseFloat(edt_point_biddingAct.getText().toString()))) {
                    showMessageDialog(BiddingActivity.this, getResources().getString(R.string.insuffiecntAmount));
                } else {
                    // Once validation passes, double digits, full sangam and the final fallback
                    // post both fields as a bid. SP, DP and TP are checked against the whitelist
                    // first and send an empty second digit. "Digits" fetches combinations instead
                    // of bidding.
                    if (gameTypeStr.equals(getResources().getString(R.string.double_digits))) {
                        if (CheckNetwork.isInternetAvailable(BiddingActivity.this)) { //returns true if internet available
                            hitUrlForAddBidding(gameTypeIdStr, edt_digit_biddingAct.getText().toString(), edt_digit2_biddingAct.getText().toString(), edt_point_biddingAct.getText().toString(), typeStr);
                        } else {
                            Toast.makeText(BiddingActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    } else if (gameTypeStr.equals(getResources().getString(R.string.fullSangam))) {
                        if (CheckNetwork.isInternetAvailable(BiddingActivity.this)) { //returns true if internet available
                            hitUrlForAddBidding(gameTypeIdStr, edt_digit_biddingAct.getText().toString(), edt_digit2_biddingAct.getText().toString(), edt_point_biddingAct.getText().toString(), typeStr);
                        } else {
                            Toast.makeText(BiddingActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    } else if (gameTypeStr.equals("SP") || gameTypeStr.equals("DP") || gameTypeStr.equals("TP")) {
                        // Exact string match against the current type's list. For example, "127"
                        // is accepted for SP, while "12" or " 127" is rejected with the
                        // invalid-digits error.
                        if (checkArrayList(edt_digit_biddingAct, digitsList).equals("")) {
                            edt_digit_biddingAct.setError(getResources().getString(R.string.invalidDigits));
                            edt_digit_biddingAct.requestFocus();
                        } else {
                            if (CheckNetwork.isInternetAvailable(BiddingActivity.this)) { //returns true if internet available
                                hitUrlForAddBidding(gameTypeIdStr, edt_digit_biddingAct.getText().toString(), "", edt_point_biddingAct.getText().toString(), typeStr);
                            } else {
                                Toast.makeText(BiddingActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (gameTypeStr.equals("Digits")) {

                        // Hides the keyboard before the fetch so the returned combination list is
                        // not covered.
                        Utils.hideKeyBoard(BiddingActivity.this);
                        if (CheckNetwork.isInternetAvailable(BiddingActivity.this)) { //returns true if internet available
                            // Passing true shows the custom loading dialog, which the response and
                            // error callbacks then hide.
                            hitUrlForSP_DP_TP_List(true, gameTypeIdStr, edt_digit_biddingAct.getText().toString(), edt_point_biddingAct.getText().toString(), typeStr);
                        } else {
                            Toast.makeText(BiddingActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Covers single digits and half sangam. For single digits the hidden
                        // second field goes out as game_digit2; for half sangam
                        // hitUrlForAddBidding sends it as game_ank.
                        if (CheckNetwork.isInternetAvailable(BiddingActivity.this)) { //returns true if internet available
                            hitUrlForAddBidding(gameTypeIdStr, edt_digit_biddingAct.getText().toString(), edt_digit2_biddingAct.getText().toString(), edt_point_biddingAct.getText().toString(), typeStr);
                        } else {
                            Toast.makeText(BiddingActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Collect the current bids into JSONMain for logging
                    JSONArray jsonArray1 = new JSONArray();
                    // Runs right after the request is queued and before any response, so the
                    // snapshot holds items as they were before this click's bid is added. Each
                    // pass re-puts the same growing array under "data". With an empty list,
                    // JSONMain keeps whatever it held from an earlier click.
                    for (int i = 0; i < items.size(); i++) {
                        try {
                            jsonArray1.put(items.get(i).getJSONObject());
                            JSONMain.put("data", jsonArray1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d("JSONobject: ", JSONMain.toString());
                }
            }
        });

        // Relies on the spDpTp_ fields from the last successful combination fetch. For example,
        // wallet "100" and a required amount of "150" show the insufficient message ending in
        // "Required Amount is 150" and send nothing.
        submit_tv_biddingAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Float.parseFloat(walletAmountStr) < Float.parseFloat(spDpTp_Req_Amount)) {
                    showMessageDialog(BiddingActivity.this, getResources().getString(R.string.insuffiecntAmount) + "in your wallet.\nRequired Amount is " + spDpTp_Req_Amount);
                } else if (CheckNetwork.isInternetAvailable(BiddingActivity.this)) { //returns true if internet available
                    // The type sent here is the word "Open" or "Close" stored by the fetch, not
                    // the numeric typeStr. gameTypeIdStr is whatever the spinner holds at the
                    // moment of the tap.
                    hitUrlForAdd_SP_DP_TP(gameTypeIdStr, spDpTp_digit, spDpTp_GamePoint, spDpTp_Type);
                } else {
                    Toast.makeText(BiddingActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Opens the open/close dialog. That dialog updates typeStr, the stored preference and this
        // label together.
        selectType_biddingAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(BiddingActivity.this);
            }
        });

        // With reverse layout the adapter's last position is placed at the top end, so a newly
        // appended bid shows above older ones.
        LinearLayoutManager llm = new LinearLayoutManager(this);

        //Setup the recyclerview
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        recyeler_biddingAct.setLayoutManager(llm);
        adapter = new BiddingAdapter(this.items, this);
        recyeler_biddingAct.setAdapter(adapter);


        // Restores the choice saved by showDialog. The key is shared across all game types, so a
        // choice made on one bidding screen preselects the next. Any other stored value falls back
        // to "0" and the placeholder label.
        if (sharedPreference.getString("bid_type", "").equals("1")) {
            //Open
            typeStr = "1";
            selectType_biddingAct.setText(getResources().getString(R.string.open));
        } else if (sharedPreference.getString("bid_type", "").equals("2")) {
            //Close
            typeStr = "2";
            selectType_biddingAct.setText(getResources().getString(R.string.close));
        } else {
            //None
            typeStr = "0";
            selectType_biddingAct.setText(getResources().getString(R.string.selectType));
        }

        // Only "Digits" shows the spinner. Its selection decides which game id the combination
        // fetch and the later submit send. A name other than SP, DP or TP leaves the id unchanged.
        if (gameTypeStr.equals("Digits")) {
            lin_gameType.setVisibility(View.VISIBLE);
            //Game Type
            arrayListGameType.clear();
            arrayListGameType.add(new SpinModel(getResources().getString(R.string.sp)));
            arrayListGameType.add(new SpinModel(getResources().getString(R.string.dp)));
            arrayListGameType.add(new SpinModel(getResources().getString(R.string.tp)));

            adapterGameType = new SpinAdapter(this, R.layout.spinner_item2, arrayListGameType);
            gameType_spinner.setAdapter(adapterGameType);
            gameType_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    String typeName = adapterGameType.getItem(position).getName();

                    if (typeName.equals("SP")) {
                        gameTypeIdStr = "3";
                    } else if (typeName.equals("DP")) {
                        gameTypeIdStr = "4";
                    } else if (typeName.equals("TP")) {
                        gameTypeIdStr = "5";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            lin_gameType.setVisibility(View.GONE);
        }
    }

    /**
     * Home closes the screen, and the wallet item opens transaction details. Both cases break
     * rather than return, so the result is always whatever the superclass returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_walletAmount:
                Intent intent = new Intent(BiddingActivity.this, TransactionDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The wallet item uses a custom action view, so taps on it are handled by the listener
        // below rather than by onOptionsItemSelected; both routes open the same screen.
        getMenuInflater().inflate(R.menu.cart_menu2, menu);
        MenuItem mCartItem = menu.findItem(R.id.action_walletAmount);
        tv_walletAmount = MenuItemCompat.getActionView(mCartItem).findViewById(R.id.action_item_tvWalletAmount);
        // Shows whatever walletAmountStr holds when the menu is built. Later updates come from
        // walletTv calls in the bid responses and from onResume.
        walletTv(tv_walletAmount, walletAmountStr);

        tv_walletAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BiddingActivity.this, TransactionDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return true;
    }

    /**
     * Prefixes a fixed currency-sign escape. An empty balance shows the sign alone.
     */
    private void walletTv(TextView tv_walletAmount, String walletValueTv) {
        tv_walletAmount.setText("\u20b9" + walletValueTv);
    }


    /**
     * Posts a single bid as a GET request. On success it takes the new balance from the response,
     * appends a row to the list from the still-filled input fields, then clears the inputs.
     */
    private void hitUrlForAddBidding(final String gameTypeId, final String gameDigit, final String gameDigit2, final String point, final String type) {

        // Dismissed in both the success and the error listener, so it never outlives the request.
        final ProgressDialog pd = new ProgressDialog(BiddingActivity.this);
        pd.setMessage("loading");
        pd.show();
        String url;
        // Half sangam sends the second value as game_ank, while every other type sends it as
        // game_digit2, which is empty for SP, DP and TP.
        if (gameTypeStr.equals(getResources().getString(R.string.halfSangam))) {
            // Values are appended to the query as-is, without URL encoding. The date comes from
            // the device clock as day, abbreviated month and four-digit year. game_id and user_id
            // come from preferences and are empty if those keys were never written.
            url = "https://games-api.example/api/app/add_bid?"
                    + "game_id=" + sharedPreference.getString("mainGameId_Intent", "")
                    + "&game_type=" + gameTypeId
                    + "&game_date=" + DateFormat.format("dd-MMM-yyyy", new Date().getTime())
                    + "&game_digit=" + gameDigit + "&game_ank=" + gameDigit2
                    + "&game_point=" + point
                    + "&type=" + type
                    + "&user_id=" + sharedPreference.getString("userIdPrefs", "");
        } else {
            url = "https://games-api.example/api/app/add_bid?"
                    + "game_id=" + sharedPreference.getString("mainGameId_Intent", "")
                    + "&game_type=" + gameTypeId
                    + "&game_date=" + DateFormat.format("dd-MMM-yyyy", new Date().getTime())
                    + "&game_digit=" + gameDigit
                    + "&game_digit2=" + gameDigit2
                    + "&game_point=" + point
                    + "&type=" + type
                    + "&user_id=" + sharedPreference.getString("userIdPrefs", "");
        }
        Log.d("ResponseManAct", url);


        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("ResponseManAct", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String auth_status = jsonObject.getString("auth_status");
                            String msg = jsonObject.getString("msg");

                            // auth_status is compared as the string "true". Any other value,
                            // including a boolean the server might format differently, takes the
                            // failure path that shows only the message.
                            if (auth_status.equals("true")) {
                                // The server returns the new balance in "point". It is stored so
                                // that onResume, here or on other screens reading the same key,
                                // shows it.
                                walletAmountStr = jsonObject.getString("point");
                                sharedPreference.putString("walletAmount_Prefs", walletAmountStr);
                                walletTv(tv_walletAmount, walletAmountStr);

                                showMessageDialog(BiddingActivity.this, msg);
                                // The row is built from the input fields before they are cleared
                                // below, so this order matters: clearing first would record empty
                                // values. Double digits and full sangam are recorded with the
                                // session "None".
                                if (gameTypeStr.equals(getResources().getString(R.string.double_digits)) ||
                                        gameTypeStr.equals(getResources().getString(R.string.fullSangam))) {
                                    selectType_biddingAct.setVisibility(View.GONE);
                                    items.add(new BiddingModel(gameTypeNameStr, edt_digit_biddingAct.getText().toString(), "None", edt_point_biddingAct.getText().toString()));
                                } else {
                                    selectType_biddingAct.setVisibility(View.VISIBLE);
                                    items.add(new BiddingModel(gameTypeNameStr, edt_digit_biddingAct.getText().toString(), selectType_biddingAct.getText().toString(), edt_point_biddingAct.getText().toString()));
                                }
                                adapter.notifyDataSetChanged();
                                edt_digit_biddingAct.setText("");
                                edt_digit2_biddingAct.setText("");
                                edt_point_biddingAct.setText("");
                                // Only the label is reset. typeStr and the stored bid_type keep
                                // the last choice, but validation checks the label, so types that
                                // show the selector must have a type picked again before the next
                                // add.
                                selectType_biddingAct.setText(getResources().getString(R.string.selectType));
                            } else {
                                showMessageDialog(BiddingActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes even when the response
                        // is not valid JSON. In that case, as on a network error, no message is
                        // shown.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
        };


        // Lazy creation shared by all three request methods; later calls reuse the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Fetches the combinations for the entered digit and, on success, replaces the whole list with
     * them and reveals the submit button.
     */
    private void hitUrlForSP_DP_TP_List(boolean isProgress, final String gameTypeId, final String gameDigit, final String point, final String type) {
        if (isProgress) {
            customProgressDialog.showLoadingDialog();
        }
        String url;
        // Same as-is query building as the bid request, with no date parameter.
        url = "https://games-api.example/api/app/get_sp_dp_tp_comb?"
                + "user_id=" + sharedPreference.getString("userIdPrefs", "")
                + "&digit=" + gameDigit
                + "&game_type=" + gameTypeId
                + "&point=" + point
                + "&type=" + type
                + "&game_id=" + sharedPreference.getString("mainGameId_Intent", "");
        Log.d("ResponseManAct", url);


        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("ResponseManAct", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Only status "success" changes anything. Any other status leaves the
                            // list, the inputs and the submit button untouched, and only hides the
                            // loading dialog.
                            if (jsonObject.getString("status").equals("success")) {
                                // Clearing discards any bids shown earlier on this screen, so the
                                // list then holds only the fetched combinations.
                                items.clear();

                                // game_type "1" maps to "Open", and any other value maps to
                                // "Close".
                                if (jsonObject.getString("game_type").equals("1")) {
                                    spDpTp_Type = "Open";
                                } else {
                                    spDpTp_Type = "Close";
                                }
                                // Taken from the parameter captured at click time, so clearing the
                                // input field below does not lose it.
                                spDpTp_digit = gameDigit;
                                spDpTp_GamePoint = jsonObject.getString("point");
                                // Read as an int and stored as a string so the submit button's
                                // parseFloat can compare it. For example, 150 becomes "150".
                                spDpTp_Req_Amount = String.valueOf(jsonObject.getInt("req_wallet_amt"));
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Fields are set directly. Every row gets the same session and
                                    // amount, because both come from the top level of the
                                    // response.
                                    BiddingModel biddingModel = new BiddingModel();
                                    biddingModel.game = jsonObject1.getString("game");
                                    biddingModel.number = jsonObject1.getString("number");
                                    biddingModel.session = spDpTp_Type;
                                    biddingModel.amount = spDpTp_GamePoint;
                                    items.add(biddingModel);
                                }

                                adapter.notifyDataSetChanged();
                                edt_digit_biddingAct.setText("");
                                edt_point_biddingAct.setText("");
                                selectType_biddingAct.setText(getResources().getString(R.string.selectType));
                                // The only place the submit button is made visible;
                                // hitUrlForAdd_SP_DP_TP hides it again after a successful post.
                                submit_tv_biddingAct.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        customProgressDialog.hideDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.hideDialog();
            }
        }) {
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the previously fetched combination set. Unlike the single bid, it sends no game_date.
     */
    private void hitUrlForAdd_SP_DP_TP(final String gameTypeId, final String gameDigit, final String point, final String type) {

        final ProgressDialog pd = new ProgressDialog(BiddingActivity.this);
        pd.setMessage("loading");
        pd.show();
        String url;
        url = "https://games-api.example/api/app/add_sp_dp_tp_bid?"
                + "game_id=" + sharedPreference.getString("mainGameId_Intent", "")
                + "&game_type=" + gameTypeId + "&game_digit=" + gameDigit
                + "&game_point=" + point
                + "&type=" + type
                + "&user_id=" + sharedPreference.getString("userIdPrefs", "");
        Log.d("ResponseManAct", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("ResponseManAct", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String auth_status = jsonObject.getString("auth_status");
                            String msg = jsonObject.getString("msg");

                            if (auth_status.equals("true")) {
                                // Same balance update as a single bid: the new value is stored
                                // under the shared preference key and shown in the toolbar.
                                walletAmountStr = jsonObject.getString("point");
                                sharedPreference.putString("walletAmount_Prefs", walletAmountStr);
                                walletTv(tv_walletAmount, walletAmountStr);

                                showMessageDialog(BiddingActivity.this, msg);
                                // Hidden after success so the same set cannot be posted twice
                                // without a new fetch. items is not cleared, so the submitted rows
                                // stay visible.
                                submit_tv_biddingAct.setVisibility(View.GONE);

                            } else {
                                // On failure the button stays visible so the same stored set can
                                // be retried.
                                submit_tv_biddingAct.setVisibility(View.VISIBLE);
                                showMessageDialog(BiddingActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
        };


        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Lets the user pick open or close. The choice is applied the moment a radio button changes,
     * not when OK is pressed.
     */
    public void showDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the OK button closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_bid_type_lay);

        TextView ok_tv_dailog_bid_lay = dialog.findViewById(R.id.ok_tv_dailog_bid_lay);
        RadioGroup radioGroup_dailog_bid_lay = dialog.findViewById(R.id.radioGroup_dailog_bid_lay);

        // Called before the listener is attached, so it triggers no callback. The dialog always
        // opens with nothing checked, whatever typeStr currently is.
        radioGroup_dailog_bid_lay.clearCheck();
        radioGroup_dailog_bid_lay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                // Skips the -1 id a RadioGroup reports when its check is cleared.
                if (checkedRadioButton != null && checkedId > -1) {
                    // Matches on the button's visible text, so the layout labels must equal the
                    // open and close resource strings. Any other text maps to "0".
                    if (checkedRadioButton.getText().toString().equals(getResources().getString(R.string.open))) {
                        //Open
                        typeStr = "1";

                        // For half sangam the labels describe which side each field is for: Open
                        // gives "Open Patta"/"Close Ank", and Close swaps them to "Close
                        // Patta"/"Open Ank".
                        if (gameTypeStr.equals(getResources().getString(R.string.halfSangam))) {
                            gameTypeName.setText("Open Patta");
                            gameTypeName2.setText("Close Ank");
                        }
                    } else if (checkedRadioButton.getText().toString().equals(getResources().getString(R.string.close))) {
                        //Close
                        typeStr = "2";

                        if (gameTypeStr.equals(getResources().getString(R.string.halfSangam))) {
                            gameTypeName.setText("Close Patta");
                            gameTypeName2.setText("Open Ank");
                        }
                    } else {
                        //None
                        typeStr = "0";

                    }
                    // Saved on every change, which is what onCreate reads to restore the choice on
                    // the next bidding screen.
                    sharedPreference.putString("bid_type", typeStr);
                    selectType_biddingAct.setText(checkedRadioButton.getText().toString());

                }
            }
        });

        ok_tv_dailog_bid_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the choice has already been applied by the change listener.
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Every call builds a new dialog, so two quick calls stack two dialogs, each closed only by
     * its own OK button.
     */
    public void showMessageDialog(Activity activity, String msgStr) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_message_lay);

        TextView msg_tv_dialog_message_lay = dialog.findViewById(R.id.msg_tv_dialog_message_lay);
        TextView ok_tv_dialog_message_lay = dialog.findViewById(R.id.ok_tv_dialog_message_lay);
        msg_tv_dialog_message_lay.setText(msgStr);

        ok_tv_dialog_message_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Replaces any existing filters with this single one, so a later call for the same field
     * overrides the earlier cap.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Reloads the balance on every resume so changes saved under walletAmount_Prefs by other
     * screens appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Assigned before the TextView is touched. If tv_walletAmount is not bound yet and the
            // setText throws, the empty catch still leaves the balance loaded for
            // onCreateOptionsMenu to show.
            walletAmountStr = sharedPreference.getString("walletAmount_Prefs", "");
            tv_walletAmount.setText("\u20b9" + walletAmountStr);
        } catch (Exception e) {
        }
    }

    // Returns "success" if the entered number is one of the allowed digits, otherwise ""
    private String checkArrayList(EditText edt, ArrayList<String> arrayList) {

        String result = "";
        // Scans the whole list even after a match. Comparison is exact, with no trimming. An empty
        // list always yields "".
        for (int j = 0; j < arrayList.size(); j++) {
            if (edt.getText().toString().equals(arrayList.get(j))) {
                result = "success";
                Log.d("dffdfdfd", "success");
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers when the screen goes away; the check covers a
        // screen that never sent a request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
