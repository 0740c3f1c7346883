/*
 * Fetches the game rate list from the server once when the screen is created and shows it in a
 * vertical RecyclerView, with a progress overlay visible while the request runs. Each entry of the
 * JSON rate_list array becomes a RateChartModel in arrayList, which is handed to a
 * RateChartAdapter. The wallet amount in the toolbar is read from SharedPreference in onResume and
 * written into a view that exists only after onCreateOptionsMenu inflates the menu. Tapping either
 * the wallet menu item or its text opens TransactionDetailsActivity. The Volley queue is created
 * on first use and stopped in onDestroy.
 */
package com.lanterio.games.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.lanterio.games.Adapter.RateChartAdapter;
import com.lanterio.games.Model.RateChartModel;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateChartActivity extends AppCompatActivity {

    RecyclerView recycler_rateChartAct;
    /**
     * Holds the parsed rows and is passed to the adapter itself, so it is cleared before every
     * refill; otherwise a second successful response would add its rows after the first set.
     */
    ArrayList<RateChartModel> arrayList = new ArrayList<>();
    RelativeLayout rel_progress_rateChartAct;
    RateChartAdapter adapter;
    SharedPreference sharedPreference;
    TextView tv_walletAmount;
    /**
     * Starts empty, so the toolbar shows only the currency sign until onResume reads a stored
     * amount.
     */
    String walletAmountStr = "";
    /**
     * Created lazily by hitUrlForRateChart and reused for any later request; onDestroy stops it
     * only if it was created.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_chart);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.rate_chart));

        sharedPreference = SharedPreference.getInstance(this);

        recycler_rateChartAct = findViewById(R.id.recycler_rateChartAct);
        rel_progress_rateChartAct = findViewById(R.id.rel_progress_rateChartAct);

        // The rate list is fetched only here; if there is no connection the user gets a toast and
        // nothing retries when the connection returns.
        if (CheckNetwork.isInternetAvailable(RateChartActivity.this)) {
            hitUrlForRateChart();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // On the up arrow the activity finishes, but control still falls through to
        // super.onOptionsItemSelected below.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_walletAmount) {
            Intent intent = new Intent(this, TransactionDetailsActivity.class);
            // CLEAR_TOP together with CLEAR_TASK is passed as asked for; the same flags are used
            // by the click listener on the wallet text in onCreateOptionsMenu.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tv_walletAmount is assigned only in onCreateOptionsMenu, so any exception from using it
        // here is swallowed; onCreateOptionsMenu also writes walletAmountStr, so whichever of the
        // two runs later shows the stored amount.
        try {
            walletAmountStr = sharedPreference.getString("walletAmount_Prefs", "");
            tv_walletAmount.setText("\u20B9" + walletAmountStr);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu2, menu);

        final MenuItem cartMenuItem = menu.findItem(R.id.action_walletAmount);
        // The wallet item uses a custom action view, and its click listener is attached to the
        // text view below because taps on that view go to the view itself rather than through
        // onOptionsItemSelected.
        View actionView = MenuItemCompat.getActionView(cartMenuItem);
        tv_walletAmount = actionView.findViewById(R.id.action_item_tvWalletAmount);
        tv_walletAmount.setText("\u20B9" + walletAmountStr);

        tv_walletAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RateChartActivity.this, TransactionDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        return true;
    }

    private void hitUrlForRateChart() {
        // The overlay is shown before the request is queued and hidden by both the success and the
        // error listener, so every completed request removes it.
        rel_progress_rateChartAct.setVisibility(View.VISIBLE);
        String url = "https://games-api.example/api/app/game_rate_list";
        Log.d("ResponseManAct", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ResponseManAct", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When status is false, only the server's message field is shown and
                            // the current list is left unchanged.
                            if (jsonObject.getBoolean("status")) {
                                arrayList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("rate_list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    RateChartModel model = new RateChartModel();
                                    model.id = jsonObject1.getString("id");
                                    model.name = jsonObject1.getString("name");
                                    // ratio and targ_digit are read as ints and stored as strings,
                                    // e.g. a ratio of 95 becomes "95"; a value that is not an int
                                    // throws JSONException.
                                    model.number = String.valueOf(jsonObject1.getInt("ratio"));
                                    model.targetNum = String.valueOf(jsonObject1.getInt("targ_digit"));
                                    arrayList.add(model);
                                }
                                // A new layout manager and adapter are installed on every
                                // successful response rather than notifying an existing adapter.
                                recycler_rateChartAct.setLayoutManager(new LinearLayoutManager(RateChartActivity.this));
                                adapter = new RateChartAdapter(arrayList, RateChartActivity.this);
                                recycler_rateChartAct.setAdapter(adapter);
                            } else {
                                Toast.makeText(RateChartActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A JSONException at any point stops the loop and skips the adapter
                            // setup, so arrayList may be left cleared or only partly filled with
                            // nothing new shown.
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the overlay is hidden on parse failures as
                        // well as on success.
                        rel_progress_rateChartAct.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only hide the overlay; the user sees no message.
                rel_progress_rateChartAct.setVisibility(View.GONE);
            }
        }) {
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the dispatcher threads that Volley.newRequestQueue started for this activity.
            requestQueue.stop();
        }
    }
}
