/*
 * Tests the betting flow. A logged-in user taps play on the first game in the main list,
 * GameTypeActivity opens, and each of its cards opens BiddingActivity carrying the card's type.
 * Helpers choose open or close in the bid-type dialog, fill the two digit fields and the points,
 * press add or submit, and read back the message dialog, the wallet label and the listed rows.
 * Wallet expectations follow from the credit given at sign-up minus the points of accepted bids.
 * One test briefly marks game 1 as not running on the shared server and restores it afterwards.
 */
package com.lanterio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanterio.games.Activity.BiddingActivity;
import com.lanterio.games.Activity.GameTypeActivity;
import com.lanterio.games.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BiddingTest extends AppTest {

    /**
     * Card ids, kept in the same order as the expected extras in eachCardOpensBiddingWithItsType.
     * The two arrays must stay aligned.
     */
    private static final int[] CARDS = {R.id.card_single_digit_gameTypeAct, R.id.card_jodi_digit_gameTypeAct,
            R.id.card_single_pana_gameTypeAct, R.id.card_double_pana_gameTypeAct, R.id.card_triple_pana_gameTypeAct,
            R.id.card_SpDpTp_pana_gameTypeAct, R.id.card_halfSangam_gameTypeAct, R.id.card_fullSangam_gameTypeAct};

    /** Logs in with a wallet and opens the first game's bet types. */
    private static GameTypeActivity gameTypes(int credit) throws Exception {
        MainActivity main = loggedIn(credit);
        // The main list is filled from the server, so this waits for all three games before using
        // row 0.
        waitFor(() -> count(main, R.id.recycler_mainAct) == 3);
        row(main, R.id.recycler_mainAct, 0).findViewById(R.id.play_now_mainActItemLay).performClick();
        return next(main, GameTypeActivity.class);
    }

    private static BiddingActivity bidding(int card, int credit) throws Exception {
        return bidding(gameTypes(credit), card);
    }

    /**
     * One GameTypeActivity can open several bidding screens. Each next() consumes the intent it
     * started, so the following card click is read fresh.
     */
    private static BiddingActivity bidding(GameTypeActivity gameTypes, int card) throws Exception {
        click(gameTypes, card);
        return next(gameTypes, BiddingActivity.class);
    }

    /** Picks open or close in the bid type dialog. */
    private static void pick(BiddingActivity bidding, int choice) {
        click(bidding, R.id.selectType_biddingAct);
        // This reads the most recently shown dialog, so it has to run straight after the click
        // that opens the bid-type dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radioGroup_dailog_bid_lay);
        ((RadioButton) group.getChildAt(choice)).setChecked(true);
        dialog.findViewById(R.id.ok_tv_dailog_bid_lay).performClick();
    }

    private static void bid(BiddingActivity bidding, String digit, String digit2, String points) {
        type(bidding, R.id.edt_digit_biddingAct, digit);
        // The second digit field is used by the sangam types, and the other types pass it empty.
        type(bidding, R.id.edt_digit2_biddingAct, digit2);
        type(bidding, R.id.edt_point_biddingAct, points);
        click(bidding, R.id.addBidding_tv_biddingAct);
    }

    /** Waits for the message dialog and returns its text. */
    private static String message(Dialog before) throws InterruptedException {
        // The dialog must differ from the one seen before the bid, so an older message is not
        // read. It must also hold a message view, which skips dialogs such as the bid-type picker.
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv_dialog_message_lay) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv_dialog_message_lay)).getText().toString();
    }

    private static String listed(BiddingActivity bidding, int position) {
        return shown(row(bidding, R.id.recyeler_biddingAct, position));
    }

    @Test
    public void eachCardOpensBiddingWithItsType() throws Exception {
        GameTypeActivity gameTypes = gameTypes(0);
        // Each entry is a type name and a type id. The SP/DP/TP card is named Digits and shares id
        // 6 with Half Sangam.
        String[][] expected = {{"Single Digit", "1"}, {"Jodi Digit", "2"}, {"SP", "3"}, {"DP", "4"}, {"TP", "5"},
                {"Digits", "6"}, {"Half Sangam", "6"}, {"Full Sangam", "7"}};
        for (int i = 0; i < CARDS.length; i++) {
            click(gameTypes, CARDS[i]);
            // The intent is taken without building the activity, so the loop stays on the same
            // GameTypeActivity for every card.
            Intent intent = shadowOf(gameTypes).getNextStartedActivity();
            assertEquals(BiddingActivity.class.getName(), intent.getComponent().getClassName());
            Bundle extras = intent.getExtras();
            assertEquals(expected[i][0], extras.getString("gameType_Intent"));
            assertEquals(expected[i][1], extras.getString("gameTypeId_Intent"));
            assertEquals("Kalyan Morning", extras.getString("gameTypeName_Intent"));
        }
    }

    @Test
    public void singleDigitBidLowersWalletAndIsListed() throws Exception {
        BiddingActivity bidding = bidding(R.id.card_single_digit_gameTypeAct, 100);
        assertEquals("₹100", text(bidding, R.id.action_item_tvWalletAmount));
        pick(bidding, 1);
        Dialog before = ShadowDialog.getLatestDialog();
        // A single digit bid on close for 20 points, accepted against 100 credit, leaves 100 - 20
        // = 80.
        bid(bidding, "5", "", "20");
        assertEquals("Bid placed", message(before));
        assertEquals("₹80", text(bidding, R.id.action_item_tvWalletAmount));
        // A listed row reads game name, digit, session and points, one line each.
        assertEquals("Kalyan Morning\n5\nClose\n20\n", listed(bidding, 0));
    }

    @Test
    public void jodiAndPanaBidsAreSent() throws Exception {
        GameTypeActivity gameTypes = gameTypes(100);
        BiddingActivity jodi = bidding(gameTypes, R.id.card_jodi_digit_gameTypeAct);
        Dialog before = ShadowDialog.getLatestDialog();
        // The jodi is added without picking a session, so its row shows None.
        bid(jodi, "45", "", "10");
        assertEquals("Bid placed", message(before));
        assertEquals("Kalyan Morning\n45\nNone\n10\n", listed(jodi, 0));

        BiddingActivity pana = bidding(gameTypes, R.id.card_single_pana_gameTypeAct);
        pick(pana, 0);
        before = ShadowDialog.getLatestDialog();
        bid(pana, "127", "", "30");
        assertEquals("Bid placed", message(before));
        assertEquals("Kalyan Morning\n127\nOpen\n30\n", listed(pana, 0));
        // Both bids come from one wallet: 100 - 10 - 30 = 60.
        assertEquals("₹60", text(pana, R.id.action_item_tvWalletAmount));
    }

    @Test
    public void panasOutsideTheirListAreRefused() throws Exception {
        GameTypeActivity gameTypes = gameTypes(100);
        BiddingActivity single = bidding(gameTypes, R.id.card_single_pana_gameTypeAct);
        pick(single, 0);
        // 112 repeats a digit and is refused as a single pana. 555 below is refused as a double
        // pana.
        bid(single, "112", "", "10");
        assertEquals(single.getString(R.string.invalidDigits), error(single, R.id.edt_digit_biddingAct));

        BiddingActivity doublePana = bidding(gameTypes, R.id.card_double_pana_gameTypeAct);
        pick(doublePana, 0);
        bid(doublePana, "555", "", "10");
        assertEquals(doublePana.getString(R.string.invalidDigits), error(doublePana, R.id.edt_digit_biddingAct));
        // A refused pana adds no row to the list.
        assertEquals(0, count(doublePana, R.id.recyeler_biddingAct));

        // "0" is no triple pana, though it is 000 as a number
        BiddingActivity triple = bidding(gameTypes, R.id.card_triple_pana_gameTypeAct);
        pick(triple, 0);
        bid(triple, "0", "", "10");
        assertEquals(triple.getString(R.string.invalidDigits), error(triple, R.id.edt_digit_biddingAct));
        assertEquals(0, count(triple, R.id.recyeler_biddingAct));
    }

    @Test
    public void sangamBidsAreSent() throws Exception {
        GameTypeActivity gameTypes = gameTypes(100);
        BiddingActivity half = bidding(gameTypes, R.id.card_halfSangam_gameTypeAct);
        pick(half, 1);
        // Choosing close on half sangam relabels the fields, so the first takes the close patta
        // and the second the open ank.
        assertEquals("Close Patta", text(half, R.id.gameTypeName));
        assertEquals("Open Ank", text(half, R.id.gameTypeName2));
        Dialog before = ShadowDialog.getLatestDialog();
        bid(half, "127", "5", "10");
        assertEquals("Bid placed", message(before));

        BiddingActivity full = bidding(gameTypes, R.id.card_fullSangam_gameTypeAct);
        before = ShadowDialog.getLatestDialog();
        bid(full, "127", "380", "10");
        assertEquals("Bid placed", message(before));
        // Full sangam is added without a session, and its row lists only the first field's pana.
        assertEquals("Kalyan Morning\n127\nNone\n10\n", listed(full, 0));
    }

    @Test
    public void addChecksEachInputBeforeSending() throws Exception {
        GameTypeActivity gameTypes = gameTypes(50);
        BiddingActivity single = bidding(gameTypes, R.id.card_single_digit_gameTypeAct);
        // Each bid passes every earlier check and fails exactly one: blank digit, blank points, no
        // session chosen, points under ten, then points over the wallet.
        bid(single, "", "", "10");
        assertEquals(single.getString(R.string.blank_input), error(single, R.id.edt_digit_biddingAct));
        bid(single, "5", "", "");
        assertEquals(single.getString(R.string.blank_input), error(single, R.id.edt_point_biddingAct));
        bid(single, "5", "", "10");
        // A missing session is reported as a toast, not as a field error.
        assertEquals(single.getString(R.string.selectType), ShadowToast.getTextOfLatestToast());
        pick(single, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        bid(single, "5", "", "9");
        // 9 points is under the minimum of ten and is refused in a message dialog.
        assertEquals(single.getString(R.string.amountGreaterThanEqualtoTen), message(before));
        before = ShadowDialog.getLatestDialog();
        bid(single, "5", "", "60");
        // 60 points is over the 50 credit, so the bid is refused.
        assertEquals(single.getString(R.string.insuffiecntAmount), message(before));
        assertEquals(0, count(single, R.id.recyeler_biddingAct));

        BiddingActivity full = bidding(gameTypes, R.id.card_fullSangam_gameTypeAct);
        // For full sangam, both fields must hold three digits. 12 fails the first field, a blank
        // fails the second, and 38 fails the second.
        bid(full, "12", "380", "10");
        assertEquals(full.getString(R.string.enter3Digit), error(full, R.id.edt_digit_biddingAct));
        bid(full, "127", "", "10");
        assertEquals(full.getString(R.string.blank_input), error(full, R.id.edt_digit2_biddingAct));
        bid(full, "127", "38", "10");
        assertEquals(full.getString(R.string.enter3Digit), error(full, R.id.edt_digit2_biddingAct));
    }

    /** Opens the SP/DP/TP screen, picks open or close, and lists the 12 single panas of the digit. */
    private static BiddingActivity combinations(int credit, int choice, String digit) throws Exception {
        BiddingActivity digits = bidding(R.id.card_SpDpTp_pana_gameTypeAct, credit);
        // Only the SP/DP/TP type shows the lin_gameType row.
        assertEquals(View.VISIBLE, digits.findViewById(R.id.lin_gameType).getVisibility());
        pick(digits, choice);
        bid(digits, digit, "", "10");
        // Adding a digit on this screen fills the list with 12 panas for that digit rather than a
        // single bid, so this waits until all 12 rows are there.
        waitFor(() -> count(digits, R.id.recyeler_biddingAct) == 12);
        return digits;
    }

    @Test
    public void combinationBidListsPanasThenChargesTheirSum() throws Exception {
        // Twelve panas at 10 points each come to 120, so 200 - 120 = 80 once submit is accepted,
        // and the submit button is then hidden.
        BiddingActivity digits = combinations(200, 0, "0");
        assertEquals(View.VISIBLE, digits.findViewById(R.id.submit_tv_biddingAct).getVisibility());
        assertEquals("Kalyan Morning\n127\nOpen\n10\n", listed(digits, 0));
        Dialog before = ShadowDialog.getLatestDialog();
        click(digits, R.id.submit_tv_biddingAct);
        assertEquals("12 bids placed", message(before));
        assertEquals("₹80", text(digits, R.id.action_item_tvWalletAmount));
        assertEquals(View.GONE, digits.findViewById(R.id.submit_tv_biddingAct).getVisibility());
    }

    @Test
    public void refusedCombinationKeepsTheListedOnes() throws Exception {
        BiddingActivity digits = combinations(200, 0, "0");
        // Game 1 is marked as not running so the next combination request is refused. The finally
        // block restores it, because later tests share the server.
        api().setRunning("1", false);
        try {
            pick(digits, 0);
            bid(digits, "5", "", "10");
            // This waits until the latest dialog has closed, showing the refused request has been
            // handled.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            api().setRunning("1", true);
        }
        // The refused digit must neither add rows nor clear the twelve already listed.
        assertEquals(12, count(digits, R.id.recyeler_biddingAct));
        assertEquals("Kalyan Morning\n127\nOpen\n10\n", listed(digits, 0));
    }

    @Test
    public void combinationBidOverTheWalletIsRefused() throws Exception {
        // The close session and digit 3 give 12 panas at 10 points, 120 in all, against a wallet
        // of 100.
        BiddingActivity digits = combinations(100, 1, "3");
        Dialog before = ShadowDialog.getLatestDialog();
        click(digits, R.id.submit_tv_biddingAct);
        // The required amount of 120 is appended directly after the resource text, followed by the
        // fixed wallet wording.
        assertEquals(digits.getString(R.string.insuffiecntAmount) + "in your wallet.\nRequired Amount is 120", message(before));
        // The refused submit leaves the wallet at its starting 100.
        assertEquals("₹100", text(digits, R.id.action_item_tvWalletAmount));
    }
}
