/*
 * Shows one news item passed in through the launching Intent: the "title", "image" and "desc"
 * extras fill two text views and an image view created at runtime, which Picasso loads. A blocking
 * progress dialog opens at the start of onCreate and closes at its end, once the views are set;
 * the image itself arrives later from Picasso. The options menu carries the same signout and exit
 * actions as the profile screen.
 */
package com.vallevan.karurima;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class NewsFullActivity extends AppCompatActivity {
    private ProgressDialog pDialog;
    private LinearLayout imglayout;
    private TextView tv1,tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_full);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        displayLoader();
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        String desc = getIntent().getStringExtra("desc");

        tv1 = findViewById(R.id.textview1);
        tv2 = findViewById(R.id.textview2);
        imglayout = findViewById(R.id.imglayout);

        tv1.setText(title);
        // desc is decoded twice: the first pass turns escaped markup into literal tags and the
        // second renders them, so "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then a bold
        // "Hi".
        tv2.setText(Html.fromHtml(Html.fromHtml(desc).toString()));

        ImageView img = new ImageView(this);
        Picasso.with(this)
                .load(image)
                .skipMemoryCache()
                .into(img);

        // Width wraps the image and height is fixed at 600 pixels; weight and centre gravity
        // position it within imglayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 600);
        params.weight = 1.0f;
        params.gravity = Gravity.CENTER;

        img.setLayoutParams(params);
        img.setPadding(0, 0, 0, 10);
        imglayout.addView(img);

        pDialog.dismiss();
    }

    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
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
        // The three checks are separate ifs, and every path still returns through super. Exit uses
        // finishAffinity, which closes this activity and those below it in the task that share its
        // affinity.
        if(item.getItemId() == android.R.id.home) finish();

        if (id == R.id.action_signout) {
            session.logoutUser();
            Intent intent = new Intent(NewsFullActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.action_exit) {
            finishAffinity();
        }

        return super.onOptionsItemSelected(item);
    }
}
