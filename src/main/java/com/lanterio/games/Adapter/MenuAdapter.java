/*
 * Feeds the navigation drawer's ListView. Each MenuArrayModel becomes a row with an icon resource
 * and a title. A row is inflated only when the ListView offers no view to reuse, and every call
 * rebinds both the icon and the title.
 */
package com.lanterio.games.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterio.games.Model.MenuArrayModel;
import com.lanterio.games.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MenuArrayModel> menuList;

    public MenuAdapter(Context context, ArrayList<MenuArrayModel> menuList) {
        this.context = context;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int i) {
        return menuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup arg2) {
        // A non-null convertView is an earlier row handed back for reuse. Only a missing one is
        // inflated, without a parent, from the drawer row layout.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_row, null);
        }
        // Icon and title are set on every call, so a reused row never shows the previous item's
        // data.
        MenuArrayModel menuItem = menuList.get(i);
        ImageView icon = convertView.findViewById(R.id.drawer_icon);
        icon.setImageResource(menuItem.getImage());
        TextView title = convertView.findViewById(R.id.textView1);
        title.setText(menuItem.getTitle());

        return convertView;
    }
}
