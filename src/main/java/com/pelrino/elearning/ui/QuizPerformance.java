/*
 * Shows the signed-in user's overall quiz results as a list, on a screen with a navigation drawer.
 * onCreate sets up the toolbar and drawer and fills the drawer header from values saved in the
 * prefELearning preferences. It then prepares the result list and, only when a network is active,
 * shows the progress bar and calls getQuizPerformanceList. That method sends the saved user ID and
 * MACid to the server in the background. Its callback hides the progress bar, unwraps the text
 * body, and either shows the no-data panel or hands the parsed list to the adapter.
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
import com.pelrino.elearning.adapter.NavigationItemsAdapter;
import com.pelrino.elearning.adapter.QuizPerformanceAdapter;
import com.pelrino.elearning.model.OverallQuizPerformanceModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizPerformance extends AppCompatActivity {

    /**
     * These views and the adapter are fields rather than locals because the background callback in
     * getQuizPerformanceList updates them after onCreate has returned.
     */
    private RecyclerView quizPerformanceRecycler;
    private ProgressBar quizPerformanceProgress;
    private LinearLayout noDataLinear;
    private QuizPerformanceAdapter quizPerformanceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_performance);

        // set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.quiz_performance);
        setSupportActionBar(toolbar);

        // set navigation drawer
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_quiz_performance);
        // With its own indicator turned off, the toggle shows the hamburger drawable set below,
        // and a tap opens the drawer from the start edge. syncState then matches the toolbar
        // button to whether the drawer is currently open or closed.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ham_icon, getTheme()));
        actionBarDrawerToggle.setToolbarNavigationClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // get user and MACid details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        // Missing keys fall back to defaults. A null user name leaves the header text blank, and
        // LoginUserName becomes an empty string for the bitmap lookup. A missing UserID or MACid
        // is sent to the server as 0 or null, with no check here.
        String userName = sharedPreferences.getString("UserName", null);
        String loginUserName = sharedPreferences.getString("LoginUserName", "");
        String photo = sharedPreferences.getString("Photo", null);
        int userID = sharedPreferences.getInt("UserID", 0);
        String MACid = sharedPreferences.getString("MACid", null);

        // display user profile image and user name on navigation drawer
        ImageView navDrawerUserImg = findViewById(R.id.user_img_nav_drawer);
        TextView navDrawerUserName = findViewById(R.id.user_name_nav_drawer);
        navDrawerUserName.setText(userName);

        // use the locally stored profile image if present, otherwise the photo, otherwise the default picture
        Bitmap userImgBitmap = UserBitmapCommonClass.getUserProfileImg(loginUserName);
        if (userImgBitmap != null){
            Glide.with(QuizPerformance.this).load(userImgBitmap)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        } else if (photo != null && !photo.equalsIgnoreCase("")){
            Glide.with(QuizPerformance.this).load(photo)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        } else {
            Glide.with(QuizPerformance.this).load(R.drawable.defaultprofilepicture)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        }

        navDrawerUserImg.setOnClickListener(v -> {
            // The drawer is closed before Profile starts so that it is not still open when the
            // user comes back to this screen.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)){
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            // start profile activity
            Intent profileIntent = new Intent(QuizPerformance.this, Profile.class);
            startActivity(profileIntent);
        });

        // set the recycler view for navigation drawer
        RecyclerView navigationDrawerRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationDrawerRecycler.setLayoutManager(new LinearLayoutManager(this));
        // If the launching intent has no position extra, the drawer list scrolls to item 1.
        int selectedNavigationItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 1);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout,"QuizPerformance");
        navigationDrawerRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationDrawerRecycler.scrollToPosition(selectedNavigationItemPos);

        quizPerformanceProgress = findViewById(R.id.progress_bar_quiz_performance);
        noDataLinear = findViewById(R.id.linear_no_data_quiz_performance);
        quizPerformanceRecycler = findViewById(R.id.recycler_quiz_performance);
        quizPerformanceRecycler.setLayoutManager(new LinearLayoutManager(this));
        quizPerformanceAdapter = new QuizPerformanceAdapter(this);
        quizPerformanceRecycler.setAdapter(quizPerformanceAdapter);

        // With no active network the request is never sent: only the toast appears, the progress
        // bar is left as the layout sets it, and nothing in this activity retries later.
        if (!isConnectedToInternet()){
            Toast.makeText(QuizPerformance.this, "Check your internet connection", Toast.LENGTH_LONG).show();
        } else {
            quizPerformanceProgress.setVisibility(View.VISIBLE);
            getQuizPerformanceList(userID, MACid);
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network counts as offline.
     */
    private boolean isConnectedToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();

    }

    /**
     * enqueue returns at once and runs the request in the background. Retrofit on Android delivers
     * the callback on the main thread, so the callback can change the views directly. The call is
     * typed to String, so the raw body text is unwrapped and parsed here.
     */
    private void getQuizPerformanceList(Integer userID, String MACid){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getOverallQuizResult(userID, MACid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hiding the progress bar first means every response stops the spinner. This
                // includes an unsuccessful status or a null body, which otherwise change nothing
                // and show neither the list nor the no-data panel.
                quizPerformanceProgress.setVisibility(View.GONE);
                if (response.isSuccessful()){
                    String respXml = response.body();
                    // A successful response with a null body leaves the screen as it is. Otherwise
                    // the wrapper is removed: for example, <?xml ...?><string>[{...}]</string>
                    // becomes [{...}], and text without the wrapper passes through unchanged.
                    if (respXml != null){
                        // strip the XML wrapper around the JSON payload
                        respXml = respXml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "")
                                .replace("<string>", "")
                                .replace("</string>", "");

                        // "NA" or "NO DATA", sent alone as the whole body, selects the empty view
                        // instead of parsing.
                        if (respXml.trim().equals("NA") || respXml.trim().equals("NO DATA")){
                            // Only this branch changes the visibility of the two views; the parse
                            // branch leaves both as the layout sets them.
                            quizPerformanceRecycler.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        } else{
                            Gson gson = new Gson();
                            // The TypeToken carries the generic List type, so Gson builds
                            // OverallQuizPerformanceModel objects rather than untyped maps; the
                            // body must therefore be a JSON array.
                            List<OverallQuizPerformanceModel> quizPerformanceList = gson.fromJson(respXml,
                                    new TypeToken<List<OverallQuizPerformanceModel>>() {}.getType());
                            // No empty-list check is made, so an empty array [] shows an empty
                            // list rather than the no-data panel.
                            quizPerformanceAdapter.setPerformanceList(quizPerformanceList);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the progress bar is hidden and the list stays empty; a message says
                // the server was not reached.
                quizPerformanceProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
