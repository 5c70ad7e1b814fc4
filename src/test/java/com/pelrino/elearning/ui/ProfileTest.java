/*
 * Tests the Profile screen. It checks the details and gauge values loaded from the stub server and
 * the subtitle fallbacks when fields are emptied. It then follows the photo change flow: choice
 * dialog, permission request, picker or camera intent, uCrop screen, saved file, preference flag
 * and the Glide-loaded images. It also covers a denied permission, leaving before the server
 * answers and a device without a camera. openProfile waits for the server's answer before anything
 * else, and the photo tests use choose, then crop, then assertSavedAndShown in that order.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;
import com.pelrino.elearning.ui.utils.CustomGauge;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class ProfileTest extends ServerTest {

    /** Glide's model for the saved photo: the Bitmap UserBitmapCommonClass read. */
    private static final String SAVED = Bitmap.class.getName();
    /**
     * The order matters: it is compared, joined with commas, against the permissions Profile
     * requested.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void showsTheServersDetailsAndTheScoresLoginSaved() throws Exception {
        Profile profile = openProfile("asha", "asha123");
        waitFor(() -> profile.findViewById(R.id.progress_bar_profile).getVisibility() == View.GONE);

        // Texts are read in the order of the ids and joined with "|"; the percentages keep two
        // decimals.
        assertEquals("Asha Rao|CLASS 8 - Green Valley School|9876500101|asha.rao@example.com|20.00|58.33|58.33",
                text(profile, R.id.user_name_txt_profile, R.id.school_name_txt_profile, R.id.mobile_number_txt_profile,
                        R.id.email_txt_profile, R.id.course_completion_txt_profile, R.id.avg_score_txt_profile,
                        R.id.top_score_txt_profile));
        // The gauges hold whole numbers, so 20.00 and 58.33 appear as 20 and 58.
        assertEquals("20|58|58", gauges(profile));
        // The photo URL is built from the stub server's port, so it matches whatever port the
        // server took.
        String photo = "http://localhost:" + server.port() + "/files/img/user-101.png";
        // Both the large image and the drawer's image must finish a Glide load of that same URL.
        waitFor(() -> shows(profile, R.id.user_profile_img_profile, photo) && shows(profile, R.id.user_img_nav_drawer, photo));
    }

    @Test
    public void subtitleFallsBackToCompanyThenClassAndEmptyFieldsAreHidden() throws Exception {
        // asha2 has no school but a company, so the subtitle shows the company name.
        Profile company = openProfile("asha2", "music123");
        waitFor(() -> company.findViewById(R.id.progress_bar_profile).getVisibility() == View.GONE);
        assertEquals("Rhythm Music Academy", text(company, R.id.school_name_txt_profile));

        // Blanking these fields on the stub server leaves only the class name to fall back on.
        for (String field : new String[]{"schoolName", "companyName", "mobileNo", "mailId"}) {
            setOnServer(102, field, "");
        }
        setOnServer(102, "className", "music 2");
        // A fresh Profile under the same login fetches the changed data again; the open one would
        // not reload it.
        Profile classOnly = Robolectric.buildActivity(Profile.class).setup().get();
        waitFor(() -> classOnly.findViewById(R.id.progress_bar_profile).getVisibility() == View.GONE);
        assertEquals("music 2", text(classOnly, R.id.school_name_txt_profile));
        // Empty mobile number and email are hidden rather than shown blank.
        assertEquals(View.GONE, classOnly.findViewById(R.id.mobile_number_txt_profile).getVisibility());
        assertEquals(View.GONE, classOnly.findViewById(R.id.email_txt_profile).getVisibility());
    }

    @Test
    public void galleryPhotoIsCroppedSavedUnderTheLoginNameAndShownInTheDrawers() throws Exception {
        Profile profile = openProfile("asha", "asha123");
        // Row 1 is Gallery. With no storage permission yet, Profile must ask for it first.
        choose(profile, 1);
        assertEquals(String.join(",", STORAGE), String.join(",", shadowOf(profile).getLastRequestedPermission().requestedPermissions));
        // Granting in the shadow makes later permission checks pass. The callback is then invoked
        // by hand, since Robolectric does not call onRequestPermissionsResult itself.
        shadowOf(profile.getApplication()).grantPermissions(STORAGE);
        profile.onRequestPermissionsResult(Profile.PERMISSION_REQUEST_CODE, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent pick = shadowOf(profile).getNextStartedActivity();
        // Action and type are joined into one string so one assertion checks both.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        // The cache file stands in for the gallery image the picker returns as a file Uri.
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            redJpeg(out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Profile's result handler has started uCrop by now; crop runs it and returns its result.
        crop(profile);

        assertSavedAndShown(profile);
        // The drawer's Home row leads to Dashboard, which shows the photo too.
        RecyclerView drawer = profile.findViewById(R.id.list_custom_navigation_drawer);
        // Position 0 only has a view holder once the list has scrolled there and the looper has
        // run its layout.
        drawer.scrollToPosition(0);
        shadowOf(profile.getMainLooper()).idle();
        drawer.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking Home started the Dashboard intent, which is opened here like a real start.
        Dashboard dashboard = open(Dashboard.class, shadowOf(profile).getNextStartedActivity());
        waitFor(() -> shows(dashboard, R.id.user_img_nav_drawer, SAVED) && shows(dashboard, R.id.user_profile_img_dashboard, SAVED));
    }

    @Test
    public void cameraCaptureIsCroppedAndSaved() throws Exception {
        Profile profile = openProfile("asha", "asha123");
        // Camera feature and both permissions are set up in advance, so row 0 starts the capture
        // intent with no permission request.
        shadowOf(profile.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(profile.getApplication()).grantPermissions(STORAGE);
        choose(profile, 0);

        Intent capture = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri goes through the app's provider to a Temp Profile file named after the
        // login.
        assertEquals("content://com.pelrino.elearning.provider/external/ELearning%20Downloads/Temp%20Profile/asha.jpg",
                output.toString());
        // What the camera app writes through that Uri.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                "ELearning Downloads/Temp Profile/asha.jpg"))) {
            redJpeg(out);
        }
        // The data Intent is null, as camera apps may return, so Profile has to read the photo
        // from the EXTRA_OUTPUT file.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        crop(profile);

        assertSavedAndShown(profile);
    }

    @Test
    public void deniedPermissionIsNotAskedAgain() {
        Profile profile = openProfile("asha", "asha123");
        choose(profile, 1);
        // The request is kept so it can be compared by identity after the denial.
        PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        profile.onRequestPermissionsResult(Profile.PERMISSION_REQUEST_CODE, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The same object means Profile made no second permission request after both were denied.
        assertSame(asked, shadowOf(profile).getLastRequestedPermission());
    }

    @Test
    public void leavingBeforeTheServerAnswersLoadsNothingIntoTheClosedScreen() throws Exception {
        openProfile("asha", "asha123");
        // Holding the server data's lock keeps the stub server from answering while the new
        // Profile is created and destroyed.
        synchronized (serverData()) {
            Robolectric.buildActivity(Profile.class).setup().pause().stop().destroy();
        }
        // The answers then arrive for a destroyed screen. The test passes only if handling them
        // throws nothing.
        waitForAnswers();
    }

    @Test
    public void deviceWithoutACameraShowsItsToast() throws Exception {
        Profile profile = openProfile("asha", "asha123");
        // With FEATURE_CAMERA_ANY off, Camera must stop at a toast.
        shadowOf(profile.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        choose(profile, 0);
        assertEquals("Sorry, this device has no camera", ShadowToast.getTextOfLatestToast());
        // Neither an intent nor a permission request may follow the toast.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertNull(shadowOf(profile).getLastRequestedPermission());
    }

    private Profile openProfile(String user, String password) {
        // logIn returns the Dashboard reached after logging in, whose profile image opens Profile.
        Dashboard dashboard = logIn(user, password);
        dashboard.findViewById(R.id.user_profile_img_dashboard).performClick();
        Profile profile = open(Profile.class, shadowOf(dashboard).getNextStartedActivity());
        // The server's answer puts its photo into the large image; arriving after a new photo was chosen, it would replace it.
        waitFor(() -> profile.findViewById(R.id.progress_bar_profile).getVisibility() == View.GONE);
        return profile;
    }

    /** Taps the change-picture button, then row 0 (Camera) or 1 (Gallery) of its dialog. */
    private static void choose(Profile profile, int row) {
        profile.findViewById(R.id.fab_change_profile_pic_profile).performClick();
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row's view comes from the dialog's adapter. Position and id are both the row index.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    /** Runs the crop screen Profile started and hands its result back. */
    private static void crop(Profile profile) {
        // The next started activity is the uCrop request that Profile built.
        Intent request = shadowOf(profile).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        // The result code and Intent the crop screen set during setup are handed back to Profile's
        // result handler.
        shadowOf(profile).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static void assertSavedAndShown(Profile profile) {
        // The saved file sits in ELearning Downloads and is named after the login.
        Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(),
                "ELearning Downloads/asha.jpg").getPath());
        // The 30x20 source comes back 20x20, a square of its shorter side.
        assertEquals("20x20", saved.getWidth() + "x" + saved.getHeight());
        // 1 means a saved photo; 0 is what getInt returns when the key is missing.
        assertEquals(1, profile.getSharedPreferences("prefELearning", 0).getInt("ProfilePhotoStatus", 0));
        // Both images must have loaded the Bitmap model, not the server URL.
        waitFor(() -> shows(profile, R.id.user_profile_img_profile, SAVED) && shows(profile, R.id.user_img_nav_drawer, SAVED));
    }

    /** A 30x20 red JPEG, as a camera or gallery would give. */
    private static void redJpeg(OutputStream out) {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Quality 95 on a scale of 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }

    /** True once the image's Glide request has completed loading that model. */
    private static boolean shows(Activity activity, int imageId, String model) {
        // The target wrapping the view reads back the request Glide stored on that view. It is
        // null if nothing was loaded.
        Request request = new DrawableImageViewTarget(activity.findViewById(imageId)).getRequest();
        // The model is matched through the request's string form, which names it after "[model=".
        return request != null && request.isComplete() && request.toString().contains("[model=" + model);
    }

    /** The texts of those views, joined with "|". */
    private static String text(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // "|" goes only between texts, so one id gives its text alone.
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** The values the three gauges were given. */
    private static String gauges(Activity activity) throws Exception {
        // CustomGauge's value field is private, so it is read by reflection after setAccessible.
        Field value = CustomGauge.class.getDeclaredField("value");
        value.setAccessible(true);
        return value.getInt(activity.findViewById(R.id.custom_gauge_course_completion_profile)) + "|"
                + value.getInt(activity.findViewById(R.id.custom_gauge_avg_score_profile)) + "|"
                + value.getInt(activity.findViewById(R.id.custom_gauge_top_score_profile));
    }

    /** Changes a field of a user in the stub server's data. */
    private void setOnServer(int userId, String field, String value) throws Exception {
        set(onServer("user", String.valueOf(userId)), field, value);
    }
}
