/*
 * Lists withdrawal requests, one row per WithdrawHistoryModel, showing the date, the amount
 * prefixed by the rupee sign, and a status line. A status of exactly "1" marks the request
 * approved and colors both the amount and the status green. Every other value, including an empty
 * string, shows pending in yellow. The caller's list is kept by reference and drives the count.
 */
package com.lanterio.games.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterio.games.Model.WithdrawHistoryModel;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.ViewHolder> {
    ArrayList<WithdrawHistoryModel> modelList = new ArrayList<>();
    Context context;
    SharedPreference sharedPreference;

    public WithdrawHistoryAdapter(ArrayList<WithdrawHistoryModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
        sharedPreference = SharedPreference.getInstance(context);
    }

    @Override
    public WithdrawHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.withdraw_history_item_lay, parent, false);
        return new WithdrawHistoryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WithdrawHistoryAdapter.ViewHolder holder, int position) {
        WithdrawHistoryModel model = modelList.get(position);
        holder.tv_date.setText(model.getDate());
        // An amount of "500" shows as "₹500". The value is concatenated as given.
        holder.tv_amount.setText("₹" + model.getAmount());
        // Both branches set the color and text of the amount and status views on every bind. A
        // recycled row therefore never keeps the previous row's green or yellow.
        if (model.getStatus().equals("1")) {
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.colorGreen));
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            // The status line is built from two resource strings, as "<status> : <approved>".
            holder.tv_status.setText(context.getResources().getString(R.string.status) + " : " + context.getResources().getString(R.string.approved));
        } else {
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.colorYellow));
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorYellow));
            holder.tv_status.setText(context.getResources().getString(R.string.status) + " : " + context.getResources().getString(R.string.pending));
        }
    }

    @Override
    public int getItemCount() {
        return this.modelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_status, tv_amount;

        public ViewHolder(View convertView) {
            super(convertView);

            tv_date = convertView.findViewById(R.id.tv_date_item);
            tv_status = convertView.findViewById(R.id.tv_status_item);
            // tv_amount is bound to the price view id in the item layout.
            tv_amount = convertView.findViewById(R.id.tv_price_item);

        }


    }
}
