/*
 * Shows the signed-in user's transaction list, with the wallet balance in the action bar. Each
 * onResume reads the cached wallet amount from SharedPreference and, when a connection exists,
 * fetches the list for the stored user id. The response refills arrayList and builds a fresh
 * TransactionHistoryAdapter. The list, a no-internet image and a no-result image share one area,
 * and each handled outcome makes exactly one of them visible. walletAmountStr passes the amount
 * between onResume and onCreateOptionsMenu, which can run in either order.
 */
package com.lanterio.games.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterio.games.Adapter.TransactionHistoryAdapter;
import com.lanterio.games.Model.TransactionHistoryModel;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailsActivity extends AppCompatActivity {

    private RecyclerView recyeler_trxnHistoryAct;
    private ImageView no_internet_trxnHistoryAct,no_result_found_trxnHistoryAct;
    private ProgressBar pbProgress_trxnHistoryAct;
    private TransactionHistoryAdapter adapter;

    /**
     * Cleared and refilled on every successful response, so a reload replaces the rows rather than
     * appending to them.
     */
    private ArrayList<TransactionHistoryModel> arrayList = new ArrayList<>();
    TextView tv_walletAmount;
    /**
     * Starts empty, so the badge shows only the rupee sign until onResume reads the stored amount.
     */
    String walletAmountStr="";
    SharedPreference sharedPreference;
    /**
     * Created on the first request and reused by later onResume reloads; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getResources().getString(R.string.trnsction_details));

        sharedPreference =SharedPreference.getInstance(this);

        recyeler_trxnHistoryAct = findViewById(R.id.recyeler_trxnHistoryAct);

        no_internet_trxnHistoryAct = findViewById(R.id.no_internet_trxnHistoryAct);
        no_result_found_trxnHistoryAct = findViewById(R.id.no_result_found_trxnHistoryAct);


        pbProgress_trxnHistoryAct = findViewById(R.id.pbProgress_trxnHistoryAct);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                break;

            // Tapping the wallet badge relaunches this same screen rather than opening a different
            // one.
            case R.id.action_walletAmount:
                Intent intCart = new Intent(TransactionDetailsActivity.this, TransactionDetailsActivity.class);
                intCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intCart);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cart_menu2, menu);

        MenuItem item = menu.findItem(R.id.action_walletAmount);

        // The wallet text lives in the menu item's custom action view, so it can only be looked up
        // after the menu is inflated.
        tv_walletAmount = MenuItemCompat.getActionView(item).findViewById(R.id.action_item_tvWalletAmount);


        // Shows whatever onResume has already read; if onResume ran first, its setText was skipped
        // and this line fills the badge instead.
        tv_walletAmount.setText("₹" +walletAmountStr);
        tv_walletAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intCart = new Intent(TransactionDetailsActivity.this, TransactionDetailsActivity.class);
                intCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intCart);
            }
        });

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // tv_walletAmount is still null when onResume runs before the menu is created; the catch
        // absorbs that case, and onCreateOptionsMenu sets the text later.
        try{
            walletAmountStr = sharedPreference.getString("walletAmount_Prefs","");
            tv_walletAmount.setText("₹" +walletAmountStr);
        }catch (Exception e){}


        // Runs on every resume, so returning to the screen fetches the list again.
        if(CheckNetwork.isInternetAvailable(TransactionDetailsActivity.this)){

            hitUrlForTrnxHistory();
        }else {
            recyeler_trxnHistoryAct.setVisibility(View.GONE);
            no_result_found_trxnHistoryAct.setVisibility(View.GONE);
            no_internet_trxnHistoryAct.setVisibility(View.VISIBLE);
            Toast.makeText(TransactionDetailsActivity.this,getResources().getString(R.string.no_internet),Toast.LENGTH_LONG).show();

        }

    }

    private void hitUrlForTrnxHistory() {
        pbProgress_trxnHistoryAct.setVisibility(View.VISIBLE);
        // The user id comes from the stored preference; an empty id is sent as is.
        String url = "https://games-api.example/api/app/transactions" + "?user_id=" + sharedPreference.getString("userIdPrefs", "");
        Log.d("ResponseManAct",url);


        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ResponseManAct", response);

                try {

                    JSONObject mainJson = new JSONObject(response);
                    String status = mainJson.getString("status");

                    // Any status other than "success" is treated as no results, and the server's
                    // "message" is shown.
                    if (status.equals("success")) {

                        arrayList.clear();
                        JSONArray jsonArray = mainJson.getJSONArray("trans_info");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TransactionHistoryModel transactionHistoryModel = new TransactionHistoryModel();

                            transactionHistoryModel.id_trxnHistoryModel = jsonObject.getString("id");
                            transactionHistoryModel.trxnType_trxnHistoryModel = jsonObject.getString("trans_type");
                            transactionHistoryModel.against_trxnHistoryModel = jsonObject.getString("against");
                            transactionHistoryModel.particular_trxnHistoryModel = jsonObject.getString("particular");
                            transactionHistoryModel.amount_trxnHistoryModel = jsonObject.getString("amount");
                            // getInt coerces a numeric or numeric-string value to int, so 150.75
                            // becomes "150". A missing or non-numeric value throws, which skips
                            // the rest of the response handling.
                            transactionHistoryModel.oldBalance_trxnHistoryModel = String.valueOf(jsonObject.getInt("previous_balance"));
                            transactionHistoryModel.date_trxnHistoryModel = jsonObject.getString("trans_date");

                            arrayList.add(transactionHistoryModel);

                        }

                        no_internet_trxnHistoryAct.setVisibility(View.GONE);
                        no_result_found_trxnHistoryAct.setVisibility(View.GONE);
                        recyeler_trxnHistoryAct.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are attached on each load instead of
                        // notifying an existing adapter.
                        recyeler_trxnHistoryAct.setLayoutManager(new LinearLayoutManager(TransactionDetailsActivity.this));
                        adapter = new TransactionHistoryAdapter(arrayList, TransactionDetailsActivity.this);
                        recyeler_trxnHistoryAct.setAdapter(adapter);

                    } else {
                        recyeler_trxnHistoryAct.setVisibility(View.GONE);
                        no_internet_trxnHistoryAct.setVisibility(View.GONE);
                        no_result_found_trxnHistoryAct.setVisibility(View.VISIBLE);
                        Toast.makeText(TransactionDetailsActivity.this, mainJson.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // On malformed JSON the visibility states stay as they were. Rows added before
                    // the failure stay in arrayList, but no adapter is rebuilt.
                    e.printStackTrace();
                }

                // Placed after the try, so the spinner is hidden whether parsing succeeded or
                // failed.
                pbProgress_trxnHistoryAct.setVisibility(View.GONE);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors only hide the spinner; the list and the placeholder images keep
                // their previous state.
                pbProgress_trxnHistoryAct.setVisibility(View.GONE);
            }

        }) {
        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(TransactionDetailsActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue's dispatchers, so requests still waiting are not processed after the
            // screen is gone.
            requestQueue.stop();
        }
    }
}
