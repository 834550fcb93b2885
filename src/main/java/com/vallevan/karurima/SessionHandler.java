/*
 * Keeps the signed-in doctor's id in a private preferences file. loginUser stores it,
 * getUserDetails reads it back into a new User, and logoutUser wipes the whole file.
 */
package com.vallevan.karurima;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionHandler {
    private static final String PREF_NAME = "session";
    private static final String KEY_DOCID = "docid";
    private SharedPreferences mPreferences;

    public SessionHandler(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void loginUser(String docid) {
        mPreferences.edit().putString(KEY_DOCID, docid).apply();
    }

    public User getUserDetails() {
        User user = new User();
        // The id is null when no one has signed in, or after logout.
        user.docid = mPreferences.getString(KEY_DOCID, null);
        return user;
    }

    public void logoutUser() {
        mPreferences.edit().clear().apply();
    }
}
