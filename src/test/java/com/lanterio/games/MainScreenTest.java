/*
 * Checks the main screen after login. It covers the three games from the server with their times
 * and running or closed status, the play button opening that game's bet types, the six drawer rows
 * and their screens, the wallet action in each screen's action bar, and the contact number on
 * About Us. Each test signs up a fresh user, so wallet amounts come only from the credit passed to
 * loggedIn.
 */
package com.lanterio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterio.games.Activity.AboutUsActivity;
import com.lanterio.games.Activity.BidHistoryActivity;
import com.lanterio.games.Activity.BiddingActivity;
import com.lanterio.games.Activity.GameTypeActivity;
import com.lanterio.games.Activity.MainActivity;
import com.lanterio.games.Activity.MyProfileActivity;
import com.lanterio.games.Activity.RateChartActivity;
import com.lanterio.games.Activity.TransactionDetailsActivity;
import com.lanterio.games.Activity.WithdrawHistoryActivity;
import com.lanterio.games.Other.SharedPreference;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    @Test
    public void gamesAreListedRunningOrClosed() throws Exception {
        MainActivity main = loggedIn(0);
        // The game list arrives from the server after login, so this waits for all three rows.
        waitFor(() -> count(main, R.id.recycler_mainAct) == 3);
        View running = row(main, R.id.recycler_mainAct, 0);
        assertEquals("Kalyan Morning", ((TextView) running.findViewById(R.id.tv_name_mainActItemLay)).getText().toString());
        assertEquals("10:00 AM - 11:00 AM", ((TextView) running.findViewById(R.id.tv_bidTime_mainActItemLay)).getText().toString());
        assertEquals("Game is running today", ((TextView) running.findViewById(R.id.tv_status_mainActItemLay)).getText().toString());
        // Row 2 is the game the server reports as closed today.
        View closed = row(main, R.id.recycler_mainAct, 2);
        assertEquals("Game is closed for today", ((TextView) closed.findViewById(R.id.tv_status_mainActItemLay)).getText().toString());
    }

    @Test
    public void playOpensGameTypesOfThatGame() throws Exception {
        MainActivity main = loggedIn(0);
        waitFor(() -> count(main, R.id.recycler_mainAct) == 3);
        row(main, R.id.recycler_mainAct, 1).findViewById(R.id.play_now_mainActItemLay).performClick();
        GameTypeActivity gameType = next(main, GameTypeActivity.class);
        assertEquals("Milan Day", gameType.getTitle().toString());
        // The chosen game's id is saved in shared preferences for later screens, and the second
        // row saves id 2.
        assertEquals("2", SharedPreference.getInstance(main).getString("mainGameId_Intent", ""));
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MainActivity main = loggedIn(0);
        ListView drawer = main.findViewById(R.id.list_drawer_mainAct);
        Class<?>[] screens = {BidHistoryActivity.class, TransactionDetailsActivity.class, WithdrawHistoryActivity.class,
                RateChartActivity.class, MyProfileActivity.class, AboutUsActivity.class};
        // Checking the count first means the loop below covers every drawer row.
        assertEquals(screens.length, drawer.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each intent is taken without building the screen, so main stays the current activity
            // for the next click.
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }

    private static void assertWalletOpensTransactions(Activity screen, String shown) {
        assertEquals(shown, text(screen, R.id.action_item_tvWalletAmount));
        click(screen, R.id.action_item_tvWalletAmount);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void walletInEachActionBarShowsBalanceAndOpensTransactions() throws Exception {
        MainActivity main = loggedIn(350);
        assertWalletOpensTransactions(main, "₹350");
        // The null at index 2 skips the withdraw history row. Indices must match drawer rows,
        // because i is passed to drawer as the row.
        Class<?>[] screens = {BidHistoryActivity.class, TransactionDetailsActivity.class, null,
                RateChartActivity.class, MyProfileActivity.class, AboutUsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                // drawer consumes each intent from main, so the next row's click is read fresh.
                assertWalletOpensTransactions(drawer(main, i, screens[i].asSubclass(Activity.class)), "₹350");
            }
        }
        waitFor(() -> count(main, R.id.recycler_mainAct) == 3);
        row(main, R.id.recycler_mainAct, 0).findViewById(R.id.play_now_mainActItemLay).performClick();
        GameTypeActivity gameTypes = next(main, GameTypeActivity.class);
        // The game types and bidding screens must also show the same 350 credit.
        assertWalletOpensTransactions(gameTypes, "₹350");
        click(gameTypes, R.id.card_jodi_digit_gameTypeAct);
        assertWalletOpensTransactions(next(gameTypes, BiddingActivity.class), "₹350");
    }

    @Test
    public void aboutUsShowsContactNumberFromServer() throws Exception {
        MainActivity main = loggedIn(0);
        // The contact number reaches shared preferences through a server call after login, so this
        // waits for it before opening About Us.
        waitFor(() -> !SharedPreference.getInstance(main).getString("clientMobile_Prefs", "").isEmpty());
        Activity about = drawer(main, 5, AboutUsActivity.class);
        // About Us shows the number that was saved from the server.
        assertEquals("9876500000", text(about, R.id.contact_aboutUsAct));
    }
}
