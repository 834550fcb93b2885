/*
 * Signs a doctor in. The button sends the entered user name and password as a JSON POST through
 * the shared Volley queue, and the reply decides the next step. A status of 1 stores the returned
 * id through SessionHandler, opens ProfileActivity and closes this screen. Any other status shows
 * the server's message, and a network failure shows the error text.
 */
package com.vallevan.karurima;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private String url = "https://app-host.example/ktg_ima_app/phpservices/api.php";
    private EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        JSONObject request = new JSONObject();
        try {
            request.put("action", "login");
            // The user name is trimmed but the password is sent as typed, so spaces inside or
            // around it count.
            request.put("username", username.getText().toString().trim());
            request.put("password", password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 when status is missing or not a number, so such a reply takes the
                // message branch.
                if (response.optInt("status") == 1) {
                    new SessionHandler(getApplicationContext()).loginUser(response.optString("id"));
                    startActivity(new Intent(LoginActivity.this, ProfileActivity.class));
                    // Finishing removes the sign-in screen from the back stack, so Back from the
                    // profile does not return here.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
