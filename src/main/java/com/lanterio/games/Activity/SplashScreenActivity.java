/*
 * Has no layout of its own. It reads status_Prefs, which LoginActivity sets to true only after
 * storing the whole profile, and forwards to MainActivity or LoginActivity.
 */
package com.lanterio.games.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanterio.games.Other.Config;
import com.lanterio.games.Other.SharedPreference;

/**
 * The launcher: the main screen for a logged-in user, else the login screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreference sharedPreference = SharedPreference.getInstance(this);
        Intent intent;
        if (sharedPreference.getString(Config.status_Prefs, "").equals("true")) {
            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
        } else {
            intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        // Finished right away, so Back from the next screen leaves the app rather than returning
        // to a blank launcher.
        finish();
    }
}
