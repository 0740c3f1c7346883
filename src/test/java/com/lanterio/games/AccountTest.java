/*
 * Drives the account screens reached from MainActivity's drawer with Robolectric. Each test logs
 * in through loggedIn with a starting wallet balance and opens a screen by its drawer position. It
 * then waits for the server's reply and checks the resulting views, dialogs and toasts and what
 * ends up in SharedPreference. Positions follow MainActivity's menuScreens: 0 bid history, 1
 * transactions, 2 withdrawals, 3 rate chart, 4 profile. Bids that change the wallet are placed
 * directly with call, outside the screens being checked, and the helpers below drive the
 * withdrawal dialogs.
 */
package com.lanterio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.lanterio.games.Activity.BidHistoryActivity;
import com.lanterio.games.Activity.MainActivity;
import com.lanterio.games.Activity.MyProfileActivity;
import com.lanterio.games.Activity.RateChartActivity;
import com.lanterio.games.Activity.SplashScreenActivity;
import com.lanterio.games.Activity.TransactionDetailsActivity;
import com.lanterio.games.Activity.WithdrawHistoryActivity;
import com.lanterio.games.Other.Config;
import com.lanterio.games.Other.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Reads the id LoginActivity stored, so bids placed with call belong to the logged-in account.
     */
    private static String userId(Activity activity) {
        return SharedPreference.getInstance(activity).getString(Config.userId_Prefs, "");
    }

    @Test
    public void bidHistoryAndTransactionsListTheUsersOwn() throws Exception {
        MainActivity main = loggedIn(100);
        // The bid is placed straight through call rather than through a screen; game_point 20 is
        // the amount the transaction list later shows as debited.
        call("add_bid?game_id=1&game_type=1&game_digit=5&game_digit2=&game_point=20&type=1&user_id=" + userId(main));
        BidHistoryActivity bids = drawer(main, 0, BidHistoryActivity.class);
        waitFor(() -> count(bids, R.id.recyeler_bidHistoryAct) == 1);
        String bid = shown(row(bids, R.id.recyeler_bidHistoryAct, 0));
        // game_id 1, game_type 1 and type 1 are expected to show as that game, Single Digit and
        // Open, with the 20 points last.
        assertTrue(bid, bid.contains("Game - Kalyan Morning\nNumber - 5\nSingle Digit\nOpen\n20\n"));

        TransactionDetailsActivity transactions = drawer(main, 1, TransactionDetailsActivity.class);
        // Two transactions are expected; the bid's debit is the row at index 1, recording 20 taken
        // from an old balance of 100.
        waitFor(() -> count(transactions, R.id.recyeler_trxnHistoryAct) == 2);
        String debit = shown(row(transactions, R.id.recyeler_trxnHistoryAct, 1));
        assertTrue(debit, debit.contains("Type - Debit\n"));
        assertTrue(debit, debit.contains("Amount - 20\nOld balance - 100\n"));
    }

    @Test
    public void historiesWithNothingShowTheServerMessage() throws Exception {
        // A zero balance and no bids, so both history screens get an empty answer.
        MainActivity main = loggedIn(0);
        BidHistoryActivity bids = drawer(main, 0, BidHistoryActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No bids found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bids.findViewById(R.id.no_result_found_bidHistoryAct).getVisibility());
        TransactionDetailsActivity transactions = drawer(main, 1, TransactionDetailsActivity.class);
        // The exact text is awaited here because the earlier toast is still the latest, and a
        // plain non-null wait would pass at once.
        waitFor(() -> "No transactions found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.no_result_found_trxnHistoryAct).getVisibility());
    }

    @Test
    public void screensWithoutConnectionSayNoInternet() throws Exception {
        MainActivity main = loggedIn(0);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, CheckNetwork.isInternetAvailable returns false, so every
        // screen opened afterwards takes its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BidHistoryActivity bids = drawer(main, 0, BidHistoryActivity.class);
        assertEquals(View.VISIBLE, bids.findViewById(R.id.no_internet_bidHistoryAct).getVisibility());
        TransactionDetailsActivity transactions = drawer(main, 1, TransactionDetailsActivity.class);
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.no_internet_trxnHistoryAct).getVisibility());
        WithdrawHistoryActivity withdraw = drawer(main, 2, WithdrawHistoryActivity.class);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.no_internet_paymentAct).getVisibility());
        // The withdrawal screen toasts no_internet_connection, while the rate chart and
        // MainActivity use the shorter no_internet string.
        assertEquals(main.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        drawer(main, 3, RateChartActivity.class);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The rate chart has just raised the same no_internet toast, so without this reset the
        // final check would pass even if MainActivity showed nothing.
        ShadowToast.reset();
        // status_Prefs is still true, so the splash forwards to MainActivity, whose onCreate shows
        // the offline toast.
        next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), MainActivity.class);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    /** Types an amount into the request dialog, submits it and returns the field's error. */
    private static CharSequence submit(Dialog dialog, String amount) {
        EditText field = dialog.findViewById(R.id.edt_paymentAmount_showPamentAmount);
        field.setText(amount);
        dialog.findViewById(R.id.submit_button_showPaymentAmount_layout).performClick();
        // A rejected amount leaves the dialog open with an error on the field, so the same dialog
        // can be submitted again.
        return field.getError();
    }

    private static Dialog requestWithdrawal(WithdrawHistoryActivity withdraw, String amount) {
        click(withdraw, R.id.withdraw_money_paymentAct);
        Dialog dialog = ShadowDialog.getLatestDialog();
        submit(dialog, amount);
        return dialog;
    }

    private static String answered(Dialog request, int icon) throws InterruptedException {
        // The answer is a second dialog, so the wait requires a dialog other than the request that
        // also has the result image; the request dialog itself never satisfies it.
        waitFor(() -> ShadowDialog.getLatestDialog() != request
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_paymentSuccessDialog) != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        ImageView image = answer.findViewById(R.id.img_paymentSuccessDialog);
        // The icon tells the outcomes apart: ic_check for an accepted request, ic_cancel_red_24dp
        // for a refused one.
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        String message = shown(answer.findViewById(R.id.tv_msg_paymentSuccessDialog));
        answer.findViewById(R.id.btn_ok_paymentSuccessDialog).performClick();
        // OK reloads the list behind a progress dialog
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return message;
    }

    @Test
    public void withdrawalIsSentAnsweredAndListed() throws Exception {
        MainActivity main = loggedIn(1000);
        WithdrawHistoryActivity withdraw = drawer(main, 2, WithdrawHistoryActivity.class);
        // The balance label loads asynchronously; reaching ₹1000 also shows that loggedIn's
        // argument is the starting wallet.
        waitFor(() -> text(withdraw, R.id.total_price_PaymentAct).equals("₹1000"));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.no_result_found).getVisibility());
        assertEquals("₹600\nWithdraw request sent\n", answered(requestWithdrawal(withdraw, "600"), R.drawable.ic_check));
        waitFor(() -> count(withdraw, R.id.recycler_paymentAct) == 1);
        // 1000 minus the 600 requested: the balance drops as soon as the request is accepted,
        // while the row still reads Pending.
        assertEquals("₹400", text(withdraw, R.id.total_price_PaymentAct));
        assertTrue(shown(row(withdraw, R.id.recycler_paymentAct, 0)).endsWith("₹600\nStatus : Pending\n"));
    }

    @Test
    public void withdrawalRequestIsChecked() throws Exception {
        MainActivity main = loggedIn(1000);
        WithdrawHistoryActivity withdraw = drawer(main, 2, WithdrawHistoryActivity.class);
        waitFor(() -> text(withdraw, R.id.total_price_PaymentAct).equals("₹1000"));
        // The empty amount keeps this first dialog open, and the following submits reuse it.
        Dialog dialog = requestWithdrawal(withdraw, "");
        assertEquals(main.getString(R.string.blank_input), submit(dialog, ""));
        // 500 is the lowest amount accepted; 499 and a lone dot get the same minimum message.
        assertEquals(main.getString(R.string.minEnter500), submit(dialog, "499"));
        assertEquals(main.getString(R.string.minEnter500), submit(dialog, "."));
        // 1001 exceeds the 1000 balance the screen loaded.
        assertEquals(main.getString(R.string.insufficientWalletBalance), submit(dialog, "1001"));

        // the wallet shrank since the screen loaded: the client lets 500 through and the server refuses it
        call("add_bid?game_id=1&game_type=1&game_digit=5&game_digit2=&game_point=600&type=1&user_id=" + userId(main));
        // Closes the dialog still open from the checks above, before a new request opens its own.
        dialog.findViewById(R.id.cancel_button_showPaymentAmount_layout).performClick();
        assertEquals("Insufficient wallet balance\n", answered(requestWithdrawal(withdraw, "500"), R.drawable.ic_cancel_red_24dp));
    }

    @Test
    public void rateChartShowsEachRate() throws Exception {
        MainActivity main = loggedIn(0);
        RateChartActivity rates = drawer(main, 3, RateChartActivity.class);
        // Both conditions are needed: the rows must be loaded and the progress overlay gone before
        // they are read.
        waitFor(() -> rates.findViewById(R.id.rel_progress_rateChartAct).getVisibility() == View.GONE
                && count(rates, R.id.recycler_rateChartAct) == 5);
        // Columns are the label string, the icon, the card colour and the payout for ₹10 on that
        // rate, in the order the rows appear.
        int[][] expected = {{R.string.single_digits, R.drawable.ic_single_dice, R.color.singleDigitColor, 95},
                {R.string.double_digits, R.drawable.ic_twice_dice, R.color.jodiDigitColor, 950},
                {R.string.single_pana, R.drawable.ic_single_pana, R.color.singlePanaColor, 1500},
                {R.string.double_pana, R.drawable.ic_double_pana, R.color.doublePanaColor, 3000},
                {R.string.triple_pana, R.drawable.ic_triple_pana, R.color.triplePanaColor, 7000}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(rates, R.id.recycler_rateChartAct, i);
            String label = main.getString(expected[i][0]);
            // The label appears twice in a row's text, followed by the payout line, for example
            // ₹10 ka ₹95 for single digits.
            assertEquals(label + "\n" + label + "\n₹10 ka ₹" + expected[i][3] + "\n", shown(row));
            ImageView image = row.findViewById(R.id.img_digit_rateChartItem);
            assertEquals(expected[i][1], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(main.getColor(expected[i][2]),
                    ((CardView) row.findViewById(R.id.card_digit_rateChartItem)).getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void profileIsEditedSavedAndShowsWhatTheServerStored() throws Exception {
        MainActivity main = loggedIn(0);
        MyProfileActivity profile = drawer(main, 4, MyProfileActivity.class);
        assertEquals("Asha Rao", text(profile, R.id.nameProfileAct));
        // Fields start locked and unlock only after the edit icon is tapped; the mobile number
        // stays locked even then.
        assertFalse(profile.findViewById(R.id.nameProfileAct).isEnabled());
        click(profile, R.id.img_edit_profileAct);
        assertTrue(profile.findViewById(R.id.nameProfileAct).isEnabled());
        assertFalse(profile.findViewById(R.id.mobileProfileAct).isEnabled());
        click(profile, R.id.card_btn_profileAct);
        // The profile starts with no address, so saving before typing one marks the address field
        // as blank.
        assertEquals(main.getString(R.string.blank_input), error(profile, R.id.addressProfileAct));

        type(profile, R.id.nameProfileAct, "Asha Rao Kumar");
        // The ampersand checks that the address reaches the server and comes back intact.
        type(profile, R.id.addressProfileAct, "12 MG Road & Lane 4");
        type(profile, R.id.cityProfileAct, "Pune");
        type(profile, R.id.pinCodeProfileAct, "411001");
        type(profile, R.id.bankNameProfileAct, "State Bank");
        type(profile, R.id.accountNumProfileAct, "001122334455");
        type(profile, R.id.ifscProfileAct, "SBIN0000123");
        type(profile, R.id.accounHolderNameProfileAct, "A R Kumar");
        click(profile, R.id.card_btn_profileAct);
        // The save button hides once the server's reply is applied; only then are the shown and
        // stored values compared.
        waitFor(() -> profile.findViewById(R.id.card_btn_profileAct).getVisibility() == View.GONE);
        assertEquals("Asha Rao Kumar", text(profile, R.id.nameProfileAct));
        assertEquals("12 MG Road & Lane 4", text(profile, R.id.addressProfileAct));
        assertEquals("A R Kumar", text(profile, R.id.accounHolderNameProfileAct));
        assertFalse(profile.findViewById(R.id.accounHolderNameProfileAct).isEnabled());
        // The stored preference is updated too, not just the view.
        assertEquals("A R Kumar", SharedPreference.getInstance(main).getString(Config.accountHolderName_Prefs, ""));
    }

    @Test
    public void profileTheServerRefusesShowsItsMessage() throws Exception {
        MainActivity main = loggedIn(0);
        MyProfileActivity profile = drawer(main, 4, MyProfileActivity.class);
        click(profile, R.id.img_edit_profileAct);
        int[] fields = {R.id.addressProfileAct, R.id.cityProfileAct, R.id.pinCodeProfileAct, R.id.bankNameProfileAct,
                R.id.accountNumProfileAct, R.id.ifscProfileAct, R.id.accounHolderNameProfileAct};
        for (int field : fields) {
            // Every field gets a four-digit value, which is filled in but is not a valid pincode.
            type(profile, field, "4110");
        }
        click(profile, R.id.card_btn_profileAct);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal text comes from the server, and the still empty stored pincode shows that
        // nothing from the failed save was kept.
        assertEquals("Enter a 6 digit pincode", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreference.getInstance(main).getString(Config.pincode_Prefs, ""));
    }
}
