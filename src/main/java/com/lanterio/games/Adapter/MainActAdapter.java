/*
 * Lists the games on the main screen, one row per MainActModel, showing the name, number, bid
 * window and a running-or-closed status line. Each bind also starts an endlessly repeating shake
 * animation on the number. Tapping a row's play image writes the game's id to SharedPreference
 * under "mainGameId_Intent". It then opens GameTypeActivity with the game name as the
 * "userTitle_Intent" extra, so the id travels through preferences and the name through the intent.
 */
package com.lanterio.games.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterio.games.Activity.GameTypeActivity;
import com.lanterio.games.Model.MainActModel;
import com.lanterio.games.Other.SharedPreference;
import com.lanterio.games.R;

import java.util.ArrayList;

public class MainActAdapter extends RecyclerView.Adapter<MainActAdapter.ViewHolder> {
    ArrayList<MainActModel> modelList = new ArrayList<>();
    Context context;
    SharedPreference sharedPreference;

    public MainActAdapter(ArrayList<MainActModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
        sharedPreference = SharedPreference.getInstance(context);
    }

    @Override
    public MainActAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_item_lay, parent, false);
        return new MainActAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MainActAdapter.ViewHolder holder, int position) {
        MainActModel model = modelList.get(position);
        holder.tv_name.setText(model.getName_MainModel());
        holder.tv_number.setText(model.getNumber_MainModel());
        // Joins the open and close bid times with " - ". For example, "10:00" and "11:00" give
        // "10:00 - 11:00".
        holder.tv_bidTime.setText(model.getOpenBid_MainModel() + " - " + model.getCloseBid_MainModel());
        // Only an exact, case-sensitive match of this status text shows the running message in
        // green. Any other status shows the closed message in red. The server's text is never
        // displayed, only replaced.
        if (model.getStatus_MainModel().equals("Betting is running today")) {
            holder.tv_status.setText("Game is running today");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else {
            holder.tv_status.setText("Game is closed for today");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorRed));
        }

        // A fresh animation is loaded and started on every bind, so a recycled row restarts its
        // shake. The INFINITE repeat count sets no end to it.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake);
        anim.setRepeatCount(Animation.INFINITE);
        holder.tv_number.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return this.modelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_number, tv_status, tv_bidTime;
        ImageView play_now;

        public ViewHolder(View convertView) {
            super(convertView);

            tv_name = convertView.findViewById(R.id.tv_name_mainActItemLay);
            tv_status = convertView.findViewById(R.id.tv_status_mainActItemLay);
            tv_number = convertView.findViewById(R.id.tv_number_mainActItemLay);
            tv_bidTime = convertView.findViewById(R.id.tv_bidTime_mainActItemLay);
            play_now = convertView.findViewById(R.id.play_now_mainActItemLay);


            // The listener is attached once per holder rather than on each bind. It therefore
            // looks up the model at click time through getAdapterPosition, so it acts on the row
            // currently shown in this holder.
            play_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GameTypeActivity.class);
                    intent.putExtra("userTitle_Intent", modelList.get(getAdapterPosition()).getName_MainModel());
                    // The id is written before startActivity, so the value is in place when the
                    // new screen is created.
                    sharedPreference.putString("mainGameId_Intent", modelList.get(getAdapterPosition()).getId_MainModel());
                    context.startActivity(intent);
                }
            });

        }


    }
}
