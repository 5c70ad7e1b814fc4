/*
 * Shows courses as RecyclerView rows, each with a name, a cover image, a coloured subscription
 * line and a description. setCourseDetails swaps in the list and redraws every row, and
 * onBindViewHolder fills one row from the item at its position. Each holder remembers its current
 * Glide load, so a recycled row can cancel the old load and ignore late Palette results. Tapping a
 * row opens a ChaptersFrag dialog with the course's id, names and completion percentage, which
 * needs the adapter's context to be a Course activity.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.CourseModel;
import com.pelrino.elearning.ui.Course;
import com.pelrino.elearning.ui.fragments.ChaptersFrag;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MainViewHolder> {

    /**
     * Used to inflate rows, start Glide requests and look up colours, and on a tap it is cast to
     * Course to reach its fragment manager.
     */
    private Context context;

    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<CourseModel> courseDetailsList = new ArrayList<>();

    public CourseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear when rows are
     * next bound; notifyDataSetChanged redraws every row because no finer change is reported.
     */
    public void setCourseDetails(List<CourseModel> courseDetailsList) {
        this.courseDetailsList = courseDetailsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_course, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int i) {

        // A null name is shown as an empty string, so a recycled row never keeps the previous
        // course's text.
        holder.courseNameTxt.setText(courseDetailsList.get(i).getCourseName() != null ? courseDetailsList.get(i).getCourseName() : "");
        // Loaded as a Bitmap because Palette needs one to pick the title color. The row's earlier
        // load is cleared first, so the image or colour of the course it showed before cannot land
        // on this one.
        Glide.with(context).clear(holder.courseImgTarget);
        holder.courseImgTarget = Glide.with(context)
                .asBitmap()
                .load(courseDetailsList.get(i).getImageURL())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        holder.courseImg.setImageBitmap(resource);
                        // Palette works in the background. The title takes the vibrant swatch, or
                        // primary_txt_color when the image has none, unless the row has moved on
                        // to another load meanwhile.
                        Palette.from(resource)
                                .generate(palette -> {
                                    // Inside the lambda, this is the anonymous CustomTarget, so
                                    // the check compares this load with the one the row holds now.
                                    if (holder.courseImgTarget == this) {
                                        holder.courseNameTxt.setTextColor(palette.getVibrantColor(context.getResources().getColor(R.color.primary_txt_color)));
                                    }
                                });

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // The cleared bitmap may be reused by Glide, so the row stops showing it.
                        holder.courseImg.setImageDrawable(placeholder);
                    }
                });

        // All four fields must be present, otherwise the subscription line is cleared.
        if (courseDetailsList.get(i).getCourseValidity() != null && courseDetailsList.get(i).getCourseValidityDate() != null && courseDetailsList.get(i).getCurrentStatus() != null && courseDetailsList.get(i).getCourseSubscribe() != null) {
            // The subscribe flag is compared ignoring case, so Yes or YES shows Subscribed and any
            // other value shows Not Subscribed.
            String text = String.format("%s | %s  |  %s  |  %s", courseDetailsList.get(i).getCourseValidity(), courseDetailsList.get(i).getCourseValidityDate(), courseDetailsList.get(i).getCurrentStatus(), courseDetailsList.get(i).getCourseSubscribe().equalsIgnoreCase("Yes") ? "Subscribed" : "Not Subscribed");
            // The status part starts after validity, date and the two separators (" | " and "  |  ", 8 chars)
            int startIndex = courseDetailsList.get(i).getCourseValidity() != null && courseDetailsList.get(i).getCourseValidityDate() != null && courseDetailsList.get(i).getCurrentStatus() != null ? courseDetailsList.get(i).getCourseValidity().length() + courseDetailsList.get(i).getCourseValidityDate().length() + 8 : text.length();
            // Example: validity "1 Year" (6 chars) and date "D" (1 char) give start 6 + 1 + 8 =
            // 15, and status "Active" (6 chars) gives end 21, which covers exactly "Active" in "1
            // Year | D  |  Active  |  Subscribed".
            int endIndex = courseDetailsList.get(i).getCourseValidity() != null && courseDetailsList.get(i).getCourseValidityDate() != null && courseDetailsList.get(i).getCurrentStatus() != null ? courseDetailsList.get(i).getCourseValidity().length() + courseDetailsList.get(i).getCourseValidityDate().length() + 8 + courseDetailsList.get(i).getCurrentStatus().length() : text.length();
            SpannableString spannableString = new SpannableString(text);
            // Only the status part of the line is coloured green; the rest keeps the view's text
            // colour.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (courseDetailsList.get(i).getCourseValidity() != null && courseDetailsList.get(i).getCourseValidityDate() != null && courseDetailsList.get(i).getCurrentStatus() != null) {
                holder.subscriptionDetails.setText(spannableString);
            } else {
                holder.subscriptionDetails.setText("");
            }
        } else {
            holder.subscriptionDetails.setText("");
        }

        holder.courseDescriptionTxt.setText(courseDetailsList.get(i).getCourseDescription() != null ? courseDetailsList.get(i).getCourseDescription() : "");

    }

    @Override
    public int getItemCount() {
        return courseDetailsList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        private TextView courseNameTxt;

        private TextView subscriptionDetails;

        private TextView courseDescriptionTxt;

        private ImageView courseImg;

        /** The image load last started for this row. */
        private CustomTarget<Bitmap> courseImgTarget;

        /**
         * Looks up the row's views once, so binding only has to set their content.
         */
        MainViewHolder(@NonNull View itemView) {
            super(itemView);

            courseImg = itemView.findViewById(R.id.course_img_list_course);
            courseNameTxt = itemView.findViewById(R.id.course_name_list_course);
            subscriptionDetails = itemView.findViewById(R.id.subscription_details_list_course);
            courseDescriptionTxt = itemView.findViewById(R.id.course_description_list_course);

            // getAdapterPosition is read at tap time, so the item matches the row's current
            // position rather than the one it was created for.
            itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The course id is passed as text through toString, and the completion percentage
                // is passed as a double.
                bundle.putString("COURSE_ID_CHAPTER_FRAG", courseDetailsList.get(getAdapterPosition()).getCourseId().toString());
                bundle.putString("COURSE_NAME_CHAPTER_FRAG", courseDetailsList.get(getAdapterPosition()).getCourseName());
                bundle.putString("SUBJECT_NAME_CHAPTER_FRAG", courseDetailsList.get(getAdapterPosition()).getSubjectName());
                bundle.putDouble("COMPLETION_PERCENT_CHAPTER_FRAG", courseDetailsList.get(getAdapterPosition()).getCourseCompletedPerc());

                ChaptersFrag chaptersFrag = new ChaptersFrag();
                chaptersFrag.setArguments(bundle);
                // The cast needs the adapter to have been built with a Course activity as context;
                // any other context throws ClassCastException here.
                chaptersFrag.show(((Course) context).getSupportFragmentManager().beginTransaction(), "CHAPTERS_FRAG");
            });

        }
    }

}
