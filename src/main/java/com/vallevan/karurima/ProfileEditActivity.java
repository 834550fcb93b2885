/*
 * Lets the signed-in doctor edit their profile. onCreate wires the save button and at once loads
 * the current values, and save sends them back; both are JSON POSTs built by request and sent by
 * send. KEYS and FIELDS are read in step, so the field at index i is filled from, and saved under,
 * the key at index i. A successful save reopens ProfileActivity and closes this screen. A failed
 * status or a network error only shows a toast and keeps the edits on screen.
 */
package com.vallevan.karurima;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditActivity extends AppCompatActivity {
    /**
     * Must keep the same length and order as FIELDS; the two checkbox flags are handled apart from
     * these eleven text fields.
     */
    private static final String[] KEYS = {"doc_name", "doc_tnmc", "doc_lmno", "doc_dob", "doc_bg", "doc_mblno", "doc_email",
            "doc_clinic_name", "doc_clinic_add", "doc_hospital_name", "doc_hospital_add"};
    private static final int[] FIELDS = {R.id.doc_name, R.id.doc_tnmc, R.id.doc_lmno, R.id.doc_dob, R.id.doc_bg, R.id.doc_mblno, R.id.doc_email,
            R.id.doc_clinic_name, R.id.doc_clinic_add, R.id.doc_hospital_name, R.id.doc_hospital_add};
    private String url = "https://app-host.example/ktg_ima_app/phpservices/api.php";
    private CheckBox doc_clinic, doc_hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        doc_clinic = findViewById(R.id.doc_clinic);
        doc_hospital = findViewById(R.id.doc_hospital);
        findViewById(R.id.savebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        profilebind();
    }

    /**
     * Every call starts from the doctor id saved at sign-in plus the given action name, so the
     * server always acts on the session's own profile.
     */
    private JSONObject request(String action) {
        JSONObject request = new JSONObject();
        try {
            request.put("id", new SessionHandler(getApplicationContext()).getUserDetails().docid);
            request.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * All replies, both loads and saves, share this error handler, which only shows Volley's error
     * message.
     */
    private void send(JSONObject request, Response.Listener<JSONObject> listener) {
        MySingleton.getInstance(this).addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, request, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void profilebind() {
        send(request("get_doctor_profile"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") != 1) {
                    Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < KEYS.length; i++) {
                    String value = response.optString(KEYS[i]);
                    ((EditText) findViewById(FIELDS[i])).setText(value.equalsIgnoreCase("null") ? "" : value);
                }
                // Only the exact text 1 checks a box; 0, empty or a missing key leaves it
                // unchecked.
                doc_clinic.setChecked(response.optString("doc_clinic").equals("1"));
                doc_hospital.setChecked(response.optString("doc_hospital").equals("1"));
            }
        });
    }

    private void save() {
        JSONObject request = request("update_doctor_profile");
        try {
            for (int i = 0; i < KEYS.length; i++) {
                // Values are trimmed before sending, so a field holding only spaces is saved
                // empty.
                request.put(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
            }
            request.put("doc_clinic", doc_clinic.isChecked() ? "1" : "0");
            request.put("doc_hospital", doc_hospital.isChecked() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_SHORT).show();
                if (response.optInt("status") == 1) {
                    Intent intent = new Intent(ProfileEditActivity.this, ProfileActivity.class);
                    // CLEAR_TOP makes the profile screen come back with the activities above it
                    // cleared, instead of stacking a second profile above this editor.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
