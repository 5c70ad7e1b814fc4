/*
 * Binds per-course access records to rows, each showing the course image and name and two
 * formatted lines that compare chapters opened and chapters completed with the course's chapter
 * total and a percentage. The hosting screen passes the parsed list to setCourseAccessList, which
 * redraws all rows. Before that call the empty starting list yields no rows. Each holder looks up
 * its four views once when it is created, and binding only fills them.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.QuizAccessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists, per subscribed course, how many of its chapters the user has opened and completed.
 */
public class CourseAccessAdapter extends RecyclerView.Adapter<CourseAccessAdapter.MainViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, not null, so getItemCount returns 0 before any data is set.
     */
    private List<QuizAccessModel> courseAccessList = new ArrayList<>();

    public CourseAccessAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list, not a copy, and redraws every row.
     */
    public void setCourseAccessList(List<QuizAccessModel> courseAccessList) {
        this.courseAccessList = courseAccessList;
        // A full change notice is used because the old and new lists are never compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only so the row's layout params resolve; false leaves attaching the
        // row to the RecyclerView.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_course_access, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        QuizAccessModel courseAccess = courseAccessList.get(position);

        // A null course name shows as empty text so a reused row keeps no earlier title.
        holder.courseNameTxt.setText(courseAccess.getCourseName() != null ? courseAccess.getCourseName() : "");
        // On a reused ImageView, Glide replaces that view's earlier request, so a late image from
        // a previous row does not land here.
        Glide.with(context).load(courseAccess.getImageURL()).into(holder.courseImg);

        // For example "Accessed 3 of 10 chapters (30%)". Null counts show as "null".
        holder.accessedTxt.setText(context.getString(R.string.course_access_accessed_chapters,
                String.valueOf(courseAccess.getAccessed()), String.valueOf(courseAccess.getChTotal()),
                String.valueOf(courseAccess.getPercAcc())));
        // Uses the same chapter total as the line above, but with getCompleted and getPerComp in
        // place of getAccessed and getPercAcc.
        holder.completedTxt.setText(context.getString(R.string.course_access_completed_chapters,
                String.valueOf(courseAccess.getCompleted()), String.valueOf(courseAccess.getChTotal()),
                String.valueOf(courseAccess.getPerComp())));
    }

    @Override
    public int getItemCount() {
        return courseAccessList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        private ImageView courseImg;
        private TextView courseNameTxt;
        private TextView accessedTxt;
        private TextView completedTxt;

        /**
         * The lookups run once per row view here rather than on every bind.
         */
        MainViewHolder(@NonNull View itemView) {
            super(itemView);

            courseImg = itemView.findViewById(R.id.course_img_list_course_access);
            courseNameTxt = itemView.findViewById(R.id.course_name_list_course_access);
            accessedTxt = itemView.findViewById(R.id.accessed_txt_list_course_access);
            completedTxt = itemView.findViewById(R.id.completed_txt_list_course_access);
        }
    }
}
