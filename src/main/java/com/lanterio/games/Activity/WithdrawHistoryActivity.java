/*
 * Lists the user's withdrawal requests with the wallet total and lets the user ask for a new
 * withdrawal. onCreate loads the history once, and that response stores total_wallet in
 * totalWalletAmount, which the amount dialog later uses as the upper bound. A valid amount is sent
 * to the withdraw endpoint, and the outcome appears in a result dialog. Pressing OK there reloads
 * the history, so the list and the total reflect the new request. Both requests share one lazily
 * created RequestQueue and one CustomProgressDialog.
 */
package com.lanterio.games.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterio.games.Adapter.WithdrawHistoryAdapter;
import com.lanterio.games.Model.WithdrawHistoryModel;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.CustomProgressDialog;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawHistoryActivity extends AppCompatActivity {

    RecyclerView recycler;
    TextView withdraw_money_paymentAct,total_price_PaymentAct;
    LinearLayout main_lin_paymentAct;
    /**
     * no_internet_paymentAct, no_result_found and the recycler share one area; main_lin_paymentAct
     * is hidden only in the offline state.
     */
    ImageView no_internet_paymentAct, no_result_found;

    CustomProgressDialog customProgressDialog;

    WithdrawHistoryAdapter adapter;
    SharedPreference sharedPreference;

    TextView cartBadgeText;
    Context context;

    ArrayList<WithdrawHistoryModel> arrayList = new ArrayList<>();
    /**
     * Empty until the history loads. While empty, the amount check treats the wallet as 0, so
     * every amount of 500 or more is refused as insufficient.
     */
    String totalWalletAmount = "";
    /**
     * Created on first use by either request and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getResources().getString(R.string.withdraw_history));


        customProgressDialog = new CustomProgressDialog(this);
        sharedPreference = SharedPreference.getInstance(this);
        recycler = findViewById(R.id.recycler_paymentAct);
        withdraw_money_paymentAct = findViewById(R.id.withdraw_money_paymentAct);
        total_price_PaymentAct = findViewById(R.id.total_price_PaymentAct);
        no_internet_paymentAct = findViewById(R.id.no_internet_paymentAct);
        no_result_found = findViewById(R.id.no_result_found);
        main_lin_paymentAct = findViewById(R.id.main_lin_paymentAct);


        // The history loads only here and after OK in the result dialog; resuming the screen does
        // not reload it.
        if (CheckNetwork.isInternetAvailable(WithdrawHistoryActivity.this)) {
            hitUrlForWithdrawHistory(true);

        } else {
            no_internet_paymentAct.setVisibility(View.VISIBLE);
            main_lin_paymentAct.setVisibility(View.GONE);
            no_result_found.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
            Toast.makeText(WithdrawHistoryActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }

        withdraw_money_paymentAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForEnterPayumoneyAmount(WithdrawHistoryActivity.this);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The flag only controls whether the loading dialog appears; hideDialog still runs on every
     * outcome.
     */
    private void hitUrlForWithdrawHistory(boolean showProgressDialog) {

        if(showProgressDialog){
            customProgressDialog.showLoadingDialog();
        }
        String url = "https://games-api.example/api/app/get_withdraw_request_details" + "?user_id=" + sharedPreference.getString("userIdPrefs", "");
        Log.d("ResponseManAct",url);


        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ResponseManAct", response);

                try {

                    JSONObject mainJson = new JSONObject(response);
                    String status = mainJson.getString("status");
                    // Cleared before the status check, so a non-success response leaves arrayList
                    // empty.
                    arrayList.clear();

                    // Read before the status branch, so the total updates even when there are no
                    // requests. A missing total_wallet throws, which skips all handling and leaves
                    // totalWalletAmount unchanged.
                    totalWalletAmount = mainJson.getString("total_wallet");

                    total_price_PaymentAct.setText("₹"+totalWalletAmount);


                    // A non-success status shows the no-result image but keeps main_lin_paymentAct
                    // visible.
                    if (status.equals("success")) {

                        JSONArray jsonArray = mainJson.getJSONArray("withdraw_request_info");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            WithdrawHistoryModel withdrawHistoryModel = new WithdrawHistoryModel();

                            withdrawHistoryModel.id = jsonObject.getString("id");
                            withdrawHistoryModel.date = jsonObject.getString("requested_on");
                            // The raw "approved" value is stored as the status and "points" as the
                            // amount.
                            withdrawHistoryModel.status= jsonObject.getString("approved");
                            withdrawHistoryModel.amount = jsonObject.getString("points");

                            arrayList.add(withdrawHistoryModel);

                        }

                        no_internet_paymentAct.setVisibility(View.GONE);
                        no_result_found.setVisibility(View.GONE);
                        recycler.setVisibility(View.VISIBLE);
                        main_lin_paymentAct.setVisibility(View.VISIBLE);

                        recycler.setLayoutManager(new LinearLayoutManager(WithdrawHistoryActivity.this));
                        adapter = new WithdrawHistoryAdapter(arrayList, WithdrawHistoryActivity.this);
                        recycler.setAdapter(adapter);

                    } else {
                        main_lin_paymentAct.setVisibility(View.VISIBLE);
                        no_internet_paymentAct.setVisibility(View.GONE);
                        no_result_found.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed outside the try, so the loading dialog closes even when parsing fails.
                customProgressDialog.hideDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                customProgressDialog.hideDialog();
            }

        }) {
        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(WithdrawHistoryActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * The amount is sent exactly as typed, so "800.50" goes out as points=800.50; the dialog has
     * already checked that it parses to at least 500.
     */
    private void hitUrlForWithdrawRequest(String amount) {
        customProgressDialog.showLoadingDialog();
        String url = "https://games-api.example/api/app/withdraw_request" + "?user_id=" + sharedPreference.getString("userIdPrefs", "")+"&points="+amount;
        Log.d("ResponseManAct",url);


        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ResponseManAct", response);

                try {

                    JSONObject mainJson = new JSONObject(response);
                   String status = mainJson.getString("status");


                   // Success and failure use the same dialog with a different icon; on success the
                   // amount is put in front of the server's message.
                   if(status.equals("success")){
                        showDialogForPaymentSuccess(WithdrawHistoryActivity.this,"₹"+amount+"\n"+mainJson.getString("msg"),R.drawable.ic_check);
                   }else{
                       showDialogForPaymentSuccess(WithdrawHistoryActivity.this,mainJson.getString("msg"),R.drawable.ic_cancel_red_24dp);

                   }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                customProgressDialog.hideDialog();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error no result dialog opens, so the history is not reloaded after
                // this request.
                customProgressDialog.hideDialog();
            }

        }) {
        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(WithdrawHistoryActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    public void showDialogForEnterPayumoneyAmount(Activity activity){

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so only the cancel button or a valid submit closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.show_payment_amount_dailog_lay);

        final EditText edt_paymentAmount = dialog.findViewById(R.id.edt_paymentAmount_showPamentAmount);
        Button cancel_btn = dialog.findViewById(R.id.cancel_button_showPaymentAmount_layout);
        Button submitButton = dialog.findViewById(R.id.submit_button_showPaymentAmount_layout);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in order: blank, below 500, above the wallet total, then
                // connectivity. With totalWalletAmount "1200", an input of "800" passes all three,
                // "1500" fails the balance check and "300" fails the minimum.
                if (edt_paymentAmount.getText().toString().equals("")) {
                    edt_paymentAmount.requestFocus();
                    edt_paymentAmount.setError(getResources().getString(R.string.blank_input));
                }else if (amount(edt_paymentAmount.getText().toString()) < 500) {
                    edt_paymentAmount.requestFocus();
                    edt_paymentAmount.setError(getResources().getString(R.string.minEnter500));
                }else if (amount(edt_paymentAmount.getText().toString()) > amount(totalWalletAmount)) {
                    edt_paymentAmount.requestFocus();
                    edt_paymentAmount.setError(getResources().getString(R.string.insufficientWalletBalance));

                }

                else if(CheckNetwork.isInternetAvailable(activity)) {
                    dialog.dismiss();

                    // Repeats the check just made on activity, which is this same activity in the
                    // only call, so the else branch runs only if the connection drops in between.
                    if(CheckNetwork.isInternetAvailable(WithdrawHistoryActivity.this)){
                        hitUrlForWithdrawRequest(edt_paymentAmount.getText().toString());

                    }else {
                        no_internet_paymentAct.setVisibility(View.VISIBLE);
                        main_lin_paymentAct.setVisibility(View.GONE);
                        no_result_found.setVisibility(View.GONE);
                        recycler.setVisibility(View.GONE);
                        Toast.makeText(WithdrawHistoryActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }


            }
        });
        dialog.show();
    }

    // An amount that isn't a number, such as a lone "." or the wallet total of a failed load, counts as 0
    private static float amount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows the outcome of a withdrawal request, whether it succeeded or failed; the icon argument
     * tells the two apart.
     */
    public void showDialogForPaymentSuccess(Activity activity, String message, int icon) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so OK is the only way to close it, and the history reload below always
        // runs.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.show_payment_new_success_dailog_lay);

        final ImageView img_paymentSuccess = dialog.findViewById(R.id.img_paymentSuccessDialog);
        final TextView tv_msg_paymentSuccess = dialog.findViewById(R.id.tv_msg_paymentSuccessDialog);
        final Button btn_ok = dialog.findViewById(R.id.btn_ok_paymentSuccessDialog);

        tv_msg_paymentSuccess.setText(message);

        img_paymentSuccess.setImageResource(icon);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Reloading here refreshes totalWalletAmount, so the next amount check uses the
                // balance the server reports after this request.
                if (CheckNetwork.isInternetAvailable(WithdrawHistoryActivity.this)) {
                    hitUrlForWithdrawHistory(true);

                } else {
                    no_internet_paymentAct.setVisibility(View.VISIBLE);
                    main_lin_paymentAct.setVisibility(View.GONE);
                    no_result_found.setVisibility(View.GONE);
                    recycler.setVisibility(View.GONE);
                    Toast.makeText(WithdrawHistoryActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }

            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue, so waiting history or withdraw requests are not processed after
        // the screen closes.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
