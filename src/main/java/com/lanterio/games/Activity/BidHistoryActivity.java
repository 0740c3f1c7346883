/*
 * Lists the signed-in user's past bids, fetched from the server each time the screen resumes and
 * shown in a RecyclerView through BiddingHistoryAdapter. onResume first refreshes the wallet
 * balance from preferences, then either calls hitUrlForBidHistory or, without a connection, shows
 * the no-internet image. hitUrlForBidHistory queues a Volley GET keyed by the stored user id. Its
 * listener parses the JSON into arrayList and decides which of the list, the no-result image and
 * the no-internet image is visible. The wallet text passes through walletAmountStr from onResume
 * to onCreateOptionsMenu.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterio.games.Adapter.BiddingHistoryAdapter;
import com.lanterio.games.Model.BiddingHistoryModel;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidHistoryActivity extends AppCompatActivity {

    private RecyclerView recyeler_bidHistoryAct;
    private ImageView no_internet_bidHistoryAct;
    private ImageView no_result_found_bidHistoryAct;
    private ProgressBar pbProgress_bidHistoryAct;
    /**
     * Reused across loads and cleared only when a success response arrives, so a failed or
     * unparseable response leaves the previous rows in memory.
     */
    private ArrayList<BiddingHistoryModel> arrayList = new ArrayList<>();
    SharedPreference sharedPreference;

    /**
     * Replaced by a new instance after each successful load.
     */
    private BiddingHistoryAdapter adapter;

    TextView tv_walletAmount;
    String walletAmountStr = "";
    /**
     * Created on the first request and reused by later ones until onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.bid_history));

        sharedPreference = SharedPreference.getInstance(this);

        recyeler_bidHistoryAct = findViewById(R.id.recyeler_bidHistoryAct);
        no_internet_bidHistoryAct = findViewById(R.id.no_internet_bidHistoryAct);
        no_result_found_bidHistoryAct = findViewById(R.id.no_result_found_bidHistoryAct);
        pbProgress_bidHistoryAct = findViewById(R.id.pbProgress_bidHistoryAct);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_walletAmount) {
            Intent intent = new Intent(BidHistoryActivity.this, TransactionDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu2, menu);
        MenuItem cartMenuItem = menu.findItem(R.id.action_walletAmount);

        // The wallet entry uses a custom action view, so its text view is found inside that view
        // and not in the activity layout.
        View actionView = MenuItemCompat.getActionView(cartMenuItem);

        tv_walletAmount = actionView.findViewById(R.id.action_item_tvWalletAmount);
        tv_walletAmount.setText("₹"+walletAmountStr);

        tv_walletAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BidHistoryActivity.this, TransactionDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return to this screen, so the history is fetched again
        // each time.
        super.onResume();

        // tv_walletAmount stays null until onCreateOptionsMenu has run, and the catch absorbs that
        // exception. walletAmountStr is assigned first, so the menu code still picks up the value.
        try {
            walletAmountStr = sharedPreference.getString("walletAmount_Prefs","");
            tv_walletAmount.setText("₹"+walletAmountStr);
        }catch (Exception e){

        }

        if (CheckNetwork.isInternetAvailable(BidHistoryActivity.this)) //returns true if internet available
        {
            hitUrlForBidHistory();
        }
        else
        {
            // Only the no-internet image is left visible, with the list and the no-result image
            // hidden, so the three views never show together.
            recyeler_bidHistoryAct.setVisibility(View.GONE);
            no_result_found_bidHistoryAct.setVisibility(View.GONE);
            no_internet_bidHistoryAct.setVisibility(View.VISIBLE);
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void hitUrlForBidHistory() {
        // The spinner is hidden again by both the success listener and the error listener, so it
        // stays up only while the request is in flight.
        pbProgress_bidHistoryAct.setVisibility(View.VISIBLE);

        // The user id is appended as a query parameter straight from the userIdPrefs preference,
        // with an empty string as the default.
        String
                url = "https://games-api.example/api/app/bid_history?user_id=" +sharedPreference.
                getString("userIdPrefs","");
        Log.d("ResponseManAct", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ResponseManAct", response);

                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // Only the exact string success counts, and any other status takes the
                            // no-result branch. A missing status key throws JSONException, which
                            // the catch below logs, and the views stay as they were.
                            if (jsonObject1.getString("status").equals("success")){
                                // Cleared just before refilling, so repeated resumes do not append
                                // duplicate rows.
                                arrayList.clear();
                                JSONArray infoJsonArray  = jsonObject1.getJSONArray("bid_info");
                                // Example: status success with a bid_info array of two objects
                                // yields two models and a visible two-row list. An empty array
                                // yields an empty but visible list, not the no-result image.
                                for (int i = 0; i < infoJsonArray.length(); i++) {

                                    JSONObject infoJsonObject = infoJsonArray.getJSONObject(i);

                                    BiddingHistoryModel model = new BiddingHistoryModel();
                                    // Every key is read with getString, and keys such as rerenceId
                                    // are looked up exactly as spelled. If one bid lacks any of
                                    // these keys, the loop stops with rows already added left in
                                    // arrayList, and the adapter is not replaced.
                                    model.id_bidHistoryModel = infoJsonObject.getString("rerenceId");
                                    model.gameName_bidHistoryModel = infoJsonObject.getString("gameName");
                                    model.type_bidHistoryModel = infoJsonObject.getString("gameType");
                                    model.subType_bidHistoryModel = infoJsonObject.getString("subtype");
                                    model.date_bidHistoryModel = infoJsonObject.getString("played_on");
                                    model.number_bidHistoryModel = infoJsonObject.getString("number");
                                    model.points_bidHistoryModel = infoJsonObject.getString("amount");

                                    arrayList.add(model);
                                }
                                no_internet_bidHistoryAct.setVisibility(View.GONE);
                                no_result_found_bidHistoryAct.setVisibility(View.GONE);
                                recyeler_bidHistoryAct.setVisibility(View.VISIBLE);
                                // A fresh layout manager and adapter are attached on every
                                // successful load instead of notifying the old adapter.
                                recyeler_bidHistoryAct.setLayoutManager(new LinearLayoutManager(
                                        BidHistoryActivity.this));
                                adapter = new BiddingHistoryAdapter(arrayList,
                                        BidHistoryActivity.this);
                                recyeler_bidHistoryAct.setAdapter(adapter);
                            }else {
                                recyeler_bidHistoryAct.setVisibility(View.GONE);
                                no_internet_bidHistoryAct.setVisibility(View.GONE);
                                no_result_found_bidHistoryAct.setVisibility(View.VISIBLE);
                                // Shows the server's message field. If that key is absent,
                                // getString throws and the toast is skipped, but the visibility
                                // changes above have already been applied.
                                Toast.makeText(BidHistoryActivity.this, jsonObject1.
                                        getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This line sits outside the try, so the spinner is also hidden after a
                        // parse failure.
                        pbProgress_bidHistoryAct.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the spinner is hidden, and the list and images
                // keep whatever state they had.
                pbProgress_bidHistoryAct.setVisibility(View.GONE);
            }
        })
        {
        };

// Add the request to the RequestQueue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Every load of this screen shares one Volley queue, stopped when the screen is destroyed.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads so that no further queued requests are
            // processed for this finished screen.
            requestQueue.stop();
        }
    }
}
