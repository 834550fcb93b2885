/*
 * Shows a clinic's doctors grouped by specialty, with every list view built in code inside
 * mainlayout. onCreate adds two header labels and at once calls alldoctorlistbind, which posts the
 * "get_doctors" action and draws one bordered block per specialty with a row per doctor. The
 * "SPECIALIST LIST" label fetches specialties with a GET and lists them in a popup. Picking one
 * calls doctorlistbind, which posts "get_spec_doctors" and replaces the screen with that one
 * specialty's block. Both paths share the pDialog loader and the mainlayout container, and every
 * doctor row opens ViewProfileActivity with the doctor's id in the "docid" extra.
 */
package com.vallevan.karurima;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.vallevan.karurima.Adapter.myadapter;
import com.vallevan.karurima.Interface.ClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Endpoint for both POST loads; the action name travels inside the JSON body, not in the URL.
     */
    private String url = "https://clinic-api.example/app/phpservices/api.php";
    /**
     * Prefix for doctor photos: each row's "image" value is concatenated directly after this
     * string to form the URL passed to Picasso.
     */
    private String img_url = "https://clinic-api.example/app/";
    /**
     * Set to "nodoctors" whenever a listed doctor has an empty name; nothing here clears it
     * between loads.
     */
    private String doccheck;

    private ScrollView scrollView;
    private String myspinneritem ;
    /**
     * Reassigned every time the specialty popup is filled, because the popup's content view is
     * rebuilt on each fetch.
     */
    RecyclerView mRecyclerView;

    private String myid;
    private SearchView searchView;
    private ArrayAdapter adapter;
    private TextView txtclose;
    ArrayAdapter<String> spinnerArrayAdapter;
    private ArrayList<String> names = new ArrayList<>();
    /**
     * myspecialist holds the ALL / SPECIALIST LIST header; mainlayout is the container that both
     * list loaders clear and refill.
     */
    private LinearLayout specbindlayout, myspecialist, mainlayout;
    ArrayList<PlayerModel> goodModelArrayList;
    /**
     * Shared loader that displayLoader replaces with a new non-cancelable dialog, so each
     * response, error and exception path has to dismiss it or the screen stays blocked.
     */
    private ProgressDialog pDialog;
    /**
     * dialog is the specialty popup; it is created once in onCreate and its content is reset on
     * each successful specialty fetch.
     */
    Dialog myDialog,dialog;
    /**
     * Parallel lists filled from the specialty response: data.get(i) is the name shown in the
     * popup and id.get(i) is the id sent to doctorlistbind for that same row.
     */
    ArrayList<String> data,id;
    myadapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog=new Dialog(this);
        data = new ArrayList<>();
        id = new ArrayList<>();
        // The popup's title bar is removed here, before it ever gets a content view, because
        // requestWindowFeature must come before setContentView on a Dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scrollView = findViewById(R.id.mainscrollview);
        myspecialist = findViewById(R.id.specialistlayout);
        mainlayout = findViewById(R.id.mainlayout);



        // The two header labels are built in code and act as tabs: one reloads every doctor, the
        // other opens the specialty picker.
        final TextView all = new TextView(this);
        all.setText("ALL");
        all.setTextColor(Color.WHITE);
        all.setTextSize(16);
        all.setTypeface(null,Typeface.BOLD);
        all.setPadding(20,20,20,20);

        final TextView specialist = new TextView(this);
        specialist.setText("SPECIALIST LIST");
        specialist.setTextColor(Color.WHITE);
        specialist.setTextSize(16);
        specialist.setTypeface(null,Typeface.BOLD);
        specialist.setPadding(20,20,20,20);

        // ALL reloads everything; alldoctorlistbind clears mainlayout first, so a single-specialty
        // view left by doctorlistbind is replaced.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alldoctorlistbind();
            }
        });


        // Opens the specialty picker. The loader is shown before the request, and each outcome
        // (success, another message, a JSON error or a network error) dismisses it.
        specialist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayLoader();
                RequestQueue requestQueue = MySingleton.getInstance(DoctorsActivity.this).getRequestQueue();
                String my_url = "https://clinic-api.example/app/phpservices/api_for_freelancer.php?action=get_specialist";
                Log.e("Url--->", my_url);
                // Volley calls both listeners on the main thread, which is why they can touch
                // views and dialogs directly.
                StringRequest request = new StringRequest(Request.Method.GET, my_url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                Log.e("Response--->", response);
                                JSONObject obj;
                                try {
                                    obj = new JSONObject(response);
                                    // Only a "message" of exactly "success" counts; any other
                                    // value is shown as a toast, and a missing key throws into the
                                    // catch.
                                    if (obj.getString("message").equals("success")) {
                                        JSONArray searchdocs = obj.getJSONArray("data");
                                        int numberoflengths = searchdocs.length();
                                        Random rand = new Random();
                                        int randomIndex = numberoflengths > 0 ? rand.nextInt(numberoflengths) : 0;
                                        // Setting the content view again on every fetch gives the
                                        // popup a fresh RecyclerView, so touch listeners from
                                        // earlier openings are not stacked on the new list.
                                        dialog.setContentView(R.layout.custompopup);
                                        dialog.setTitle("Title...");
                                        // Both lists are cleared before filling so reopening the
                                        // popup does not append the specialties again; they must
                                        // stay the same length for id.get(position) to match the
                                        // tapped name.
                                        data.clear();
                                        id.clear();
                                        // Each entry needs both "specialist" and "id"; a missing
                                        // key throws, the popup is not shown, and the loader is
                                        // still dismissed in the catch.
                                        for (int i = 0; i < searchdocs.length(); i++) {
                                            data.add(searchdocs.getJSONObject(i).getString("specialist"));
                                            id.add(searchdocs.getJSONObject(i).getString("id"));
                                        }
                                        mRecyclerView = dialog.findViewById(R.id.recyclerview);
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DoctorsActivity.this);

                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                        myadapter = new myadapter(DoctorsActivity.this,data,id);
                                        mRecyclerView.setAdapter(myadapter);
                                        // The loader closes only after the adapter is attached,
                                        // just before the popup itself is shown.
                                        pDialog.dismiss();

                                        // Tap and long press act the same: the position indexes
                                        // into id, the popup closes, and that specialty's doctors
                                        // load in its place. Tapping the third row, for example,
                                        // sends id.get(2) to doctorlistbind.
                                        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(DoctorsActivity.this, mRecyclerView, new ClickListener() {
                                            @Override
                                            public void onClick(View view, final int position) {
                                                doctorlistbind(id.get(position));
                                                dialog.dismiss();
                                                data.clear();
                                            }

                                            @Override
                                            public void onLongClick(View view, int position) {
                                                doctorlistbind(id.get(position));
                                                dialog.dismiss();
                                                data.clear();
                                            }
                                        }));
                                        dialog.show();
                                        // txtclose is looked up on the dialog, not the activity,
                                        // because it lives in the popup layout set above.
                                        txtclose = dialog.findViewById(R.id.txtclose);
                                        txtclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                               dialog.dismiss();
                                                data.clear();
                                            }
                                        });

                                    } else {
                                        pDialog.dismiss();
                                        Toast.makeText(DoctorsActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    pDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pDialog.dismiss();
                                Log.e("Error--->", String.valueOf(error.getMessage()));
                            }
                        }

                );

                requestQueue.add(request);
            }


        });



        // Two grey bars, 7 pixels wide and as tall as the header, separate the labels.
        View v = new View(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(7, LinearLayout.LayoutParams.MATCH_PARENT));
        v.setBackgroundColor(Color.rgb(225, 225, 225));

        View v1 = new View(this);
        v1.setLayoutParams(new LinearLayout.LayoutParams(7, LinearLayout.LayoutParams.MATCH_PARENT));
        v1.setBackgroundColor(Color.rgb(225, 225, 225));

        // Children are added in this order: ALL, bar, SPECIALIST LIST, bar.
        myspecialist.addView(all);
        myspecialist.addView(v);
        myspecialist.addView(specialist);
        myspecialist.addView(v1);

        // The first screen is the full grouped list; this call also creates pDialog through
        // displayLoader, so later error handlers that dismiss it never see null.
        alldoctorlistbind();



    }

    /**
     * Each call makes a fresh dialog and overwrites pDialog; with setCancelable(false) the back
     * key cannot close it, so only a dismiss call ends the wait.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(DoctorsActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Loads the doctors for one specialty id sp. It shows no loader of its own; it runs right
     * after the popup closes and redraws mainlayout only when the response arrives.
     */
    public void doctorlistbind(String sp){
        JSONObject params = new JSONObject();
        try {
            // If a put fails, the exception is only printed and the request is still sent with
            // whatever params holds.
            params.put("specilist_id", sp);
            params.put("action", "get_spec_doctors");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // getInt accepts a numeric status or a numeric string such as "1";
                            // anything else throws into the catch, and any other number shows the
                            // server message as a toast.
                            if (response.getInt("status")==1) {
                                // One bordered vertical block holds the specialty title and then
                                // every doctor; its params are replaced just below by ones with a
                                // 10-pixel bottom margin.
                                LinearLayout topic = new LinearLayout(DoctorsActivity.this);
                                topic.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                topic.setPadding(0,0,0,0);
                                topic.setOrientation(LinearLayout.VERTICAL);
                                topic.setBackgroundResource(R.drawable.customborder);


                                LinearLayout.LayoutParams paramsLayout1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                paramsLayout1.setMargins(0, 0, 0,10);
                                topic.setLayoutParams(paramsLayout1);



                                TextView topictxt = new TextView(DoctorsActivity.this);
                                // The title comes from the response's top-level "specialist"
                                // field, not from the popup row that was tapped.
                                topictxt.setText(response.getString("specialist"));
                                topictxt.setPadding(5, 5, 5, 5);
                                topictxt.setTextColor(Color.WHITE);
                                topictxt.setTextSize(19);
                                topictxt.setGravity(Gravity.CENTER);
                                topictxt.setBackgroundResource(R.drawable.bg_with_color);
                                topic.addView(topictxt);





                                // Every entry is parsed into PlayerModel objects before any view
                                // is built, and each field is read with getString. A single
                                // missing key therefore throws before mainlayout is touched, and
                                // the old screen stays.
                                ArrayList<PlayerModel> playersModelArrayList  = new ArrayList<PlayerModel>();
                                JSONArray array = response.getJSONArray("data");
                                LayoutInflater inflater = getLayoutInflater();
                                for (int i = 0; i < array.length(); i++) {
                                    PlayerModel model = new PlayerModel();
                                    JSONObject singleObject = array.getJSONObject(i);
                                    model.setSpecid(singleObject.getString("id"));
                                    model.setTitle(singleObject.getString("doctor_name"));
                                    model.setImage(singleObject.getString("image"));
                                    model.setTNMC(singleObject.getString("tnmc_reg_no"));
                                    model.setMblno(singleObject.getString("mobile_no"));
                                    model.setDOB(singleObject.getString("dob"));
                                    model.setBG(singleObject.getString("blood_group"));
                                    // doc_row is stored as SDesc and later decides whether the
                                    // block is attached.
                                    model.setSDesc(singleObject.getString("doc_row"));
                                    playersModelArrayList.add(model);


                                }



                                // Each doctor becomes a horizontal row: a 235x270 pixel photo on
                                // the left and a vertical stack of name and details on the right.
                                for (int i = 0; i < playersModelArrayList.size(); i++) {


                                    final LinearLayout childLayout1 = new LinearLayout(DoctorsActivity.this);
                                    LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    childLayout1.setLayoutParams(paramsLayout);
                                    childLayout1.setPadding(10, 0, 0, 0);
                                    LinearLayout.LayoutParams paramsLayout2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                                    childLayout1.setOrientation(LinearLayout.HORIZONTAL);

                                    final ImageView myImage = new ImageView(DoctorsActivity.this);
                                    String imgurl = img_url + playersModelArrayList.get(i).getImage();
                                    // skipMemoryCache makes each load bypass Picasso's memory
                                    // cache; loading is asynchronous, so the row is laid out
                                    // before the image arrives.
                                    Picasso.with(DoctorsActivity.this).load(imgurl).skipMemoryCache().into(myImage);
                                    myImage.setLayoutParams(new LinearLayout.LayoutParams(235, 270));


                                    childLayout1.addView(myImage);

                                    final LinearLayout childLayout = new LinearLayout(DoctorsActivity.this);
                                    LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    childLayout.setLayoutParams(layoutparam);
                                    childLayout.setPadding(10, 0, 0, 0);
                                    childLayout.setOrientation(LinearLayout.VERTICAL);

                                    // childLayout gets params twice; only these later ones, with a
                                    // 15-pixel left margin, take effect.
                                    LinearLayout.LayoutParams paramsLayout5 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    paramsLayout5.setMargins(15, 0, 0, 0);
                                    childLayout.setLayoutParams(paramsLayout5);
                                    childLayout.setGravity(Gravity.CENTER);


                                    final TextView m_title = new TextView(DoctorsActivity.this);
                                    m_title.setText(playersModelArrayList.get(i).getTitle());
                                    // An empty name sets doccheck, but the row is still drawn with
                                    // a blank title.
                                    if(playersModelArrayList.get(i).getTitle().equals("")){
                                        doccheck="nodoctors";
                                    }
                                    m_title.setTextColor(Color.BLACK);
                                    m_title.setTextSize(16);


                                    final TextView TNMC_REG_No = new TextView(DoctorsActivity.this);
                                    TNMC_REG_No.setText("TNMC REG NO : " + playersModelArrayList.get(i).getTNMC());
                                    TNMC_REG_No.setTextColor(Color.parseColor("#5A5A5A"));
                                    TNMC_REG_No.setTextSize(14);


                                    final TextView Mobile_Number = new TextView(DoctorsActivity.this);
                                    Mobile_Number.setText("PHONE : " + playersModelArrayList.get(i).getMblno());
                                    Mobile_Number.setTextColor(Color.parseColor("#5A5A5A"));
                                    Mobile_Number.setTextSize(14);


                                    final TextView DOB = new TextView(DoctorsActivity.this);
                                    DOB.setText("DOB : " + playersModelArrayList.get(i).getDOB());
                                    DOB.setTextColor(Color.parseColor("#5A5A5A"));
                                    DOB.setTextSize(14);

                                    final TextView BG = new TextView(DoctorsActivity.this);
                                    BG.setText("BLOOD GROUP : " + playersModelArrayList.get(i).getBG());
                                    BG.setTextColor(Color.parseColor("#5A5A5A"));
                                    BG.setTextSize(14);


                                    childLayout.addView(m_title);
                                    childLayout.addView(TNMC_REG_No);
                                    childLayout.addView(Mobile_Number);
                                    childLayout.addView(DOB);
                                    childLayout.addView(BG);

                                    childLayout1.addView(childLayout);
                                    topic.addView(childLayout1);


                                    // Separators go only between rows. With three doctors, rows 0
                                    // and 1 get a 4-pixel grey line after them and a 15-pixel
                                    // bottom margin, while row 2 gets neither. array.length()
                                    // equals the model list size here because every entry was
                                    // added.
                                    if (i != array.length() - 1) {

                                        View view = new View(DoctorsActivity.this);
                                        view.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 4));
                                        view.setBackgroundColor(Color.rgb(221, 221, 221));
                                        topic.addView(view);
                                        paramsLayout2.setMargins(10, 8, 0, 15);
                                        childLayout1.setLayoutParams(paramsLayout2);
                                    }
                                    else {
                                        paramsLayout2.setMargins(10, 8, 0, 0);
                                        childLayout1.setLayoutParams(paramsLayout2);

                                    }

                                    // The loop index is copied to a final local so the click
                                    // listener below reads this row's doctor rather than a later
                                    // value of i.
                                    final int finalN = i;
                                    // Because the container is cleared and refilled inside the
                                    // loop, only the last doctor's doc_row decides what stays. If
                                    // it is "0", mainlayout ends up empty; otherwise it holds just
                                    // this block. With an empty data array the loop never runs and
                                    // the previous content remains.
                                    mainlayout.removeAllViews();
                                    if (!playersModelArrayList.get(i).getSDesc().equalsIgnoreCase("0")) {
                                        // scrollTo resets mainlayout's own scroll offset;
                                        // scrollView is not moved here.
                                        mainlayout.scrollTo(0,0);
                                        mainlayout.addView(topic);


                                    }
                                    mainlayout.setPadding(0,0,0,0);


                                    // The listener reads the id through the captured list and
                                    // finalN, so each row opens its own doctor's profile.
                                    childLayout1.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            Intent intent = new Intent(DoctorsActivity.this,ViewProfileActivity.class);
                                                                            intent.putExtra("docid",playersModelArrayList.get(finalN).getSpecId());
                                                                            startActivity(intent);
                                                                        }
                                                                    }
                                    );



                                }


                            } else {
                                // No loader was shown by this method, so the failure branch only
                                // shows the server message.
                                Toast.makeText(DoctorsActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    // pDialog here is the loader from the most recent displayLoader, normally
                    // already closed; calling dismiss on a dialog that is not showing does nothing
                    // visible.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();

                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        );
        MySingleton.getInstance(this).addToRequestQueue(request_json);

    }


    /**
     * Loads every specialty with its doctors. The loader appears and mainlayout is cleared before
     * the request, so the old list vanishes at once and stays empty if the request fails.
     */
    public void alldoctorlistbind(){
        displayLoader();
        mainlayout.removeAllViews();
        JSONObject params = new JSONObject();
        try {
            params.put("action", "get_doctors");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST,url,params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // optString turns a numeric 1 or a string "1" into "1", so either form
                            // is accepted; a missing status becomes an empty string and takes the
                            // toast branch.
                            if (response.optString("status").equals("1")) {

                                // Each data entry is one specialty: its "specialist" name titles
                                // the block and its "doc" array lists the doctors.
                                JSONArray array = response.getJSONArray("data");
                                LayoutInflater inflater = getLayoutInflater();
                                for (int i = 0; i < array.length(); i++) {
                                    PlayerModel model = new PlayerModel();
                                    JSONObject singleObject = array.getJSONObject(i);

                                    LinearLayout topic = new LinearLayout(DoctorsActivity.this);
                                    topic.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                    topic.setPadding(0,0,0,0);
                                    topic.setOrientation(LinearLayout.VERTICAL);
                                    topic.setBackgroundResource(R.drawable.customborder);


                                    LinearLayout.LayoutParams paramsLayout1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    paramsLayout1.setMargins(0, 0, 0,10);
                                    topic.setLayoutParams(paramsLayout1);




                                    TextView topictxt = new TextView(DoctorsActivity.this);
                                    topictxt.setText(singleObject.getString("specialist"));
                                    topictxt.setPadding(5, 5, 5, 5);
                                    topictxt.setTextColor(Color.WHITE);
                                    topictxt.setTextSize(19);
                                    topictxt.setGravity(Gravity.CENTER);
                                    topictxt.setBackgroundResource(R.drawable.bg_with_color);
                                    topic.addView(topictxt);




                                    JSONArray myarray = singleObject.getJSONArray("doc");
                                    // Rows are built straight from the JSON, so a missing key in a
                                    // later doctor throws after earlier specialty blocks are
                                    // already on screen.
                                    for (int j = 0; j < myarray.length(); j++) {

                                        JSONObject jsonObject = myarray.getJSONObject(j);
                                        // The id is held in a final local per row so each row's
                                        // click opens its own doctor's profile.
                                        final String mydocid = jsonObject.getString("id");
                                        final LinearLayout childLayout1 = new LinearLayout(DoctorsActivity.this);
                                        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        childLayout1.setLayoutParams(paramsLayout);
                                        childLayout1.setPadding(10, 0, 0, 0);
                                        LinearLayout.LayoutParams paramsLayout2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                                        childLayout1.setOrientation(LinearLayout.HORIZONTAL);


                                            final ImageView myImage = new ImageView(DoctorsActivity.this);
                                            String URL = img_url + jsonObject.getString("image");
                                            Picasso.with(DoctorsActivity.this).load(URL).skipMemoryCache().into(myImage);
                                            myImage.setLayoutParams(new LinearLayout.LayoutParams(235, 270));

                                        childLayout1.addView(myImage);

                                        final LinearLayout childLayout = new LinearLayout(DoctorsActivity.this);
                                        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                        childLayout.setLayoutParams(layoutparam);
                                        childLayout.setPadding(10, 0, 4, 0);
                                        childLayout.setOrientation(LinearLayout.VERTICAL);

                                        LinearLayout.LayoutParams paramsLayout5 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                        paramsLayout5.setMargins(15, 0, 0, 0);
                                        childLayout.setLayoutParams(paramsLayout5);
                                        childLayout.setGravity(Gravity.CENTER);


                                        final TextView m_title = new TextView(DoctorsActivity.this);
                                        m_title.setText(jsonObject.getString("doctor_name"));
                                        if(jsonObject.getString("doctor_name").equals("")){
                                            doccheck="nodoctors";
                                        }
                                        m_title.setTextColor(Color.BLACK);
                                        m_title.setTextSize(16);


                                        final TextView TNMC_REG_No = new TextView(DoctorsActivity.this);
                                        TNMC_REG_No.setText("TNMC REG NO : " + jsonObject.getString("tnmc_reg_no"));
                                        TNMC_REG_No.setTextColor(Color.parseColor("#5A5A5A"));
                                        TNMC_REG_No.setTextSize(14);


                                        final TextView Mobile_Number = new TextView(DoctorsActivity.this);
                                        Mobile_Number.setText("PHONE : " + jsonObject.getString("mobile_no"));
                                        Mobile_Number.setTextColor(Color.parseColor("#5A5A5A"));
                                        Mobile_Number.setTextSize(14);


                                        final TextView DOB = new TextView(DoctorsActivity.this);
                                        DOB.setText("DOB : " + jsonObject.getString("dob"));
                                        DOB.setTextColor(Color.parseColor("#5A5A5A"));
                                        DOB.setTextSize(14);

                                        final TextView BG = new TextView(DoctorsActivity.this);
                                        BG.setText("BLOOD GROUP : " + jsonObject.getString("blood_group"));
                                        BG.setTextColor(Color.parseColor("#5A5A5A"));
                                        BG.setTextSize(14);


                                        childLayout.addView(m_title);
                                        childLayout.addView(TNMC_REG_No);
                                        childLayout.addView(Mobile_Number);
                                        childLayout.addView(DOB);
                                        childLayout.addView(BG);

                                        childLayout1.addView(childLayout);
                                        topic.addView(childLayout1);

                                        // Same separator rule as in doctorlistbind, but counted by
                                        // j within this specialty's doc array: every row except
                                        // the last gets a grey line and a 15-pixel bottom margin.
                                        if (j != myarray.length() - 1) {

                                          View  view = new View(DoctorsActivity.this);
                                            view.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 4));
                                            view.setBackgroundColor(Color.rgb(221,221,221));
                                            topic.addView(view);
                                            paramsLayout2.setMargins(10,8,0,15);
                                            childLayout1.setLayoutParams(paramsLayout2);

                                        }

                                        else{
                                            paramsLayout2.setMargins(10,8,0,0);
                                            childLayout1.setLayoutParams(paramsLayout2);

                                        }

                                        childLayout1.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     Intent intent = new Intent(DoctorsActivity.this,ViewProfileActivity.class);
                                                                     intent.putExtra("docid",mydocid);
                                                                     startActivity(intent);
                                                                 }
                                                             }
                                        );

                                    }

                                    // Blocks whose doc_row is "0" are built but never attached.
                                    // Unlike doctorlistbind, mainlayout is not cleared per entry
                                    // here, so each shown specialty goes below the one before it.
                                    if (!singleObject.getString("doc_row").equalsIgnoreCase("0")) {
                                        mainlayout.scrollTo(0,0);
                                        mainlayout.addView(topic);
                                        // Each attached block posts a dismiss one second later, so
                                        // the loader closes a second after the first block
                                        // appears. With several blocks the same dialog is
                                        // dismissed several times, and the extra calls have no
                                        // further effect.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                pDialog.dismiss();
                                            }
                                        }, 1000);

                                    }
                                    mainlayout.setPadding(0,0,0,0);

                                }
                                // If no block was attached (an empty data array, or every doc_row
                                // "0"), no delayed dismiss was posted, so the loader is closed
                                // here directly.
                                if (mainlayout.getChildCount() == 0) {
                                    pDialog.dismiss();
                                }

                            } else {
                                // A status other than "1" closes the loader at once and shows the
                                // server's message.
                                pDialog.dismiss();
                                Toast.makeText(DoctorsActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            // A parse error stops the loop but leaves blocks already added on
                            // screen; the loader is closed at once even if a delayed dismiss is
                            // also pending.
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The loader is closed and the Volley error text is shown; mainlayout was
                        // already cleared, so the list stays empty.
                        pDialog.dismiss();

                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        );
        MySingleton.getInstance(this).addToRequestQueue(request_json);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks below are separate ifs, not else-ifs, and every path still reaches
        // super.onOptionsItemSelected.
        int id = item.getItemId();
        SessionHandler session = new SessionHandler(this);

        // The toolbar's up arrow, enabled in onCreate, simply closes this screen.
        if (item.getItemId() == android.R.id.home)
            finish();

        // Search only hides the toolbar title here.
        if (id == R.id.menu_search) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The session is cleared before LoginActivity starts, and finish removes this screen so
        // back does not return to it.
        if (id == R.id.action_signout) {
            session.logoutUser();
            startActivity(new Intent(DoctorsActivity.this, LoginActivity.class));
            finish();
        }

        if(id==R.id.action_exit)
        {
            // finishAffinity closes this activity and every activity below it in the task that
            // shares its affinity.
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
