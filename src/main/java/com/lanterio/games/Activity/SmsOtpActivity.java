/*
 * Verifies the OTP sent to the mobile number that RegisterActivity passes in the number_Intent
 * extra, and lets the user request a new code. Verify sends the number and the entered code with a
 * GET request, and on success opens LoginActivity and finishes. Resend sends the user_id saved
 * under userIdPrefs. On success it starts a 60-second CountDownTimer that swaps the resend link
 * for a seconds counter until it ends. Both requests share one lazily created Volley queue and the
 * same ProgressBar; onDestroy stops the queue and cancels the timer.
 */
package com.lanterio.games.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsOtpActivity extends AppCompatActivity {

    TextView tv_SentNumber_smsAct,tv_resnd_smsAct,tv_verify_smsAct,tv_timer_smsAct;
    EditText edt_otpNum_smsAct;
    ProgressBar pbProgress_smsAct;
    /**
     * Stays empty when the activity is started without extras; it is then shown and sent in the
     * verify request as is.
     */
    String number = "";
    SharedPreference sharedPreference;
    private RequestQueue requestQueue;
    /**
     * Holds the timer from the most recent successful resend so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_otp);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreference = SharedPreference.getInstance(this);
        setTitle(getResources().getString(R.string.otp));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            number = bundle.getString("number_Intent");
        }

        pbProgress_smsAct = findViewById(R.id.pbProgress_smsAct);
        tv_SentNumber_smsAct = findViewById(R.id.tv_SentNumber_smsAct);
        tv_resnd_smsAct = findViewById(R.id.tv_resnd_smsAct);
        tv_verify_smsAct = findViewById(R.id.tv_verify_smsAct);
        tv_timer_smsAct = findViewById(R.id.tv_timer_smsAct);
        edt_otpNum_smsAct = findViewById(R.id.edt_otpNum_smsAct);
        // Shows the destination number on its own line under the localized sent-to text.
        tv_SentNumber_smsAct.setText(getResources().getString(R.string.weHaveSent) + "\n" + number);

        tv_resnd_smsAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend is not guarded while a request is in flight; the link is hidden only by
                // the timer's ticks after a successful response.
                if (CheckNetwork.isInternetAvailable(SmsOtpActivity.this)) {
                    hitUrlForResend();
                } else {
                    Toast.makeText(SmsOtpActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_verify_smsAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the code's length and digits are left to the server.
                if (edt_otpNum_smsAct.getText().toString().equals("")){
                    edt_otpNum_smsAct.setError(getResources().getString(R.string.blank_input));
                    edt_otpNum_smsAct.requestFocus();
                }else {
                    hideKeyboard(SmsOtpActivity.this);
                    if (CheckNetwork.isInternetAvailable(SmsOtpActivity.this)) {
                        // The code is trimmed before sending, so surrounding spaces from paste do
                        // not reach the request.
                        hitUrlForVerify(number,edt_otpNum_smsAct.getText().toString().trim());
                    } else {
                        Toast.makeText(SmsOtpActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            // Up navigation finishes the activity and then still falls through to
            // super.onOptionsItemSelected.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void hitUrlForVerify(String number,String otp) {
        pbProgress_smsAct.setVisibility(View.VISIBLE);
        // The encoded value is kept in its own variable so the masking replace below matches
        // exactly the substring placed in the URL.
        String encodedOtp = Uri.encode(otp);
        String url = "https://games-api.example/api/app/verify_otp?mobile=" + Uri.encode(number) + "&otp=" + encodedOtp;
        // the one-time code is masked so it never reaches the log
        Log.d("ResponseOtp", url.replace("&otp=" + encodedOtp, "&otp=***"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ResponseOtp", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a verify_status object holding both status and message; the
                            // message is toasted in both branches.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("verify_status");
                            boolean statusBool = jsonObject1.getBoolean("status");
                            String message = jsonObject1.getString("message");
                            if (statusBool){
                                Toast.makeText(SmsOtpActivity.this, message, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(SmsOtpActivity.this, LoginActivity.class);
                                // On success the activity is replaced by LoginActivity through
                                // CLEAR_TOP and NEW_TASK plus finish, so back does not return to
                                // code entry.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }else {
                                Toast.makeText(SmsOtpActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch so the progress bar is hidden even when the
                        // response cannot be parsed.
                        pbProgress_smsAct.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only hide the progress bar; no message is shown.
                pbProgress_smsAct.setVisibility(View.GONE);
            }
        }) {
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Volley's arguments are the initial timeout in milliseconds, the maximum number of
        // retries and the backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                1,
                1f));
        requestQueue.add(stringRequest);
    }

    private void hitUrlForResend() {
        pbProgress_smsAct.setVisibility(View.VISIBLE);
        // The user id is read from the value RegisterActivity stored and is appended without
        // Uri.encode; when nothing was stored it is an empty string.
        String url = "https://games-api.example/api/app/resend_otp?user_id=" + sharedPreference.getString("userIdPrefs","");
        Log.d("ResponseLogin", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ResponseSearchShow", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Reads the same reg_info shape as the registration response: first
                            // array element, with auth_status compared as the text "true".
                            JSONArray jsonArray = jsonObject.getJSONArray("reg_info");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            if (jsonObject1.getString("auth_status").equals("true")) {
                                // The timer runs for 60000 ms and ticks every 1000 ms; each tick
                                // shows the remaining whole seconds by integer division, e.g.
                                // 45500 ms remaining shows "45".
                                countDownTimer = new CountDownTimer(60000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        // The link is hidden again on every tick, so after a
                                        // successful resend it stays hidden until onFinish.
                                        tv_resnd_smsAct.setVisibility(View.GONE);
                                        tv_timer_smsAct.setVisibility(View.VISIBLE);
                                        tv_timer_smsAct.setText(String.valueOf(millisUntilFinished / 1000));
                                    }
                                    public void onFinish() {
                                        // When the timer ends, the counter is hidden and the
                                        // resend link comes back so another code can be requested.
                                        tv_timer_smsAct.setVisibility(View.GONE);
                                        tv_resnd_smsAct.setVisibility(View.VISIBLE);
                                    }
                                }.start();
                                Toast.makeText(SmsOtpActivity.this, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(SmsOtpActivity.this, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pbProgress_smsAct.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only hide the progress bar; the resend link and timer are not touched.
                pbProgress_smsAct.setVisibility(View.GONE);
            }
        }) {
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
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
        if (countDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls, which would otherwise keep
            // updating this destroyed activity's views.
            countDownTimer.cancel();
        }
    }
}
