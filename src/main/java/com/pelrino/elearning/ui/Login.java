/*
 * Implements the sign-in screen: it checks the username and password fields, checks for a network,
 * and then calls one of two login endpoints depending on whether an account is already stored in
 * the "prefELearning" preferences. Each endpoint returns a string that wraps a JSON object in XML;
 * the callbacks strip the wrapper, parse it with Gson into the shared loginModel field, and on
 * success saveData writes the profile to preferences and opens the dashboard. When switching
 * accounts, saveData first copies the currently stored account into numbered "User" slots. A
 * forgot-password dialog sends the username, mobile number and device string to a third endpoint
 * and reports one of four outcomes in a snackbar.
 */
package com.pelrino.elearning.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.pelrino.elearning.BuildConfig;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.ForgotPasswordModel;
import com.pelrino.elearning.model.UserModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity
{

    /**
     * Main-screen inputs; the forgot-password lambda declares local variables with the same names,
     * which hide these fields inside the dialog.
     */
    private TextInputEditText userNameTxtIpEt;
    private TextInputEditText passwordTxtIpEt;
    private TextInputLayout userNameTxtIpLayout;
    private TextInputLayout passwordTxtIpLayout;
    /**
     * Result of the latest login response, shared between the network callbacks and saveData;
     * saveData reads it, so it must be set before saveData runs.
     */
    private UserModel loginModel;
    private ProgressBar progressLogin;
    private SharedPreferences pref;
    /**
     * Copies of the entered credentials, taken once the button passes validation and is about to
     * start a request.
     */
    private String userNameEntered;
    private String passwordEntered;
    // Coordinator layout used to show the snack bar
    private CoordinatorLayout coordinatorLayout;
    /**
     * Starts as the wlan0 hardware address and is then extended in onCreate with brand, model, SDK
     * level and app version code; this combined string is what every API call and the "MACid"
     * preference receive.
     */
    private String macId;

    /**
     * Only loginToSelectedAccount sets this; saveData compares it with the stored "LoginUserName"
     * and with the first field of each "User" slot.
     */
    private String loginName = "";
    /**
     * Kept so that the forgot-password callbacks can close the dialog once the server replies or
     * the call fails.
     */
    private AlertDialog forgotPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Shared Preferences to store all the Data
        pref = getApplicationContext().getSharedPreferences("prefELearning", Context.MODE_PRIVATE);

        // Initializing the Coordinator layout
        coordinatorLayout = findViewById(R.id.root_coordinator_login);

        progressLogin = findViewById(R.id.progress_bar_login);

        // Getting Mac Address
        macId = getMacAddr();

        // Getting Mobile Brand
        String BRAND = Build.BRAND;

        // Getting Mobile Model Number
        String MODEL = Build.MODEL;

        // Getting Mobile SDK Version
        int version = Build.VERSION.SDK_INT;

        // For MAC "a:b", brand "X", model "Y", SDK 30 and version code 7, the string becomes
        // "a:b,X,Y,30,7". If either build field is null, only the MAC part is kept.
        if (BRAND != null && MODEL != null)
        {
            macId = macId + "," + BRAND + "," + MODEL + "," + version + "," + BuildConfig.VERSION_CODE;
        }

        userNameTxtIpLayout = findViewById(R.id.username_txt_ip_layout);
        passwordTxtIpLayout = findViewById(R.id.password_txt_ip_layout);
        userNameTxtIpEt = findViewById(R.id.username_txt_ip_et);
        passwordTxtIpEt = findViewById(R.id.password_txt_ip_et);

        TextView forgotPassword = findViewById(R.id.forgot_password_txt_login);
        forgotPassword.setOnClickListener(v ->
        {
            // A new dialog and view are inflated on each tap, so the listeners below are attached
            // to fresh views every time.
            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this, R.style.AlertDialog_Style);
            final View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_forgot_password, null);
            builder.setView(dialogView);
            builder.setCancelable(true);
            forgotPasswordDialog = builder.show();

            TextInputLayout userNameTxtIpLayout = dialogView.findViewById(R.id.username_txt_ip_layout_custom_dialog_forgot_password);
            TextInputLayout mobileNumberTxtIpLayout = dialogView.findViewById(R.id.mobile_number_txt_ip_layout_custom_dialog_forgot_password);

            TextInputEditText userNameTxtIpEt = dialogView.findViewById(R.id.username_txt_ip_et_custom_dialog_forgot_password);
            TextInputEditText mobileNumberTxtIpEt = dialogView.findViewById(R.id.mobile_number_txt_ip_et_custom_dialog_forgot_password);
            TextView submitTxt = dialogView.findViewById(R.id.submit_txt_custom_dialog_forgot_password);

            ///// SETTING TEXT CHANGE LISTENER TO REMOVE THE ERROR DISPLAYED AND SHOW LIKE NORMAL /////
            userNameTxtIpEt.addTextChangedListener(new TextWatcher()
            {
                // Clears the error as soon as the user types, so a "required" message does not
                // stay after the field is filled.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    userNameTxtIpLayout.setError(null);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });

            mobileNumberTxtIpEt.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    mobileNumberTxtIpLayout.setError(null);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });
            /////////////////////////////////////////////////////////////////////////////////////////


            submitTxt.setOnClickListener(v1 ->
            {
                // Because this uses else-if, only the first empty field is flagged and focused; a
                // blank mobile number is reported only once the username is filled in.
                boolean fieldLeftEmpty = false;

                if (userNameTxtIpEt.getText().toString().isEmpty())
                {
                    userNameTxtIpLayout.setError(getString(R.string.field_required));
                    userNameTxtIpEt.requestFocus();
                    fieldLeftEmpty = true;
                }
                else if (mobileNumberTxtIpEt.getText().toString().isEmpty())
                {
                    mobileNumberTxtIpLayout.setError(getString(R.string.field_required));
                    mobileNumberTxtIpEt.requestFocus();
                    fieldLeftEmpty = true;
                }

                if (!fieldLeftEmpty)
                {
                    if (!isConnectingToInternet())
                    {
                        Snackbar.make(coordinatorLayout, "Check your internet connection and try again", Snackbar.LENGTH_LONG).show();
                    }
                    else
                    {
                        // The progress bar belongs to the login screen behind the dialog;
                        // forgotPassword hides it in both callbacks.
                        progressLogin.setVisibility(View.VISIBLE);
                        forgotPassword(userNameTxtIpEt.getText().toString(), mobileNumberTxtIpEt.getText().toString(), macId);
                    }
                }
            });
        });

        Button login = findViewById(R.id.login_btn_login);
        login.setOnClickListener(v ->
        {
            // Unlike the dialog, both fields are checked independently, so both errors can appear
            // at once, and an error is cleared again when its field is filled.
            boolean fieldLeftEmpty = false;
            if (userNameTxtIpEt.getText().toString().isEmpty())
            {
                userNameTxtIpLayout.setError(getString(R.string.field_required));
                fieldLeftEmpty = true;
            }
            else
            {
                userNameTxtIpLayout.setError(null);
            }

            if (passwordTxtIpEt.getText().toString().isEmpty())
            {
                passwordTxtIpLayout.setError(getString(R.string.field_required));
                fieldLeftEmpty = true;
            }
            else
            {
                passwordTxtIpLayout.setError(null);
            }

            if (!fieldLeftEmpty)
            {
                if (!isConnectingToInternet())
                {
                    Snackbar.make(coordinatorLayout, "Check your internet connection and try again", Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    progressLogin.setVisibility(View.VISIBLE);

                    userNameEntered = userNameTxtIpEt.getText().toString();
                    passwordEntered = passwordTxtIpEt.getText().toString();

                    // A stored "UserName" means an account is already saved, so the request goes
                    // to the multi-user endpoint and the stored UserID is sent along. A UserID of
                    // 0, the default when the key is missing, is sent as an empty string.
                    if (pref.getString("UserName", null) != null)
                    {
                        int userID = pref.getInt("UserID", 0);

                        String id = "";
                        if (userID != 0)
                        {
                            id = String.valueOf(userID);
                        }

                        loginToSelectedAccount(userNameEntered, passwordEntered, id, macId);
                    }
                    else
                    {
                        login(userNameEntered, passwordEntered, macId);
                    }
                }
            }
        });
    }

    // Method to check Internet connectivity
    private boolean isConnectingToInternet()
    {
        // Returns true only when the connectivity service exists, reports an active network, and
        // that network says it is connected; any missing piece yields false.
        ConnectivityManager connectivity;

        connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;
        if (connectivity != null)
        {
            networkInfo = connectivity.getActiveNetworkInfo();
        }

        return networkInfo != null && networkInfo.isConnected();
    }

    // Method to call the API for Login
    private void login(String userName, String password, String mac_id)
    {
        // Used only when no account is stored, so in saveData the block that copies the previous
        // account is skipped for this path.
        Call<String> call = ApiClient.getClient().create(ApiInterface.class).login(userName, password, mac_id);

        // Retrofit on Android runs these callbacks on the main thread, so the toasts, views and
        // startActivity calls below are made from the UI thread.
        call.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                // Hidden first so the spinner goes away whether the response is accepted, rejected
                // or empty.
                progressLogin.setVisibility(View.GONE);
                if (response.isSuccessful())
                {
                    String data = response.body();
                    if (data != null)
                    {
                        // Removes the XML declaration, the string tags and the newlines, leaving
                        // the raw JSON text together with a few extra characters around it.
                        data = data.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string>", "").replace("</string>", "").replace("\n", "");
                        // Drops the first two characters and the last one; a 10-character string
                        // keeps characters 2 through 8. This cuts the remaining wrapper characters
                        // so that a single JSON object is left for Gson.
                        data = data.substring(2, data.length() - 1);

                        Gson gson = new Gson();
                        loginModel = null;
                        // The server signals an unknown user with text containing "No Data"
                        // instead of JSON, so parsing is skipped in that case.
                        if (!data.contains("No Data"))
                        {
                            loginModel = gson.fromJson(data, UserModel.class);

                            // A null message1 marks success. Any other value is shown to the user,
                            // except "AE" (compared without case), which gets the longer
                            // multi-device message.
                            if (loginModel.getMessage1() == null)
                            {
                                saveData();
                            }
                            else
                            {
                                if (loginModel.getMessage1().equalsIgnoreCase("AE"))
                                {
                                    Toast.makeText(Login.this,
                                            "App already installed in another mobile. Multiple login from same ID " +
                                                    "in different devices is not permitted. If you have already " +
                                                    "deactivated/deleted app in other mobile, please call up School Admin " +
                                                    "from your registered mobile number and confirm - Team Elearning",
                                            Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    Toast.makeText(Login.this, loginModel.getMessage1(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(Login.this, "User data not available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else
                {
                    // Covers non-2xx HTTP replies; a successful reply with a null body falls
                    // through without any message.
                    Toast.makeText(Login.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                progressLogin.setVisibility(View.GONE);
                Toast.makeText(Login.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Method to login into selected account
     * This is different from conventional log in operation
     */
    private void loginToSelectedAccount(String userName, String password, String userId, String macID)
    {
        // Sends the stored UserID with the credentials; the response is handled the same way as in
        // login, apart from recording loginName before saving.
        Call<String> call = ApiClient.getClient().create(ApiInterface.class).getMultiUserDetails(userName, password, userId, macID);

        call.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                progressLogin.setVisibility(View.GONE);
                if (response.isSuccessful())
                {
                    String data = response.body();
                    if (data != null)
                    {
                        data = data.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string>", "").replace("</string>", "").replace("\n", "");
                        data = data.substring(2, data.length() - 1);

                        Gson gson = new Gson();
                        loginModel = null;
                        if (!data.contains("No Data"))
                        {
                            loginModel = gson.fromJson(data, UserModel.class);

                            if (loginModel.getMessage1() == null)
                            {
                                // Recorded before saveData so that saveData can tell whether this
                                // login is for the account already stored or for a different one.
                                loginName = userName;
                                saveData();
                            }
                            else
                            {
                                if (loginModel.getMessage1().equalsIgnoreCase("AE"))
                                {
                                    Toast.makeText(Login.this,
                                            "App already installed in another mobile. Multiple login from same ID " +
                                                    "in different devices is not permitted. If you have already " +
                                                    "deactivated/deleted app in other mobile, please call up School Admin " +
                                                    "from your registered mobile number and confirm - Team Elearning",
                                            Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    Toast.makeText(Login.this, loginModel.getMessage1(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(Login.this, "User data not available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else
                {
                    Toast.makeText(Login.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                progressLogin.setVisibility(View.GONE);
                Toast.makeText(Login.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Method to get the Mac address of the Device
    public static String getMacAddr()
    {
        // Scans the device's network interfaces and reads only the one named "wlan0"; the first
        // match decides the result.
        try
        {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {

                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // If wlan0 exists but has no readable hardware address, an empty string is
                // returned right away, without using the fallback below.
                if (macBytes == null)
                {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes)
                {
                    // Masking with 0xFF turns the signed byte into 0 to 255, so -1 prints as "ff".
                    // There is no zero padding, so bytes {0x0A, 0xFF} give "a:ff".
                    res1.append(Integer.toHexString(b & 0xFF)).append(":");
                }

                if (res1.length() > 0)
                {
                    // Removes the trailing colon left after the last byte.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returned when no interface is named wlan0 or when listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

    // Method to save the Data retrieved
    private void saveData()
    {
        SharedPreferences.Editor editor = pref.edit();

        // Runs only when an account is already stored. If the new login is a different user, the
        // stored account is archived into a "User<i>" slot before the main keys are overwritten
        // below.
        if (pref.getString("UserName", null) != null)
        {
            int i = 1;

            if (!pref.getString("LoginUserName", null).equals(loginName))
            {
                // Walks User1, User2, and so on until it reaches an empty slot. Each slot holds
                // "LoginUserName,Password,UserName,Photo" taken from the account being replaced.
                while (pref.getString("User" + i, null) != null)
                {
                    if (pref.getString("User" + i, null) != null)
                    {
                        String[] split = pref.getString("User" + i, null).split(",");

                        // If the incoming account already sits in slot i, that slot is overwritten
                        // with the outgoing account, which swaps the two. The loop then stops with
                        // i still pointing at that slot.
                        if (split[0].equals(loginName))
                        {
                            Toast.makeText(getApplicationContext(), "This account was already added..try adding different account", Toast.LENGTH_LONG).show();
                            editor.putString("User" + i, pref.getString("LoginUserName", null) + "," + pref.getString("Password", null) + "," + pref.getString("UserName", null) + "," + pref.getString("Photo", null));
                            break;
                        }
                    }
                    i++;
                }
                // Runs after the loop. If it broke, this writes the same slot again with the same
                // value; otherwise it fills the first empty slot. With User1 and User2 taken and
                // no match, i ends at 3 and User3 is written.
                editor.putString("User" + i, pref.getString("LoginUserName", null) + "," + pref.getString("Password", null) + "," + pref.getString("UserName", null) + "," + pref.getString("Photo", null));
            }
            else
            {
                // The new login is the account already stored, so nothing is archived, but the
                // fields below are still refreshed from loginModel.
                Toast.makeText(getApplicationContext(), "This account was already added..try adding different account", Toast.LENGTH_LONG).show();
            }
        }

        String LoginUserName = loginModel.getUserName();
        String Password = loginModel.getPassword();
        int UserID = loginModel.getUserID();
        String UserName = loginModel.getName();
        String UserMobileNumer = loginModel.getMobileNo();
        String UserMailID = loginModel.getMailID();
        String UserImageName = loginModel.getPhoto();
        String UserClassName = loginModel.getClassName();
        String CourseRegisteredDate = loginModel.getRegDate();
        int TotalCourseCount = loginModel.getTotalCourses();
        int YetToRegisterCourseCount = loginModel.getYetToRegister();
        int RegisteredCourseCount = loginModel.getRegCourses();
        int QuizAttempts = loginModel.getAttempts();
        int AssessmentCount = loginModel.getAssessmentCount();
        String CompletionStatus = loginModel.getCompletionStatus();
        String OverAllAvgScore = loginModel.getAvgScore();
        String OverAllTopScore = loginModel.getTopScore();

        // These keys overwrite the active profile; the other screens read it from the same
        // preferences file.
        editor.putString("LoginUserName", LoginUserName);
        editor.putString("Password", Password);
        editor.putInt("UserID", UserID);
        editor.putString("MACid", macId);
        editor.putInt("TotalCourseCount", TotalCourseCount);
        editor.putInt("YetToRegisterCourseCount", YetToRegisterCourseCount);
        editor.putInt("RegisteredCourseCount", RegisteredCourseCount);
        editor.putInt("QuizAttempts", QuizAttempts);
        editor.putInt("AssessmentCount", AssessmentCount);
        editor.putString("UserName", UserName);
        editor.putString("MobileNumber", UserMobileNumer);
        editor.putString("MailID", UserMailID);
        editor.putString("Photo", UserImageName);
        editor.putString("UserClassName", UserClassName);
        editor.putString("CourseRegisteredDate", CourseRegisteredDate);
        editor.putString("CourseCompletionStatus", CompletionStatus);
        editor.putString("OverAllAverageScore", OverAllAvgScore);
        editor.putString("OverAllTopScore", OverAllTopScore);

        // apply() saves in the background, so the dashboard may start before the write reaches
        // disk, although reads through the same SharedPreferences object already see the new
        // values.
        editor.apply();

        startActivity(new Intent(this, Dashboard.class));
        // Closes the login screen so that pressing back from the dashboard does not return here.
        finish();
    }

    /**
     * Method to Retrieve the forgot password for a user
     * @param userName username
     * @param mobileNumber mobile number
     * @param macAddress mac-address of the device from which he is trying to login
     */
    private void forgotPassword(String userName, String mobileNumber, String macAddress)
    {
        Call<String> call = ApiClient.getClient().create(ApiInterface.class).forgotPassword(userName, mobileNumber, macAddress);

        call.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                // The dialog is dismissed in both callbacks, so the user must reopen it to try
                // again.
                progressLogin.setVisibility(View.GONE);

                if(forgotPasswordDialog != null)
                {
                    forgotPasswordDialog.dismiss();
                }

                if (response.isSuccessful())
                {
                    String data = response.body();
                    if (data != null)
                    {
                        // Unlike the login parsing, this removes square brackets and does not cut
                        // characters, so a one-element JSON array becomes a plain object for Gson.
                        data = data.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string>", "")
                                .replace("</string>", "")
                                .replace("[", "").replace("]", "");

                        Gson gson = new Gson();
                        ForgotPasswordModel forgotPasswordModel = gson.fromJson(data, ForgotPasswordModel.class);

                        if(forgotPasswordModel != null)
                        {
                            // The checks are ordered. All four values at zero means the username
                            // is unknown, account status 0 means inactive, and match 0 means the
                            // number is wrong. For example, match 1 with status 0 reports an
                            // inactive account, and match 0 with status 1 reports a number
                            // mismatch.
                            if(forgotPasswordModel.getMatch() == 0 &&
                                    forgotPasswordModel.getAccountStatus() == 0 &&
                                    forgotPasswordModel.getMobileNo().equals("0") &&
                                    forgotPasswordModel.getPassword().equals("0"))
                            {
                                // A duration of 5000 ms is passed directly, and the text view
                                // allows up to 5 lines so that the longer messages are not cut
                                // off.
                                Snackbar snackbar=Snackbar.make(coordinatorLayout, "Please check the UserName mentioned as it is not appearing in our records", 5000);
                                TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                textView.setMaxLines(5);
                                snackbar.show();
                            }
                            else if(forgotPasswordModel.getAccountStatus() == 0)
                            {
                                Snackbar snackbar=Snackbar.make(coordinatorLayout, "Your Account is inactive. Please contact your school admin", 5000);
                                TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                textView.setMaxLines(5);
                                snackbar.show();
                            }
                            else if(forgotPasswordModel.getMatch() == 0)
                            {
                                Snackbar snackbar=Snackbar.make(coordinatorLayout, "Number entered by you does not match the registered mobile number. Please enter correct number", 5000);
                                TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                textView.setMaxLines(5);
                                snackbar.show();
                            }
                            else
                            {
                                // Reached only when both the account status and match are nonzero.
                                Snackbar snackbar=Snackbar.make(coordinatorLayout, "Your password has been sent to your registered mobile. Please use that to login", 5000);
                                TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                textView.setMaxLines(5);
                                snackbar.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable)
            {
                // Failure clears the same UI as a response does and then shows the generic
                // connection message.
                progressLogin.setVisibility(View.GONE);
                if(forgotPasswordDialog != null)
                {
                    forgotPasswordDialog.dismiss();
                }
                Toast.makeText(Login.this, "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
