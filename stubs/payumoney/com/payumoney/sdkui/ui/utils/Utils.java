/*
 * Stand-in for the PayUmoney SDK's Utils class, which no registry here serves. It holds only the
 * one member this app calls, hideKeyBoard, written from that call: it hides the soft keyboard.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
