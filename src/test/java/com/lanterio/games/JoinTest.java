/*
 * Tests joining through the screens: splash to login, the register link, the form's field checks,
 * then the OTP screen with its verify and resend actions. Each registration uses a fresh number
 * from newMobile, so it is unique on the shared server. The correct code is read from the server
 * with otpFor, so each test can type either the right or a wrong code.
 */
package com.lanterio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lanterio.games.Activity.LoginActivity;
import com.lanterio.games.Activity.RegisterActivity;
import com.lanterio.games.Activity.SmsOtpActivity;
import com.lanterio.games.Activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class JoinTest extends AppTest {

    /**
     * Each call starts from a new splash screen, so every test gets its own RegisterActivity.
     */
    private static RegisterActivity registerFromStart() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        click(login, R.id.tv_register_loginAct);
        return next(login, RegisterActivity.class);
    }

    /**
     * This fills all five fields in form order and then presses submit. Checks stop at the first
     * bad field.
     */
    private static void fill(Activity register, String name, String email, String mobile, String password, String confirm) {
        type(register, R.id.edt_name_regAct, name);
        type(register, R.id.edt_email_regAct, email);
        type(register, R.id.edt_mobile_regAct, mobile);
        type(register, R.id.edt_password_regAct, password);
        type(register, R.id.cnf_edt_password_regAct, confirm);
        click(register, R.id.btn_submit_regAct);
    }

    @Test
    public void registerOpensOtpScreenWithTheNumber() throws Exception {
        RegisterActivity register = registerFromStart();
        String mobile = newMobile();
        fill(register, "Ravi Kumar", "ravi@example.com", mobile, "pw12", "pw12");
        SmsOtpActivity otp = next(register, SmsOtpActivity.class);
        // The number appears on its own last line of the sent-to label.
        assertTrue(text(otp, R.id.tv_SentNumber_smsAct).endsWith("\n" + mobile));
    }

    @Test
    public void registerChecksEachField() throws Exception {
        RegisterActivity register = registerFromStart();
        String blank = register.getString(R.string.blank_input);
        // Each fill changes exactly one field of an otherwise valid form, so each assert sees only
        // that field's error. Five digits count as an incorrect mobile number.
        fill(register, "", "a@b.com", "9999999999", "p", "p");
        assertEquals(blank, error(register, R.id.edt_name_regAct));
        fill(register, "Ravi", "", "9999999999", "p", "p");
        assertEquals(blank, error(register, R.id.edt_email_regAct));
        fill(register, "Ravi", "not-an-email", "9999999999", "p", "p");
        assertEquals(register.getString(R.string.incorrect_email), error(register, R.id.edt_email_regAct));
        fill(register, "Ravi", "a@b.com", "", "p", "p");
        assertEquals(blank, error(register, R.id.edt_mobile_regAct));
        fill(register, "Ravi", "a@b.com", "99999", "p", "p");
        assertEquals(register.getString(R.string.incorrect_mobile), error(register, R.id.edt_mobile_regAct));
        fill(register, "Ravi", "a@b.com", "9999999999", "", "p");
        assertEquals(blank, error(register, R.id.edt_password_regAct));
        fill(register, "Ravi", "a@b.com", "9999999999", "p", "");
        assertEquals(blank, error(register, R.id.cnf_edt_password_regAct));
        fill(register, "Ravi", "a@b.com", "9999999999", "p", "q");
        assertEquals(register.getString(R.string.passwordDidntMatch), error(register, R.id.cnf_edt_password_regAct));
        // No fill passed every check, so nothing was started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registeringAKnownNumberShowsServerMessage() throws Exception {
        // The number is registered first through signUp, so submitting it again from the form hits
        // the already-registered case.
        String mobile = signUp("pw", 0);
        RegisterActivity register = registerFromStart();
        fill(register, "Ravi Kumar", "ravi@example.com", mobile, "pw12", "pw12");
        View content = register.findViewById(android.R.id.content);
        // The server's message is searched in all visible text under the content view. The assert
        // after the wait is what fails on timeout.
        waitFor(() -> shown(content).contains("already registered"));
        assertTrue(shown(content).contains("This mobile number is already registered"));
    }

    private static SmsOtpActivity otpScreen(String mobile) throws Exception {
        RegisterActivity register = registerFromStart();
        fill(register, "Ravi Kumar", "ravi@example.com", mobile, "pw12", "pw12");
        return next(register, SmsOtpActivity.class);
    }

    @Test
    public void rightOtpOpensLogin() throws Exception {
        String mobile = newMobile();
        SmsOtpActivity otp = otpScreen(mobile);
        // The code for this number comes from the server, the same value the app checks against.
        type(otp, R.id.edt_otpNum_smsAct, api().otpFor(mobile));
        click(otp, R.id.tv_verify_smsAct);
        next(otp, LoginActivity.class);
        assertEquals("Mobile number verified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankOrWrongOtpIsRefused() throws Exception {
        String mobile = newMobile();
        SmsOtpActivity otp = otpScreen(mobile);
        click(otp, R.id.tv_verify_smsAct);
        assertEquals(otp.getString(R.string.blank_input), error(otp, R.id.edt_otpNum_smsAct));
        String right = api().otpFor(mobile);
        // This always differs from the right code: it uses 0000, or 1111 when 0000 is right.
        type(otp, R.id.edt_otpNum_smsAct, right.equals("0000") ? "1111" : "0000");
        click(otp, R.id.tv_verify_smsAct);
        // The wrong code is only reported after the server answers, so this waits for the toast.
        waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void resendStartsTheCountdownWithANewCode() throws Exception {
        String mobile = newMobile();
        SmsOtpActivity otp = otpScreen(mobile);
        click(otp, R.id.tv_resnd_smsAct);
        // After resend, the timer becomes visible and the resend link is hidden.
        waitFor(() -> otp.findViewById(R.id.tv_timer_smsAct).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, otp.findViewById(R.id.tv_resnd_smsAct).getVisibility());
        // Just after resend, the timer text is a whole number above 50.
        assertTrue(Integer.parseInt(text(otp, R.id.tv_timer_smsAct)) > 50);
        // otpFor is called after resend, so it returns the code that is current now, and that code
        // must still lead to login.
        type(otp, R.id.edt_otpNum_smsAct, api().otpFor(mobile));
        click(otp, R.id.tv_verify_smsAct);
        next(otp, LoginActivity.class);
    }
}
