/*
 * Presents a menu of game-type cards for one game, whose name arrives as the userTitle_Intent
 * extra and becomes the screen title. Each card's listener starts BiddingActivity with three
 * string extras: a display label, a type id, and the game name carried through from the launching
 * intent. The action bar also shows the stored wallet balance. onResume keeps that balance in
 * walletAmountStr, and onCreateOptionsMenu writes it into the menu's text view. Tapping either the
 * text or the menu item opens TransactionDetailsActivity.
 */
package com.lanterio.games.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

public class GameTypeActivity extends AppCompatActivity {

    /**
     * Eight cards, each given its own click listener in onCreate.
     */
    CardView card_single_digit_gameTypeAct,card_jodi_digit_gameTypeAct,card_single_pana_gameTypeAct,
    card_double_pana_gameTypeAct,card_triple_pana_gameTypeAct,card_SpDpTp_pana_gameTypeAct,
            card_halfSangam_gameTypeAct,card_fullSangam_gameTypeAct;
    /**
     * Game name from the launching intent, set once in onCreate and copied into every
     * BiddingActivity launch.
     */
    String gameNameStr;

    TextView tv_walletAmount;
    String walletAmountStr = "";
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_type);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedPreference = SharedPreference.getInstance(this);
        card_single_digit_gameTypeAct = findViewById(R.id.card_single_digit_gameTypeAct);
        card_jodi_digit_gameTypeAct = findViewById(R.id.card_jodi_digit_gameTypeAct);
        card_single_pana_gameTypeAct = findViewById(R.id.card_single_pana_gameTypeAct);
        card_double_pana_gameTypeAct = findViewById(R.id.card_double_pana_gameTypeAct);
        card_triple_pana_gameTypeAct = findViewById(R.id.card_triple_pana_gameTypeAct);
        card_SpDpTp_pana_gameTypeAct = findViewById(R.id.card_SpDpTp_pana_gameTypeAct);
        card_halfSangam_gameTypeAct = findViewById(R.id.card_halfSangam_gameTypeAct);
        card_fullSangam_gameTypeAct = findViewById(R.id.card_fullSangam_gameTypeAct);

        Bundle extras = getIntent().getExtras();
        // Without extras, gameNameStr stays null and the default title remains. The null is then
        // forwarded as gameTypeName_Intent by every card.
        if (extras != null) {
            gameNameStr = extras.getString("userTitle_Intent");
            setTitle(gameNameStr);
        }

        // This card passes the literal Digits as its label instead of a string resource. Its type
        // id "6" is also sent by the half sangam card, so among the extras sent only
        // gameType_Intent tells the two apart.
        card_SpDpTp_pana_gameTypeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, BiddingActivity.class);
                intent.putExtra("gameType_Intent","Digits");
                intent.putExtra("gameTypeId_Intent","6");
                intent.putExtra("gameTypeName_Intent",gameNameStr);
                startActivity(intent);
            }
        });

        card_halfSangam_gameTypeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, BiddingActivity.class);
                // The half and full sangam labels come from string resources, so they follow the
                // app's current language.
                intent.putExtra("gameType_Intent",getResources().getString(R.string.halfSangam));
                intent.putExtra("gameTypeId_Intent","6");
                intent.putExtra("gameTypeName_Intent",gameNameStr);
                startActivity(intent);
            }
        });
        card_fullSangam_gameTypeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, BiddingActivity.class);
                intent.putExtra("gameType_Intent",getResources().getString(R.string.fullSangam));
                intent.putExtra("gameTypeId_Intent","7");
                intent.putExtra("gameTypeName_Intent",gameNameStr);
                startActivity(intent);
            }
        });

        card_single_digit_gameTypeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, BiddingActivity.class);
                // Example: tapping the single-digit card sends the single_digits string as the
                // label, "1" as the type id and gameNameStr as the game name.
                intent.putExtra("gameType_Intent",getResources().getString(R.string.single_digits));
                intent.putExtra("gameTypeId_Intent","1");
                intent.putExtra("gameTypeName_Intent",gameNameStr);
                startActivity(intent);
            }
        });

        card_jodi_digit_gameTypeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, BiddingActivity.class);
                intent.putExtra("gameType_Intent",getResources().getString(R.string.double_digits));
                intent.putExtra("gameTypeId_Intent","2");
                intent.putExtra("gameTypeName_Intent",gameNameStr);
                startActivity(intent);
            }
        });

        card_single_pana_gameTypeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, BiddingActivity.class);
                // The three pana cards send the literal labels SP, DP and TP with ids "3", "4" and
                // "5". Because these are not resource strings, the labels do not change with the
                // app's language.
                intent.putExtra("gameType_Intent","SP");
                intent.putExtra("gameTypeId_Intent","3");
                intent.putExtra("gameTypeName_Intent",gameNameStr);
                startActivity(intent);
            }
        });

        card_double_pana_gameTypeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, BiddingActivity.class);
                intent.putExtra("gameType_Intent","DP");
                intent.putExtra("gameTypeId_Intent","4");
                intent.putExtra("gameTypeName_Intent",gameNameStr);
                startActivity(intent);
            }
        });

        card_triple_pana_gameTypeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, BiddingActivity.class);
                intent.putExtra("gameType_Intent","TP");
                intent.putExtra("gameTypeId_Intent","5");
                intent.putExtra("gameTypeName_Intent",gameNameStr);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // tv_walletAmount is null until onCreateOptionsMenu has run, and the catch absorbs that
        // exception. walletAmountStr is set first, so the menu code still shows the stored
        // balance.
        try {
            walletAmountStr = sharedPreference.getString("walletAmount_Prefs","");
            tv_walletAmount.setText("₹"+walletAmountStr);
        }catch (Exception e){

        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_walletAmount) {
            // CLEAR_TOP means that if TransactionDetailsActivity is already on the back stack, the
            // activities above it are closed and that instance is reused.
            Intent intent = new Intent(GameTypeActivity.this, TransactionDetailsActivity.class);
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

        // The balance text lives in the menu item's custom action view, so it is looked up there
        // and not in the activity layout.
        View actionView = MenuItemCompat.getActionView(cartMenuItem);

        tv_walletAmount = actionView.findViewById(R.id.action_item_tvWalletAmount);
        // Example: with walletAmountStr "120" the bar reads ₹120, and if onResume has not yet read
        // the preference it reads only ₹.
        tv_walletAmount.setText("₹"+walletAmountStr);

        // Tapping the text does the same as selecting the menu item, because the custom view
        // handles the click itself.
        tv_walletAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameTypeActivity.this, TransactionDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return true;
    }
}
