/*
 * Shared steps for the Robolectric tests. api() starts one server lazily and keeps it in a static
 * field for the whole run. signUp and call reach that server directly over HTTP, while the
 * remaining helpers drive activities by view id, the way a user would. Network answers arrive on
 * the main looper, so any step that depends on the server has to go through waitFor. next() waits
 * for, checks and builds whatever activity another one started. A typical test chains signUp,
 * login, drawer or list rows, then reads back with text, error, count or shown.
 */
package com.lanterio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterio.games.Activity.LoginActivity;
import com.lanterio.games.Activity.MainActivity;
import com.lanterio.games.Activity.SplashScreenActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GamesApiStandIn;

/**
 * What the tests share: the API stand-in, started once for the run, and steps through the app as
 * a user takes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * This field is only set once, here, and never cleared. Accounts, credit and game settings
     * made by one test therefore stay on the server for every later test in the same run.
     */
    private static GamesApiStandIn api;
    /**
     * This counter feeds newMobile. It is static so numbers stay unique across all test classes in
     * one run.
     */
    private static int lastMobile = 0;

    /**
     * This runs before every test, so the server is up even in tests that never call api()
     * themselves.
     */
    @Before
    public void startApi() throws Exception {
        api();
    }

    /**
     * On the first call this starts the server, and every later call returns the same instance. It
     * is synchronized so two first callers cannot start two servers.
     */
    protected static synchronized GamesApiStandIn api() throws Exception {
        if (api == null) {
            api = GamesApiStandIn.start("127.0.0.1", 443);
        }
        return api;
    }

    /** A mobile number no other test has used. */
    protected static synchronized String newMobile() {
        // The first call returns 9000000001 and the second returns 9000000002. Results stay ten
        // digits long while the counter is at most 999,999,999.
        return String.valueOf(9000000000L + (++lastMobile));
    }

    /** Runs the main looper until the condition holds, as Volley's answers arrive on it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This loops at most 500 times, with an idle and a 20 ms sleep each round, which is about
        // ten seconds in total. On timeout it returns quietly, so the caller's own assert is what
        // fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This final idle drains callbacks posted by the last answer, even when the condition
        // already held on the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another, checks its class and brings it up. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // peek leaves the intent in place, which lets the next line take it. The wait covers
        // activities that are started from a network callback rather than directly.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // The intent only carries a ComponentName, so the class is compared by its name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the returned screen can be typed into and
        // clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Registers and verifies a user on the stand-in, as RegisterActivity and SmsOtpActivity do. */
    protected static String signUp(String password, int credit) throws Exception {
        // Each sign-up takes a fresh number, because registering a known number is refused.
        String mobile = newMobile();
        HttpURLConnection registration = (HttpURLConnection) new URL("https://games-api.example/api/app/registration?"
                + "full_name=Asha%20Rao&customer_email=asha@example.com&customer_mobile=" + mobile + "&device_id=test").openConnection();
        // setDoOutput makes this a POST, so the password can go in the body while the other fields
        // go in the query.
        registration.setDoOutput(true);
        registration.getOutputStream().write(("password=" + URLEncoder.encode(password, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        // Reading the response waits for registration to finish before the code is asked for and
        // verified.
        registration.getInputStream().readAllBytes();
        // The code is read back from the server with otpFor, so the number is verified without
        // opening the OTP screen.
        call("verify_otp?mobile=" + mobile + "&otp=" + api().otpFor(mobile));
        // Credit is added only when it is positive, so 0 leaves a new user's wallet untouched.
        if (credit > 0) {
            api().credit(mobile, credit);
        }
        return mobile;
    }

    /** Calls the stand-in as the app would. */
    protected static void call(String endpoint) throws Exception {
        // Reading the whole body blocks until the server has handled the call. The body itself is
        // discarded.
        new URL("https://games-api.example/api/app/" + endpoint).openStream().readAllBytes();
    }

    /** Starts the app, logs in and returns the main screen. */
    protected static MainActivity login(String mobile, String password) throws Exception {
        // Every login starts from the splash screen, and next() asserts that the splash leads to
        // LoginActivity.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.edt_mobile_loginAct, mobile);
        type(login, R.id.edt_password_loginAct, password);
        click(login, R.id.btn_login_loginAct);
        return next(login, MainActivity.class);
    }

    protected static MainActivity loggedIn(int credit) throws Exception {
        // The same password is used for sign-up and login, and credit becomes the starting wallet
        // balance.
        return login(signUp("secret1", credit), "secret1");
    }

    /** Opens a screen from the main screen's drawer. */
    protected static <T extends Activity> T drawer(MainActivity main, int row, Class<T> type) throws Exception {
        ListView list = main.findViewById(R.id.list_drawer_mainAct);
        // performItemClick needs a view for the row, so the adapter builds one. The row index is
        // passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next(main, type);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** The number of rows in a list. */
    protected static int count(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // A list whose adapter is not set yet counts as zero rows, which lets waitFor poll it
        // before data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the list out and returns its row at the position. */
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView only binds view holders during layout, so the list is measured and laid out
        // exactly at 1080 by 5000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // A position that has no laid-out holder returns null here, and reading itemView then
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** All the text (or, in an empty field, the hint) shown under a view, one line each. */
    protected static String shown(View view) {
        StringBuilder sb = new StringBuilder();
        // isShown is false when the view or any ancestor is hidden, so hidden text is left out.
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty field falls back to its hint. For example, an empty field with the hint
            // Mobile contributes the line Mobile.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so lines come out in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
