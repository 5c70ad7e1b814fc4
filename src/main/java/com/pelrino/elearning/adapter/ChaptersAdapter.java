/*
 * Lists a course's chapters with a name, an optional description, a colored status badge and an
 * icon for the chapter type. Tapping a row shows ChapterDetailsFrag for that chapter. The chapter
 * list lives in a static field, so setChapters replaces it for every instance and any class can
 * read the same list. The tap passes only the row index, in a Bundle. The context must be a Course
 * activity, whose fragment manager shows the details.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.model.ChaptersModel;
import com.pelrino.elearning.ui.Course;
import com.pelrino.elearning.ui.fragments.ChapterDetailsFrag;

import java.util.ArrayList;
import java.util.List;

public class ChaptersAdapter extends RecyclerView.Adapter<ChaptersAdapter.MainViewHolder> {

    private Context context;
    /**
     * Public and static, so it is shared by all adapter instances and outlives them; an index
     * taken from this adapter refers to entries in this list.
     */
    public static List<ChaptersModel> chapterList = new ArrayList<>();

    public ChaptersAdapter(Context context) {
        this.context = context;
    }

    public void setChapters(List<ChaptersModel> chapterList) {
        ChaptersAdapter.chapterList = chapterList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_chapters,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChaptersAdapter.MainViewHolder holder, int position) {

        holder.resourceNameTxt.setText(chapterList.get(position).getChapterName());
        // The text is set even when null or empty; the check below then hides the view, so an
        // empty description takes no space.
        holder.resourceDescriptionTxt.setText(chapterList.get(position).getChapterDescription());

        if(chapterList.get(position).getChapterDescription() != null &&
                !chapterList.get(position).getChapterDescription().equals("")){
            holder.resourceDescriptionTxt.setVisibility(View.VISIBLE);
        }else{
            holder.resourceDescriptionTxt.setVisibility(View.GONE);
        }

        holder.resourceStatusTxt.setText(chapterList.get(position).getChapterStatus());

        // A null status leaves the badge's border and text color as the holder had them last.
        // Otherwise matching ignores case: "completed" gives green, "Partially completed" gives
        // yellow, and any other text, such as "Not started", gives red.
        if(chapterList.get(position).getChapterStatus() != null){

            if(chapterList.get(position).getChapterStatus().equalsIgnoreCase("Partially completed")){
                // mutate gives this badge its own copy of the drawable's state, so the 2-pixel
                // stroke set here does not recolor other views that use the same resource.
                GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.outlined_round_corner_bg).mutate();
                drawable.setStroke(2, context.getResources().getColor(R.color.yellow));
                holder.resourceStatusTxt.setBackground(drawable);
                holder.resourceStatusTxt.setTextColor(context.getResources().getColor(R.color.yellow));
            }else if(chapterList.get(position).getChapterStatus().equalsIgnoreCase("Completed")){
                GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.outlined_round_corner_bg).mutate();
                drawable.setStroke(2, context.getResources().getColor(R.color.green));
                holder.resourceStatusTxt.setBackground(drawable);
                holder.resourceStatusTxt.setTextColor(context.getResources().getColor(R.color.green));
            }else{
                GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.outlined_round_corner_bg).mutate();
                drawable.setStroke(2, context.getResources().getColor(R.color.red));
                holder.resourceStatusTxt.setBackground(drawable);
                holder.resourceStatusTxt.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        // Text and Quiz each get their own icon, and every other non-null type, unknown ones
        // included, gets the video icon; a null type leaves the previous icon.
        if(chapterList.get(position).getChapterType() != null){

            if(chapterList.get(position).getChapterType().equalsIgnoreCase("Text")){
                holder.resourceTypeImg.setImageResource(R.drawable.ic_resource_text_type);
            }else if(chapterList.get(position).getChapterType().equalsIgnoreCase("Quiz")){
                holder.resourceTypeImg.setImageResource(R.drawable.ic_resource_quiz_type);
            }else{
                holder.resourceTypeImg.setImageResource(R.drawable.ic_resource_video_type);
            }
        }

    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder{

        private ImageView resourceTypeImg;
        private TextView resourceNameTxt;
        private TextView resourceDescriptionTxt;
        private TextView resourceStatusTxt;

        MainViewHolder(View itemView){
            super(itemView);

            resourceTypeImg = itemView.findViewById(R.id.resource_type_img_list_course_details);
            resourceNameTxt = itemView.findViewById(R.id.resource_name_list_course_details);
            resourceDescriptionTxt = itemView.findViewById(R.id.resource_description_list_course_details);
            resourceStatusTxt = itemView.findViewById(R.id.resource_status_list_course_details);


            // The index is read at tap time, so it matches the row's current place in the list,
            // and ChapterDetailsFrag receives it under the
            // CURRENT_CHAPTER_POS_CHAPTER_DETAILS_FRAG key.
            itemView.setOnClickListener(view -> {

                Bundle bundle = new Bundle();
                bundle.putInt("CURRENT_CHAPTER_POS_CHAPTER_DETAILS_FRAG", getAdapterPosition());
                ChapterDetailsFrag chapterDetailsFrag = new ChapterDetailsFrag();
                chapterDetailsFrag.setArguments(bundle);
                // The cast throws a ClassCastException unless the adapter was built with a Course
                // activity as its context.
                chapterDetailsFrag.show(((Course) context).getSupportFragmentManager().beginTransaction(),
                        "CHAPTER_DETAILS_FRAG");

            });
        }
    }
}
