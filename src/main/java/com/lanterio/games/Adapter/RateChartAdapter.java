/*
 * Shows the payout rate chart as a list of cards, one per RateChartModel. Each card's text gives
 * the stake and payout as "₹<targetNum> ka ₹<number>". The card's label, icon and background color
 * depend on the model's name. Five names are recognised: single_digit, jodi_digit, single_pana,
 * double_pana and triple_pana. Each maps to its own string, drawable and color resource, and both
 * label text views receive the same string. The caller's list is kept by reference and drives
 * binding and the count.
 */
package com.lanterio.games.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterio.games.Model.RateChartModel;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

public class RateChartAdapter extends RecyclerView.Adapter<RateChartAdapter.ViewHolder> {
    ArrayList<RateChartModel> modelList = new ArrayList<>();
    Context context;
    SharedPreference sharedPreference;

    public RateChartAdapter(ArrayList<RateChartModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
        sharedPreference = SharedPreference.getInstance(context);
    }

    @Override
    public RateChartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rate_chart_item_lay, parent, false);
        return new RateChartAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RateChartAdapter.ViewHolder holder, int position) {
        RateChartModel model = modelList.get(position);
        // For example, targetNum "10" and number "95" give "₹10 ka ₹95". Both values are
        // concatenated exactly as given, with no number formatting.
        holder.tv_number_rateChartItem.setText("₹" + model.getTargetNum() + " ka ₹" + model.getNumber());

        // Names are compared exactly and case-sensitively. A name outside the five branches below
        // changes only the number text on this bind. The label, icon and card color then stay as
        // an earlier binding of a recycled card left them.
        if (model.getName().equals("single_digit")) {
            holder.tv_nameDigit_rateChartItem.setText(context.getResources().getString(R.string.single_digits));
            holder.tv_nameDigit2_rateChartItem.setText(context.getResources().getString(R.string.single_digits));
            holder.img_digit_rateChartItem.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_single_dice));
            holder.card_digit_rateChartItem.setCardBackgroundColor(context.getResources().getColor(R.color.singleDigitColor));
        } else if (model.getName().equals("jodi_digit")) {
            holder.tv_nameDigit_rateChartItem.setText(context.getResources().getString(R.string.double_digits));
            holder.tv_nameDigit2_rateChartItem.setText(context.getResources().getString(R.string.double_digits));
            holder.img_digit_rateChartItem.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_twice_dice));
            holder.card_digit_rateChartItem.setCardBackgroundColor(context.getResources().getColor(R.color.jodiDigitColor));
        } else if (model.getName().equals("single_pana")) {
            holder.tv_nameDigit_rateChartItem.setText(context.getResources().getString(R.string.single_pana));
            holder.tv_nameDigit2_rateChartItem.setText(context.getResources().getString(R.string.single_pana));
            holder.img_digit_rateChartItem.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_single_pana));
            holder.card_digit_rateChartItem.setCardBackgroundColor(context.getResources().getColor(R.color.singlePanaColor));
        } else if (model.getName().equals("double_pana")) {
            holder.tv_nameDigit_rateChartItem.setText(context.getResources().getString(R.string.double_pana));
            holder.tv_nameDigit2_rateChartItem.setText(context.getResources().getString(R.string.double_pana));
            holder.img_digit_rateChartItem.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_double_pana));
            holder.card_digit_rateChartItem.setCardBackgroundColor(context.getResources().getColor(R.color.doublePanaColor));
        } else if (model.getName().equals("triple_pana")) {
            holder.tv_nameDigit_rateChartItem.setText(context.getResources().getString(R.string.triple_pana));
            holder.tv_nameDigit2_rateChartItem.setText(context.getResources().getString(R.string.triple_pana));
            holder.img_digit_rateChartItem.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_triple_pana));
            holder.card_digit_rateChartItem.setCardBackgroundColor(context.getResources().getColor(R.color.triplePanaColor));
        }

    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so changes to it need a notify call before
        // they show.
        return this.modelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The two name views always receive the same label, set together in every branch of
         * onBindViewHolder.
         */
        TextView tv_nameDigit_rateChartItem, tv_nameDigit2_rateChartItem, tv_number_rateChartItem;
        CardView card_digit_rateChartItem;
        ImageView img_digit_rateChartItem;

        /**
         * Looks up all five views once per inflated card, so each bind only sets their content.
         */
        public ViewHolder(View convertView) {
            super(convertView);

            tv_nameDigit_rateChartItem = convertView.findViewById(R.id.tv_nameDigit_rateChartItem);
            tv_nameDigit2_rateChartItem = convertView.findViewById(R.id.tv_nameDigit2_rateChartItem);
            tv_number_rateChartItem = convertView.findViewById(R.id.tv_number_rateChartItem);
            card_digit_rateChartItem = convertView.findViewById(R.id.card_digit_rateChartItem);
            img_digit_rateChartItem = convertView.findViewById(R.id.img_digit_rateChartItem);


        }


    }
}
