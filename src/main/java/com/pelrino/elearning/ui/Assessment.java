/*
 * Shows the signed-in user's assessment schedule. onCreate sets up the toolbar, the drawer header
 * and the navigation list from values in the "prefELearning" preferences. Only if a network is
 * connected does it show the spinner and call getAssessmentDetails. That method sends the
 * GetExamSchedule request asynchronously. Its callback hides the spinner, strips the XML wrapper
 * from the body, and then either reveals the no-data panel or parses the JSON into AssessmentModel
 * objects for the adapter. The adapter and view fields are shared between onCreate and that
 * callback, so they must be assigned before the request starts.
 */
package com.pelrino.elearning.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.AssessmentAdapter;
import com.pelrino.elearning.adapter.NavigationItemsAdapter;
import com.pelrino.elearning.model.AssessmentModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Assessment extends AppCompatActivity {

    /**
     * These fields are assigned in onCreate before the request is enqueued, and are read later
     * inside the response callback.
     */
    private AssessmentAdapter assessmentAdapter;
    private ProgressBar progressBar;
    private LinearLayout noDataLinear;
    private RecyclerView assessmentRecycler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessments);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.assessments);
        setSupportActionBar(toolbar);

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_assessment);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // Turning off the built-in drawer indicator lets setHomeAsUpIndicator show the custom
        // hamburger icon. Toolbar navigation clicks then go to the listener set below instead of
        // the toggle's own handling.
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerToggle.setHomeAsUpIndicator(ResourcesCompat
                .getDrawable(getResources(), R.drawable.ic_ham_icon, getTheme()));

        drawerToggle.setToolbarNavigationClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle's icon with the drawer's current open or closed state.
        drawerToggle.syncState();
        // Missing keys fall back to defaults: UserID becomes 0, ProfilePhotoStatus becomes 0, and
        // MACid becomes null, so MacID is left out of the request.
        SharedPreferences prefs = this.getSharedPreferences("prefELearning", MODE_PRIVATE);
        String loginUserName = prefs.getString("LoginUserName", "");
        String userName = prefs.getString("UserName", null);
        int profileImageStatus = prefs.getInt("ProfilePhotoStatus", 0);
        int userID = prefs.getInt("UserID", 0);
        String macId = prefs.getString("MACid", null);

        ImageView userImgNavDrawer = findViewById(R.id.user_img_nav_drawer);
        TextView userNavDrawer = findViewById(R.id.user_name_nav_drawer);
        userNavDrawer.setText(userName);
        Integer img = R.drawable.defaultprofilepicture;
        // A status of 1 loads the bitmap from UserBitmapCommonClass, or the default drawable if it
        // is null. Any other status uses the Photo link instead. For example, status 0 with Photo
        // set to "" shows the default picture, as does a null link.
        if (profileImageStatus == 1) {
            Bitmap bmp = UserBitmapCommonClass.getUserProfileImg(loginUserName);
            if (bmp != null) {
                Glide.with(this).load(bmp).apply(RequestOptions.circleCropTransform()).into(userImgNavDrawer);
            } else {
                Glide.with(this).load(img).apply(RequestOptions.circleCropTransform()).into(userImgNavDrawer);
            }
        } else {
            String link = prefs.getString("Photo", null);
            if (link != null) {
                if (link.equals("")) {
                    Glide.with(this).load(img).apply(RequestOptions.circleCropTransform()).into(userImgNavDrawer);
                } else {
                    Glide.with(this).load(link).apply(RequestOptions.circleCropTransform()).into(userImgNavDrawer);
                }
            } else {
                Glide.with(this).load(img).apply(RequestOptions.circleCropTransform()).into(userImgNavDrawer);
            }
        }

        // Closes the drawer first so it is not left open when the user comes back from Profile.
        userImgNavDrawer.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(this, Profile.class));
        });

        RecyclerView navigationItemsRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationItemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to 1 when the launching intent carries no SELECTED_NAVIGATION_ITEM_POS. The
        // value is used only to scroll the drawer list to that row.
        int selectedNavigationItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 1);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout,
                getString(R.string.assessments));
        navigationItemsRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationItemsRecycler.scrollToPosition(selectedNavigationItemPos);

        progressBar = findViewById(R.id.progress_bar_assessment);
        noDataLinear = findViewById(R.id.linear_no_data_assessment);
        assessmentRecycler = findViewById(R.id.recycler_assessment);
        assessmentRecycler.setLayoutManager(new LinearLayoutManager(this));
        assessmentAdapter = new AssessmentAdapter(this);
        assessmentRecycler.setAdapter(assessmentAdapter);
        // With no connection, only a toast is shown. The spinner stays hidden and the list stays
        // empty, and nothing retries later.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            getAssessmentDetails(userID, macId);
        }
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active network.
     * isConnected reports the network link, not whether the service itself can be reached.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    private void getAssessmentDetails(int stdID, String macId) {

        // A fresh service implementation is created on each call from ApiClient's client.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getAssessmentDetails(stdID, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden before any check, so it clears on every response. An
                // unsuccessful HTTP status or a null body otherwise leaves the screen unchanged.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String jsonString = response.body();
                    if (jsonString != null) {
                        // The service wraps its JSON payload in an XML string element
                        jsonString = jsonString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        // For example, a body of <string>[{...}]</string> after the XML
                        // declaration is reduced to [{...}].
                        jsonString = jsonString.replace("<string>", "");
                        jsonString = jsonString.replace("</string>", "");
                        // The marker is matched anywhere in the text, and this check runs before
                        // any parsing is tried.
                        if (jsonString.contains("NO DATA")) {
                            noDataLinear.setVisibility(View.VISIBLE);
                            assessmentRecycler.setVisibility(View.GONE);
                        } else {
                            // The anonymous TypeToken subclass keeps the generic
                            // List<AssessmentModel> type at runtime, so Gson builds model objects
                            // rather than maps.
                            Type type = new TypeToken<List<AssessmentModel>>() {
                            }.getType();
                            // Text that is not a JSON array of assessments makes fromJson throw
                            // inside the callback. An empty array reaches the adapter as an empty
                            // list and leaves the no-data panel hidden.
                            List<AssessmentModel> assessmentList = new Gson().fromJson(jsonString, type);
                            assessmentAdapter.setAssessments(assessmentList);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });

    }
}
