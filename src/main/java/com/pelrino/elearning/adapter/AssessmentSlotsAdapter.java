/*
 * Lists the exam slots of one assessment card and lets the user join a slot. Status codes 0, 1, 2
 * and 9 choose the text colors and whether a Join Now or Completed button shows. Pressing an
 * active button records the attempt on the server through Retrofit, sending the card's OESID, the
 * slot number, and the user ID and MAC id from shared preferences. Once any reply arrives, the
 * card's exam link opens in an external viewer. The parent AssessmentAdapter creates one instance
 * per card bind with the card index, then calls setSlots.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.model.AssessmentModel;
import com.pelrino.elearning.model.AssessmentSlotsModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentSlotsAdapter extends RecyclerView.Adapter<AssessmentSlotsAdapter.MainViewHolder> {

    private Context context;
    private List<AssessmentSlotsModel> slotsList = new ArrayList<>();
    private List<AssessmentModel> assessmentList = new ArrayList<>();
    /**
     * Index of the owning card in assessmentList, fixed at construction; it points at the right
     * card only while the list passed to setSlots keeps that order.
     */
    private int cardPos;

    AssessmentSlotsAdapter(Context context, int cardPos) {
        this.context = context;
        this.cardPos = cardPos;
    }

    /**
     * Both lists are kept by reference; assessmentList is the parent's full list and is read only
     * through cardPos when a button is pressed.
     */
    void setSlots(List<AssessmentSlotsModel> assessmentSlotsModels, List<AssessmentModel> assessmentList) {
        this.slotsList = assessmentSlotsModels;
        this.assessmentList = assessmentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.list_item_slots_assessment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        // Labels are numbered by row starting at 1, so the first row reads "Exam Slot 1".
        holder.slotName.setText(String.format("%s %s", "Exam Slot", position + 1));
        holder.date.setText(slotsList.get(position).getDate());
        holder.time.setText(slotsList.get(position).getTime());

        // Status 0 and 2 hide the button, while 1 and 9 show it with a different label and
        // background. Any other status changes none of these views, so they keep whatever the
        // holder showed last.
        if (slotsList.get(position).getStatus() == 0) {
            holder.slotName.setTextColor(context.getResources().getColor(R.color.black));
            holder.date.setTextColor(context.getResources().getColor(R.color.black));
            holder.time.setTextColor(context.getResources().getColor(R.color.black));

            holder.joinBtn.setVisibility(View.GONE);

        } else if (slotsList.get(position).getStatus() == 1) {
            holder.slotName.setTextColor(context.getResources().getColor(R.color.black));
            holder.date.setTextColor(context.getResources().getColor(R.color.black));
            holder.time.setTextColor(context.getResources().getColor(R.color.black));
            holder.joinBtn.setVisibility(View.VISIBLE);

            holder.joinBtn.setText(R.string.join_now);
            holder.joinBtn.setBackground(context.getResources().getDrawable(R.drawable.round_corner_orange_bg));

        } else if (slotsList.get(position).getStatus() == 2) {
            holder.slotName.setTextColor(context.getResources().getColor(R.color.secondary_txt_color));
            holder.date.setTextColor(context.getResources().getColor(R.color.secondary_txt_color));
            holder.time.setTextColor(context.getResources().getColor(R.color.secondary_txt_color));

            holder.joinBtn.setVisibility(View.GONE);

        } else if (slotsList.get(position).getStatus() == 9) {
            holder.slotName.setTextColor(context.getResources().getColor(R.color.secondary_txt_color));
            holder.date.setTextColor(context.getResources().getColor(R.color.secondary_txt_color));
            holder.time.setTextColor(context.getResources().getColor(R.color.secondary_txt_color));

            holder.joinBtn.setVisibility(View.VISIBLE);
            holder.joinBtn.setText(R.string.completed);
            holder.joinBtn.setBackground(context.getResources().getDrawable(R.drawable.round_corner_green_bg));

        }

        // The divider is hidden under the last row only; with three slots, rows 0 and 1 show it
        // and row 2 does not.
        if (position == slotsList.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return slotsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView slotName, date, time;
        Button joinBtn;
        View viewLine;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            slotName = itemView.findViewById(R.id.slot_name_list_item_slots_assessment);
            date = itemView.findViewById(R.id.date_list_item_slots_assessment);
            time = itemView.findViewById(R.id.time_list_item_slots_assessment);
            joinBtn = itemView.findViewById(R.id.join_btn_list_item_slots_assessment);
            viewLine = itemView.findViewById(R.id.view_list_item_slots_assessment);

            // The listener is set once per holder, so it reads getAdapterPosition at click time to
            // reach the slot the holder shows now.
            joinBtn.setOnClickListener(view -> {
                // The button label, not the slot status, decides whether the click acts, so a
                // Completed button does nothing. No request is sent when the card's exam link is
                // null or empty.
                if (!joinBtn.getText().toString().equalsIgnoreCase("Completed")) {
                    if (assessmentList.get(cardPos).getExamLink() != null &&
                            !assessmentList.get(cardPos).getExamLink().equals("")) {
                        // The slot number sent is the slot's own (1 to 3), not the row position.
                        saveAssessmentAttempt(assessmentList.get(cardPos).getOESID(), slotsList.get(getAdapterPosition()).getSlotNo());
                    }
                }
            });

        }

        /**
         * Reads the user from the "prefELearning" store, with 0 for a missing UserID and null for
         * a missing MACid, and sends both with the card's OESID and the slot number.
         */
        private void saveAssessmentAttempt(int OESID, int TSNo) {

            SharedPreferences sharedPreferences = context.getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
            int userId = sharedPreferences.getInt("UserID", 0);
            String macId = sharedPreferences.getString("MACid", null);

            Call<String> call = ApiClient.getClient().create(ApiInterface.class)
                    .saveAssessmentAttempt(OESID, TSNo, userId, macId);

            // Retrofit calls onResponse for any HTTP reply, error codes included, so the link
            // opens once the server answers at all. Only a network or conversion failure keeps it
            // closed, and says so.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The link is read from the list again when the reply arrives, so it uses the
                    // card's entry at that moment. FLAG_ACTIVITY_NEW_TASK lets startActivity work
                    // when context is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(assessmentList.get(cardPos).getExamLink()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
            });
        }

    }
}
