/*
 * Turns a list of strings into RecyclerView rows. onCreateViewHolder inflates a specialist_row for
 * each row view the list needs, and MyViewHolder looks up its specialist_name text once.
 * onBindViewHolder then writes the string at that position into it, so a recycled row only has its
 * text replaced.
 */
package com.vallevan.karurima.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevan.karurima.R;

import java.util.ArrayList;

public class myadapter extends RecyclerView.Adapter<myadapter.MyViewHolder> {
    private Context context;
    /**
     * The list is kept by reference and gives both the row count and each row's text, so adding or
     * removing entries changes what the adapter reports.
     */
    private ArrayList<String> names;

    public myadapter(Context context, ArrayList<String> names, ArrayList<String> ids) {
        this.context = context;
        this.names = names;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.specialist_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.specialist_name);
        }
    }
}
