/*
 * Shows one card per assessment, each with a colored two-letter badge, the exam name, its duration
 * in minutes and a nested list of up to three exam slots. setAssessments replaces the list and
 * redraws. On every bind a fresh AssessmentSlotsAdapter is built for the card's inner
 * RecyclerView. It is fed the non-empty slots together with the whole assessment list, so it can
 * find its card by index when a slot's join button is pressed. The badge color comes from a
 * counter shared across binds, not from the row position.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.model.AssessmentModel;
import com.pelrino.elearning.model.AssessmentSlotsModel;

import java.util.ArrayList;
import java.util.List;

public class AssessmentAdapter extends RecyclerView.Adapter<AssessmentAdapter.MainViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setAssessments is called; setAssessments
     * keeps the caller's list object itself rather than copying it.
     */
    private List<AssessmentModel> assessmentList = new ArrayList<>();
    /**
     * Loaded once from resources; binding indexes it with colorPos from 0 to 9, so the array must
     * hold at least ten entries.
     */
    private int[] colors;
    /**
     * Advances once per bind rather than per position, so a row's badge color depends on how many
     * binds came before it; scrolling back to a row can give it a different color.
     */
    private Integer colorPos = 0;

    public AssessmentAdapter(Context context) {
        this.context = context;
        colors = context.getResources().getIntArray(R.array.time_table_colors);
    }

    public void setAssessments(List<AssessmentModel> assessmentList) {
        this.assessmentList = assessmentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.list_item_assessment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // A new layout manager and slot adapter are made on each bind, so a recycled holder never
        // keeps the previous card's slots. The card index handed over is what the inner adapter
        // later uses to find the exam link and OESID in the list given to setSlots.
        holder.slotsRecycler.setLayoutManager(new LinearLayoutManager(context));
        AssessmentSlotsAdapter assessmentSlotsAdapter = new AssessmentSlotsAdapter(context, holder.getAdapterPosition());
        holder.slotsRecycler.setAdapter(assessmentSlotsAdapter);
        // The badge shows the exam name's first two characters, or all of a shorter name.
        holder.assessmentShortName.setText(assessmentList.get(position).getExamName().substring(0, Math.min(2, assessmentList.get(position).getExamName().length())));

        // SRC_IN keeps the drawable's rounded shape and replaces its color with the tint, so with
        // colorPos 3 the badge takes colors[3].
        Drawable drawable = context.getResources().getDrawable(R.drawable.round_corner_solid_bg);
        drawable.setColorFilter(colors[colorPos], PorterDuff.Mode.SRC_IN);
        holder.assessmentShortName.setBackground(drawable);

        // cycle through the first ten colours
        if (colorPos == 9) {
            colorPos = 0;
        } else {
            colorPos = colorPos + 1;
        }

        holder.assessmentName.setText(assessmentList.get(position).getExamName());
        // Gives text such as "45 Mins" for a duration of 45.
        holder.duration.setText(String.format("%s %s", assessmentList.get(position).getDuration(), "Mins"));

        List<AssessmentSlotsModel> assessmentSlotsModelList = new ArrayList<>();

        // Slot dates must not be null. Empty slots are skipped, so the shown "Exam Slot n" follows
        // the inner list position: if slot 1 is empty, slot 2 shows as slot 1. The TSNo sent on
        // join is the slot's own number.
        if (!assessmentList.get(position).getDateSlot1().equals("")) {
            AssessmentSlotsModel assessmentSlotsModel = new AssessmentSlotsModel();
            assessmentSlotsModel.setDate(assessmentList.get(position).getTimeSlot1());
            assessmentSlotsModel.setTime(assessmentList.get(position).getDateSlot1());
            assessmentSlotsModel.setStatus(assessmentList.get(position).getTS1());
            assessmentSlotsModel.setSlotNo(1);
            assessmentSlotsModelList.add(assessmentSlotsModel);
        }

        if (!assessmentList.get(position).getDateSlot2().equals("")) {
            AssessmentSlotsModel assessmentSlotsModel = new AssessmentSlotsModel();
            assessmentSlotsModel.setDate(assessmentList.get(position).getTimeSlot2());
            assessmentSlotsModel.setTime(assessmentList.get(position).getDateSlot2());
            assessmentSlotsModel.setStatus(assessmentList.get(position).getTS2());
            assessmentSlotsModel.setSlotNo(2);
            assessmentSlotsModelList.add(assessmentSlotsModel);
        }

        if (!assessmentList.get(position).getDateSlot3().equals("")) {
            AssessmentSlotsModel assessmentSlotsModel = new AssessmentSlotsModel();
            assessmentSlotsModel.setDate(assessmentList.get(position).getTimeSlot3());
            assessmentSlotsModel.setTime(assessmentList.get(position).getDateSlot3());
            assessmentSlotsModel.setStatus(assessmentList.get(position).getTS3());
            assessmentSlotsModel.setSlotNo(3);
            assessmentSlotsModelList.add(assessmentSlotsModel);
        }

        // The card is greyed only when all three slot statuses are 2; a mix such as 2, 2, 1 keeps
        // it white. Empty slots take part in this test too, so their status must also be 2 for the
        // grey to apply.
        if (assessmentList.get(position).getTS1() == 2 &&
                assessmentList.get(position).getTS2() == 2 &&
                assessmentList.get(position).getTS3() == 2) {
            holder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_gray_color));
        } else {
            holder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // With no non-empty slot, setSlots is skipped and the new inner adapter keeps its empty
        // list, so the card shows no slot rows.
        if (assessmentSlotsModelList.size() > 0) {
            assessmentSlotsAdapter.setSlots(assessmentSlotsModelList, assessmentList);
        }

    }

    @Override
    public int getItemCount() {
        return assessmentList.size();
    }

    /**
     * Finds the item's views once per holder, so each bind only sets values on them.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLinear;
        TextView assessmentShortName, assessmentName, duration;
        RecyclerView slotsRecycler;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLinear = itemView.findViewById(R.id.root_linear_assessment);
            assessmentShortName = itemView.findViewById(R.id.sub_short_name_assessment);
            assessmentName = itemView.findViewById(R.id.assessment_name_assessment);
            duration = itemView.findViewById(R.id.duration_assessment);
            slotsRecycler = itemView.findViewById(R.id.recycler_slots_assessment);
        }
    }
}
