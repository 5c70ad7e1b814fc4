/*
 * Lists live class meetings. Each row has a two-letter subject badge, names, date, who conducted
 * it, and a status of upcoming, ongoing or completed worked out from the current time.
 * setLiveClasses swaps in the list and redraws all rows. onBindViewHolder fills one row and tints
 * the badge with the next colour from the time_table_colors array. While a class is ongoing a join
 * button shows, and tapping it passes the meeting number, password and ID from the row's item to
 * the InitZoomSDK callback.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.interfaces.InitZoomSDK;
import com.pelrino.elearning.model.LiveMeetingModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveClassAdapter extends RecyclerView.Adapter<LiveClassAdapter.MainViewHolder> {

    private Context context;
    private List<LiveMeetingModel> liveClassList = new ArrayList<>();
    /**
     * Index into colors, shared by all rows and moved on by each bind.
     */
    private Integer colorPos = 0;
    /**
     * Loaded once in the constructor; binding reads indexes 0 to 9, so the array needs at least
     * ten entries.
     */
    private int[] colors;
    /**
     * Receives the join request; the adapter only passes values to it.
     */
    private InitZoomSDK initZoomSDK;
    /**
     * Parses the meeting date text in the device locale, so month names must match that locale.
     * Text that fails to parse, and a null date, go to the catch branch.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());

    public LiveClassAdapter(Context context, InitZoomSDK initZoomSDK) {
        this.context = context;
        this.initZoomSDK = initZoomSDK;
        colors = context.getResources().getIntArray(R.array.time_table_colors);
    }

    /**
     * Holds the given list itself, not a copy; notifyDataSetChanged rebinds every row, which also
     * moves colorPos on.
     */
    public void setLiveClasses(List<LiveMeetingModel> liveClassList) {
        this.liveClassList = liveClassList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_live_class, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int i) {

        // The subject name comes first and the course name second; if both are null or empty, the
        // badge is blanked and the name is hidden but keeps its space.
        if (liveClassList.get(i).getSubjectName() != null && !liveClassList.get(i).getSubjectName().equals("")) {
            holder.subName.setVisibility(View.VISIBLE);
            holder.subName.setText(liveClassList.get(i).getSubjectName());
            // The badge shows the first two characters, or the whole name when it is shorter.
            holder.shortSubName.setText(liveClassList.get(i).getSubjectName().substring(0, Math.min(2, liveClassList.get(i).getSubjectName().length())));
        } else if (liveClassList.get(i).getCourseName() != null && !liveClassList.get(i).getCourseName().equals("")) {
            holder.subName.setVisibility(View.VISIBLE);
            holder.subName.setText(liveClassList.get(i).getCourseName());
            holder.shortSubName.setText(liveClassList.get(i).getCourseName().substring(0, Math.min(2, liveClassList.get(i).getCourseName().length())));
        } else {
            holder.shortSubName.setText("");
            holder.subName.setVisibility(View.INVISIBLE);
        }

        // colorPos cycles 1, 2, up to 9, then 0, moving on once per bind, so a row's colour
        // follows bind order rather than position and can change when the row is rebound.
        if (colorPos == 9) {
            colorPos = 0;
        } else {
            colorPos += 1;
        }

        // mutate gives this row its own drawable state, so the colour filter does not tint other
        // rows' badges that use the same resource.
        Drawable btnBackground = context.getResources().getDrawable(R.drawable.green_circle_40x40).mutate();
        btnBackground.setColorFilter(colors[colorPos], PorterDuff.Mode.SRC_IN);
        holder.shortSubName.setBackground(btnBackground);

        // INVISIBLE rather than GONE keeps the row's layout fixed when the date or the name of who
        // conducted it is missing.
        if (liveClassList.get(i).getMeetingDateTime() != null) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(liveClassList.get(i).getMeetingDateTime());
        } else {
            holder.date.setVisibility(View.INVISIBLE);
        }

        if (liveClassList.get(i).getConductedBy() != null) {
            holder.staffName.setVisibility(View.VISIBLE);
            holder.staffName.setText(liveClassList.get(i).getConductedBy());
        } else {
            holder.staffName.setVisibility(View.INVISIBLE);
        }

        holder.meetingName.setText(liveClassList.get(i).getMeetingName());

       try {
            // A null date is parsed as empty text, so it fails to parse like any unreadable date.
            Date startDateTime = sdf.parse(liveClassList.get(i).getMeetingDateTime() != null ? liveClassList.get(i).getMeetingDateTime() : "");

            // A class counts as ongoing from 5 minutes before its start time
            Calendar animateCalendar = Calendar.getInstance();
            animateCalendar.setTime(startDateTime);
            animateCalendar.add(Calendar.MINUTE, -5);
            Date animateDateTime = animateCalendar.getTime();

            Calendar currentCalendar = Calendar.getInstance();
            Date currentDateTime = currentCalendar.getTime();

            // An upcoming class hides the join button; only the ongoing branches show it.
            if (currentDateTime.before(animateDateTime)) {
                holder.status.setText(R.string.upcoming);
                holder.status.setTextColor(context.getResources().getColor(R.color.wine_red));

                Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_live_class_yet_to_start);
                holder.status.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                holder.status.setCompoundDrawablePadding(10);
                holder.joinSessionBtn.setVisibility(View.GONE);
            } else if (currentDateTime.after(animateDateTime)) {
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(animateDateTime);
                // The end is counted from five minutes before the start. Example: start 10:00:00
                // with duration 60 gives ongoing from 09:55:00 up to 10:55:00, upcoming before and
                // completed after.
                endCalendar.add(Calendar.MINUTE, liveClassList.get(i).getMeetingDuration());
                Date endDateTime = endCalendar.getTime();

                if (currentDateTime.before(endDateTime)) {
                    holder.status.setText(R.string.on_going);
                    holder.status.setTextColor(context.getResources().getColor(R.color.live_class_orange));

                    Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_live_class_ongoing);
                    holder.status.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    holder.status.setCompoundDrawablePadding(10);
                    holder.joinSessionBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.status.setText(R.string.completed);
                    holder.status.setTextColor(context.getResources().getColor(R.color.live_class_green));

                    Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_live_class_completed);
                    holder.status.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    holder.status.setCompoundDrawablePadding(10);
                    holder.joinSessionBtn.setVisibility(View.GONE);
                }
            } else if (currentDateTime.equals(animateDateTime)) {
                holder.status.setText(R.string.on_going);
                holder.status.setTextColor(context.getResources().getColor(R.color.live_class_orange));

                Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_live_class_ongoing);
                holder.status.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                holder.status.setCompoundDrawablePadding(10);
                holder.joinSessionBtn.setVisibility(View.VISIBLE);
            }
        } catch (ParseException pe) {
            // An unreadable date clears the status text and icon and hides the join button, so
            // nothing from a previous item stays on a recycled row.
            holder.status.setText("");
            holder.status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.joinSessionBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return liveClassList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView shortSubName;
        TextView meetingName;
        TextView status;
        TextView date;
        TextView staffName;
        TextView subName;
        Button joinSessionBtn;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            shortSubName = itemView.findViewById(R.id.short_sub_name_list_live_class);
            meetingName = itemView.findViewById(R.id.meeting_name_list_live_class);
            status = itemView.findViewById(R.id.status_list_live_class);
            date = itemView.findViewById(R.id.date_list_live_class);
            staffName = itemView.findViewById(R.id.staff_name_list_live_class);
            subName = itemView.findViewById(R.id.sub_name_list_live_class);
            joinSessionBtn = itemView.findViewById(R.id.join_session_btn_list_live_class);

            // The position is read when tapped, so the link belongs to the row's current item; the
            // link must contain a ';', or reading index 1 throws.
            joinSessionBtn.setOnClickListener(v -> {
                Toast.makeText(context, "Joining meeting please wait", Toast.LENGTH_LONG).show();

                // The meeting link holds the meeting number and password separated by ';'
                initZoomSDK.initZoomSDK(liveClassList.get(getAdapterPosition()).getMeetingLink().split(";")[0], liveClassList.get(getAdapterPosition()).getMeetingLink().split(";")[1], liveClassList.get(getAdapterPosition()).getMeetingID());
            });

        }
    }

}
