/*
 * Lists the quizzes available to the signed-in user, on a screen with a navigation drawer.
 * onCreate sets up the toolbar and drawer, fills the drawer header from values stored in the
 * prefELearning preferences, and prepares the quiz list. It then starts getQuizList, but only when
 * a network is active. That method requests the list in the background. Its callback hides the
 * spinner, strips the wrapper from the text body, and then either shows the no-data panel or
 * parses the JSON into QuizzesModel items for the adapter.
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
import com.pelrino.elearning.adapter.QuizzesAdapter;
import com.pelrino.elearning.model.QuizzesModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Quizzes extends AppCompatActivity {

    /**
     * These are fields because the background callback in getQuizList still needs them after
     * onCreate returns.
     */
    private RecyclerView quizzesRecycler;
    private ProgressBar quizzesProgress;
    private LinearLayout noDataLinear;
    private QuizzesAdapter quizzesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizzes);

        // set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.quiz);
        setSupportActionBar(toolbar);

        // set navigation drawer
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_quizzes);
        // The toggle's default indicator is replaced by the hamburger drawable, and a tap on it
        // opens the drawer from the start edge. syncState then matches the button to whether the
        // drawer is open or closed.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ham_icon, getTheme()));
        actionBarDrawerToggle.setToolbarNavigationClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // get user and MACid details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        // No value is checked here. An absent UserID becomes 0 and an absent MACid becomes null,
        // and both are sent to the server as they are. An absent LoginUserName becomes an empty
        // string for the bitmap lookup.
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
            Glide.with(Quizzes.this).load(userImgBitmap)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        } else if (photo != null && !photo.equalsIgnoreCase("")){
            Glide.with(Quizzes.this).load(photo)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        } else {
            Glide.with(Quizzes.this).load(R.drawable.defaultprofilepicture)
                    .apply(RequestOptions.circleCropTransform()).into(navDrawerUserImg);
        }

        navDrawerUserImg.setOnClickListener(v -> {
            // Closing the drawer first keeps it from still being open when the user returns from
            // the profile screen.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)){
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            // start profile activity
            Intent profileIntent = new Intent(Quizzes.this, Profile.class);
            startActivity(profileIntent);
        });

        // set the recycler view for navigation drawer
        RecyclerView navigationDrawerRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationDrawerRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Without the extra no drawer item is scrolled to.
        int selectedNavigationItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", RecyclerView.NO_POSITION);
        // The adapter is attached before setNavigationItems is called, and the scroll to the
        // chosen position comes last.
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, "Quiz");
        navigationDrawerRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationDrawerRecycler.scrollToPosition(selectedNavigationItemPos);

        quizzesProgress = findViewById(R.id.progress_bar_quizzes);
        noDataLinear = findViewById(R.id.linear_no_data_quizzes);
        quizzesRecycler = findViewById(R.id.recycler_quizzes);
        quizzesRecycler.setLayoutManager(new LinearLayoutManager(this));
        quizzesAdapter = new QuizzesAdapter(this);
        quizzesRecycler.setAdapter(quizzesAdapter);


        // When offline, only the toast appears. The spinner and list are left as the layout sets
        // them, and no request is made or retried later.
        if (!isConnectedToInternet()){
            Toast.makeText(Quizzes.this, "Check your internet connection", Toast.LENGTH_LONG).show();
        } else {
            quizzesProgress.setVisibility(View.VISIBLE);
            getQuizList(userID, MACid);
        }


    }

    /**
     * A null active network, or one that is not connected, counts as offline.
     */
    private boolean isConnectedToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();

    }

    /**
     * Retrofit runs the request in the background and returns from enqueue at once. On Android it
     * delivers the callback on the main thread, so views are updated there directly.
     */
    private void getQuizList(Integer userID, String MACid){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getQuizList(userID, MACid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                 // The spinner is hidden before any check, so every response stops it. An
                 // unsuccessful status or a null body then changes nothing else: neither the list
                 // nor the no-data panel is shown.
                 quizzesProgress.setVisibility(View.GONE);
                 if (response.isSuccessful()){
                     String respXml = response.body();
                     // For example, the body <?xml ...?><string>[{...}]</string> is reduced to
                     // [{...}]. Text without the wrapper passes through unchanged, and a body of
                     // "NO DATA" reaches the parser.
                     if (respXml != null){
                         // strip the XML wrapper around the JSON payload
                         respXml = respXml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                 .replace("<string xmlns=\"http://tempuri.org/\">", "")
                                 .replace("<string>", "")
                                 .replace("</string>", "");

                         // Only "NA", sent alone as the whole body, selects the empty view here;
                         // any other body is parsed as JSON.
                         if (respXml.trim().equals("NA")){
                             // Only the empty case changes visibility; after a parse, both views
                             // keep the visibility the layout gives them.
                             quizzesRecycler.setVisibility(View.GONE);
                             noDataLinear.setVisibility(View.VISIBLE);
                         } else{
                             Gson gson = new Gson();
                             // The TypeToken gives Gson the full List<QuizzesModel> type, so each
                             // array element becomes a QuizzesModel rather than a generic map.
                             List<QuizzesModel> quizzesList = gson.fromJson(respXml,
                                     new TypeToken<List<QuizzesModel>>() {}.getType());
                             // The whole list goes to the adapter in one call. An empty JSON array
                             // shows an empty list, not the no-data panel.
                             quizzesAdapter.setQuizList(quizzesList);
                         }
                     }
                 }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the spinner is hidden, the list stays empty and a message says the
                // server was not reached.
                quizzesProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
