/*
 * Shows bid history in a RecyclerView, with one row per BiddingHistoryModel holding its date, game
 * name, number, points, type and subtype. Game name and number are shown as "label - value", with
 * the label read from string resources. The other four fields are set as plain text. The caller's
 * list is kept by reference and drives both binding and the row count.
 */
package com.lanterio.games.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterio.games.Model.BiddingHistoryModel;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

public class BiddingHistoryAdapter extends RecyclerView.Adapter<BiddingHistoryAdapter.ViewHolder> {
    ArrayList<BiddingHistoryModel> modelList = new ArrayList<>();
    Context context;
    SharedPreference sharedPreference;

    public BiddingHistoryAdapter(ArrayList<BiddingHistoryModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
        sharedPreference = SharedPreference.getInstance(context);
    }

    @Override
    public BiddingHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bidding_history_item_lay, parent, false);
        return new BiddingHistoryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BiddingHistoryAdapter.ViewHolder holder, int position) {
        BiddingHistoryModel model = modelList.get(position);
        holder.tv_date.setText(model.getDate_bidHistoryModel());
        // A game name "A" shows as the gameName label followed by " - A". The label is read from
        // resources through the stored context on every bind, and the value is appended as given.
        holder.tv_gameName.setText(context.getResources().getString(R.string.gameName) + " - " + model.getGameName_bidHistoryModel());
        holder.tv_number.setText(context.getResources().getString(R.string.number) + " - " + model.getNumber_bidHistoryModel());
        // Points, type and subtype get no label prefix, unlike the two lines above.
        holder.tv_point.setText(model.getPoints_bidHistoryModel());
        holder.tv_type.setText(model.getType_bidHistoryModel());
        holder.tv_subType.setText(model.getSubType_bidHistoryModel());
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so the caller must notify the adapter after
        // changing the list.
        return this.modelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_gameName, tv_number, tv_type, tv_subType, tv_point;

        /**
         * Binds each of the six text views to its view id once per inflated row. Later binds reuse
         * these references as rows are recycled.
         */
        public ViewHolder(View convertView) {
            super(convertView);

            tv_date = convertView.findViewById(R.id.tv_date_bidHistoryItem);
            tv_gameName = convertView.findViewById(R.id.tv_gameName_bidHistoryItem);
            tv_number = convertView.findViewById(R.id.tv_gameNumber_bidHistoryItem);
            tv_type = convertView.findViewById(R.id.tv_gameType_bidHistoryItem);
            tv_subType = convertView.findViewById(R.id.tv_gameSubType_bidHistoryItem);
            tv_point = convertView.findViewById(R.id.tv_points_bidHistoryItem);

        }


    }
}
