/*
 * Loads the stored user's per-course study progress from the server and shows it in a list, or an
 * empty view when there is none, inside the shared navigation drawer. onCreate builds the toolbar,
 * the drawer with the user's name and picture, and the list. It then starts getStudyStatus only
 * when a network is connected. The request's callback strips the XML wrapper from the reply,
 * parses the JSON with Gson and hands the list to CourseAccessAdapter. The fields below are shared
 * between onCreate and that callback.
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
import com.pelrino.elearning.adapter.CourseAccessAdapter;
import com.pelrino.elearning.adapter.NavigationItemsAdapter;
import com.pelrino.elearning.model.QuizAccessModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows, for each subscribed course, how many chapters the stored user has opened and completed,
 * with the shared navigation drawer around it.
 */
public class CourseAccess extends AppCompatActivity {

    /**
     * These four are set in onCreate and used later by the request callbacks, which switch between
     * the list and noDataLinear.
     */
    private RecyclerView courseAccessRecycler;
    private ProgressBar courseAccessProgress;
    private LinearLayout noDataLinear;
    private CourseAccessAdapter courseAccessAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_course_access);

        // set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.course_access);
        setSupportActionBar(toolbar);

        // set navigation drawer
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_course_access);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the indicator off the toggle shows the custom icon but no longer opens the drawer,
        // so the listener below opens it.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ham_icon, getTheme()));
        actionBarDrawerToggle.setToolbarNavigationClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        // Registered so the toggle follows drawer slides; syncState then matches the toolbar icon
        // to the drawer's current state.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // get user and MACid details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("UserName", null);
        // Used only as the key for the locally stored profile image lookup.
        String loginUserName = sharedPreferences.getString("LoginUserName", "");
        String photo = sharedPreferences.getString("Photo", null);
        // Defaults to 0 when no user is stored, and that value is still sent with the request.
        int userID = sharedPreferences.getInt("UserID", 0);
        // Passed on as it is, so it is null when no value was stored.
        String MACid = sharedPreferences.getString("MACid", null);

        // display user profile image and user name on navigation drawer
        ImageView navDrawerUserImg = findViewById(R.id.user_img_nav_drawer);
        TextView navDrawerUserName = findViewById(R.id.user_name_nav_drawer);
        navDrawerUserName.setText(userName);

        // use the locally stored profile image if present, otherwise the photo, otherwise the default picture
        Bitmap userImgBitmap = UserBitmapCommonClass.getUserProfileImg(loginUserName);
        if (userImgBitmap != null) {
            Glide.with(CourseAccess.this).load(userImgBitmap)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        } else if (photo != null && !photo.equalsIgnoreCase("")) {
            Glide.with(CourseAccess.this).load(photo)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        } else {
            Glide.with(CourseAccess.this).load(R.drawable.defaultprofilepicture)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        }

        navDrawerUserImg.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                // The drawer is closed first so it is not left open when the user comes back from
                // Profile.
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(CourseAccess.this, Profile.class));
        });

        // set the recycler view for navigation drawer
        RecyclerView navigationDrawerRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationDrawerRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to row 1 when the launching Intent has no such extra, and is used only to
        // scroll the drawer list.
        int selectedNavigationItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 1);
        // The adapter highlights the row whose page name equals this key, and the page name of
        // this screen is "CourseAccess".
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, "CourseAccess");
        navigationDrawerRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        // Scrolls so that row is visible; it does not change which row is highlighted.
        navigationDrawerRecycler.scrollToPosition(selectedNavigationItemPos);

        courseAccessProgress = findViewById(R.id.progress_bar_course_access);
        noDataLinear = findViewById(R.id.linear_no_data_course_access);
        courseAccessRecycler = findViewById(R.id.recycler_course_access);
        courseAccessRecycler.setLayoutManager(new LinearLayoutManager(this));
        courseAccessAdapter = new CourseAccessAdapter(this);
        courseAccessRecycler.setAdapter(courseAccessAdapter);

        // The request is made only here, so when offline the list stays empty with no retry until
        // the screen is opened again.
        if (!isConnectedToInternet()) {
            Toast.makeText(CourseAccess.this, "Check your internet connection", Toast.LENGTH_LONG).show();
        } else {
            // Shown before the call; each callback path hides it again.
            courseAccessProgress.setVisibility(View.VISIBLE);
            getStudyStatus(userID, MACid);
        }
    }

    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asynchronous; the callbacks arrive on the main thread, so the views can be changed there.
     */
    private void getStudyStatus(Integer userID, String MACid) {
        // getClient may rebuild the Retrofit instance if the base URL property changed, so the
        // client is fetched again for every request.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getStudyStatus(userID, MACid);
        // Nothing cancels this call, so the callbacks still touch these views if the activity is
        // closed before the reply arrives.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden before any check, so that a non-2xx reply or a null body, which change
                // nothing else, still clear the spinner.
                courseAccessProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String respXml = response.body();
                    // A null body ends the callback silently and leaves both the list and
                    // noDataLinear as they were.
                    if (respXml != null) {
                        // strip the XML wrapper around the JSON payload
                        respXml = respXml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "")
                                .replace("<string>", "")
                                .replace("</string>", "");

                        // After the replacements above, a reply of the form <string>[...]</string>
                        // is reduced to its bare JSON array "[...]".
                        List<QuizAccessModel> courseAccessList = null;
                        // The check is a plain substring test, so "NO DATA" anywhere in the text,
                        // even inside a field value, skips parsing.
                        if (!respXml.contains("NO DATA")) {
                            Gson gson = new Gson();
                            // Gson builds one QuizAccessModel per array element and ignores keys
                            // that have no matching field.
                            courseAccessList = gson.fromJson(respXml,
                                    new TypeToken<List<QuizAccessModel>>() {}.getType());
                        }

                        // "NO DATA", an empty body and an empty list all select the empty view.
                        if (courseAccessList == null || courseAccessList.isEmpty()) {
                            courseAccessRecycler.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        } else {
                            noDataLinear.setVisibility(View.GONE);
                            courseAccessRecycler.setVisibility(View.VISIBLE);
                            // Visibility is switched before the data is set; the adapter's own
                            // notify call then redraws the rows.
                            courseAccessAdapter.setCourseAccessList(courseAccessList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached for transport errors such as a lost connection or a timeout; HTTP error
                // codes go to onResponse instead.
                courseAccessProgress.setVisibility(View.GONE);
                // The application context keeps the toast from holding a reference to this
                // activity.
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
