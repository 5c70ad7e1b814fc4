/*
 * Shows a dialog for switching between accounts kept in the "prefELearning" preferences: the
 * current account's picture and name on top, and a list of saved accounts read from consecutive
 * "User1", "User2", ... keys. The list adapter is handed this fragment. loginToSelectedAccount
 * sends a chosen account's credentials to the server, and a clean answer leads to saveDetails,
 * which swaps the stored accounts and opens the dashboard. The pref field is set in onCreateView
 * and the user field in the response callback, so both are filled before saveDetails runs. The add
 * button opens the login screen for another account.
 */
package com.pelrino.elearning.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrino.elearning.BuildConfig;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.ChangeUserAdapter;
import com.pelrino.elearning.model.UserModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.Dashboard;
import com.pelrino.elearning.ui.Login;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentChangeUser extends DialogFragment
{
    /**
     * Preferences of the host activity, assigned in onCreateView; saveDetails reads and writes
     * through it, so it relies on the view having been created first.
     */
    private SharedPreferences pref;
    /**
     * Raw saved-account strings in key order, as read by the scan in onCreateView.
     */
    private List<String> userAccountsList=new ArrayList<>();
    /**
     * Account parsed from the latest server answer; saveDetails copies its fields into the
     * preferences.
     */
    private UserModel user;

    public FragmentChangeUser()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.frag_change_user,container,false);
        ImageView currentUserImg=view.findViewById(R.id.current_user_img_change_user);
        TextView currentUserName=view.findViewById(R.id.current_user_name_change_user);
        RecyclerView recyclerView=view.findViewById(R.id.list_change_user);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this fragment so it can reach it from its rows.
        ChangeUserAdapter adapter=new ChangeUserAdapter(this);
        recyclerView.setAdapter(adapter);
        Button addUserBtn=view.findViewById(R.id.add_user_btn_change_user);

        // requireNonNull throws NullPointerException if the fragment is not attached to an
        // activity.
        pref=Objects.requireNonNull(getActivity()).getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        String username=pref.getString("LoginUserName","");
        String imgUrl=pref.getString("Photo",null);
        // The picture falls through three sources: a bitmap cached for this login name, then the
        // stored photo URL, then the bundled default image; each is circle-cropped.
        Bitmap bitmap= UserBitmapCommonClass.getUserProfileImg(username);
        if(bitmap!=null)
        {
            Glide.with(this)
                    .load(bitmap)
                    .apply(RequestOptions.circleCropTransform())
                    .into(currentUserImg);
        } else
        {
            // An empty photo string is treated the same as a missing key.
            if(imgUrl!=null && !imgUrl.equalsIgnoreCase(""))
            {
                Glide.with(this)
                        .load(imgUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(currentUserImg);
            } else
            {
                Glide.with(this)
                        .load(R.drawable.defaultprofilepicture)
                        .apply(RequestOptions.circleCropTransform())
                        .into(currentUserImg);
            }
        }
        // Shows the display name ("UserName"), which is a different key from the login name
        // ("LoginUserName") used for the bitmap lookup.
        currentUserName.setText(pref.getString("UserName",null));

        // Saved accounts are stored as "User1", "User2", ... until the first missing key
        int count=1;
        while (true)
        {
            String userStr=pref.getString("User"+count,null);
            // A gap ends the scan: with User1 and User3 stored but no User2, only User1 is listed.
            if(userStr!=null)
            {
                userAccountsList.add(userStr);
            } else
            {
              break;
            }
            count++;
        }

        // The adapter only receives data when at least one saved account was found.
        if(userAccountsList.size()>=1)
        {
            adapter.setUserData(userAccountsList);
        }

        // Opens the login screen without closing this dialog.
        addUserBtn.setOnClickListener(v->
                startActivity(new Intent(getActivity(), Login.class)));
        return view;
    }

    /**
     * Sends the selected account's login name and password, the current user id and the device id
     * to the multi-user endpoint; the result arrives asynchronously in the callbacks below.
     */
    public void loginToSelectedAccount(String usernameStr,String passwordStr,String currentUserId,String macId)
    {
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<String> call=apiInterface.getMultiUserDetails(usernameStr,passwordStr,currentUserId,
                macId);
        call.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> res)
            {
                // Unsuccessful HTTP codes and a null body end here with no message to the user.
                if(res.isSuccessful())
                {
                    String str=res.body();
                    if(str!=null)
                    {
                        // Strip the XML wrapper around the JSON payload
                        str=str.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                        str=str.replace("<string>","");
                        str=str.replace("</string>","");
                        str=str.replace("\n","");
                        // After the wrapper is removed, drops the first two characters and the
                        // last one; a string shorter than three characters at this point makes
                        // substring throw StringIndexOutOfBoundsException.
                        str=str.substring(2,str.length()-1);
                        // The "No Data" check is case-sensitive.
                        if(!str.contains("No Data"))
                        {
                            Gson gson=new Gson();
                            // Cleared first so a parse failure leaves user null instead of holding
                            // the previous account.
                            user=null;
                            try
                            {
                                user=gson.fromJson(str,UserModel.class);
                                // A null message means success; "AE" in any letter case gets a
                                // fixed device-conflict text, and any other message is shown as
                                // sent.
                                if(user.getMessage1()==null)
                                {
                                    saveDetails();
                                } else if(user.getMessage1().equalsIgnoreCase("AE"))
                                {
                                    Toast.makeText(getActivity(), "App already installed in another mobile. Multiple login from same ID" +
                                            " in different devices is not permitted. If you have already deactivated/deleted app in other" +
                                            " mobile, please call up School Admin from your registered mobile number and confirm - Team Elearning", Toast.LENGTH_LONG).show();
                                } else
                                {
                                    Toast.makeText(getActivity(),user.getMessage1(),Toast.LENGTH_LONG).show();
                                }

                            } catch (JsonSyntaxException e)
                            {
                                // Malformed JSON is only logged; the user sees no message.
                                e.printStackTrace();
                            }
                        } else
                        {
                            Toast.makeText(getActivity(),"User data not available",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                // The failure toast is shown only while the fragment is still attached to an
                // activity.
                if(getActivity()!=null)
                {
                    Toast.makeText(getActivity(),"Connection to the server failed. Try again later",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Moves the outgoing account into the slot of the chosen one, overwrites the current-login
     * keys with the new account, then opens Dashboard; all writes go through one editor and are
     * committed asynchronously by apply.
     */
    private void saveDetails()
    {
        SharedPreferences.Editor editor=pref.edit();

        // Keep the currently logged-in account in the slot of the selected one
        String userAccountString=pref.getString("LoginUserName",null)
                +","+pref.getString("Password",null)+","+pref.getString("UserName",null)+","
                +pref.getString("Photo",null);
        // The slot number comes from the adapter's static selectedUserAccountPos, so the chosen
        // account's entry is replaced by the outgoing one and no saved account is added.
        editor.putString("User"+ ChangeUserAdapter.selectedUserAccountPos,userAccountString);

        String loginUsernameStr=user.getUserName();
        String passwordStr=user.getPassword();
        int userId=user.getUserID();
        String userName=user.getName();
        String mobileNumber=user.getMobileNo();
        String mailId=user.getMailID();
        String profilePhoto=user.getPhoto();
        String userClassName=user.getClassName();
        String courseRegisteredDate=user.getRegDate();
        int totalCourseCount=user.getTotalCourses();
        int yetToRegisterCourseCount=user.getYetToRegister();
        int registeredCourseCount=user.getRegCourses();
        int quizAttempts=user.getAttempts();
        int assessmentCount=user.getAssessmentCount();
        String courseCompletionStatus=user.getCompletionStatus();
        String overAllAverageScore=user.getAvgScore();
        String overAllTopScore=user.getTopScore();

        String brand=Build.BRAND;
        String model=Build.MODEL;
        String deviceWithBrandInfo;
        int sdkver=Build.VERSION.SDK_INT;
        // The device string starts as the value from Login.getMacAddr().
        String macid=Login.getMacAddr();
        // When brand and model are both present, they are appended with the SDK level and app
        // version code; with SDK 30 and version code 5 it becomes the MAC value +
        // ",brand,model,30,5".
        if(brand!=null && model!=null)
        {
            deviceWithBrandInfo=","+brand+","+model+","+sdkver+","+BuildConfig.VERSION_CODE;
            macid+=deviceWithBrandInfo;
        }

        // These keys now describe the selected account; any preference key not written here keeps
        // the outgoing account's value.
        editor.putString("LoginUserName",loginUsernameStr);
        editor.putString("Password",passwordStr);
        editor.putInt("UserID",userId);
        editor.putString("MACid",macid);
        editor.putInt("TotalCourseCount",totalCourseCount);
        editor.putInt("YetToRegisterCourseCount",yetToRegisterCourseCount);
        editor.putInt("RegisteredCourseCount",registeredCourseCount);
        editor.putInt("QuizAttempts",quizAttempts);
        editor.putInt("AssessmentCount",assessmentCount);
        editor.putString("UserName",userName);
        editor.putString("MobileNumber",mobileNumber);
        editor.putString("MailID",mailId);
        editor.putString("Photo",profilePhoto);
        editor.putString("UserClassName",userClassName);
        editor.putString("CourseRegisteredDate",courseRegisteredDate);
        editor.putString("CourseCompletionStatus",courseCompletionStatus);
        editor.putString("OverAllAverageScore",overAllAverageScore);
        editor.putString("OverAllTopScore",overAllTopScore);
        editor.apply();
        // Starts Dashboard from the application context; requireNonNull throws if the fragment has
        // already been detached.
        Intent intent=new Intent(Objects.requireNonNull(getActivity()).getApplicationContext(), Dashboard.class);
        startActivity(intent);
    }
}
