/*
 * Builds the home screen of a logged-in user: a drawer whose rows open the account screens, a list
 * of games loaded from the server, and a wallet amount in the action bar. onCreate fills the
 * drawer and attaches the game adapter to arrayList. If the device is online, hitUrlForGameList
 * then refills that list for the stored user id, and hitUrlForContactDetails saves a contact
 * mobile number to SharedPreference. Both requests share one lazily created queue that onDestroy
 * stops. The wallet amount shown is whatever LoginActivity last stored, reread on every resume.
 */
package com.lanterio.games.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterio.games.Adapter.MainActAdapter;
import com.lanterio.games.Adapter.MenuAdapter;
import com.lanterio.games.Model.MainActModel;
import com.lanterio.games.Model.MenuArrayModel;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.Config;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: today's games, and a drawer that opens every other screen.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawer_layout_mainAct;
    private ListView list_drawer_mainAct;
    private RecyclerView recycler_mainAct;
    private ProgressBar pbProgress_mainAct;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The adapter keeps this same list, so it is cleared and refilled in place rather than
     * replaced; a new list object would never reach the screen.
     */
    private ArrayList<MainActModel> arrayList = new ArrayList<>();
    private ArrayList<MenuArrayModel> menuList = new ArrayList<>();
    /**
     * Indexed by drawer position, in the same order as the rows added to menuList in onCreate. A
     * new row needs its screen in the same slot, because a row without one throws
     * ArrayIndexOutOfBoundsException when tapped.
     */
    private final Class<?>[] menuScreens = {BidHistoryActivity.class, TransactionDetailsActivity.class,
            WithdrawHistoryActivity.class, RateChartActivity.class, MyProfileActivity.class, AboutUsActivity.class};
    SharedPreference sharedPreference;
    TextView tv_walletAmount;
    /**
     * Starts empty, so the action bar shows only the ₹ sign until the stored amount has been read.
     */
    String walletAmountStr = "";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreference = SharedPreference.getInstance(this);

        drawer_layout_mainAct = findViewById(R.id.drawer_layout_mainAct);
        list_drawer_mainAct = findViewById(R.id.list_drawer_mainAct);
        recycler_mainAct = findViewById(R.id.recycler_mainAct);
        pbProgress_mainAct = findViewById(R.id.pbProgress_mainAct);

        // The toggle draws the home button that opens the drawer; syncState, called after
        // setDisplayHomeAsUpEnabled, matches its icon to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawer_layout_mainAct, R.string.drawer_open, R.string.drawer_close);
        drawer_layout_mainAct.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        menuList.add(new MenuArrayModel(getResources().getString(R.string.bid_history), R.drawable.ic_menu_bid_history));
        menuList.add(new MenuArrayModel(getResources().getString(R.string.trnsction_details), R.drawable.ic_menu_wallet));
        menuList.add(new MenuArrayModel(getResources().getString(R.string.withdraw_history), R.drawable.ic_menu_withdraw));
        menuList.add(new MenuArrayModel(getResources().getString(R.string.rate_chart), R.drawable.ic_menu_rate_chart));
        menuList.add(new MenuArrayModel(getResources().getString(R.string.my_profile), R.drawable.ic_menu_profile));
        menuList.add(new MenuArrayModel(getResources().getString(R.string.about_us), R.drawable.ic_menu_about));
        list_drawer_mainAct.setAdapter(new MenuAdapter(this, menuList));
        list_drawer_mainAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The drawer is closed first so it is not left open when the user comes back from
                // the opened screen.
                drawer_layout_mainAct.closeDrawers();
                startActivity(new Intent(MainActivity.this, menuScreens[position]));
            }
        });

        recycler_mainAct.setLayoutManager(new LinearLayoutManager(this));
        recycler_mainAct.setAdapter(new MainActAdapter(arrayList, this));

        // Offline, neither the game list nor the contact number is fetched and only a toast is
        // shown; nothing retries until the activity is created again.
        if (CheckNetwork.isInternetAvailable(MainActivity.this)) {
            hitUrlForGameList();
            hitUrlForContactDetails();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first, so the home button opens and closes the drawer
        // instead of falling through.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_walletAmount) {
            startActivity(new Intent(MainActivity.this, TransactionDetailsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu2, menu);
        MenuItem cartMenuItem = menu.findItem(R.id.action_walletAmount);
        // The item shows a custom action view that takes its own clicks, so the amount text gets
        // its own listener leading to the same screen as the menu item.
        tv_walletAmount = MenuItemCompat.getActionView(cartMenuItem).findViewById(R.id.action_item_tvWalletAmount);
        tv_walletAmount.setText("₹" + walletAmountStr);
        tv_walletAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, TransactionDetailsActivity.class));
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tv_walletAmount exists only after onCreateOptionsMenu, which can run after the first
        // onResume, and the catch absorbs that null view. Because walletAmountStr is set before
        // the failing line, onCreateOptionsMenu still shows the stored amount.
        try {
            walletAmountStr = sharedPreference.getString(Config.walletAmount_Prefs, "");
            tv_walletAmount.setText("₹" + walletAmountStr);
        } catch (Exception e) {
        }
    }

    private void hitUrlForGameList() {
        pbProgress_mainAct.setVisibility(View.VISIBLE);
        // The user id is the one LoginActivity stored; before any login it is empty.
        String url = Config.gameListSubUrl + "user_id=" + sharedPreference.getString(Config.userId_Prefs, "");
        Log.d("ResponseManAct", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ResponseManAct", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a status of success replaces the list; anything else shows the
                            // server's message and keeps the rows already displayed.
                            if (jsonObject.getString("status").equals("success")) {
                                arrayList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("game_list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject game = jsonArray.getJSONObject(i);
                                    MainActModel model = new MainActModel();
                                    model.id_MainModel = game.getString("id");
                                    model.name_MainModel = game.getString("name");
                                    model.status_MainModel = game.getString("status");
                                    model.number_MainModel = game.getString("number");
                                    model.openBid_MainModel = game.getString("open_time");
                                    model.closeBid_MainModel = game.getString("close_time");
                                    arrayList.add(model);
                                }
                                // One full refresh after the loop is enough, since the whole list
                                // was rebuilt.
                                recycler_mainAct.getAdapter().notifyDataSetChanged();
                            } else {
                                Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Hidden after the reply is handled, including when parsing fails, and
                        // also in the error listener, so the spinner never outlives the request.
                        pbProgress_mainAct.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbProgress_mainAct.setVisibility(View.GONE);
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    private void hitUrlForContactDetails() {
        // Runs without a progress bar or a user message: a failure, a status other than success or
        // bad JSON simply leaves the stored number unchanged.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.contactDetailsSubUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                // Saved to preferences only; this screen does not display it.
                                sharedPreference.putString(Config.clientMobile_Prefs, jsonObject.getString("mobile"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Whichever of the two requests runs first creates the queue, and both then use the same
        // one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops dispatching queued requests once the screen is gone.
            requestQueue.stop();
        }
    }
}
