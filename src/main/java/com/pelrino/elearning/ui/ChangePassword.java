/*
 * Lets the signed-in user change their password. onCreate builds the toolbar, drawer and header,
 * loads UserID and MACid into fields, and wires the OK button to check connectivity before calling
 * changePassword. changePassword validates the three inputs against each other and against the
 * password saved in preferences. Only when every check passes does it show the spinner and call
 * getNewPassword. That method posts the ChangePassword form asynchronously. Based on the unwrapped
 * reply, it shows either a non-cancelable success dialog that opens Login or a dismissible failure
 * dialog.
 */
package com.pelrino.elearning.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.NavigationItemsAdapter;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {
    /**
     * These views are read afresh by changePassword on every OK tap.
     */
    private TextInputEditText oldPasswordEt, newPasswordEt, confirmPasswordEt;
    private ProgressBar progressChangePass;
    /**
     * Loaded once in onCreate and reused by every attempt. It is null when no MACid was stored, in
     * which case Retrofit drops it from the form.
     */
    private String macId;
    /**
     * Holds 0 when no UserID was stored. getNewPassword receives it as decimal text.
     */
    private Integer userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.change_password);
        setSupportActionBar(toolbar);

        final DrawerLayout drawerLayout = findViewById(R.id.change_password_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            // Hides the soft keyboard using the toolbar's window token, so a keyboard opened for a
            // password field does not stay up over the drawer.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };

        // As on the other screens, disabling the indicator lets the custom icon and the click
        // listener below take over the toolbar's navigation button.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat
                .getDrawable(getResources(), R.drawable.ic_ham_icon, getTheme()));

        drawerToggle.setToolbarNavigationClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        SharedPreferences prefs = this.getSharedPreferences("prefELearning", MODE_PRIVATE);
        String userName = prefs.getString("UserName", null);
        String loginUserName = prefs.getString("LoginUserName", "");
        String link = prefs.getString("Photo", null);
        userId = prefs.getInt("UserID", 0);
        macId = prefs.getString("MACid", null);
        ImageView userImgNavDrawer = findViewById(R.id.user_img_nav_drawer);
        TextView userNavDrawer = findViewById(R.id.user_name_nav_drawer);
        userNavDrawer.setText(userName);
        // Unlike the assessment screen, ProfilePhotoStatus is not consulted here. The cached
        // bitmap wins whenever present, then a non-empty Photo link, then the default picture.
        Bitmap bmp = UserBitmapCommonClass.getUserProfileImg(loginUserName);
        if (bmp != null) {
            Glide.with(this).load(bmp).apply(RequestOptions.circleCropTransform()).into(userImgNavDrawer);
        } else if (link != null && !link.equalsIgnoreCase("")) {
            Glide.with(this).load(link).apply(RequestOptions.circleCropTransform()).into(userImgNavDrawer);
        } else {
            Glide.with(this).load(R.drawable.defaultprofilepicture).
                    apply(RequestOptions.circleCropTransform()).into(userImgNavDrawer);
        }

        userImgNavDrawer.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(this, Profile.class));
        });

        RecyclerView navigationItemsRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationItemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to 5 when the launching intent carries no position, and is used only to scroll
        // the drawer list.
        int selectedNavigationItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 5);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout,
                getString(R.string.change_password));
        navigationItemsRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationItemsRecycler.scrollToPosition(selectedNavigationItemPos);

        progressChangePass = findViewById(R.id.progress_bar_change_password);
        oldPasswordEt = findViewById(R.id.txtipet_old_password_change_password);
        newPasswordEt = findViewById(R.id.txtipet_new_password_change_password);
        confirmPasswordEt = findViewById(R.id.txtipet_confirm_password_change_password);
        Button ok = findViewById(R.id.ok_btn_change_password);
        // Connectivity is checked on each tap rather than once at start, so the form works once a
        // network returns.
        ok.setOnClickListener(v -> {
            if (!isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Check your internet connection and try again",
                        Toast.LENGTH_LONG).show();
            } else {
                changePassword();
            }
        });
    }

    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    public void changePassword() {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("prefELearning",
                Context.MODE_PRIVATE);

        String oldPassword, newPassword, confirmPassword;
        // Null when no Password preference exists. The old password typed by the user is compared
        // with this value.
        final String savedPassword = prefs.getString("Password", null);
        boolean cancel;
        View focusView = null;
        // Errors are cleared first so only failures from this attempt are shown.
        oldPasswordEt.setError(null);
        newPasswordEt.setError(null);
        confirmPasswordEt.setError(null);
        oldPassword = oldPasswordEt.getText().toString();
        newPassword = newPasswordEt.getText().toString();
        confirmPassword = confirmPasswordEt.getText().toString();
        cancel = false;
        // The checks run in the order confirm, old, new, and each empty field overwrites
        // focusView. The last failing check therefore wins: with all three fields empty, focus
        // goes to the new-password field.
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordEt.setError(getString(R.string.field_required));
            focusView = confirmPasswordEt;
            cancel = true;
        }

        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordEt.setError(getString(R.string.field_required));
            focusView = oldPasswordEt;
            cancel = true;
        }
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordEt.setError(getString(R.string.field_required));
            focusView = newPasswordEt;
            cancel = true;
        }

        // When no password is saved, the method ends here with no toast, spinner or request,
        // though any required-field errors set above stay visible.
        if (savedPassword != null) {
            // This comparison runs regardless of the empty checks. An empty old password against a
            // non-empty saved one counts as incorrect, so the field is cleared and the toast shown
            // whatever the other fields hold.
            if (!savedPassword.equals(oldPassword)) {
                Toast.makeText(getApplicationContext(), "Old password is incorrect!", Toast.LENGTH_LONG).show();
                oldPasswordEt.setText("");
                oldPasswordEt.requestFocus();
            } else if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(getApplicationContext(), "New password and Confirm password must be same", Toast.LENGTH_LONG).show();
            } else {
                // Reaching here means old matches the saved password and new equals confirm.
                // cancel is then true only when new and confirm are both empty, or the saved and
                // old passwords are both empty. focusView is non-null whenever cancel is true,
                // because the two are always set together.
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    progressChangePass.setVisibility(View.VISIBLE);
                    // confirmPassword is equal to newPassword at this point. userId is converted
                    // to text, for example 42 becomes "42".
                    getNewPassword(String.valueOf(userId), oldPassword, confirmPassword, macId);
                }
            }
        }
    }

    /**
     * Parameters are passed straight to the form fields in order: UserID, OldPassword,
     * NewPassword, MacID.
     */
    void getNewPassword(String userID, String oldPassword, String newPassword, String macid) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getNewPassword(userID, oldPassword, newPassword, macid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden on every response, including unsuccessful statuses and
                // null bodies, which show no dialog.
                progressChangePass.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String result = response.body();
                    if (result != null) {
                        // The service wraps its result in an XML string element
                        result = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        // Together with the square-bracket removals below, this turns
                        // <string>[SUCCESS]</string> into SUCCESS.
                        result = result.replace("<string>", "");
                        result = result.replace("</string>", "");
                        result = result.replace("[", "");
                        result = result.replace("]", "");
                        // This is a substring match, so any reply text containing SUCCESS counts
                        // as success. Any other text, including an empty string, shows the failure
                        // dialog.
                        if (result.contains("SUCCESS")) {
                            // The dialog cannot be dismissed by back or by tapping outside. Its
                            // only button starts Login with a plain intent.
                            new MaterialDialog.Builder(ChangePassword.this)
                                    .title("New Password")
                                    .content("Your password has been changed successfully! Login again to continue")
                                    .positiveText("Ok")
                                    .canceledOnTouchOutside(false)
                                    .cancelable(false)
                                    .onPositive((dialog, which) ->
                                            startActivity(new Intent(ChangePassword.this, Login.class)))
                                    .show();
                        } else {
                            // The failure dialog can be closed by tapping outside, by back, or by
                            // its Ok button, and the form stays filled for another attempt.
                            new MaterialDialog.Builder(ChangePassword.this)
                                    .title("Failed !")
                                    .content("Cannot change your password at the moment. Please try again later")
                                    .canceledOnTouchOutside(true)
                                    .cancelable(true)
                                    .neutralText("Ok")
                                    .onNeutral((dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Runs for network or I/O errors, not HTTP error statuses. The spinner is cleared
                // so the user can tap OK again.
                progressChangePass.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
