/*
 * Shows the saved user accounts as a list of round profile pictures with names, and switches to an
 * account when its row is tapped. Each entry is one comma-separated string: field 0 is the EID,
 * field 1 the security code, field 2 the display name and field 3 an image URL. A tap stores the
 * chosen row in the static selectedUserAccountPos. It then hands the EID, the code, the stored
 * user ID and the MAC id to the fragment's loginToSelectedAccount.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrino.elearning.R;
import com.pelrino.elearning.ui.fragments.FragmentChangeUser;
import com.pelrino.elearning.ui.utils.UserBitmapCommonClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChangeUserAdapter extends RecyclerView.Adapter<ChangeUserAdapter.MainViewHolder> {

    /**
     * Static, so every instance shares it and other code can read it without an adapter reference.
     * It starts at 0, and a tap sets it to the tapped row plus one.
     */
    public static Integer selectedUserAccountPos = 0;
    private FragmentChangeUser fragment;
    private List<String> userDetailsList = new ArrayList<>();

    public ChangeUserAdapter(FragmentChangeUser fragment) {
        this.fragment = fragment;
    }

    public void setUserData(List<String> userDataList) {
        this.userDetailsList = userDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.list_item_change_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        // The -1 limit keeps trailing empty fields: "e1,s1,Ann," splits into four fields with
        // field 3 empty. An entry needs at least three fields for the name, and four when the
        // image falls back to the URL.
        String[] savedUserDetailsArray = userDetailsList.get(position).split(",", -1);

        if (savedUserDetailsArray[0] != null &&
                !savedUserDetailsArray[0].equals("")) {

            // The image is chosen in order: a bitmap kept under the EID, then the URL in field 3,
            // then the bundled default picture, each cropped to a circle.
            Bitmap bitmapImg = UserBitmapCommonClass.getUserProfileImg(savedUserDetailsArray[0]);

            if (bitmapImg != null) {
                Glide.with(fragment).load(bitmapImg)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.userImg);
            } else if (savedUserDetailsArray[3] != null &&
                    !savedUserDetailsArray[3].equals("")) {
                Glide.with(fragment).load(savedUserDetailsArray[3])
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.userImg);
            } else {
                Glide.with(fragment).load(R.drawable.defaultprofilepicture)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.userImg);
            }
        } else {
            Glide.with(fragment).load(R.drawable.defaultprofilepicture)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.userImg);
        }

        if (savedUserDetailsArray[2] != null) {
            holder.userTxt.setText(savedUserDetailsArray[2]);
        } else {
            holder.userTxt.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return userDetailsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        private ImageView userImg;
        private TextView userTxt;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.user_img_change_user);
            userTxt = itemView.findViewById(R.id.username_change_user);

            itemView.setOnClickListener(view -> {
                // requireNonNull makes a tap throw when the fragment has no activity, instead of
                // passing null on.
                SharedPreferences sharedPreferences = Objects.requireNonNull(fragment.getActivity())
                        .getSharedPreferences("prefELearning", Context.MODE_PRIVATE);

                String EID = userDetailsList.get(getAdapterPosition()).split(",")[0];
                String Sec_Code = userDetailsList.get(getAdapterPosition()).split(",")[1];
                String macId = sharedPreferences.getString("MACid", null);

                // A stored UserID of 0, or a missing one, is sent as an empty string rather than
                // "0".
                String userID = "";
                if (sharedPreferences.getInt("UserID", 0) != 0) {
                    userID = String.valueOf(sharedPreferences.getInt("UserID", 0));
                }

                // This is set before the login call, so anything that call triggers already sees
                // the new value; tapping row 2 stores 3.
                ChangeUserAdapter.selectedUserAccountPos = getAdapterPosition() + 1;

                fragment.loginToSelectedAccount(EID, Sec_Code, userID, macId);

            });
        }
    }
}
