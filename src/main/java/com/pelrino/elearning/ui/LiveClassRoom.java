/*
 * Shows the signed-in user's live classes and joins a chosen one through the Zoom SDK. onCreate
 * builds the toolbar, the drawer and the profile image, then, when a network is up,
 * getOnlineClassDetails fetches the classes. It strips an XML wrapper from the reply and parses
 * the JSON inside into the list adapter. initZoomSDK stores the chosen meeting's number, password
 * and id and starts SDK setup. onZoomSDKInitializeResult then configures the SDK and joins with
 * those stored fields, so initZoomSDK must run first. Meeting status callbacks open the custom
 * meeting screen and log join and leave times against the stored meeting id.
 */
package com.pelrino.elearning.ui;

import android.app.Activity;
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
import com.pelrino.elearning.adapter.LiveClassAdapter;
import com.pelrino.elearning.adapter.NavigationItemsAdapter;
import com.pelrino.elearning.interfaces.InitAuthSDKCallback;
import com.pelrino.elearning.interfaces.InitZoomSDK;
import com.pelrino.elearning.model.LiveMeetingModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;
import com.pelrino.elearning.ui.zoom.InitAuthSDKHelper;
import com.pelrino.elearning.ui.zoom.customizedmeetingui.MyMeetingActivity;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zoom.sdk.InMeetingNotificationHandle;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingInviteMenuItem;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;

/**
 * Besides the Activity role, this class is the callback for class selection, SDK setup results and
 * meeting status changes, which share the meeting fields below.
 */
public class LiveClassRoom extends AppCompatActivity implements InitZoomSDK, InitAuthSDKCallback, MeetingServiceListener {

    private RecyclerView liveClassRecycler;

    private LinearLayout noDataLinear;

    private LiveClassAdapter liveClassAdapter;

    private ProgressBar liveClassProgress;

    /**
     * These empty defaults make the join check in onZoomSDKInitializeResult show "Cannot join
     * session" if setup finishes before any meeting was chosen.
     */
    private String meetingNo = "";
    private String meetingPass = "";
    private String userName = "";
    /**
     * meetingID stays null until initZoomSDK runs. userId and macId are read once in onCreate and
     * sent with every server request.
     */
    private Integer meetingID, userId;
    private String macId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_room);

        /*---------get toolbar and set view title---------*/
        Toolbar myToolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.live_class_room);
        setSupportActionBar(myToolbar);

        /*---------set navigation drawer view---------*/
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_live_class_room);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The default indicator is turned off for a custom hamburger icon, so the toolbar click
        // listener has to open the drawer by hand.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_ham_icon, this.getTheme()));
       drawerToggle.setToolbarNavigationClickListener(v-> drawerLayout.openDrawer(GravityCompat.START));
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        /*---------get user profile data ---------*/
        SharedPreferences preferences = this.getSharedPreferences("prefELearning", MODE_PRIVATE);
        // This can be null when the key is missing. The same value labels the drawer and becomes
        // the Zoom display name.
        userName = preferences.getString("UserName", null);
        String loginUserName = preferences.getString("LoginUserName", "");
        String photo = preferences.getString("Photo", null);
        // Defaults to 0 when no user id was saved.
        userId = preferences.getInt("UserID", 0);
        macId = preferences.getString("MACid", null);

        /*---------set user profile details---------*/
        ImageView userProfileImg = findViewById(R.id.user_img_nav_drawer);
        TextView userNameTextView = findViewById(R.id.user_name_nav_drawer);
        userNameTextView.setText(userName);

        /*---------get/set an image of the user from the local storage---------*/
        Bitmap bitmap = UserBitmapCommonClass.getUserProfileImg(loginUserName);
        if (bitmap != null) {
            Glide.with(this)
                    .load(bitmap)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userProfileImg);
        } else {
            if (photo != null && !photo.equalsIgnoreCase(""))
                Glide.with(this)
                        .load(photo)
                        .apply(RequestOptions.circleCropTransform())
                        .into(userProfileImg);
            else
                Glide.with(this)
                        .load(R.drawable.defaultprofilepicture)
                        .apply(RequestOptions.circleCropTransform())
                        .into(userProfileImg);
        }

        /*---------open user profile page---------*/
        userProfileImg.setOnClickListener(v -> {
            // The drawer is closed before leaving, so it is already shut when the user comes back.
            if (drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(LiveClassRoom.this, Profile.class));
        });

        /*---------set navigation items---------*/
        RecyclerView navRecyclerView = findViewById(R.id.list_custom_navigation_drawer);
        navRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Without the extra, the drawer list scrolls to item 1.
        int position = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 1); //default position
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, "OnlineMeeting");
        navRecyclerView.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navRecyclerView.scrollToPosition(position);

        liveClassProgress = findViewById(R.id.progress_bar_live_class_room);
        noDataLinear = findViewById(R.id.linear_no_data_live_class_room);
        liveClassRecycler = findViewById(R.id.recycler_live_class_room);
        liveClassRecycler.setLayoutManager(new LinearLayoutManager(this));
        liveClassAdapter = new LiveClassAdapter(this, this);
        liveClassRecycler.setAdapter(liveClassAdapter);

        // When offline, no request is sent, so the spinner stays hidden and the class list stays
        // empty.
        if (!isConnectedToInternet())
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
        else {
            liveClassProgress.setVisibility(View.VISIBLE);
            getOnlineClassDetails(userId, macId);
        }

    }

    /*------------method for checking network connectivity-------------*/
    private boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (cm != null)
            ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /*---------method used to get the online class details---------*/
    private void getOnlineClassDetails(Integer userId, String macId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The reply arrives as raw text and is parsed by hand below, not by a converter.
        Call<String> call = apiService.getOnlineMeetings(userId, macId);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden for every reply. Unsuccessful replies change nothing else,
                // so the screen just stays empty.
                liveClassProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String respXml = response.body();
                    if (respXml != null) {
                        // Only these exact literal tags are removed, leaving the JSON they wrap.
                        // For example, `<string>[{...}]</string>` becomes `[{...}]`. Any other
                        // wrapper text would reach Gson unchanged.
                        respXml = respXml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "")
                                .replace("<string>", "")
                                .replace("</string>", "");

                        // The marker may appear anywhere in the text. It swaps the list for the
                        // empty-state view.
                        if (respXml.contains("NO DATA")) {
                            liveClassRecycler.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        } else {
                            List<LiveMeetingModel> liveMeetingModelList = new Gson().fromJson(respXml,
                                    new TypeToken<List<LiveMeetingModel>>() {
                                    }.getType()
                            );
                            // Reversed so the last entry the server sent is shown first. With
                            // three entries A, B, C the list shows C, B, A.
                            Collections.reverse(liveMeetingModelList);
                            liveClassAdapter.setLiveClasses(liveMeetingModelList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure hides the spinner and says the server was not reached.
                liveClassProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void initZoomSDK(String meetingNo, String meetingPass, int meetingId) {
        // Stored in fields because the join happens later, in onZoomSDKInitializeResult. The join
        // and leave logs also read meetingID.
        this.meetingNo = meetingNo;
        this.meetingPass = meetingPass;
        this.meetingID = meetingId;

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Setup is requested on every selection. When the SDK already reports itself initialized,
        // the status listener is attached and 720p is enabled right away as well.
        InitAuthSDKHelper.getInstance().initSDK(this, this);
        if (zoomSDK.isInitialized()) {
            zoomSDK.getMeetingService().addListener(this);
            zoomSDK.getMeetingSettingsHelper().enable720p(true);
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // A failed setup returns silently, and the user sees no message.
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            return;
        }

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // This turns 720p off, while the already-initialized branch of initZoomSDK turns it on.
        zoomSDK.getMeetingSettingsHelper().enable720p(false);
        zoomSDK.getMeetingSettingsHelper().enableShowMyMeetingElapseTime(true);
        zoomSDK.getMeetingService().addListener(this);

        /*--------Set Customized Notification Data----------------*/
        zoomSDK.getMeetingSettingsHelper().setCustomizedNotificationData(null, handle);

        /*-------Add ZoomUIDelegate to SDK To Add "Invite Contacts" to InMeetingOption Menu--------*/
        zoomSDK.getZoomUIService().setZoomUIDelegate((context, menuList) -> {

            // Adds an extra invite entry to the in-meeting menu. Its click action does nothing.
            MeetingInviteMenuItem customizedItem = new MeetingInviteMenuItem("SDK Contacts",
                    R.drawable.zm_invite_contacts, (context1, iMeetingParticipant) -> {
            });
            menuList.add(customizedItem);
            return false;
        });

        /*-------Setting For Customized MeetingUI---------*/
        zoomSDK.getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(true);
        // The custom UI was enabled on the line above, so the first branch runs here and the
        // real-name auth screen stays hidden.
        if (zoomSDK.getMeetingSettingsHelper().isCustomizedMeetingUIEnabled()) {
            zoomSDK.getSmsService().enableZoomAuthRealNameMeetingUIShown(false);
        } else {
            //enabled to show real name auth dialog in the meeting
            zoomSDK.getSmsService().enableZoomAuthRealNameMeetingUIShown(true);
        }

        JoinMeetingParams params = new JoinMeetingParams();
        // A join is attempted only with a non-empty meeting number. The password and display name
        // are passed as stored, even when null.
        if (meetingNo != null && !meetingNo.equals("")) {
            params.meetingNo = meetingNo;
            params.displayName = userName;
            params.password = meetingPass;
            zoomSDK.getMeetingService().joinMeetingWithParams(this, params);
        } else {
            Toast.makeText(this, "Cannot join session", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        // Until the SDK is initialized, status changes only hide the spinner.
        if (!ZoomSDK.getInstance().isInitialized()) {
            showProgressPanel(false);
            return;
        }
        /*---------Show Customized Meeting UI----------*/
        if (ZoomSDK.getInstance().
                getMeetingSettingsHelper().isCustomizedMeetingUIEnabled()) {
            // The CONNECTING state is the point where the custom meeting activity takes over the
            // screen.
            if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING)
                showMeetingUi();
        }

        /*---------Record the time the user leaves the meeting----------*/
        if (meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
            // Leaving is logged when disconnecting starts, using the meetingID stored by
            // initZoomSDK.
            saveMeetingLogoutTime(userId, macId);
        }

        /*--------- Toast Message When Joining Meeting----------*/
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            Toast.makeText(this, "Joining meeting please wait...", Toast.LENGTH_LONG).show();
            // The join time is logged once the meeting state reaches INMEETING.
            saveMeetingLoginTime(userId, macId);
        }
    }

    private void showProgressPanel(boolean isShow) {
        if (isShow)
            liveClassProgress.setVisibility(View.VISIBLE);
        else
            liveClassProgress.setVisibility(View.GONE);
    }

    private void showMeetingUi() {
        if (ZoomSDK.getInstance().getMeetingSettingsHelper().isCustomizedMeetingUIEnabled()) {
            Intent in = new Intent(this, MyMeetingActivity.class);
            in.putExtra("from", 3);
            // REORDER_TO_FRONT brings an existing MyMeetingActivity forward instead of stacking a
            // second one.
            in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(in);
        }
    }

    /*----------------Return to the running meeting when its notification is clicked------------*/
    InMeetingNotificationHandle handle = (context, intent) -> {
        Intent next = new Intent(context, MyMeetingActivity.class);
        next.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        next.setAction("action.RETURN_TO_CONF");
        context.startActivity(next);
        return true;
    };

    /*---------method used to save login time of the user entered into the live class---------*/
    private void saveMeetingLoginTime(Integer userId, String macId) {
        // The request is sent and forgotten. Both callbacks are empty, so a failed log is neither
        // retried nor reported. It also sends meetingID, which is null if initZoomSDK never ran.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.saveOnlineLoginTime(userId, meetingID, macId);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /*---------method used to save logout time of the user exits the live class---------*/
    private void saveMeetingLogoutTime(Integer userId, String macId) {
        // Same pattern as the login log, but hits the logout endpoint. Errors are ignored here
        // too.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.saveOnlineLogoutTime(userId, meetingID, macId);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the SDK's meeting listener and UI delegate so the SDK holds
        // no reference to it. Then the setup helper's state is reset.
        if (ZoomSDK.getInstance().getMeetingService() != null) {
            ZoomSDK.getInstance().getMeetingService().removeListener(this);
        }
        if (ZoomSDK.getInstance().getZoomUIService() != null) {
            ZoomSDK.getInstance().getZoomUIService().setZoomUIDelegate(null);
        }
        if (InitAuthSDKHelper.getInstance() != null) {
            InitAuthSDKHelper.getInstance().reset();
        }
    }
}
