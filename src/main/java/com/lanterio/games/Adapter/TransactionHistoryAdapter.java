/*
 * Lists transaction history, one row per TransactionHistoryModel. Each row shows its date plus
 * five labelled fields: transaction type, against, particular, amount and old balance. Each
 * labelled field reads "label - value", with the label taken from string resources through the
 * stored context on every bind. The caller's list is kept by reference and drives both binding and
 * the row count.
 */
package com.lanterio.games.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterio.games.Model.TransactionHistoryModel;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {
    ArrayList<TransactionHistoryModel> modelList = new ArrayList<>();
    Context context;
    SharedPreference sharedPreference;

    public TransactionHistoryAdapter(ArrayList<TransactionHistoryModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
        sharedPreference = SharedPreference.getInstance(context);
    }

    @Override
    public TransactionHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trxn_history_item_lay, parent, false);
        return new TransactionHistoryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TransactionHistoryAdapter.ViewHolder holder, int position) {
        TransactionHistoryModel model = modelList.get(position);
        // The date is set as given, without a label.
        holder.tv_date.setText(model.getDate_trxnHistoryModel());
        // For example, a type value "Credit" shows as the trxnType label followed by " - Credit".
        // The values are concatenated, so a null value appears as the text "null".
        holder.tv_trxnType.setText(context.getResources().getString(R.string.trxnType) + " - " + model.getTrxnType_trxnHistoryModel());
        holder.tv_against.setText(context.getResources().getString(R.string.against) + " - " + model.getAgainst_trxnHistoryModel());
        holder.tv_particular.setText(context.getResources().getString(R.string.particular) + " - " + model.getParticular_trxnHistoryModel());
        holder.tv_amount.setText(context.getResources().getString(R.string.amount) + " - " + model.getAmount_trxnHistoryModel());
        // The old balance is shown as stored in the model. Nothing here derives it from the
        // amount.
        holder.tv_oldBalance.setText(context.getResources().getString(R.string.oldBal) + " - " + model.getOldBalance_trxnHistoryModel());

    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so the caller must notify the adapter after
        // changing it.
        return this.modelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_trxnType, tv_against, tv_particular, tv_amount, tv_oldBalance;

        /**
         * Binds the six text views to their ids once per inflated row, and binding reuses them as
         * rows recycle.
         */
        public ViewHolder(View convertView) {
            super(convertView);

            tv_date = convertView.findViewById(R.id.tv_date_trxnHistoryItem);
            tv_trxnType = convertView.findViewById(R.id.tv_trxnType_trxnHistoryItem);
            tv_against = convertView.findViewById(R.id.tv_against_trxnHistoryItem);
            tv_particular = convertView.findViewById(R.id.tv_particular_trxnHistoryItem);
            tv_amount = convertView.findViewById(R.id.tv_amount_trxnHistoryItem);
            tv_oldBalance = convertView.findViewById(R.id.tv_oldBal_trxnHistoryItem);

        }


    }
}
