/*
 * Shows an about screen whose contact text comes from the clientMobile_Prefs preference, and puts
 * a wallet balance in the action bar that opens TransactionDetailsActivity when tapped. The
 * balance passes through walletAmountStr: onResume reads it from preferences and tries to write it
 * to tv_walletAmount, while onCreateOptionsMenu inflates the menu, finds that text view and fills
 * it from the same field. Whichever of the two runs last therefore shows the stored value.
 */
package com.lanterio.games.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

public class AboutUsActivity extends AppCompatActivity {

    TextView contact_aboutUsAct;
    SharedPreference sharedPreference;

    TextView tv_walletAmount;
    String walletAmountStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.about_us));

        sharedPreference = SharedPreference.getInstance(this);
        contact_aboutUsAct = findViewById(R.id.contact_aboutUsAct);

        // The contact line shows whatever is stored under clientMobile_Prefs, with an empty string
        // passed as the default.
        contact_aboutUsAct.setText(sharedPreference.getString("clientMobile_Prefs",""));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_walletAmount) {
            // CLEAR_TOP means that if TransactionDetailsActivity is already on the back stack, the
            // activities above it are closed and that instance is brought forward.
            Intent intent = new Intent(AboutUsActivity.this, TransactionDetailsActivity.class);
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

        // The wallet entry uses a custom action view, so its text view is looked up inside that
        // view rather than in the activity layout.
        View actionView = MenuItemCompat.getActionView(cartMenuItem);

        tv_walletAmount = actionView.findViewById(R.id.action_item_tvWalletAmount);
        // Example: with walletAmountStr "250" the bar reads ₹250, and before onResume has read the
        // preference it reads only ₹.
        tv_walletAmount.setText("₹"+walletAmountStr);

        tv_walletAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this, TransactionDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return true;
    }
    @Override
    protected void onResume() {
        // tv_walletAmount is null until onCreateOptionsMenu has run, and the catch absorbs the
        // resulting exception. The preference value is already stored in walletAmountStr by then,
        // and the menu code uses that field when it builds the text view.
        try {
            walletAmountStr = sharedPreference.getString("walletAmount_Prefs","");
            tv_walletAmount.setText("₹"+walletAmountStr);
        }catch (Exception e){

        }
        super.onResume();
    }
}
