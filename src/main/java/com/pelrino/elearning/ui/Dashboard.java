/*
 * Runs the signed-in user's dashboard screen. It reads cached profile and course figures from the
 * app's shared preferences and fills in the greeting, avatar, counters and progress bars, and it
 * links the cards to other screens. onCreate starts two asynchronous Retrofit requests: one
 * fetches the drawer's navigation items, saves them to preferences and installs the drawer
 * adapter, and the other fetches a tip and shows it in a dialog. Both responses arrive as JSON
 * inside an XML string envelope, which is stripped before use. Pressing Back twice within two
 * seconds leaves the app.
 */
package com.pelrino.elearning.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.NavigationItemsAdapter;
import com.pelrino.elearning.model.DashboardTipModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private RecyclerView navRecyclerView;
    /**
     * Set from the launching intent in onCreate and read by the navigation response callback to
     * scroll the drawer list.
     */
    private Integer selectedNavigationItemPos;

    /**
     * True only during the two seconds after a first Back press; a second press in that window
     * exits.
     */
    private boolean mPressedOnce = false;

    /**
     * Assigned in onCreate and later written by the navigation callback, so it must be set before
     * any request is started.
     */
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar_dashboard);
        drawerLayout = findViewById(R.id.drawer_layout_dashboard);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The default drawer indicator is turned off so the custom hamburger drawable is shown,
        // and clicks on it go to the listener below, which opens the drawer from the start edge.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ham_icon, getTheme()));
        toggle.setToolbarNavigationClickListener(v -> drawerLayout.openDrawer(Gravity.START));
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ImageView navUserImage = findViewById(R.id.user_img_nav_drawer);
        TextView navUserName = findViewById(R.id.user_name_nav_drawer);

        // MODE_PRIVATE: this file is readable only by this app.
        pref = getApplicationContext().getSharedPreferences("prefELearning", MODE_PRIVATE);
        // Missing keys give null strings and zero counts, so a fresh install sends user ID 0 and a
        // null MAC id to both requests.
        String userName = pref.getString("UserName", null);
        String loginUserName = pref.getString("LoginUserName", "");
        String photo = pref.getString("Photo", null);
        int userId = pref.getInt("UserID", 0);
        String macId = pref.getString("MACid", null);

        int registeredCourseCount = pref.getInt("RegisteredCourseCount", 0);
        int totalCourseCount = pref.getInt("TotalCourseCount", 0);
        int yetToRegisterCourseCount = pref.getInt("YetToRegisterCourseCount", 0);
        String courseRegisteredDate = pref.getString("CourseRegisteredDate", null);
        int quizAttemptsCount = pref.getInt("QuizAttempts", 0);
        int assessmentCount = pref.getInt("AssessmentCount", 0);
        String completionStatus = pref.getString("CourseCompletionStatus", null);
        String overAllAverageScore = pref.getString("OverAllAverageScore", null);
        String overAllTopScore = pref.getString("OverAllTopScore", null);

        // The request starts before navRecyclerView and selectedNavigationItemPos are set further
        // down. Retrofit delivers its callback on the main thread after onCreate returns, so both
        // fields are assigned by the time it runs.
        getNavigationItems(userId, macId);

        navUserName.setText(userName);

        navUserImage.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
            startActivity(new Intent(this, Profile.class));
        });

        navRecyclerView = findViewById(R.id.list_custom_navigation_drawer);
        navRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();

        // Without the extra, the drawer scrolls to position 1.
        selectedNavigationItemPos = intent.getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 1);

        final ImageView profileImage = findViewById(R.id.user_profile_img_dashboard);
        final TextView profileUserName = findViewById(R.id.user_name_dashboard);
        final TextView wishTxt = findViewById(R.id.wish_txt_dashboard);

        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        // Hours 0–11 get the morning greeting, 12–15 the afternoon one and 16–23 the evening one.
        // For example, hour 15 takes the second branch and is below 16, so it shows afternoon;
        // hour 17 shows evening.
        if (timeOfDay < 14) {
            if (timeOfDay >= 12) {
                wishTxt.setText(R.string.good_afternoon);
            } else if (timeOfDay >= 10) {
                wishTxt.setText(R.string.good_morning);
            } else {
                wishTxt.setText(R.string.good_morning);
            }
        } else if (timeOfDay < 18) {
            if (timeOfDay >= 16) {
                wishTxt.setText(R.string.good_evening);
            } else {
                wishTxt.setText(R.string.good_afternoon);
            }
        } else {
            wishTxt.setText(R.string.good_evening);
        }

        final TextView notRegisteredCountTxt = findViewById(R.id.not_registered_course_count_dashboard);
        final TextView registeredCountTxt = findViewById(R.id.registered_course_count_dashboard);
        final TextView startingDateTxt = findViewById(R.id.starting_date_dashboard);
        final TextView quizAttemptsTxt = findViewById(R.id.quiz_attempts_dashboard);
        final TextView assessmentAttemptsTxt = findViewById(R.id.assessment_attempts_dashboard);

        // The avatar source is tried in order: the bitmap held for the login name, then the stored
        // photo string, then the bundled default picture. Whichever is chosen is loaded,
        // circle-cropped, into both the drawer image and the dashboard image.
        Bitmap bitmap = UserBitmapCommonClass.getUserProfileImg(loginUserName);

        if (bitmap != null) {
            Glide.with(this)
                    .load(bitmap)
                    .apply(RequestOptions.circleCropTransform())
                    .into(navUserImage);

            Glide.with(this)
                    .load(bitmap)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        } else if (photo != null && !photo.equalsIgnoreCase("")) {
            Glide.with(this)
                    .load(photo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(navUserImage);

            Glide.with(this)
                    .load(photo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        } else {
            Glide.with(this)
                    .load(R.drawable.defaultprofilepicture)
                    .apply(RequestOptions.circleCropTransform())
                    .into(navUserImage);

            Glide.with(this)
                    .load(R.drawable.defaultprofilepicture)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        }

        profileUserName.setText(userName);
        // Shown as "pending / total", for example 4 yet-to-register out of 10 courses gives "4 /
        // 10".
        notRegisteredCountTxt.setText(String.format("%s / %s", yetToRegisterCourseCount, totalCourseCount));
        registeredCountTxt.setText(String.format("%s / %s", registeredCourseCount, totalCourseCount));
        startingDateTxt.setText(courseRegisteredDate);
        quizAttemptsTxt.setText(String.valueOf(quizAttemptsCount));
        assessmentAttemptsTxt.setText(String.valueOf(assessmentCount));

        profileImage.setOnClickListener(v -> gotoProfileActivity());

        ProgressBar progressBarCourse = findViewById(R.id.progress_bar_course);
        ProgressBar progressBarAvgScore = findViewById(R.id.progress_bar_avg_score);
        ProgressBar progressBarTopScore = findViewById(R.id.progress_bar_top_score);


        // Each stored percentage string is parsed as a double and truncated toward zero, so
        // "67.89" sets progress 67. A missing value falls back to "0.00", which gives 0.
        progressBarCourse.setProgress((int)Double.parseDouble(completionStatus!=null ? completionStatus : "0.00"));
        progressBarAvgScore.setProgress((int)Double.parseDouble(overAllAverageScore!=null ? overAllAverageScore : "0.00"));
        progressBarTopScore.setProgress((int)Double.parseDouble(overAllTopScore!=null ? overAllTopScore : "0.00"));

        final CardView notRegisteredCourseCard = findViewById(R.id.course_to_be_registered_card_dashboard);
        final CardView registeredCourseCard = findViewById(R.id.registered_course_card_dashboard);
        final CardView quizCard = findViewById(R.id.quiz_card_dashboard);
        final CardView assessmentCard = findViewById(R.id.assessment_card_dashboard);

        // Each card opens its own screen on top of the dashboard without finishing it.
        notRegisteredCourseCard.setOnClickListener(v -> {
            startActivity(new Intent(this, CoursesToBeRegistered.class));
        });

        registeredCourseCard.setOnClickListener(v -> {
            startActivity(new Intent(this, Course.class));
        });

        quizCard.setOnClickListener(v -> {
            startActivity(new Intent(this, Quizzes.class));
        });

        assessmentCard.setOnClickListener(v -> {
            startActivity(new Intent(this, Assessment.class));
        });

        // Started last, after all views are filled, and answered asynchronously like the
        // navigation request.
        getTip(userId, macId);
    }

    private void gotoProfileActivity() {
        startActivity(new Intent(this, Profile.class));
    }

    /**
     * Fetches the drawer menu for this user and device. On a usable reply it caches the JSON and
     * installs the adapter. Unsuccessful HTTP codes, a null body, a "NO DATA" reply and network
     * failures all leave the drawer without an adapter.
     */
    void getNavigationItems(Integer userId, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getNavigationItems(userId, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseJson = response.body();

                    if (responseJson != null) {
                        // These three removals unwrap the XML string envelope and leave the bare
                        // JSON text.
                        responseJson = responseJson.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        responseJson = responseJson.replace("<string>", "");
                        responseJson = responseJson.replace("</string>", "");

                        // The check matches "NO DATA" anywhere in the text, and in that case
                        // neither the preference nor the adapter is touched.
                        if (!responseJson.contains("NO DATA")) {
                            try {
                                SharedPreferences.Editor editor = pref.edit();
                                // The raw JSON is stored under NavigationItems_Pref before the
                                // adapter is built and filled.
                                editor.putString("NavigationItems_Pref", responseJson);
                                editor.apply();

                                // The adapter gets the drawer so it can act on it, and the home
                                // label so it can show the current screen.
                                final NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(Dashboard.this, drawerLayout, getString(R.string.home));
                                navRecyclerView.setAdapter(navigationItemsAdapter);
                                navigationItemsAdapter.setNavigationItems();

                                // Scrolls to the position passed by the opening intent, which
                                // defaults to 1.
                                navRecyclerView.scrollToPosition(selectedNavigationItemPos);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Fetches one dashboard tip and shows it in a dialog only when the server returns a non-empty
     * tip text.
     */
    void getTip(Integer userId, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getDashboardTip(userId, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // The user may have left the dashboard meanwhile: no dialog on a finished screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (response.isSuccessful()) {
                    String res = response.body();

                    if (res != null) {
                        // Removing the enclosing brackets turns a one-element JSON array into a
                        // single object for Gson; brackets inside the tip text stay.
                        String tipJson = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string>", "")
                                .replace("</string>", "")
                                .replaceFirst("^\\s*\\[", "")
                                .replaceFirst("]\\s*$", "");

                        // The server sends "NO DATA" or "NA" alone when there is no tip.
                        if (!tipJson.trim().equals("NO DATA") && !tipJson.trim().equals("NA")) {
                            try {
                                // Gson maps the remaining single JSON object onto the model; a
                                // malformed body ends in the catch below.
                                DashboardTipModel model = new Gson().fromJson(tipJson, DashboardTipModel.class);

                                // Both a null tip and an empty tip are skipped, so no empty dialog
                                // appears.
                                if (model.getTip() != null) {
                                    if (!model.getTip().equals("")) {
                                        showTipDialog(model.getTip());
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Builds a dialog from a custom layout styled with AlertDialog_Style and puts the tip text
     * into its text view.
     */
    private void showTipDialog(String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog_Style);

        // The layout is inflated with no parent because the builder attaches it as the dialog's
        // content view.
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_dashboard_tips, null);
        builder.setView(view);

        TextView tipText = view.findViewById(R.id.tip_txt_custom_dialog_dashboard_tips);
        tipText.setText(tip);

        AlertDialog customDialog = builder.create();
        // The tip can be closed by tapping outside it, in addition to Back.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
    }

    @Override
    public void onBackPressed() {
        // On the second press inside the window, finishAffinity closes this activity and the ones
        // below it in the task that share its affinity, so the app exits instead of going back to
        // an earlier screen.
        if (mPressedOnce) {
            super.onBackPressed();
            finishAffinity();
            return;
        }

        // The first press only arms the flag and shows a hint.
        mPressedOnce = true;
        Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler posts to this thread's looper, which is the main thread, and clears the flag
        // after 2000 ms. For example, presses at 0 s and 1.5 s exit the app, while presses at 0 s
        // and 2.5 s only show the toast again.
        new Handler().postDelayed(() -> mPressedOnce = false, 2000);
    }
}
