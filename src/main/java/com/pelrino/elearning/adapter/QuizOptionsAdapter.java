/*
 * Renders the answer choices of the current quiz question as tappable rows and records selections
 * in the shared quiz state. It reads and changes QuizFrag.questionsList at
 * QuizFrag.currentQuestionPos, so that index must point at the question whose options were passed
 * to setOptions. For MC and TF questions a tap on an unselected option replaces the stored
 * selection, while for MR questions taps toggle option IDs in and out. Next to the in-memory
 * selection, a comma-separated list of 1-based answered question numbers is kept in the
 * "prefELearning" preferences under "QuestionsAnswered". A number is appended when a question gets
 * its first selection and, for MR only, removed when its last selection is cleared.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.QuizOptionsModel;
import com.pelrino.elearning.model.QuizQuestionsModel;
import com.pelrino.elearning.ui.fragments.QuizFrag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class QuizOptionsAdapter extends RecyclerView.Adapter<QuizOptionsAdapter.MainViewHolder> {

    private Context context;
    private List<QuizOptionsModel> optionsList = new ArrayList<>();
    /**
     * Holds "QuestionsAnswered", a comma-separated string of 1-based question numbers such as
     * "1,3,4".
     */
    private SharedPreferences pref;
    /**
     * One editor is opened in the constructor and reused for every write; each write is followed
     * by apply().
     */
    private SharedPreferences.Editor editor;

    public QuizOptionsAdapter(Context context) {
        this.context = context;


        pref = context.getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Replaces the option rows and redraws every row.
     */
    public void setOptions(List<QuizOptionsModel> optionsList) {
        this.optionsList = optionsList;

        // Gives each question in the shared list a non-null selection list, so binding and clicks
        // can call size() and contains() on it without a null check.
        for (QuizQuestionsModel obj : QuizFrag.questionsList)
            if (obj.getSelectedAnswerList() == null) {
                obj.setSelectedAnswerList(new ArrayList<>());
            }
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_quiz_options, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder mainViewHolder, int i) {
        // Maps display order 1 to 4 onto the letters A to D. Any other value sets no letter.
        if (optionsList.get(i).getDisplayOrder() == 1) {
            mainViewHolder.optionNameTxt.setText("A");
        } else if (optionsList.get(i).getDisplayOrder() == 2) {
            mainViewHolder.optionNameTxt.setText("B");
        } else if (optionsList.get(i).getDisplayOrder() == 3) {
            mainViewHolder.optionNameTxt.setText("C");
        } else if (optionsList.get(i).getDisplayOrder() == 4) {
            mainViewHolder.optionNameTxt.setText("D");
        }

        // A row is highlighted when the current question's selection list holds this option's ID.
        if (QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().size() != 0 &&
                QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().contains(optionsList.get(i).getOptionID())) {
            // Removes the border drawable first so the solid orange color becomes the row
            // background.
            mainViewHolder.rootLinear.setBackground(null);
            mainViewHolder.optionNameTxt.setBackground(context.getResources().getDrawable(R.drawable.white_circle_20x20));
            mainViewHolder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.orange));
            mainViewHolder.optionTxt.setTextColor(context.getResources().getColor(R.color.white));
            mainViewHolder.optionNameTxt.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            // Setting the border drawable replaces any orange color left on a recycled row.
            mainViewHolder.rootLinear.setBackground(context.getResources().getDrawable(R.drawable.border_only_bg));
            mainViewHolder.optionNameTxt.setBackground(context.getResources().getDrawable(R.drawable.border_only_circular_bg));
            mainViewHolder.optionTxt.setTextColor(context.getResources().getColor(R.color.black));
            mainViewHolder.optionNameTxt.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Text is shown only when it has a non-whitespace character. A blank choice such as "  "
        // falls through to the image branch.
        if (!optionsList.get(i).getOptionChoice().equals("") && !optionsList.get(i).getOptionChoice().replaceAll("\\s+", "").equals("")) {

            mainViewHolder.optionImage.setVisibility(View.GONE);
            mainViewHolder.optionTxt.setText(optionsList.get(i).getOptionChoice());
            mainViewHolder.optionTxt.setVisibility(View.VISIBLE);
        } else {
            mainViewHolder.optionTxt.setVisibility(View.GONE);
            // Spaces in the image URL are encoded before loading, so "a b.png" becomes
            // "a%20b.png".
            Glide.with(context).load(optionsList.get(i).getOptionsImage().replace(" ", "%20")).into(mainViewHolder.optionImage);
            mainViewHolder.optionImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return optionsList.size();
    }

    /**
     * Looks up the row's views once and handles taps on the whole row.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLinear;

        TextView optionNameTxt;
        TextView optionTxt;


        /**
         * A zoomable image view that shows choices given as pictures.
         */
        PhotoView optionImage;

        MainViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLinear = itemView.findViewById(R.id.root_linear_list_item_quiz_options);
            optionNameTxt = itemView.findViewById(R.id.option_name_list_item_quiz_options);
            optionTxt = itemView.findViewById(R.id.option_txt_list_item_quiz_options);
            optionImage = itemView.findViewById(R.id.option_img_list_item_quiz_options);

            itemView.setOnClickListener(view -> {

                // Clicks are ignored when the row has no adapter position.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                    // MC and TF are single-choice types and are matched without regard to case.
                    // Other types besides MR ignore the tap.
                    if (QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getQuestionType().equalsIgnoreCase("MC") ||
                            QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getQuestionType().equalsIgnoreCase("TF")) {


                        // A non-empty selection that lacks the tapped option means the user
                        // switched options.
                        if (QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().size() != 0 &&
                                !QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().contains(optionsList.get(getAdapterPosition()).getOptionID())) {
                            // Clearing before adding leaves the tapped option as the only
                            // selection, and "QuestionsAnswered" is left as is.
                            QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().clear();
                            QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().add(optionsList.get(getAdapterPosition()).getOptionID());

                        } else {
                            // The question is recorded as answered only on its first selection, so
                            // switching options adds no duplicate entry. With "1,2" stored and
                            // position 2, the value becomes "1,2,3". With nothing or empty text
                            // stored, it becomes "3".
                            if (QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().size() == 0) {

                                // Mark this question (1-based) as answered
                                editor.putString("QuestionsAnswered", TextUtils.isEmpty(pref.getString("QuestionsAnswered", null)) ? String.valueOf(QuizFrag.currentQuestionPos + 1) : pref.getString("QuestionsAnswered", null) + "," + (QuizFrag.currentQuestionPos + 1));
                                editor.apply();
                                QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().add(optionsList.get(getAdapterPosition()).getOptionID());
                            }

                        }

                        // Every row is refreshed because the previously selected row must also
                        // lose its highlight. Tapping the option that is already selected changes
                        // nothing.
                        notifyDataSetChanged();

                    } else if (QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getQuestionType().equalsIgnoreCase("MR")) {
                        // For MR, a tap on an unselected option adds it next to the others without
                        // touching "QuestionsAnswered", because the question is already recorded.
                        if (QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().size() != 0 &&
                                !QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().contains(optionsList.get(getAdapterPosition()).getOptionID())) {

                            QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().add(optionsList.get(getAdapterPosition()).getOptionID());

                        } else {
                            // Reaching this branch with a non-empty list means the tapped option
                            // is already selected, so the tap deselects it.
                            if (QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().size() != 0) {

                                // Removes by object, not by index, so the option ID is matched
                                // with equals.
                                QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().remove(optionsList.get(getAdapterPosition()).getOptionID());

                                // No option left selected: drop this question from the answered list
                                if (QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().size() == 0) {
                                    String questionsAnswered = "";
                                    // The entry is removed by exact string match. Only its first
                                    // occurrence is removed. Rebuilding "1,3,5" for position 2
                                    // gives "1,5"; with no entry left it gives empty text.
                                    List<String> questionsAnsweredList = new LinkedList<String>(Arrays.asList(pref.getString("QuestionsAnswered", "").split(",")));
                                    questionsAnsweredList.remove(String.valueOf(QuizFrag.currentQuestionPos + 1));
                                    for (String s : questionsAnsweredList)
                                        questionsAnswered += (questionsAnswered.isEmpty() ? "" : ",") + s;

                                    editor.putString("QuestionsAnswered", questionsAnswered);
                                    editor.apply();
                                }

                            } else {

                                // An empty list means this tap is the question's first selection.
                                // The number is appended as in the MC case, for example "2"
                                // becomes "2,5" at position 4.
                                editor.putString("QuestionsAnswered", TextUtils.isEmpty(pref.getString("QuestionsAnswered", null)) ? String.valueOf(QuizFrag.currentQuestionPos + 1) : pref.getString("QuestionsAnswered", null) + "," + (QuizFrag.currentQuestionPos + 1));
                                editor.apply();
                                QuizFrag.questionsList.get(QuizFrag.currentQuestionPos).getSelectedAnswerList().add(optionsList.get(getAdapterPosition()).getOptionID());

                            }


                        }

                        // Only the tapped row changes under MR, so only that row is redrawn.
                        notifyItemChanged(getAdapterPosition());
                    }

                }

            });

        }

    }
}
