/*
 * Signs a user in from a mobile number and password. The button checks both fields and the
 * network, then hitUrlForLogin posts the credentials with Volley. An accepted reply has its
 * profile, bank details and wallet points copied into SharedPreference before MainActivity opens.
 * A refused reply shows the server's message and leaves the user here, and any other failure only
 * hides the progress bar. The register link opens RegisterActivity, and the single lazily created
 * request queue is stopped when the screen is destroyed.
 */
package com.lanterio.games.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanterio.games.Other.CheckNetwork;
import com.lanterio.games.Other.Config;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText edt_mobile_loginAct, edt_password_loginAct;
    private Button btn_login_loginAct;
    private TextView tv_register_loginAct;
    private ProgressBar pbProgress_loginAct;
    private SharedPreference sharedPreference;
    /**
     * Created on the first login attempt and reused by later ones, so repeated taps share one
     * queue; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().hide();

        // Each getInstance call opens the same preferences file, so the values written here are
        // the ones SplashScreenActivity and MainActivity later read.
        sharedPreference = SharedPreference.getInstance(this);

        edt_mobile_loginAct = findViewById(R.id.edt_mobile_loginAct);
        edt_password_loginAct = findViewById(R.id.edt_password_loginAct);
        btn_login_loginAct = findViewById(R.id.btn_login_loginAct);
        tv_register_loginAct = findViewById(R.id.tv_register_loginAct);
        pbProgress_loginAct = findViewById(R.id.pbProgress_loginAct);

        btn_login_loginAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: an empty mobile marks
                // that field, then an empty password marks its field, then a missing network shows
                // a toast; a request is sent only when all of them pass.
                if (edt_mobile_loginAct.getText().toString().equals("")) {
                    edt_mobile_loginAct.setError(getResources().getString(R.string.blank_input));
                } else if (edt_password_loginAct.getText().toString().equals("")) {
                    edt_password_loginAct.setError(getResources().getString(R.string.blank_input));
                } else if (CheckNetwork.isInternetAvailable(LoginActivity.this)) {
                    RegisterActivity.hideKeyboard(LoginActivity.this);
                    hitUrlForLogin(edt_mobile_loginAct.getText().toString().trim(), edt_password_loginAct.getText().toString().trim());
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_register_loginAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    private void hitUrlForLogin(String mobile, String password) {
        // Shown here and hidden on every outcome: after the reply is handled, including a JSON
        // parse failure, or in the error listener.
        pbProgress_loginAct.setVisibility(View.VISIBLE);
        // Only the mobile number travels in the URL, encoded by Uri.encode so that characters such
        // as + or & in it stay part of the value instead of splitting the query.
        String url = Config.loginSubUrl + "mobile=" + Uri.encode(mobile);
        Log.d("ResponseLogin", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ResponseLogin", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any auth_status other than the string true counts as a refusal, and
                            // the reply's message field is shown instead.
                            if (jsonObject.getString("auth_status").equals("true")) {
                                JSONObject user = jsonObject.getJSONObject("user_info");
                                // The user fields are read one by one with getString, so a reply
                                // missing any of them throws into the catch below after the
                                // earlier ones were already stored, and status_Prefs is then never
                                // set.
                                sharedPreference.putString(Config.userId_Prefs, user.getString("id"));
                                sharedPreference.putString(Config.name_Prefs, user.getString("full_name"));
                                sharedPreference.putString(Config.email_Prefs, user.getString("email"));
                                sharedPreference.putString(Config.mobile_Prefs, user.getString("mobile"));
                                sharedPreference.putString(Config.walletAmount_Prefs, user.getString("points"));
                                sharedPreference.putString(Config.address_Prefs, user.getString("address"));
                                sharedPreference.putString(Config.city_Prefs, user.getString("city"));
                                sharedPreference.putString(Config.pincode_Prefs, user.getString("pincode"));
                                sharedPreference.putString(Config.bankName_Prefs, user.getString("bank_name"));
                                sharedPreference.putString(Config.accountNum_Prefs, user.getString("account_number"));
                                sharedPreference.putString(Config.ifsc_Prefs, user.getString("ifsc_code"));
                                sharedPreference.putString(Config.accountHolderName_Prefs, user.getString("account_holder_name"));
                                // Written last, after every profile field, because
                                // SplashScreenActivity treats this value alone as the sign of a
                                // logged-in user.
                                sharedPreference.putString(Config.status_Prefs, "true");
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                // finish removes this screen from the back stack, so Back from
                                // MainActivity does not come back to the login form.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pbProgress_loginAct.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors give the user no message; only the progress bar is
                // hidden so the form can be used again.
                pbProgress_loginAct.setVisibility(View.GONE);
            }
        }) {
            // the password goes in the request body, never in the URL that servers and proxies log
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("password", password);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatch threads, so requests still waiting are not run
            // once the screen is gone.
            requestQueue.stop();
        }
    }
}
