/*
 * Lists monthly online-class attendance: each row shows the percentage with the month, the meeting
 * count and the attended count, and gets a colour from a palette resource. A tap turns the row's
 * month name into a month number from 1 to 12 and opens a detail dialog fragment with that number
 * in its arguments. The context must be the OnlineClasses activity, because the click handler
 * casts it to that type.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.model.OnlineClassModel;
import com.pelrino.elearning.ui.OnlineClasses;
import com.pelrino.elearning.ui.fragments.DetailedOnlineClassesFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OnlineClassesAdapter extends RecyclerView.Adapter<OnlineClassesAdapter.MainViewHolder> {
    private Context context;
    private List<OnlineClassModel> onlineAttendanceList = new ArrayList<>();

    /**
     * Shared by all binds and moved forward once per bind, not per position. A row's colour
     * therefore depends on the order of binding, and a row that is bound again can change colour.
     * The palette needs at least 10 entries, since the index goes up to 9.
     */
    private Integer colorPos = 0;
    private int[] colors;

    public OnlineClassesAdapter(Context context) {
        this.context = context;
        colors = context.getResources().getIntArray(R.array.time_table_colors);
    }

    public void setOnlineAttendance(List<OnlineClassModel> onlineAttendanceList) {
        // Keeps the caller's list reference. It must not be null, because getItemCount calls size
        // on it.
        this.onlineAttendanceList = onlineAttendanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_online_classes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        // Example: perc 85 and month "March" show as "85 %  March".
        holder.month.setText(String.format("%s %s  %s", onlineAttendanceList.get(position).getPerc(), "%", onlineAttendanceList.get(position).getMonth()));
        holder.meetingCount.setText(String.format("%s %s", onlineAttendanceList.get(position).getMeetings(), "Meetings"));
        holder.attendedMeetingCount.setText(String.format("%s %s", onlineAttendanceList.get(position).getAtt(), "Attended"));

        //Cycling through the colour palette for each item - START
        if (colorPos == 9) {
            colorPos = 0;
        } else {
            colorPos = colorPos + 1;
        }

        // mutate gives this row its own drawable state, so the colour filter does not tint the
        // shared drawable used by other rows.
        Drawable background = context.getResources().getDrawable(R.drawable.green_circle_40x40).mutate();
        background.setColorFilter(colors[colorPos], PorterDuff.Mode.SRC_IN);
        holder.frameLayout.setBackground(background);
        holder.month.setTextColor(colors[colorPos]);
        //Cycling through the colour palette for each item - END

    }

    @Override
    public int getItemCount() {
        return onlineAttendanceList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frameLayout;
        TextView month;
        TextView meetingCount;
        TextView attendedMeetingCount;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frame_list_online_classes);
            month = itemView.findViewById(R.id.month_list_online_classes);
            meetingCount = itemView.findViewById(R.id.meeting_count_list_online_classes);
            attendedMeetingCount = itemView.findViewById(R.id.attended_meeting_count_list_online_classes);

            itemView.setOnClickListener(view -> {

                Bundle bundle = new Bundle();
                // Stays "" when the month is null or cannot be parsed, so the fragment always gets
                // the key.
                String selectedMonth = "";
                try {
                    if (onlineAttendanceList.get(getAdapterPosition()).getMonth() != null) {
                        Calendar calendar = Calendar.getInstance();
                        // Takes the text before the first "/", trims it and parses it as a full
                        // month name in the device locale. Example: "March / x" becomes "March",
                        // then Calendar.MONTH 2, then "3". A name in another language throws
                        // ParseException and leaves "".
                        Date date = new SimpleDateFormat("MMMM", Locale.getDefault()).parse(onlineAttendanceList.get(getAdapterPosition()).getMonth().split("/")[0].trim());
                        calendar.setTime(date);
                        selectedMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                bundle.putString("Selected_Month_Online_Attendance", selectedMonth);

                // Shown as a dialog through the activity's fragment manager. A context that is not
                // OnlineClasses throws ClassCastException here.
                DetailedOnlineClassesFragment detailedOnlineClassesFragment = new DetailedOnlineClassesFragment();
                //Shows the detailed online classes dialog
                FragmentTransaction fragmentTransaction = ((OnlineClasses) context).getSupportFragmentManager().beginTransaction();
                detailedOnlineClassesFragment.setArguments(bundle);
                // show commits the transaction it is given, so no separate commit is needed.
                detailedOnlineClassesFragment.show(fragmentTransaction, "DETAILED_ONLINE_CLASSES_FRAGMENT");
            });

        }
    }
}
