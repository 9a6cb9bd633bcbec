/*
 * Shows each string of the given list as one page or row, placing it in the txt_tab_name text view
 * of the list_item layout; the number of items is the list's size.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.PageHolder> {

    private Context context;
    private ArrayList<String> listItem;


    public ViewPagerAdapter (Context context, ArrayList<String> listItem) {
        this.context = context;
        this.listItem = listItem;

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(PageHolder holder, final int position) {
        // The item at this position is shown as it is, with no trimming or formatting.
        String bankDetail = listItem.get(position);
        holder.txt_tab_name.setText(bankDetail);
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.list_item, parent, false);
        return new PageHolder(listItem);
    }

    public static class PageHolder extends RecyclerView.ViewHolder {

        private TextView txt_tab_name;


        public PageHolder(View itemView) {
            super(itemView);
            // The view lookup is done once per holder, so binding only sets text.
            this.txt_tab_name = (TextView) itemView.findViewById(R.id.txt_tab_name);

        }
    }
}
