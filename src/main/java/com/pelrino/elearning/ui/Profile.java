/*
 * Shows the user's profile: name, school or company line, contact fields, three overall score
 * gauges, and a profile picture that can be replaced. onCreate draws the drawer header, the photo
 * and the gauges from values cached in the shared preference file, and when a network is up it
 * fetches details from the server to fill the text fields. Changing the picture is a chain of
 * steps. A dialog sets cameraOrGallery, checkPermission requests any missing permission, and the
 * chosen intent returns to onActivityResult. The image then goes through UCrop into a temporary
 * file, which is copied to the stored photo path, and ProfilePhotoStatus is set to 1. That flag
 * decides whether the local bitmap or the server photo is shown.
 */
package com.pelrino.elearning.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.NavigationItemsAdapter;
import com.pelrino.elearning.model.ProfileModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.fragments.FragmentChangeUser;
import com.pelrino.elearning.ui.utils.CameraUtils;
import com.pelrino.elearning.ui.utils.CustomGauge;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile extends AppCompatActivity {

    /**
     * navUserPhotoImgView is the drawer header picture and userProfileImg the large picture on
     * this screen. Both are reloaded after a successful crop.
     */
    private ImageView navUserPhotoImgView, userProfileImg;
    /**
     * cameraOrGallery is -1 until the dialog sets 0 for camera or 1 for gallery; later steps treat
     * any value other than 0 as gallery. profileStatus is read from ProfilePhotoStatus in
     * onCreate, where 1 means a local photo was saved.
     */
    private Integer cameraOrGallery = -1, profileStatus = 0;
    /**
     * Names both the temporary crop file and the final photo file, so it is read from preferences
     * in onCreate before any picker step can run.
     */
    private String loginName = "";
    private ProgressBar profileProgress;
    private LinearLayout noDataLinear;
    private TextView userNameTxt, schoolNameTxt, mobileNoTxt, emailTxt;

    /**
     * These request codes are told apart in onActivityResult in the same switch as
     * UCrop.REQUEST_CROP, so all three values must differ or the switch will not compile.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;
    public static final int PERMISSION_REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Send title to the toolbar
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.profile);

        ImageView bulbIcon = findViewById(R.id.bulb_icon_toolbar);
        bulbIcon.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout_profile);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Change back button to ham icon
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ham_icon, getTheme()));

        // Add click event listener to ham icon
        drawerToggle.setToolbarNavigationClickListener(v -> drawer.openDrawer(GravityCompat.START));
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        SharedPreferences prefs = getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        loginName = prefs.getString("LoginUserName", "");
        int userId = prefs.getInt("UserID", 0);

        String userName = prefs.getString("UserName", null);
        // Read only here. A crop made later on this screen writes 1 to preferences but leaves this
        // field unchanged.
        profileStatus = prefs.getInt("ProfilePhotoStatus", 0);
        String macId = prefs.getString("MACid", null);
        String courseCompStatus = prefs.getString("CourseCompletionStatus", null);
        String overallAvgScore = prefs.getString("OverAllAverageScore", null);
        String overallTopScore = prefs.getString("OverAllTopScore", null);

        navUserPhotoImgView = findViewById(R.id.user_img_nav_drawer);
        TextView userNameTxtView = findViewById(R.id.user_name_nav_drawer);

        userNameTxtView.setText(userName);

        userProfileImg = findViewById(R.id.user_profile_img_profile);

        // With status 1, the local bitmap for the login name fills both views, or the default
        // picture if there is none. Otherwise only the drawer view is set here, and the large view
        // waits for the server photo in getProfileDetails.
        if (profileStatus == 1) {

            Bitmap bmp = UserBitmapCommonClass.getUserProfileImg(loginName);
            if (bmp != null) {
                Glide.with(this).load(bmp).apply(RequestOptions.circleCropTransform()).into(navUserPhotoImgView);
                Glide.with(this).load(bmp).apply(RequestOptions.circleCropTransform()).into(userProfileImg);
            } else {
                // If no offline profile then load default image from drawable
                Glide.with(this).load(R.drawable.defaultprofilepicture).apply(RequestOptions.circleCropTransform()).into(navUserPhotoImgView);
                Glide.with(this).load(R.drawable.defaultprofilepicture).apply(RequestOptions.circleCropTransform()).into(userProfileImg);
            }
        } else {
            String photo = prefs.getString("Photo", null);
            // Load the server photo, or the default image if there is none
            if (photo == null || photo.equals("")) {
                Glide.with(this).load(R.drawable.defaultprofilepicture).apply(RequestOptions.circleCropTransform()).into(navUserPhotoImgView);
            } else {
                Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(navUserPhotoImgView);
            }
        }

        // Opens a new Profile screen even from this one, after closing the drawer if it is open.
        navUserPhotoImgView.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(Profile.this, Profile.class));
        });

        /*Navigation drawer adapter*/
        RecyclerView navigationRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Position 4 is used when the launching intent carries no drawer position.
        int selectedItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 4);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(Profile.this, drawer, getString(R.string.profile));
        navigationRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(selectedItemPos);

        // Change profile picture
        FloatingActionButton fabChangePic = findViewById(R.id.fab_change_profile_pic_profile);
        fabChangePic.setOnClickListener(v -> showImagePickerOptions());

        // Change user
        FloatingActionButton fabChangeUser = findViewById(R.id.fab_change_user_profile);
        fabChangeUser.setOnClickListener(v -> {
            FragmentChangeUser fragmentChangeUser = new FragmentChangeUser();
            fragmentChangeUser.show(getSupportFragmentManager().beginTransaction(), "CHANGE_USER");
        });

        profileProgress = findViewById(R.id.progress_bar_profile);
        noDataLinear = findViewById(R.id.linear_no_data_profile);
        userNameTxt = findViewById(R.id.user_name_txt_profile);
        schoolNameTxt = findViewById(R.id.school_name_txt_profile);
        mobileNoTxt = findViewById(R.id.mobile_number_txt_profile);
        emailTxt = findViewById(R.id.email_txt_profile);

        // Overall statistics
        CustomGauge courseCompGauge = findViewById(R.id.custom_gauge_course_completion_profile);
        CustomGauge avgScoreGauge = findViewById(R.id.custom_gauge_avg_score_profile);
        CustomGauge topScoreGauge = findViewById(R.id.custom_gauge_top_score_profile);

        TextView courseCompTxt = findViewById(R.id.course_completion_txt_profile);
        TextView avgScoreTxt = findViewById(R.id.avg_score_txt_profile);
        TextView topScoreTxt = findViewById(R.id.top_score_txt_profile);

        // The cached strings are decimal text, parsed and then truncated toward zero for the
        // gauges, so 87.6 draws as 87 while the label below still shows 87.6.
        courseCompGauge.setValue((int) Double.parseDouble(courseCompStatus));
        avgScoreGauge.setValue((int) Double.parseDouble(overallAvgScore));
        topScoreGauge.setValue((int) Double.parseDouble(overallTopScore));

        courseCompTxt.setText(courseCompStatus);
        avgScoreTxt.setText(overallAvgScore);
        topScoreTxt.setText(overallTopScore);

        // Only the detail text fields depend on the network. The gauges and photos above come from
        // cached values either way.
        if (isConnectingToInternet()) {
            getProfileDetails(userId, macId);
        } else {
            Toast.makeText(getApplicationContext(), "Check your internet connection", Toast.LENGTH_LONG).show();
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

    /*To upload image from camera or gallery*/
    private void showImagePickerOptions() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(Profile.this);
        pictureDialog.setTitle("Choose profile picture from");
        String[] pictureDialogItems = new String[]{
                "Camera",
                "Gallery"
        };

        // Each row is styled by overriding getView. The default simple_list_item_1 row is a
        // TextView, so it is cast and given the app font, 15 dp text and black colour.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, pictureDialogItems) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setTypeface(ResourcesCompat.getFont(Profile.this, R.font.barlow_regular));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setTextColor(getResources().getColor(R.color.black));
                return view;
            }
        };

        // No item starts checked (-1), and which is 0 for Camera and 1 for Gallery, matching the
        // array order. On a device without any camera, isDeviceSupportCamera shows a toast and no
        // permission is requested. The dialog closes in every case.
        pictureDialog.setSingleChoiceItems(arrayAdapter, -1, (dialogInterface, which) -> {
            switch (which)

            {
                case 0:
                    cameraOrGallery = 0;
                    if (isDeviceSupportCamera()) {
                        checkPermission();
                    }
                    dialogInterface.dismiss();
                    break;
                case 1:
                    cameraOrGallery = 1;
                    checkPermission();
                    dialogInterface.dismiss();
                    break;
            }
        });
        pictureDialog.create().show();

    }

    /*Check permission*/
    public void checkPermission() {
        // Collects only the permissions not yet granted. If none are missing, the picker chosen by
        // cameraOrGallery opens at once; otherwise the system prompt is shown and
        // onRequestPermissionsResult calls back into this method.
        List<String> permissionsNeeded = new ArrayList<>();
        String[] permissionsToCheck = getAllPermissions();
        for (String aPermissionsToCheck : permissionsToCheck) {
            if (checkPermission(this, aPermissionsToCheck) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(aPermissionsToCheck);
            }
        }
        if (permissionsNeeded.size() != 0) {
            requestPermission(permissionsNeeded.toArray(new String[permissionsNeeded.size()]));
        } else {
            if (cameraOrGallery == 0) {
                launchCameraIntent();
            } else {
                launchGalleryIntent();
            }
        }
    }

    private void requestPermission(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, Profile.PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults means the request was interrupted, so nothing happens. A denied
        // permission ends it too, without asking again; once every permission is granted the
        // check re-runs and launches the picker.
        if (requestCode == Profile.PERMISSION_REQUEST_CODE) {
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                checkPermission();
            }
        }
    }

    /**
     * Camera needs CAMERA plus both storage permissions, while gallery needs only the two storage
     * ones.
     */
    private String[] getAllPermissions() {
        if (cameraOrGallery == 0) {
            return new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * A static overload that shares its name with the no-argument checkPermission. It returns
     * PERMISSION_GRANTED or PERMISSION_DENIED from ContextCompat.checkSelfPermission.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Accepts any camera, front or back. On false it has already shown a short toast, so the
     * caller does not report it again.
     */
    private boolean isDeviceSupportCamera() {
        if (this.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        } else {

            Toast.makeText(this,
                    getResources().getString(R.string.camera_not_supported),

                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /*Launch the camera to capture and upload profile pic*/
    private void launchCameraIntent() {
        // The capture is written to the Uri that CameraUtils gives for the login name.
        // onActivityResult later crops from getProfileImagePath, not from this Uri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                CameraUtils.getOutputMediaFileUri(Profile.this, loginName));

        // start the image capture Intent
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /*Launch the gallery to select and upload profile pic*/
    private void launchGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive in sequence: the camera or gallery result first, then the crop started
        // from either of them.
        switch (requestCode) {

            case REQUEST_IMAGE_CAPTURE:
                // The captured image is read from the fixed temporary path rather than from data,
                // and the crop writes its output back to that same path. A failure is only logged.
                if (resultCode == Activity.RESULT_OK) {

                    try {
                        cropImage(Uri.parse(getProfileImagePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case REQUEST_GALLERY_IMAGE:
                // Only a non-null data intent is cropped; the result code is not read for gallery
                // picks.
                if (data != null) {

                    Uri selectedImage = data.getData();
                    cropImage(selectedImage);
                }
                break;

            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {

                    try {
                        // Copies the cropped temporary file to the photo named after the login
                        // name under ELearning Downloads. A failed copy is only logged, and the
                        // steps below still run.
                        UserBitmapCommonClass.copyFile(new File(Environment.getExternalStorageDirectory(), "ELearning Downloads" + File.separator + "Temp Profile" + File.separator + loginName + ".jpg"),
                                new File(Environment.getExternalStorageDirectory(), "ELearning Downloads" + File.separator + loginName + ".jpg"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The views and the flag change only when the crop result carries an intent.
                    // Both views reload the bitmap from storage for the login name, not from the
                    // crop output Uri.
                    if (data != null) {
                        Glide.with(this).load(UserBitmapCommonClass.getUserProfileImg(loginName)).apply(RequestOptions.circleCropTransform()).into(userProfileImg);
                        Glide.with(this).load(UserBitmapCommonClass.getUserProfileImg(loginName)).apply(RequestOptions.circleCropTransform()).into(navUserPhotoImgView);

                        SharedPreferences prefs = getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Storing 1 makes Profile's onCreate prefer the local bitmap the next time
                        // the screen opens.
                        editor.putInt("ProfilePhotoStatus", 1);
                        editor.apply();
                    }

                }
                break;
        }
    }

    /**
     * For a camera shot the source is the temporary file itself, so UCrop reads and writes the
     * same path. All three colours use colorPrimaryDark.
     */
    private void cropImage(Uri source) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        UCrop.of(source, Uri.parse(getProfileImagePath()))
                .withOptions(options)
                .start(Profile.this);
    }

    /*Profile picture saved path*/
    private String getProfileImagePath() {
        // Creates the Temp Profile folder on first use; the result of mkdirs is not checked.
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory(), "ELearning Downloads/Temp Profile");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // Returns a string with a file: prefix, ending in Temp Profile and then the login name
        // plus .jpg, so that Uri.parse gives a file Uri.
        return "file:" + new File(mediaStorageDir.getPath() + File.separator
                + loginName + ".jpg").getAbsolutePath();
    }

    /*User Profile details*/
    private void getProfileDetails(Integer userId, String macId) {
        // As with the other screen, Retrofit delivers both callbacks on the main thread, so views
        // are updated directly.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getProfileDetails(userId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // The user may have left the screen meanwhile: Glide cannot load into a destroyed one.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                profileProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String result = response.body();
                    String resultMessage;
                    if (result != null) {

                        // Besides the plain tags, this reply may carry a string tag with a
                        // namespace, and every square bracket is removed too. A one-element array
                        // such as [{...}] therefore becomes the single object {...} that
                        // ProfileModel expects.
                        resultMessage = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "")
                                .replace("<string>", "")
                                .replace("</string>", "")
                                .replace("[", "")
                                .replace("]", "");

                        // A reply containing NO DATA leaves every detail field as the layout set
                        // it.
                        if (!resultMessage.contains("NO DATA")) {

                            Gson gson = new Gson();
                            ProfileModel profileModel = gson.fromJson(resultMessage, ProfileModel.class);

                            userNameTxt.setText(profileModel.getName());
                            // The school line tries these in order: class and school shown as
                            // class - school, then school alone, then company, then class alone;
                            // if none is set, the line is hidden. %S upper-cases the class, so 10a
                            // at Hill School shows as 10A - Hill School.
                            if (profileModel.getSchoolName() != null && !profileModel.getSchoolName().equals("")) {
                                if (profileModel.getClass_() != null && !profileModel.getClass_().equals("")) {
                                    schoolNameTxt.setText(String.format("%S - %s", profileModel.getClass_(), profileModel.getSchoolName()));
                                } else {
                                    schoolNameTxt.setText(profileModel.getSchoolName());
                                }
                            } else if (profileModel.getCompanyName() != null && !profileModel.getCompanyName().equals("")) {
                                schoolNameTxt.setText(profileModel.getCompanyName());
                            } else if (profileModel.getClass_() != null && !profileModel.getClass_().equals("")) {
                                schoolNameTxt.setText(profileModel.getClass_());
                            } else {
                                schoolNameTxt.setVisibility(View.GONE);
                            }

                            // A null or empty mobile number or email hides its view rather than
                            // showing a blank line.
                            if (profileModel.getMobileNo() != null && !profileModel.getMobileNo().equals("")) {
                                mobileNoTxt.setText(profileModel.getMobileNo());
                            } else {
                                mobileNoTxt.setVisibility(View.GONE);
                            }

                            if (profileModel.getEMailID() != null && !profileModel.getEMailID().equals("")) {
                                emailTxt.setText(profileModel.getEMailID());
                            } else {
                                emailTxt.setVisibility(View.GONE);
                            }

                            // The server photo fills the large view only when no local photo was
                            // recorded at onCreate, so a saved crop is not replaced.
                            if (profileStatus == 0) {
                                if (profileModel.getPhoto() != null && !profileModel.getPhoto().equals("")) {
                                    Glide.with(Profile.this).load(profileModel.getPhoto()).apply(RequestOptions.circleCropTransform()).into(userProfileImg);
                                } else {
                                    Glide.with(Profile.this).load(R.drawable.defaultprofilepicture).apply(RequestOptions.circleCropTransform()).into(userProfileImg);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On failure the progress bar is hidden, the detail fields stay empty and a message
                // says the server was not reached.
                profileProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

}
