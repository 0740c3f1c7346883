/*
 * Collects name, email, mobile, password and its confirmation, checks them in a fixed order, and
 * then registers the user with a single Volley POST. Name, email, mobile and the device's
 * ANDROID_ID travel in the URL query, while the password goes in the form body. If the response
 * reports success, the returned user_id is saved under userIdPrefs and the mobile number is passed
 * to SmsOtpActivity for OTP verification. That next screen reads userIdPrefs to resend the code,
 * so this save has to happen before the activity starts. Failures are shown in a Snackbar with
 * yellow text, and a ProgressBar covers the request.
 */
package com.lanterio.games.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    /**
     * cnf_edt_password_regAct is the confirmation field; it is compared against
     * edt_password_regAct before any request is sent.
     */
    private EditText edt_name_regAct,edt_email_regAct,edt_mobile_regAct,edt_password_regAct,cnf_edt_password_regAct;
    private Button btn_submit_regAct;
    private TextView tv_login_regAct;
    private ProgressBar pbProgress_regAct;
    private SharedPreference sharedPreference;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getSupportActionBar().hide();

        sharedPreference = SharedPreference.getInstance(this);

        edt_name_regAct = findViewById(R.id.edt_name_regAct);
        edt_email_regAct = findViewById(R.id.edt_email_regAct);
        edt_mobile_regAct = findViewById(R.id.edt_mobile_regAct);
        edt_password_regAct = findViewById(R.id.edt_password_regAct);
        cnf_edt_password_regAct = findViewById(R.id.cnf_edt_password_regAct);
        btn_submit_regAct = findViewById(R.id.btn_submit_regAct);
        tv_login_regAct = findViewById(R.id.tv_login_regAct);
        pbProgress_regAct = findViewById(R.id.pbProgress_regAct);

        btn_submit_regAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check sets an error, so the user fixes one field per tap.
                // The emptiness checks use the untrimmed text while the request sends trimmed
                // values, so input made only of spaces passes these checks.
                if (edt_name_regAct.getText().toString().equals("")) {
                    edt_name_regAct.setError(getResources().getString(R.string.blank_input));
                } else if (edt_email_regAct.getText().toString().equals("")) {
                    edt_email_regAct.setError(getResources().getString(R.string.blank_input));
                } else if (!emailValidator(edt_email_regAct.getText().toString())) {
                    edt_email_regAct.setError(getResources().getString(R.string.incorrect_email));
                } else if (edt_mobile_regAct.getText().toString().equals("")) {
                    edt_mobile_regAct.setError(getResources().getString(R.string.blank_input));
                } else if (edt_mobile_regAct.getText().toString().length() < 10) {
                    edt_mobile_regAct.setError(getResources().getString(R.string.incorrect_mobile));
                } else if (edt_password_regAct.getText().toString().equals("")) {
                    edt_password_regAct.setError(getResources().getString(R.string.blank_input));
                } else if (cnf_edt_password_regAct.getText().toString().equals("")) {
                    cnf_edt_password_regAct.setError(getResources().getString(R.string.blank_input));
                } else if (!cnf_edt_password_regAct.getText().toString().equals(edt_password_regAct.getText().toString())) {
                    cnf_edt_password_regAct.setError(getResources().getString(R.string.passwordDidntMatch));
                } else {
                    // The keyboard is hidden before the network check, so it closes even when the
                    // no-internet Snackbar is shown.
                    hideKeyboard(RegisterActivity.this);
                    if (CheckNetwork.isInternetAvailable(RegisterActivity.this)) {
                        hitUrlForRegistration(edt_name_regAct.getText().toString().trim(), edt_email_regAct.getText().toString().trim(),
                                edt_mobile_regAct.getText().toString().trim(), edt_password_regAct.getText().toString().trim());
                    } else {
                        // Html.fromHtml wraps the message in a font tag so the Snackbar text is
                        // drawn in that color; setActionTextColor affects only an action button,
                        // and none is added.
                        Snackbar.make(findViewById(R.id.main_rel_regAct), Html.fromHtml("<font color=\"" + "#DDCE4E" + "\">" + getResources().getString(R.string.no_internet) + "</font>"),
                                Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.colorYellow)).show();
                    }
                }
            }
        });

        tv_login_regAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity is opened on top without finishing this screen, so back returns to
                // the filled form.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    public boolean emailValidator(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(EMAIL_PATTERN).matcher(email).matches();
    }

    /**
     * Supplies the device_id query parameter for the registration request.
     */
    public String getAndroidID(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        System.out.println(androidId);
        return androidId;
    }

    private void hitUrlForRegistration(String name, String email, String mobile, String password) {
        pbProgress_regAct.setVisibility(View.VISIBLE);
        // Each value passes through Uri.encode so spaces and reserved characters do not break the
        // query, e.g. "A B" becomes "A%20B".
        String url = "https://games-api.example/api/app/registration?full_name=" + Uri.encode(name) + "&customer_email=" + Uri.encode(email)
                + "&customer_mobile=" + Uri.encode(mobile) + "&device_id=" + Uri.encode(getAndroidID(RegisterActivity.this));
        Log.d("ResponseReg", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ResponseReg", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a reg_info array and reads only its first element; a missing
                            // key or an empty array throws JSONException and nothing is shown.
                            JSONArray jsonArray = jsonObject.getJSONArray("reg_info");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            // auth_status is compared as the text "true", so a JSON boolean true
                            // also matches through getString, while any other value goes to the
                            // Snackbar branch.
                            if (jsonObject1.getString("auth_status").equals("true")) {
                                // SmsOtpActivity reads this key to build its resend request, so it
                                // must be stored before that screen starts.
                                sharedPreference.putString("userIdPrefs", jsonObject1.getString("user_id"));
                                Toast.makeText(RegisterActivity.this, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(RegisterActivity.this, SmsOtpActivity.class);
                                // The trimmed mobile number is what SmsOtpActivity displays and
                                // sends for verification.
                                intent.putExtra("number_Intent", mobile);
                                // The new activity is started with CLEAR_TOP and NEW_TASK, and
                                // this screen finishes so back does not return to the form.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Snackbar.make(findViewById(R.id.main_rel_regAct), Html.fromHtml("<font color=\"" + "#DDCE4E" + "\">" + jsonObject1.getString("message") + "</font>"),
                                        Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.colorYellow)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the catch so the progress bar is hidden even when parsing
                        // fails.
                        pbProgress_regAct.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only hide the progress bar; no message reaches the user.
                pbProgress_regAct.setVisibility(View.GONE);
            }
        }) {
            // the password goes in the request body, never in the URL that servers and proxies log
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams for POST requests and sends the map form-encoded in the
                // body, alongside the query parameters already in the URL.
                Map<String, String> params = new HashMap<>();
                params.put("password", password);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Empties the queue's response cache before this request is added.
        requestQueue.getCache().clear();
        // Volley's arguments are the initial timeout in milliseconds, the maximum number of
        // retries and the backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                1,
                1f));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Uses the window token of the focused view; with no focused view it falls back to a fresh
        // unattached View so getWindowToken is not called on null.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
