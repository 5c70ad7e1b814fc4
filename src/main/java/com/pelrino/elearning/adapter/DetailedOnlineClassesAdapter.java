/*
 * Lists online class attendance, one row per class, with the meeting name, date, subject and a
 * present or absent status. setOnlineClasses swaps in the list and redraws all rows.
 * onBindViewHolder fills one row from the item at its position and hides the divider under the
 * last row.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.model.DetailedOnlineClassModel;

import java.util.ArrayList;
import java.util.List;

public class DetailedOnlineClassesAdapter extends RecyclerView.Adapter<DetailedOnlineClassesAdapter.MainViewHolder> {

    private Context context;
    /**
     * Starts empty, so no rows show until setOnlineClasses is called.
     */
    private List<DetailedOnlineClassModel> onlineClassesList = new ArrayList<>();

    public DetailedOnlineClassesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the caller's list itself, not a copy; notifyDataSetChanged rebinds every row.
     */
    public void setOnlineClasses(List<DetailedOnlineClassModel> onlineClassesList) {
        this.onlineClassesList = onlineClassesList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_detailed_online_classes, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int i) {
        holder.topicName.setText(onlineClassesList.get(i).getMeetingName());

        // Only a value of exactly 1 counts as present; any other value, such as 0, is shown as
        // absent in wine red with a cross icon.
        if (onlineClassesList.get(i).getPresent() == 1) {
            holder.status.setText(R.string.present);
            holder.status.setTextColor(context.getResources().getColor(R.color.green));

            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_tick_icon);
            // The icon sits left of the text at its own size, with 20 px between them.
            holder.status.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            holder.status.setCompoundDrawablePadding(20);
        } else {
            holder.status.setText(R.string.absent);
            holder.status.setTextColor(context.getResources().getColor(R.color.wine_red));

            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_cross_icon);
            holder.status.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            holder.status.setCompoundDrawablePadding(20);
        }

        holder.date.setText(onlineClassesList.get(i).getMeetingDateTime());
        holder.subject.setText(onlineClassesList.get(i).getSubjectName());

        // The divider separates rows, so it is hidden on the last one; the else branch shows it
        // again when a recycled last row is bound at another position.
        if (i == onlineClassesList.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return onlineClassesList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView topicName;
        TextView status;
        TextView date;
        TextView subject;
        View viewLine;

        /**
         * Finds the row's views once, so binding only changes their content.
         */
        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            topicName = itemView.findViewById(R.id.topic_list_item_online_class);
            status = itemView.findViewById(R.id.status_list_item_online_class);
            date = itemView.findViewById(R.id.date_list_item_online_class);
            subject = itemView.findViewById(R.id.sub_name_list_item_online_class);
            viewLine = itemView.findViewById(R.id.view_line_list_item_online_class);
        }
    }

}
