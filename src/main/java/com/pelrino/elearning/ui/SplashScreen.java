/*
 * Launch screen that sizes its background images from the screen height, waits three seconds,
 * checks the network and then asks Google Play Core whether an immediate update is available. If
 * no update is offered, or the check fails, it logs in again with the credentials saved in shared
 * preferences. The server reply is unwrapped from XML into JSON and parsed into the static
 * userDetailsModel, and saveDetails stores it and opens Dashboard; most failures open Login
 * instead. onResume creates appUpdateManager, which inAppUpdate uses later. checkForUpdate is set
 * only on devices below Lollipop, where the server's version number takes the place of Play Core.
 */
package com.pelrino.elearning.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrino.elearning.BuildConfig;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.UserModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {

    /**
     * Static, so it outlives this activity; the login callback resets it to null before each
     * parse, and saveDetails reads it, so it must be filled before saveDetails runs.
     */
    public static UserModel userDetailsModel;
    private AppUpdateManager appUpdateManager;
    /**
     * Stays 0 unless the Play Core check is skipped below Lollipop; 1 turns on the server-version
     * comparison in the login callback.
     */
    private Integer checkForUpdate =0;
    /**
     * Loaded in onCreate from the same keys saveDetails writes; if any of the three is null, the
     * user is sent to Login instead of being logged in automatically.
     */
    private String userName,password,macAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        SharedPreferences s = getApplicationContext().getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        userName = s.getString("LoginUserName",null);
        password = s.getString("Password",null);
        macAddress = s.getString("MACid",null);

        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setCustomKey("LoginName",userName);

        ImageView orangeFlow = findViewById(R.id.orange_flow_splash);
        ImageView whiteFlow = findViewById(R.id.white_flow_splash);
        ImageView baseLayout = findViewById(R.id.boy_bg_splash);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Height in dp; for example 1920 px at density 3 gives 640 dp, so the orange band is 288
        // dp and the figure 416 dp, which applyDimension turns back into 864 px and 1248 px.
        float display_height =displayMetrics.heightPixels/displayMetrics.density;
        float orange_bg_height = (display_height*45)/100;
        float material_man_height = (display_height*65)/100;
        float r_orange_bg_height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, orange_bg_height, getResources().getDisplayMetrics());
        float r_material_man_height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, material_man_height, getResources().getDisplayMetrics());

        // One LayoutParams instance is given to both the orange and the white image, so both are
        // pinned to the bottom with the same height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)r_orange_bg_height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // No alignment rule is added, so this image keeps the RelativeLayout default position at
        // the top.
        RelativeLayout.LayoutParams man_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)r_material_man_height);

        orangeFlow.setLayoutParams(layoutParams);
        whiteFlow.setLayoutParams(layoutParams);
        baseLayout.setLayoutParams(man_layoutParams);



        // Runs on the main thread after 3000 ms; with no connection only a toast is shown and
        // nothing retries, so the screen stays on the splash.
        new Handler().postDelayed(() -> {
            if (!isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Check your internet connection", Toast.LENGTH_LONG).show();
            }
            else {
                inAppUpdate();
            }
        }, 3000);

    }


    /**
     * Returns false when the connectivity service is unavailable or there is no active network,
     * and true only for a network that reports connected.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Asynchronous Retrofit call; the outcome is handled in the callbacks, which lead to
     * saveDetails, to an update dialog, to Login, or to a toast only.
     */
    void login(String userName, String password, String macId){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> loginCall = apiInterface.login(userName, password, macId);
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    String jsonString = response.body();
                    if (jsonString != null) {

                        // The body arrives as JSON inside an XML string element, so the
                        // declaration, the tags and newlines are removed first.
                        jsonString = jsonString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string>", "").replace("</string>", "").replace("\n", "");
                        // Drops the first two characters and the last one, so "12345" becomes
                        // "34"; fewer than two characters left after unwrapping makes substring
                        // throw.
                        jsonString = jsonString.substring(2, jsonString.length()-1);

                        Gson simpleGson = new Gson();
                        userDetailsModel = null;

                        // A "NO DATA" marker anywhere in the text means no user record, so the
                        // user is sent to log in manually.
                        if (jsonString.contains("NO DATA")) {
                            Toast.makeText(SplashScreen.this, "User data not available", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(SplashScreen.this, Login.class));
                        } else {
                            try {
                                userDetailsModel = simpleGson.fromJson(jsonString, UserModel.class);
                                boolean updateCheck = false;
                                // A null message1 is treated as a successful login; a non-null
                                // value carries a status code handled in the else branch.
                                if (userDetailsModel.getMessage1() == null) {
                                    // Only below Lollipop, and only when the server sends a
                                    // version; for example server version 12 against VERSION_CODE
                                    // 10 shows the dialog and skips saveDetails.
                                    if (checkForUpdate == 1 && userDetailsModel.getVersion() !=null && userDetailsModel.getVersion() > BuildConfig.VERSION_CODE) {

                                        updateCheck = true;

                                        new MaterialDialog.Builder(SplashScreen.this)
                                                .title("Update")
                                                .content("A new update is available in Play Store. Press update to go to Play Store.")
                                                .positiveText("Update")
                                                .onPositive((dialog, which) -> {
                                                    try {
                                                        // Builds the store page link from this app's package
                                                        // name; if no activity can open it, the toast below
                                                        // asks the user to update by hand.
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                        startActivity(intent);
                                                    }
                                                    catch (Exception e) {
                                                        Toast.makeText(SplashScreen.this, "Cannot access Play Store at the moment.. please goto Play Store and update the app.", Toast.LENGTH_LONG).show();
                                                    }
                                                }).negativeText("Exit")
                                                .onNegative((dialog, which) -> {
                                                    dialog.dismiss();
                                                    // Closes every activity in this task, not just the
                                                    // splash.
                                                    finishAffinity(); //close app
                                                }).show();
                                    }

                                    // Keeps the user from reaching Dashboard while the update
                                    // dialog is on screen.
                                    if (!updateCheck) {
                                        saveDetails();
                                    }

                                } else {

                                    // For "AE" only a toast is shown and no screen is opened, so
                                    // the user stays on the splash.
                                    if (userDetailsModel.getMessage1() != null && userDetailsModel.getMessage1().equalsIgnoreCase("AE")) {
                                        Toast.makeText(SplashScreen.this, "App already installed in another mobile. Multiple login from same ID in different devices is not permitted. If you have already deactivated/deleted app in other mobile, please call up School Admin from your registered mobile number and confirm - Team Elearning", Toast.LENGTH_LONG).show();

                                    } else {
                                        Toast.makeText(SplashScreen.this, "Something went wrong..Login again to continue", Toast.LENGTH_LONG).show();

                                        startActivity(new Intent(SplashScreen.this, Login.class));
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                Toast.makeText(SplashScreen.this, "Something went wrong..Login again to continue", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(SplashScreen.this, Login.class));
                            }
                        }
                    } else {
                        Toast.makeText(SplashScreen.this, "Something went wrong..Login again to continue", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(SplashScreen.this, Login.class));
                    }
                } else {
                    Toast.makeText(SplashScreen.this, "Something went wrong..Login again to continue", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(SplashScreen.this, Login.class));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(SplashScreen.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Needs appUpdateManager, which onResume creates; onResume runs when the activity starts,
     * before the 3000 ms delay posted in onCreate ends.
     */
    private void inAppUpdate() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                    try {
                        // Request code 100 is the value onActivityResult checks to tell this
                        // update flow apart.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashScreen.this, 100);

                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {

                    // All three saved values are needed for automatic login; otherwise Login opens
                    // and the splash is finished.
                    if (userName != null && password != null && macAddress != null) {
                        login(userName, password, macAddress);
                    } else {
                        startActivity(new Intent(this, Login.class));
                        finish();
                    }

                }

            });

            // A failed update query does not block the user and falls back to the same
            // login-or-Login step as "no update".
            appUpdateInfoTask.addOnFailureListener(e -> {

                if (userName != null && password != null && macAddress != null) {
                    login(userName, password, macAddress);
                } else {
                    startActivity(new Intent(this, Login.class));
                    finish();
                }

            });

        }
        else {
            // Play Core is not used here, so the version sent in the login reply decides whether
            // to show the store dialog.
            checkForUpdate = 1;
            if (userName != null && password != null && macAddress != null) {
                login(userName, password, macAddress);
            } else {
                startActivity(new Intent(this, Login.class));
                finish();
            }
        }

    }

    //for immediate
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A successful immediate update restarts this activity with its original intent, so the
        // launch sequence runs again.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            Intent intent1 = getIntent();
            finish();
            startActivity(intent1);

        } else {

            // On a cancelled or failed flow, or any other request code, a new manager is made and
            // the immediate flow starts again whenever an update is still allowed.
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashScreen.this, 100);

                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    //for immediate
    @Override
    protected void onResume() {

        super.onResume();

        // Replaces any earlier manager each time the activity resumes; inAppUpdate and the
        // listeners below use this instance.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

            // An immediate update that was started and then left, for example by sending the app
            // to the background, is resumed with the same request code.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashScreen.this, 100);

                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Precondition: userDetailsModel holds a parsed login reply. Copies its fields into the
     * "prefELearning" file, then opens Dashboard and finishes the splash.
     */
    private void saveDetails() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String userNameValue = userDetailsModel.getUserName();
        String password = userDetailsModel.getPassword();
        int userId = userDetailsModel.getUserID();
        String userName = userDetailsModel.getName();
        String mobileNumber = userDetailsModel.getMobileNo();
        String emailId = userDetailsModel.getMailID();
        String userPhoto = userDetailsModel.getPhoto();
        String userClassName = userDetailsModel.getClassName();
        String courseRegisteredDate = userDetailsModel.getRegDate();
        int totalCoursesCount = userDetailsModel.getTotalCourses();
        int yetToRegisterCoursesCount = userDetailsModel.getYetToRegister();
        int registeredCoursesCount = userDetailsModel.getRegCourses();
        int quizSubmitted = userDetailsModel.getAttempts();
        int assesSubmitted = userDetailsModel.getAssessmentCount();
        String completionStatus = userDetailsModel.getCompletionStatus();
        String average = userDetailsModel.getAvgScore();
        String topScore = userDetailsModel.getTopScore();

        // The stored MACid combines the device id with brand, model, SDK level and app version
        // code, in the form "id,Brand,Model,30,12"; this combined string is what the next launch
        // sends to login.
        String macidVal = Login.getMacAddr();
        String manufacturer = Build.BRAND;
        String devicename = Build.MODEL;
        int deviceAndroidVersion = Build.VERSION.SDK_INT;
        // If brand or model is null, only the bare value from Login.getMacAddr() is stored.
        if (manufacturer != null && devicename != null) {
            macidVal = macidVal + "," + manufacturer + "," + devicename + "," + deviceAndroidVersion + "," + BuildConfig.VERSION_CODE;
        }

        // LoginUserName, Password and MACid are the keys onCreate reads, so saving them allows
        // automatic login on the next launch.
        editor.putString("LoginUserName", userNameValue);
        editor.putString("Password", password);
        editor.putInt("UserID", userId);
        editor.putString("MACid", macidVal);
        editor.putInt("TotalCourseCount", totalCoursesCount);
        editor.putInt("YetToRegisterCourseCount", yetToRegisterCoursesCount);
        editor.putInt("RegisteredCourseCount", registeredCoursesCount);
        editor.putInt("QuizAttempts", quizSubmitted);
        editor.putInt("AssessmentCount", assesSubmitted);
        editor.putString("UserName", userName);
        editor.putString("MobileNumber", mobileNumber);
        editor.putString("MailID", emailId);
        editor.putString("Photo", userPhoto);
        editor.putString("UserClassName", userClassName);
        editor.putString("CourseRegisteredDate", courseRegisteredDate);
        editor.putString("CourseCompletionStatus", completionStatus);
        editor.putString("OverAllAverageScore", average);
        editor.putString("OverAllTopScore", topScore);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

        // The splash is finished after Dashboard starts, so Back does not return to it.
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }
}
