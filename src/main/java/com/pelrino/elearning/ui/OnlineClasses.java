/*
 * Shows the signed-in user's online classes as a list on a screen that also holds the navigation
 * drawer. onCreate reads the user's name, photo, ID and MACid from the shared preference file,
 * fills the drawer header and drawer list, and attaches an empty adapter to the class list before
 * any data arrives. If a network is up, it asks the server for month-wise attendance. The reply is
 * a JSON array wrapped in an XML string element; it is unwrapped, parsed, and stripped of entries
 * with no meetings, then handed to the adapter, or the empty view is shown instead. The progress
 * bar stays visible until a request callback hides it.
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

import androidx.annotation.NonNull;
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
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.NavigationItemsAdapter;
import com.pelrino.elearning.adapter.OnlineClassesAdapter;
import com.pelrino.elearning.model.OnlineClassModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineClasses extends AppCompatActivity {

    /**
     * Shown in place of the list when the server reports NO DATA, the body cannot be read, or no
     * class has any meetings.
     */
    private LinearLayout noDataLinear;
    private RecyclerView onlineClassesRecycler;
    /**
     * Created once in onCreate and filled later from the network callback through
     * setOnlineAttendance.
     */
    private OnlineClassesAdapter onlineClassesAdapter;
    /**
     * Hidden only by the request callbacks, on success or on failure.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_classes);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Send title to the toolbar
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.online_classes);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout_online_classes);
        // The toggle links the drawer to the toolbar. Its own indicator is switched off below, so
        // the ham drawable takes its place and its click listener opens the drawer.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Change back button to ham icon
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ham_icon, getTheme()));

        // Add click event listener to ham icon
        drawerToggle.setToolbarNavigationClickListener(view -> drawer.openDrawer(GravityCompat.START));
        drawer.addDrawerListener(drawerToggle);
        // syncState runs after the listener is added so the icon matches the drawer's current open
        // or closed state.
        drawerToggle.syncState();

        // Missing keys fall back to null, an empty login name, or a user ID of 0, and that 0 is
        // still sent to the server.
        SharedPreferences prefs = getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        String userName = prefs.getString("UserName", null);
        String loginUserName = prefs.getString("LoginUserName", "");
        String photo = prefs.getString("Photo", null);
        int userId = prefs.getInt("UserID", 0);
        String macid = prefs.getString("MACid", null);

        ImageView userPhotoImgView = findViewById(R.id.user_img_nav_drawer);
        TextView userNameTxtView = findViewById(R.id.user_name_nav_drawer);
        userNameTxtView.setText(userName);

        // Photo order is a locally stored bitmap for the login name, then a non-empty server photo
        // URL, then the bundled default picture, each cropped to a circle.
        Bitmap userProfileBitmap = UserBitmapCommonClass.getUserProfileImg(loginUserName);
        if (userProfileBitmap != null) {
            Glide.with(this).load(userProfileBitmap).apply(RequestOptions.circleCropTransform()).into(userPhotoImgView);
        } else if (photo != null && !photo.equalsIgnoreCase("")) {
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(userPhotoImgView);
        } else {
            Glide.with(this).load(R.drawable.defaultprofilepicture).apply(RequestOptions.circleCropTransform()).into(userPhotoImgView);
        }

        // Tapping the header photo closes an open drawer first, then opens the profile screen on
        // top of this one.
        userPhotoImgView.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(this, Profile.class));
        });

        /*Navigation drawer adapter*/
        RecyclerView navigationRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Falls back to position 1 when the launching intent carries no position. The drawer list
        // scrolls there only after its items are set.
        int selectedItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 1);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawer, "OnlineMeetingAttendance");
        navigationRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(selectedItemPos);

        progressBar = findViewById(R.id.progress_bar_online_classes);
        noDataLinear = findViewById(R.id.linear_no_data_online_classes);
        onlineClassesRecycler = findViewById(R.id.list_online_classes);
        onlineClassesRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Attached empty so the list is laid out now; rows appear only when the callback supplies
        // data.
        onlineClassesAdapter = new OnlineClassesAdapter(OnlineClasses.this);
        onlineClassesRecycler.setAdapter(onlineClassesAdapter);

        // Checked once. Without a network only a toast is shown and no request is made.
        if (isConnectingToInternet()) {
            getOnlineAttendanceMonthWise(userId, macid);
        } else {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }
    }

    /*Check net connection*/
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /*Online classes List*/
    private void getOnlineAttendanceMonthWise(int userId, String macId) {
        // Retrofit's enqueue runs the call off the main thread and delivers onResponse and
        // onFailure back on it on Android, which is why the callbacks can touch views directly.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getMonthWiseAttendance(userId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);
                // A non-successful status only hides the spinner and leaves the list and empty
                // view as they were.
                if (response.isSuccessful()) {

                    String result = response.body();
                    String resultMessage;
                    if (result != null) {
                        // Removing the XML declaration and the plain string tags leaves the raw
                        // payload, so <string>[{...}]</string> becomes [{...}].
                        resultMessage = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string>", "")
                                .replace("</string>", "");

                        // The NO DATA marker is matched anywhere in the body, and it is checked
                        // before any parsing is tried.
                        if (resultMessage.contains("NO DATA")) {
                            noDataLinear.setVisibility(View.VISIBLE);
                            onlineClassesRecycler.setVisibility(View.GONE);
                        } else {

                            Gson gson = new Gson();
                            Type type = new TypeToken<List<OnlineClassModel>>() {
                            }.getType();
                            List<OnlineClassModel> onlineClassModels;
                            try {
                                // A malformed body throws JsonParseException and is then handled
                                // the same as an empty list.
                                onlineClassModels = gson.fromJson(resultMessage, type);
                            } catch (JsonParseException e) {
                                onlineClassModels = null;
                            }
                            // An empty or unreadable body leaves no entries.
                            if (onlineClassModels == null) {
                                onlineClassModels = new ArrayList<>();
                            }
                            // Entries with zero meetings are collected first and removed
                            // afterwards, because removing them inside the for-each loop would
                            // throw ConcurrentModificationException. For example, meetings of 3, 0
                            // and 2 leave two entries.
                            List<OnlineClassModel> toRemove = new ArrayList<>();

                            for (OnlineClassModel item : onlineClassModels) {
                                if (item.getMeetings() == 0) {
                                    toRemove.add(item);
                                }
                            }

                            onlineClassModels.removeAll(toRemove);

                            // If no entry is left (none read, or every one had zero meetings), the
                            // result is treated the same as a "NO DATA" reply.
                            if (onlineClassModels.size() == 0) {
                                noDataLinear.setVisibility(View.VISIBLE);
                                onlineClassesRecycler.setVisibility(View.GONE);
                            } else {
                                // Only the adapter's data changes here; the list keeps the
                                // visibility the layout gave it.
                                onlineClassesAdapter.setOnlineAttendance(onlineClassModels);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On a network failure the spinner is hidden and a message says the server was
                // not reached. No empty view is shown.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
