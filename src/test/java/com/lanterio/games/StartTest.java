package com.lanterio.games;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.lanterio.games.Activity.LoginActivity;
import com.lanterio.games.Activity.MainActivity;
import com.lanterio.games.Activity.RegisterActivity;
import com.lanterio.games.Activity.SplashScreenActivity;
import com.lanterio.games.Other.Config;
import com.lanterio.games.Other.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void startOpensLoginWhenNobodyIsLoggedIn() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        next(splash, LoginActivity.class);
    }

    @Test
    public void startOpensMainScreenForLoggedInUser() throws Exception {
        SharedPreference.getInstance(RuntimeEnvironment.getApplication()).putString(Config.status_Prefs, "true");
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        next(splash, MainActivity.class);
    }

    @Test
    public void loginStoresUserAndOpensMainScreen() throws Exception {
        String mobile = signUp("pass word&1", 250);
        login(mobile, "pass word&1");
        SharedPreference prefs = SharedPreference.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("true", prefs.getString(Config.status_Prefs, ""));
        assertEquals(mobile, prefs.getString(Config.mobile_Prefs, ""));
        assertEquals("Asha Rao", prefs.getString(Config.name_Prefs, ""));
        assertEquals("250", prefs.getString(Config.walletAmount_Prefs, ""));
    }

    @Test
    public void loginRefusesBlankFieldsAndLinksToRegister() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        click(login, R.id.btn_login_loginAct);
        assertEquals(login.getString(R.string.blank_input), error(login, R.id.edt_mobile_loginAct));
        type(login, R.id.edt_mobile_loginAct, "9000000000");
        click(login, R.id.btn_login_loginAct);
        assertEquals(login.getString(R.string.blank_input), error(login, R.id.edt_password_loginAct));
        assertEquals(View.GONE, login.findViewById(R.id.pbProgress_loginAct).getVisibility());
        click(login, R.id.tv_register_loginAct);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.tv_login_regAct);
        next(register, LoginActivity.class);
    }

    @Test
    public void loginRefusalShowsServerMessage() throws Exception {
        String mobile = signUp("right", 0);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.edt_mobile_loginAct, mobile);
        type(login, R.id.edt_password_loginAct, "wrong");
        click(login, R.id.btn_login_loginAct);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
    }
}
