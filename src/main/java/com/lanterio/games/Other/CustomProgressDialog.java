/*
 * Wraps one ProgressDialog per instance shown with a custom layout on a transparent window;
 * showLoadingDialog shows it and hideDialog dismisses that same dialog, so a caller keeps one
 * instance and pairs the two calls.
 */
package com.lanterio.games.Other;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lanterio.games.R;

public class CustomProgressDialog {

    private ProgressDialog progressDialog;
    private Context context;

    public CustomProgressDialog(Context context)
    {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);

    }

    public ProgressDialog showLoadingDialog()
    {
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is set after show so it replaces the content ProgressDialog builds when first
        // shown.
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.isIndeterminate();
        // Back presses and outside touches do not close it, so the dialog stays up until hideDialog
        // is called.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public ProgressDialog hideDialog()
    {
        progressDialog.dismiss();
        return progressDialog;

    }



}
