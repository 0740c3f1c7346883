/*
 * Backs a spinner with SpinModel items, showing each item's name in the tv_cityItem text view of
 * the layout passed to the constructor. The closed view and the drop-down rows are built the same
 * way: a view handed back for reuse is kept, and otherwise the given layout is inflated. getCount
 * and getItem read the list field directly instead of going through ArrayAdapter.
 */
package com.lanterio.games.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanterio.games.Model.SpinModel;
import com.lanterio.games.R;

import java.util.ArrayList;

public class SpinAdapter extends ArrayAdapter<SpinModel> {

    int resourceLayout;
    private Context context;
    private ArrayList<SpinModel> arrayList;

    public SpinAdapter(Context context, int resource, ArrayList<SpinModel> arrayList) {
        super(context, resource, arrayList);
        this.context = context;
        this.arrayList = arrayList;
        // The layout id is kept so both view methods can inflate it themselves, rather than
        // relying on ArrayAdapter's default row.
        this.resourceLayout = resource;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public SpinModel getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(resourceLayout, null);
        }
        SpinModel model = arrayList.get(i);


        // A null item, or a layout without tv_cityItem, leaves the text untouched. A reused view
        // can then still show its earlier name.
        if (model != null) {
            TextView tv_name = convertView.findViewById(R.id.tv_cityItem);

            if (tv_name != null) {
                tv_name.setText(model.getName());
            }

        }

        return convertView;
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(resourceLayout, null);
        }
        SpinModel model = arrayList.get(i);


        if (model != null) {
            TextView tv_name = convertView.findViewById(R.id.tv_cityItem);

            if (tv_name != null) {
                tv_name.setText(model.getName());
            }

        }

        return convertView;
    }


}
