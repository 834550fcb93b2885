/*
 * Displays the signed-in doctor's profile fetched from a server. onCreate binds the views, points
 * the edit button at ProfileEditActivity, sets action and calls profilebind. profilebind posts a
 * JSON body with the session user's id and that action through Volley. When status is 1, the
 * success listener fills the image, the text fields and the optional clinic and hospital sections;
 * otherwise it shows the server's message. The error listener shows Volley's message, and every
 * path through the callbacks dismisses the progress dialog that profilebind opened.
 */
package com.vallevan.karurima;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    TextView doc_name,doc_spec,doc_tnmc,doc_lmno,doc_dob,doc_bg,doc_mblno,doc_email;
    TextView doc_clinic,doc_clinic_name,doc_clinic_add,doc_hospital,doc_hospital_name,doc_hospital_add;
    TextView editbtn,backbtn;
    private ProgressDialog pDialog;
    private LinearLayout imglayout;
    private LinearLayout hospitallayout;
    private LinearLayout cliniclayout;
    /**
     * Every profile request is posted to this endpoint, and the body carries the action value
     * alongside the id.
     */
    private String url = "https://app-host.example/ktg_ima_app/phpservices/api.php";
    /**
     * profilebind reads this when it builds the body, so it must be set before that call, as
     * onCreate does.
     */
    String action;
    /**
     * Prefix for images: the response's doc_image value is appended to it, so a doc_image of
     * "a.jpg" loads img_url + "a.jpg".
     */
    private String img_url = "https://app-host.example/ktg_ima_app/";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imglayout = findViewById(R.id.imglayout);
        hospitallayout = findViewById(R.id.hospitallayout);
        cliniclayout = findViewById(R.id.cliniclayout);
        editbtn = findViewById(R.id.editbtn);
        doc_name = findViewById(R.id.doc_name);
        doc_spec = findViewById(R.id.doc_spec);
        doc_tnmc = findViewById(R.id.doc_tnmc);
        doc_lmno = findViewById(R.id.doc_lmno);
        doc_dob = findViewById(R.id.doc_dob);
        doc_bg = findViewById(R.id.doc_bg);
        doc_mblno = findViewById(R.id.doc_mblno);
        doc_email = findViewById(R.id.doc_email);
        doc_clinic_name = findViewById(R.id.doc_clinic_name);
        doc_clinic_add = findViewById(R.id.doc_clinic_add);
        doc_hospital_name = findViewById(R.id.doc_hospital_name);
        doc_hospital_add = findViewById(R.id.doc_hospital_add);

        // Opens the edit screen on top of this one without finishing it, so pressing back returns
        // here.
        editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this,ProfileEditActivity.class);
                startActivity(intent);
            }
        });

        action = "get_doctor_profile";
        profilebind();

    }

    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void profilebind() {
        // Each call creates a new non-cancelable dialog and assigns it to pDialog; both listeners
        // dismiss whichever dialog pDialog holds when they run.
        displayLoader();
        JSONObject request = new JSONObject();
        try {
            // If docid returns null, org.json's put drops the key, so the body goes out without an
            // id. A JSONException is only printed, and the request is still sent with whatever was
            // put.
            SessionHandler session = new SessionHandler(getApplicationContext());
            User user = session.getUserDetails();
            String docid = docid(user);
            request.put("id", docid);
            request.put("action",action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so they can change views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, request,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //Parsing logic here
                try {
                    // A missing or non-numeric status throws JSONException and lands in the catch
                    // below, which dismisses the dialog and shows nothing.
                    int status = response.getInt("status");
                    if(status==1) {
                        // Each successful response appends a new 360x360-pixel ImageView to
                        // imglayout. Picasso fills it asynchronously and bypasses its memory cache
                        // for this load.
                        ImageView img = new ImageView(ProfileActivity.this);
                        Picasso.with(ProfileActivity.this)
                                .load(img_url + response.getString("doc_image"))
                                .skipMemoryCache()
                                .into(img);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(360, 360);
                        params.weight = 1.0f;
                        params.gravity = Gravity.CENTER;

                        img.setLayoutParams(params);
                        img.setPadding(0, 30, 0, 0);
                        imglayout.addView(img);


                        // getString returns "null" both for a JSON null and for the text null, and
                        // equalsIgnoreCase also catches "NULL". Labelled fields then show a dash,
                        // so {"doc_name":null} gives "NAME : -", while the unlabelled fields
                        // further down fall back to an empty string.
                        if(!response.getString("doc_name").equalsIgnoreCase("null")) {
                            doc_name.setText("NAME : " + response.getString("doc_name"));
                        }else{
                            doc_name.setText("NAME : -");
                        }
                        if(!response.getString("doc_spec").equalsIgnoreCase("null")) {
                            doc_spec.setText("SPECIALITY : " + response.getString("doc_spec"));
                        }else{
                            doc_spec.setText("SPECIALITY : -");
                        }
                        if(!response.getString("doc_tnmc").equalsIgnoreCase("null")) {
                            doc_tnmc.setText("TNMC REG NO : " + response.getString("doc_tnmc"));
                        }else{
                            doc_tnmc.setText("TNMC REG NO : -");
                        }
                        if(!response.getString("doc_lmno").equalsIgnoreCase("null")) {
                            doc_lmno.setText("IMA LM NO : " + response.getString("doc_lmno"));
                        }else{
                            doc_lmno.setText("IMA LM NO : -");
                        }
                        // Date of birth uses the all-zero date "00-00-0000" as its empty marker
                        // instead of "null"; any other value is shown unchanged and without a
                        // label.
                        if(!response.getString("doc_dob").equalsIgnoreCase("00-00-0000")) {
                            doc_dob.setText(response.getString("doc_dob"));
                        }else{
                            doc_dob.setText("-");
                        }
                        if(!response.getString("doc_bg").equalsIgnoreCase("null")) {
                            doc_bg.setText(response.getString("doc_bg"));
                        }else{
                            doc_bg.setText("");
                        }
                        if(!response.getString("doc_mblno").equalsIgnoreCase("null")) {
                            doc_mblno.setText(response.getString("doc_mblno"));
                        }else{
                            doc_mblno.setText("");
                        }
                        if(!response.getString("doc_email").equalsIgnoreCase("null")) {
                            doc_email.setText(response.getString("doc_email"));
                        }else{
                            doc_email.setText("");
                        }
                        // Both sections are hidden first and reopened only by their flags, so a
                        // section is visible only when the response marks it.
                        hospitallayout.setVisibility(View.GONE);
                        cliniclayout.setVisibility(View.GONE);
                        // The clinic flag is compared as text, so 1 or "1" matches but 1.0 does
                        // not. The hospital flag below is read with getInt, which accepts 1, "1"
                        // and 1.0; it throws if the flag is absent or not numeric, and the fields
                        // already set stay in place.
                        if(response.getString("doc_clinic").equalsIgnoreCase("1")) {
                            cliniclayout.setVisibility(View.VISIBLE);
                            if(!response.getString("doc_clinic_name").equalsIgnoreCase("null")) {
                                doc_clinic_name.setText(response.getString("doc_clinic_name"));
                            }else{
                                doc_clinic_name.setText("");
                            }
                            if(!response.getString("doc_clinic_add").equalsIgnoreCase("null")) {
                                doc_clinic_add.setText(response.getString("doc_clinic_add"));
                            }else{
                                doc_clinic_add.setText("");
                            }
                        }
                        if(response.getInt("doc_hospital")==1) {
                            hospitallayout.setVisibility(View.VISIBLE);
                            if(!response.getString("doc_hospital_name").equalsIgnoreCase("null")) {
                                doc_hospital_name.setText(response.getString("doc_hospital_name"));
                            }else{
                                doc_hospital_name.setText("");
                            }
                            if(!response.getString("doc_hospital_add").equalsIgnoreCase("null")) {
                                doc_hospital_add.setText(response.getString("doc_hospital_add"));
                            }else{
                                doc_hospital_add.setText("");
                            }
                        }
                        pDialog.dismiss();
                    }else{
                        pDialog.dismiss();
                        // Any status other than 1 shows the server's message text; a missing
                        // message throws and ends in the catch below instead.
                        Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                pDialog.dismiss();
                // Network, timeout and HTTP errors arrive here, and the toast shows Volley's
                // message for the error.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // The request is added to the queue held by MySingleton and runs asynchronously, so
        // profilebind returns before either listener fires.
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Supplies the value sent as "id": the docid field of the User taken from the session.
     */
    protected String docid(User user) {
        return user.docid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        SessionHandler session = new SessionHandler(this);
        // Home finishes this screen, signout clears the session through SessionHandler and opens
        // LoginActivity, and exit calls finishAffinity. The checks are separate ifs, and every
        // path returns through super.
        if(item.getItemId() == android.R.id.home) finish();

        if (id == R.id.action_signout) {
            session.logoutUser();
            Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.action_exit) {
            finishAffinity();
        }

        return super.onOptionsItemSelected(item);
    }
}
