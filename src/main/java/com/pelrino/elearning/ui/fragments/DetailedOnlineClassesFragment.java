/*
 * Shows a full-screen dialog of one month's online class attendance for the stored user.
 * onCreateView reads the user ID and MACid from shared preferences and the month from the
 * arguments into monthNumber, then sets up the list. When a network is connected, it shows the
 * spinner and calls getOnlineAttendance. The asynchronous callback hides the spinner and strips
 * the XML wrapper from the reply. It then shows the no-data panel, or parses the JSON into
 * DetailedOnlineClassModel items for the adapter.
 */
package com.pelrino.elearning.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.DetailedOnlineClassesAdapter;
import com.pelrino.elearning.model.DetailedOnlineClassModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailedOnlineClassesFragment extends DialogFragment {

    private ProgressBar onlineClassesProgress;
    private RecyclerView onlineClassesRecycler;
    private DetailedOnlineClassesAdapter onlineClassesAdapter;
    private LinearLayout noDataLinear;
    /**
     * Starts empty, so the request carries an empty month when the arguments are missing.
     */
    private String monthNumber ="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set here because it must be in place before the dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_online_classes,
                container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView tv_title = view.findViewById(R.id.toolbar_title);
        tv_title.setText(R.string.online_classes);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_back_white));
        // The back arrow removes the fragment via the host activity's fragment manager rather than
        // dismissing it.
        toolbar.setNavigationOnClickListener(v -> {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        });

        SharedPreferences prefsELearning = getActivity().getSharedPreferences("prefELearning",
                Context.MODE_PRIVATE);
        int user_ID = prefsELearning.getInt("UserID", 0);
        // MACid is null if it was never stored, and it is passed to the request unchanged.
        String macId = prefsELearning.getString("MACid", null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default covers a missing key and leaves the month empty.
            monthNumber  = bundle.getString("Selected_Month_Online_Attendance", "");
        }

        onlineClassesProgress = view.findViewById(R.id
                .progress_bar_detailed_online_classes);
        // The no-data panel is shown only when the server answers NO DATA.
        noDataLinear = view.findViewById(R.id
                .linear_no_data_detailed_online_classes);
        onlineClassesRecycler = view.findViewById(R.id.recycler_detailed_online_classes);
        // set layout manager for recycler view
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        onlineClassesRecycler.setLayoutManager(mLayoutManager);
        onlineClassesAdapter = new DetailedOnlineClassesAdapter(getActivity());
        onlineClassesRecycler.setAdapter(onlineClassesAdapter);
        // When offline, the toast is the only feedback; neither the list nor the no-data panel
        // changes.
        if (!isConnectedToInternet()) {
            Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).
                    show();
        } else {
            onlineClassesProgress.setVisibility(View.VISIBLE);
            getOnlineAttendance(user_ID, monthNumber, macId);
        }

        return view;
    }

    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // getSystemService can return null, so the lookup is guarded and a missing service counts
        // as offline.
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * The monthNumber parameter hides the field of the same name; onCreateView passes the field,
     * so both hold the same value.
     */
    private void getOnlineAttendance(int userId, final String monthNumber, String macId) {
        ApiInterface retrofitInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = retrofitInterface.getMonthAttendance(userId, monthNumber, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Hidden on every reply, including unsuccessful ones, which otherwise leave the
                // screen unchanged.
                onlineClassesProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    String data = response.body();
                    if (data != null) {
                        // String to extract xml tags
                        String strTmp1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
                        String strTmp2 = "<string xmlns=\"http://tempuri.org/\">";
                        String strTmp3 = "<string>";
                        String strTmp4 = "</string>";

                        // Removing the XML declaration, the opening string tag in either form and
                        // the closing tag leaves only the JSON text or the NO DATA marker.
                        String strData = data.replace(strTmp1, "");
                        String strData1 = strData.replace(strTmp2, "");
                        String strData2 = strData1.replace(strTmp3, "");
                        String strDataFinal = strData2.replace(strTmp4, "");

                        // Any occurrence of NO DATA in the stripped text swaps the list for the
                        // no-data panel; otherwise the text is parsed as a JSON array.
                        if (strDataFinal.contains("NO DATA")) {

                            onlineClassesRecycler.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        } else {

                            Gson gson = new Gson();

                            // The TypeToken keeps the element type through erasure, so Gson
                            // creates DetailedOnlineClassModel objects.
                            Type listType = new TypeToken<List<DetailedOnlineClassModel>>() {
                            }.getType();
                            List<DetailedOnlineClassModel> onlineClasses = gson
                                    .fromJson(strDataFinal, listType);
                            onlineClassesAdapter.setOnlineClasses(onlineClasses);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the spinner is hidden and a message says the server was not reached.
                // The no-data panel is not shown.
                onlineClassesProgress.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
