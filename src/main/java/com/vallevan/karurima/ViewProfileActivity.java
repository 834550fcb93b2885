/*
 * Reuses the profile screen for another doctor, reading which doctor to show from the intent
 * instead of from the session.
 */
package com.vallevan.karurima;

import android.os.Bundle;
import android.view.View;

/** The profile of the doctor tapped in the directory, shown by ProfileActivity's code without the edit button. */
public class ViewProfileActivity extends ProfileActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editbtn.setVisibility(View.GONE);
    }

    @Override
    protected String docid(User user) {
        // Ignores the session's user; with no docid extra this gives null.
        return getIntent().getStringExtra("docid");
    }
}
