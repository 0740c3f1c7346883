/*
 * Shows the signed-in user's cached profile and bank details in read-only text fields, lets the
 * user unlock most of them, and sends the edits to a remote profile endpoint. onCreate fills every
 * field from SharedPreference and locks it. The edit icon unlocks the fields and reveals the save
 * button. The save button checks each field for blank text and then checks the network before
 * calling hitUrlForEditProfile. A successful reply is written back to the same preference keys and
 * the fields are reloaded and locked again. The wallet figure in the action bar comes from the
 * "walletAmount_Prefs" key, read in onResume and shown by onCreateOptionsMenu. The request queue
 * is created on first use and stopped in onDestroy.
 */
package com.lanterio.games.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {
    /**
     * Ten input fields, each paired with one preference key; the same key is used to fill it at
     * start and to refill it after a successful save.
     */
    EditText nameProfileAct, emailProfileAct, mobileProfileAct, addressProfileAct, cityProfileAct,
            pinCodeProfileAct, accountNumProfileAct, ifscProfileAct, bankNameProfileAct, accounHolderNameProfileAct;
    ImageView img_edit_profileAct, no_internet_myProfileAct;
    /**
     * Decorations paired one-to-one with the input fields. They are visible only in edit mode, and
     * the email and mobile ones stay hidden even then.
     */
    private View view_name_profileAct, view_email_profileAct, view_mobile_profileAct, view_address_profileAct,
            view_city_profileAct, view_pincode_profileAct, view_accountNum_profileAct, view_ifsc_profileAct,
            view_bankName_profileAct, view_accounHolderName_profileAct;
    /**
     * Save button, shown only between a tap on the edit icon and a successful save.
     */
    private Button card_btn_profileAct;
    private SharedPreference sharedPreference;
    ProgressBar pbProgress_myProfileAct;
    LinearLayout lin_main_profileAct;
    /**
     * Last wallet value read from preferences. It starts empty, so a menu built before onResume
     * shows only the currency prefix.
     */
    String walletAmountStr = "";
    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the options menu has been built.
     */
    TextView tv_walletAmount;
    /**
     * Created lazily by hitUrlForEditProfile and reused for later saves, so one queue serves the
     * whole activity.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any of the findViewById lookups below, or they would
        // all return null.
        setContentView(R.layout.activity_my_profile);

        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes this
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.my_profile));

        sharedPreference = SharedPreference.getInstance(MyProfileActivity.this);

        nameProfileAct = findViewById(R.id.nameProfileAct);
        addressProfileAct = findViewById(R.id.addressProfileAct);
        emailProfileAct = findViewById(R.id.emailProfileAct);
        mobileProfileAct = findViewById(R.id.mobileProfileAct);
        cityProfileAct = findViewById(R.id.cityProfileAct);
        pinCodeProfileAct = findViewById(R.id.pinCodeProfileAct);
        accountNumProfileAct = findViewById(R.id.accountNumProfileAct);
        ifscProfileAct = findViewById(R.id.ifscProfileAct);
        bankNameProfileAct = findViewById(R.id.bankNameProfileAct);
        accounHolderNameProfileAct = findViewById(R.id.accounHolderNameProfileAct);

        img_edit_profileAct = findViewById(R.id.img_edit_profileAct);

        view_name_profileAct = findViewById(R.id.view_name_profileAct);
        view_email_profileAct = findViewById(R.id.view_email_profileAct);
        view_mobile_profileAct = findViewById(R.id.view_mobile_profileAct);
        view_address_profileAct = findViewById(R.id.view_address_profileAct);
        view_city_profileAct = findViewById(R.id.view_city_profileAct);
        view_pincode_profileAct = findViewById(R.id.view_pincode_profileAct);
        view_accountNum_profileAct = findViewById(R.id.view_accountNum_profileAct);
        view_ifsc_profileAct = findViewById(R.id.view_ifsc_profileAct);
        view_bankName_profileAct = findViewById(R.id.view_bankName_profileAct);
        view_accounHolderName_profileAct = findViewById(R.id.view_accounHolderName_profileAct);

        card_btn_profileAct = findViewById(R.id.card_btn_profileAct);

        pbProgress_myProfileAct = findViewById(R.id.pbProgress_myProfileAct);
        lin_main_profileAct = findViewById(R.id.lin_main_profileAct);

        no_internet_myProfileAct = findViewById(R.id.no_internet_myProfileAct);

        // The fields are filled from the cached profile; a key that was never stored yields an
        // empty field.
        nameProfileAct.setText(sharedPreference.getString("namePrefs", ""));
        emailProfileAct.setText(sharedPreference.getString("emailPrefs", ""));
        mobileProfileAct.setText(sharedPreference.getString("mobilePrefs", ""));
        addressProfileAct.setText(sharedPreference.getString("address_Prefs", ""));
        cityProfileAct.setText(sharedPreference.getString("city_Prefs", ""));
        pinCodeProfileAct.setText(sharedPreference.getString("pincode_Prefs", ""));
        bankNameProfileAct.setText(sharedPreference.getString("bankName_Prefs", ""));
        accountNumProfileAct.setText(sharedPreference.getString("accountNum_Prefs", ""));
        ifscProfileAct.setText(sharedPreference.getString("ifsc_Prefs", ""));
        accounHolderNameProfileAct.setText(sharedPreference.getString("accountHolderName_Prefs", ""));

        // The screen opens read-only; only the edit icon turns input on.
        nameProfileAct.setEnabled(false);
        emailProfileAct.setEnabled(false);
        mobileProfileAct.setEnabled(false);
        addressProfileAct.setEnabled(false);
        cityProfileAct.setEnabled(false);
        pinCodeProfileAct.setEnabled(false);
        accountNumProfileAct.setEnabled(false);
        ifscProfileAct.setEnabled(false);
        bankNameProfileAct.setEnabled(false);
        accounHolderNameProfileAct.setEnabled(false);

        // Decorations stay hidden while the screen is read-only.
        view_name_profileAct.setVisibility(View.GONE);
        view_email_profileAct.setVisibility(View.GONE);
        view_mobile_profileAct.setVisibility(View.GONE);
        view_address_profileAct.setVisibility(View.GONE);
        view_city_profileAct.setVisibility(View.GONE);
        view_pincode_profileAct.setVisibility(View.GONE);
        view_accountNum_profileAct.setVisibility(View.GONE);
        view_ifsc_profileAct.setVisibility(View.GONE);
        view_bankName_profileAct.setVisibility(View.GONE);
        view_accounHolderName_profileAct.setVisibility(View.GONE);

        card_btn_profileAct.setVisibility(View.GONE);


        // Enters edit mode. Name, address, city, pincode and the four bank fields become editable,
        // while email and mobile stay locked. Tapping again changes nothing, and only a successful
        // save leaves edit mode.
        img_edit_profileAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameProfileAct.setEnabled(true);
                emailProfileAct.setEnabled(false);
                mobileProfileAct.setEnabled(false);
                addressProfileAct.setEnabled(true);
                cityProfileAct.setEnabled(true);
                pinCodeProfileAct.setEnabled(true);
                accountNumProfileAct.setEnabled(true);
                ifscProfileAct.setEnabled(true);
                bankNameProfileAct.setEnabled(true);
                accounHolderNameProfileAct.setEnabled(true);

                view_name_profileAct.setVisibility(View.VISIBLE);
                view_email_profileAct.setVisibility(View.GONE);
                view_mobile_profileAct.setVisibility(View.GONE);
                view_address_profileAct.setVisibility(View.VISIBLE);
                view_city_profileAct.setVisibility(View.VISIBLE);
                view_pincode_profileAct.setVisibility(View.VISIBLE);
                view_accountNum_profileAct.setVisibility(View.VISIBLE);
                view_ifsc_profileAct.setVisibility(View.VISIBLE);
                view_bankName_profileAct.setVisibility(View.VISIBLE);
                view_accounHolderName_profileAct.setVisibility(View.VISIBLE);

                card_btn_profileAct.setVisibility(View.VISIBLE);

            }
        });

        // Validation runs top to bottom and stops at the first blank field, which gets the error
        // and the focus. Blank name and blank city, for example, flag only the name field.
        card_btn_profileAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only exactly empty text is rejected; a value made of spaces passes and is sent
                // as is.
                if (nameProfileAct.getText().toString().equals("")) {
                    nameProfileAct.setError(getResources().getString(R.string.blank_input));
                    nameProfileAct.requestFocus();
                } else if (emailProfileAct.getText().toString().equals("")) {
                    emailProfileAct.setError(getResources().getString(R.string.blank_input));
                    emailProfileAct.requestFocus();
                } else if (addressProfileAct.getText().toString().equals("")) {
                    addressProfileAct.setError(getResources().getString(R.string.blank_input));
                    addressProfileAct.requestFocus();
                } else if (cityProfileAct.getText().toString().equals("")) {
                    cityProfileAct.setError(getResources().getString(R.string.blank_input));
                    cityProfileAct.requestFocus();
                } else if (pinCodeProfileAct.getText().toString().equals("")) {
                    pinCodeProfileAct.setError(getResources().getString(R.string.blank_input));
                    pinCodeProfileAct.requestFocus();
                } else if (bankNameProfileAct.getText().toString().equals("")) {
                    bankNameProfileAct.setError(getResources().getString(R.string.blank_input));
                    bankNameProfileAct.requestFocus();
                } else if (accountNumProfileAct.getText().toString().equals("")) {
                    accountNumProfileAct.setError(getResources().getString(R.string.blank_input));
                    accountNumProfileAct.requestFocus();
                } else if (ifscProfileAct.getText().toString().equals("")) {
                    ifscProfileAct.setError(getResources().getString(R.string.blank_input));
                    ifscProfileAct.requestFocus();
                } else if (accounHolderNameProfileAct.getText().toString().equals("")) {
                    accounHolderNameProfileAct.setError(getResources().getString(R.string.blank_input));
                    accounHolderNameProfileAct.requestFocus();
                } else {
                    // The request is made only when a network is reported. Otherwise nothing is
                    // sent and the fields stay in edit mode with the user's text kept.
                    if (CheckNetwork.isInternetAvailable(MyProfileActivity.this)) {
                        // Email and mobile are not sent. The server learns which user to update
                        // from the stored user id added in hitUrlForEditProfile.
                        hitUrlForEditProfile(nameProfileAct.getText().toString(),
                                addressProfileAct.getText().toString(), cityProfileAct.getText().toString(),
                                pinCodeProfileAct.getText().toString(), bankNameProfileAct.getText().toString(),
                                accountNumProfileAct.getText().toString(), ifscProfileAct.getText().toString(),
                                accounHolderNameProfileAct.getText().toString());
                    } else {
                        // Shows the no-internet image and a toast. The progress bar is hidden here
                        // even though nothing showed it.
                        pbProgress_myProfileAct.setVisibility(View.GONE);
                        no_internet_myProfileAct.setVisibility(View.VISIBLE);
                        Toast.makeText(MyProfileActivity.this, getResources().getString(R.string.no_internet),
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

    }

    /**
     * Handles the Up arrow and the wallet menu item. Every case still falls through to the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_walletAmount:
                // Opens the transaction screen with the same flags as the click on the wallet text
                // in onCreateOptionsMenu.
                Intent intent = new Intent(MyProfileActivity.this, TransactionDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The wallet entry comes from this menu resource and is drawn with its own action view.
        getMenuInflater().inflate(R.menu.cart_menu2, menu);

        final MenuItem cartMenuItem = menu.findItem(R.id.action_walletAmount);

        // A custom action view takes its own clicks, so taps on it do not reach
        // onOptionsItemSelected. That is why the text view below gets its own click listener.
        View actionView = MenuItemCompat.getActionView(cartMenuItem);

        tv_walletAmount = actionView.findViewById(R.id.action_item_tvWalletAmount);

        // Uses whatever onResume last stored. If the menu is built after onResume, the amount
        // appears at once.
        tv_walletAmount.setText("\u20B9" + walletAmountStr);

        tv_walletAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, TransactionDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return true;
    }

    /**
     * Refreshes the wallet label on every return to this screen, for example after visiting the
     * transaction screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On first start, onResume can run before the options menu exists, leaving tv_walletAmount
        // null. The catch swallows that failure, but walletAmountStr is already set, so
        // onCreateOptionsMenu shows the right amount.
        try {
            walletAmountStr = sharedPreference.getString("walletAmount_Prefs", "");
            tv_walletAmount.setText("\u20B9" + walletAmountStr);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the edited fields as query parameters on a POST with no body. Each user value is
     * passed through Uri.encode; "12 Main St & Co", for example, becomes
     * "12%20Main%20St%20%26%20Co". The stored user id is appended without encoding.
     */
    private void hitUrlForEditProfile(String name, String address, String city, String pincode
            , String bankName, String accountNumber, String ifscCode, String accountHolderName) {
        // Shown here and hidden at the end of both listeners, whatever the outcome.
        pbProgress_myProfileAct.setVisibility(View.VISIBLE);

        // user input is encoded so that characters like '&' or spaces don't break the query
        String URL = "https://games-api.example/api/app/update_profile_details?user_id="
                + sharedPreference.getString("userIdPrefs", "") + "&full_name=" + Uri.encode(name)
                + "&address=" + Uri.encode(address) + "&city=" + Uri.encode(city) +
                "&pincode=" + Uri.encode(pincode) + "&account_number=" + Uri.encode(accountNumber)
                + "&bank_name=" + Uri.encode(bankName) +
                "&ifsc_code=" + Uri.encode(ifscCode) + "&account_holder_name=" + Uri.encode(accountHolderName);

        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optJSONObject yields null when "msg" is plain text, as in the
                            // failure branch, and obj is used only when auth_status is "true".
                            JSONObject obj = jsonObject.optJSONObject("msg");

                            // getString coerces a JSON boolean to its text, so both true and
                            // "true" from the server enter this branch.
                            if (jsonObject.getString("auth_status").equals("true")) {
                                // parsing
                                JSONObject objUser = obj.getJSONObject("user");
                                // Every cached field is overwritten from the server's copy,
                                // including email, mobile and the wallet points. The action-bar
                                // label is not refreshed here; it picks up the new points only on
                                // the next onResume.
                                sharedPreference.putString("namePrefs", objUser.getString("full_name"));
                                sharedPreference.putString("emailPrefs", objUser.getString("email"));
                                sharedPreference.putString("address_Prefs", objUser.getString("address"));
                                sharedPreference.putString("mobilePrefs", objUser.getString("mobile"));
                                sharedPreference.putString("city_Prefs", objUser.getString("city"));
                                sharedPreference.putString("pincode_Prefs", objUser.getString("pincode"));
                                sharedPreference.putString("bankName_Prefs", objUser.getString("bank_name"));
                                sharedPreference.putString("accountNum_Prefs", objUser.getString("account_number"));
                                sharedPreference.putString("ifsc_Prefs", objUser.getString("ifsc_code"));
                                sharedPreference.putString("accountHolderName_Prefs", objUser.getString("account_holder_name"));
                                sharedPreference.putString("walletAmount_Prefs", objUser.getString("points"));

                                // Fields are reloaded from preferences, so they show what the
                                // server stored rather than what the user typed.
                                nameProfileAct.setText(sharedPreference.getString("namePrefs", ""));
                                emailProfileAct.setText(sharedPreference.getString("emailPrefs", ""));
                                mobileProfileAct.setText(sharedPreference.getString("mobilePrefs", ""));
                                addressProfileAct.setText(sharedPreference.getString("address_Prefs", ""));
                                cityProfileAct.setText(sharedPreference.getString("city_Prefs", ""));
                                pinCodeProfileAct.setText(sharedPreference.getString("pincode_Prefs", ""));
                                bankNameProfileAct.setText(sharedPreference.getString("bankName_Prefs", ""));
                                accountNumProfileAct.setText(sharedPreference.getString("accountNum_Prefs", ""));
                                ifscProfileAct.setText(sharedPreference.getString("ifsc_Prefs", ""));
                                accounHolderNameProfileAct.setText(sharedPreference.getString("accountHolderName_Prefs", ""));

                                // A successful save returns the screen to the same locked state
                                // that onCreate sets up.
                                nameProfileAct.setEnabled(false);
                                emailProfileAct.setEnabled(false);
                                mobileProfileAct.setEnabled(false);
                                addressProfileAct.setEnabled(false);
                                cityProfileAct.setEnabled(false);
                                pinCodeProfileAct.setEnabled(false);
                                accountNumProfileAct.setEnabled(false);
                                ifscProfileAct.setEnabled(false);
                                bankNameProfileAct.setEnabled(false);
                                accounHolderNameProfileAct.setEnabled(false);

                                view_name_profileAct.setVisibility(View.GONE);
                                view_email_profileAct.setVisibility(View.GONE);
                                view_mobile_profileAct.setVisibility(View.GONE);
                                view_address_profileAct.setVisibility(View.GONE);
                                view_city_profileAct.setVisibility(View.GONE);
                                view_pincode_profileAct.setVisibility(View.GONE);
                                view_accountNum_profileAct.setVisibility(View.GONE);
                                view_ifsc_profileAct.setVisibility(View.GONE);
                                view_bankName_profileAct.setVisibility(View.GONE);
                                view_accounHolderName_profileAct.setVisibility(View.GONE);

                                card_btn_profileAct.setVisibility(View.GONE);

                            } else {
                                // On a reply that is not "true", the main layout is hidden and the
                                // server's "msg" text is shown. The layout is never shown again
                                // while this activity lives.
                                lin_main_profileAct.setVisibility(View.GONE);
                                no_internet_myProfileAct.setVisibility(View.GONE);
                                Toast.makeText(MyProfileActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key ends up here; the fields stay in
                            // edit mode with whatever was typed.
                            e.printStackTrace();
                        }
                        // Runs after either branch and after a caught parse error, so the spinner
                        // never stays up after a reply.
                        pbProgress_myProfileAct.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error only the spinner is hidden. No message is
                        // shown and the screen stays in edit mode, so the user can tap save again.
                        pbProgress_myProfileAct.setVisibility(View.GONE);
                    }
                }) {
        };

        // One queue per activity; later saves reuse it instead of starting new worker threads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyProfileActivity.this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a save was attempted. Stopping it halts its dispatchers so no
        // further requests are processed for a finished activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
