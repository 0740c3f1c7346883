/*
 * Shows a list of bids in a RecyclerView, one row per BiddingModel. Each row fills four text views
 * with the bid's game, number, session and amount as plain text. The constructor keeps the
 * caller's list by reference rather than copying it, and both binding and the row count read that
 * same list.
 */
package com.lanterio.games.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterio.games.Model.BiddingModel;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

public class BiddingAdapter extends RecyclerView.Adapter<BiddingAdapter.ViewHolder> {
    /**
     * The constructor replaces this initial empty list with the caller's list, so it is only used
     * if that assignment is removed.
     */
    ArrayList<BiddingModel> modelList = new ArrayList<>();
    Context context;
    SharedPreference sharedPreference;

    public BiddingAdapter(ArrayList<BiddingModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
        sharedPreference = SharedPreference.getInstance(context);
    }

    @Override
    public BiddingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bidding_item_lay, parent, false);
        return new BiddingAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BiddingAdapter.ViewHolder holder, int position) {
        // RecyclerView passes only positions below getItemCount, which reads this same list, so
        // the lookup stays in range as long as the caller does not shrink the list without
        // notifying the adapter.
        BiddingModel model = modelList.get(position);
        holder.tv_game.setText(model.getGame());
        holder.tv_number.setText(model.getNumber());
        holder.tv_session.setText(model.getSession());
        holder.tv_amount.setText(model.getAmount());
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so rows added by the caller appear only
        // after the adapter is notified.
        return this.modelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_game, tv_number, tv_session, tv_amount;

        /**
         * Looks up the four text views once per inflated row, so each later bind only sets text.
         */
        public ViewHolder(View convertView) {
            super(convertView);

            tv_game = convertView.findViewById(R.id.game_bidding_item_lay);
            tv_number = convertView.findViewById(R.id.number_bidding_item_lay);
            tv_session = convertView.findViewById(R.id.session_bidding_item_lay);
            tv_amount = convertView.findViewById(R.id.amount_bidding_item_lay);

        }


    }
}
