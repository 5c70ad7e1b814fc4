/*
 * Builds the navigation drawer's rows from a JSON list kept in shared preferences, gives each row
 * a label and icon chosen by its page name, and opens the matching screen when a row is tapped.
 * setNavigationItems has to be called to load the list, and until then the adapter shows no rows.
 * The label is the link between binding and clicking: onBindViewHolder writes a string resource,
 * and the click listener compares the shown text with those same resources to pick a destination.
 * The row whose page name matches the one given to the constructor gets a highlight background.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.NavigationItemsModel;
import com.pelrino.elearning.ui.ChangePassword;
import com.pelrino.elearning.ui.Course;
import com.pelrino.elearning.ui.CourseAccess;
import com.pelrino.elearning.ui.Dashboard;
import com.pelrino.elearning.ui.LiveClassRoom;
import com.pelrino.elearning.ui.OnlineClasses;
import com.pelrino.elearning.ui.Profile;
import com.pelrino.elearning.ui.QuizPerformance;
import com.pelrino.elearning.ui.Quizzes;

import java.util.ArrayList;
import java.util.List;

public class NavigationItemsAdapter extends RecyclerView.Adapter<NavigationItemsAdapter.MainViewHolder> {

    /**
     * Used to read preferences, inflate rows, resolve strings and colours, and start activities
     * from a tapped row.
     */
    private Context context;
    private DrawerLayout drawerLayout;
    private List<NavigationItemsModel> navigationItemsList = new ArrayList<>();
    /**
     * Compared case-insensitively with each row's raw page name, such as "Profile", not with the
     * shown label; it must not be null, because onBindViewHolder calls equalsIgnoreCase on it.
     */
    private String selectedItemName;

    public NavigationItemsAdapter(Context context, DrawerLayout drawerLayout, String selectedItemName) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.selectedItemName = selectedItemName;
    }

    /**
     * Replaces the whole list. It reads "NavigationItems_Pref", drops the excluded and inactive
     * entries, puts a Home row first and redraws. Example: stored Dashboard (active 1), Quiz
     * (active 0) and Profile (active 1) end up as [Home, Profile].
     */
    public void setNavigationItems() {

        SharedPreferences pref = context.getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        // Gson returns null when the preference is missing, and the null checks below handle that
        // case.
        navigationItemsList = new Gson().fromJson(pref.getString("NavigationItems_Pref", null), new TypeToken<List<NavigationItemsModel>>() {
        }.getType());

        // Matches are collected first and removed after the loop, because removing from the list
        // inside the for-each loop would throw ConcurrentModificationException.
        List<NavigationItemsModel> itemsToRemove = new ArrayList<>();

        if (navigationItemsList != null) {
            for (NavigationItemsModel data : navigationItemsList) {

                // An entry with a null page name is kept even when it is inactive, because the
                // active test only runs inside this null check.
                if (data.getPageName() != null) {
                    if (data.getPageName().equalsIgnoreCase("Dashboard") ||
                            data.getPageName().equalsIgnoreCase("CoursesToApply") ||
                            data.getPageName().equalsIgnoreCase("SubscribedCourses") ||
                            data.getPageName().equalsIgnoreCase("AttemptQuiz") ||
                            data.getActive() == 0) {
                        itemsToRemove.add(data);
                    }
                }

            }
        }
        // itemsToRemove holds the same instances taken from this list, so removeAll drops exactly
        // those rows.
        if (navigationItemsList != null) {
            navigationItemsList.removeAll(itemsToRemove);
        } else {
            // With no stored list, the drawer still gets a single Home row.
            navigationItemsList = new ArrayList<>();
        }
        // Home is built here and inserted at index 0, so it is always the first row. A tap on Home
        // opens Dashboard, and any stored Dashboard entries were removed above.
        NavigationItemsModel firstObj = new NavigationItemsModel();
        firstObj.setPageName("Home");
        firstObj.setActive(1);
        navigationItemsList.add(0, firstObj);
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_custom_navigation, parent, false));
    }

    /**
     * Each branch sets both the label and the icon. The click handler dispatches on the displayed
     * label, so the strings set here must be the same ones it compares against. A null or unknown
     * page name matches no branch and leaves the row blank, so a tap on it opens nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        //Setting Nav items as required - START
        holder.navigationItemName.setText("");
        // Holders are recycled, so the old label and icon are cleared first. Without this, a row
        // whose page name matches no branch would show the previous row's label and would open
        // that row's screen when tapped.
        holder.navigationItemIcon.setImageDrawable(null);
        if ("Home".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.home));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_home);
        }
        if ("Course".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.course));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_course);
        }
        if ("Certification".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.certification));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_certification);
        }
        if ("Fees".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.fees));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_fees);
        }
        if ("Profile".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.profile));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_profile);
        }
        if ("Change Password".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.change_password));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_lock);
        }
        if ("CourseAccess".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.course_access));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_course_access);
        }
        if ("Quiz".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.quiz));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_quiz);
        }
        if ("QuizPerformance".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.quiz_performance));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_quiz);
        }
        if ("OnlineMeeting".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.live_class_room));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_live_classroom);
        }
        if ("OnlineMeetingAttendance".equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            holder.navigationItemName.setText(context.getText(R.string.online_classes));
            holder.navigationItemIcon.setImageResource(R.drawable.ic_nav_online_classes);
        }
        //Setting Nav items as required - END

        if (selectedItemName.equalsIgnoreCase(navigationItemsList.get(position).getPageName())) {
            // The else branch has to reset the colour, or a recycled holder would keep the
            // highlight from an earlier selected row.
            holder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.selected_nav_item_bg_color));
        } else {
            holder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        // Counts the prepended Home row too, so the count is 0 only before setNavigationItems has
        // run.
        return navigationItemsList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        private TextView navigationItemName;
        private ImageView navigationItemIcon;
        private LinearLayout rootLinear;

        MainViewHolder(View itemView) {
            super(itemView);

            rootLinear = itemView.findViewById(R.id.root_linear_list_nav_drawer);
            navigationItemIcon = itemView.findViewById(R.id.item_img_list_nav_drawer);
            navigationItemName = itemView.findViewById(R.id.item_name_list_nav_drawer);

            // Set once per holder. The label is read at tap time, so the destination follows
            // whatever row the holder is bound to at that moment.
            itemView.setOnClickListener(view -> {

                if (navigationItemName.getText().equals(context.getString(R.string.home))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, Dashboard.class));

                } else if (navigationItemName.getText().equals(context.getString(R.string.course))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, Course.class));

                } else if (navigationItemName.getText().equals(context.getString(R.string.certification))) {

                    closeNavDrawer();

                } else if (navigationItemName.getText().equals(context.getString(R.string.fees))) {

                    closeNavDrawer();

                } else if (navigationItemName.getText().equals(context.getString(R.string.profile))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, Profile.class));

                } else if (navigationItemName.getText().equals(context.getString(R.string.change_password))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, ChangePassword.class));

                } else if (navigationItemName.getText().equals(context.getString(R.string.course_access))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, CourseAccess.class));

                } else if (navigationItemName.getText().equals(context.getString(R.string.quiz))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, Quizzes.class));

                } else if (navigationItemName.getText().equals(context.getString(R.string.quiz_performance))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, QuizPerformance.class));

                } else if (navigationItemName.getText().equals(context.getString(R.string.live_class_room))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, LiveClassRoom.class));

                } else if (navigationItemName.getText().equals(context.getString(R.string.online_classes))) {

                    closeNavDrawer();
                    context.startActivity(new Intent(context, OnlineClasses.class));

                }
            });
        }

        /**
         * Closes the drawer 300 ms later on the drawer's message queue, so startActivity in the
         * listener runs before the close. The isDrawerOpen check makes the call do nothing if the
         * drawer is already shut.
         */
        private void closeNavDrawer() {
            drawerLayout.postDelayed(() -> {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }, 300);
        }
    }

}
