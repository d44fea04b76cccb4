/*
 * Builds each outer row by type: "trading" rows get a TopFreeExtraSecAdapter over trading apps,
 * "newone" rows a TopFreeExtraAdapter over new-for-you apps. mContext is captured when a holder is
 * created and feeds each grid's GridLayoutManager. Every bind makes a new layout manager and a new
 * child adapter, so nested grids are rebuilt rather than reused.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.HomeItemModel;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.Moreapp_Trading_mainJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer list has one row per HomeItemModel, each with a header and a nested three-column grid.
 * recyclerList sets the row count; moreappsList supplies the apps, and without them no row shows.
 */
public class TopFreeMoreAdapter extends RecyclerView.Adapter<TopFreeMoreAdapter.MyViewHolder> {
    /**
     * Stays null until onCreateViewHolder runs, which precedes the binds that use it.
     */
    private Context mContext;
    List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson> moreappsList;
    /**
     * Each entry's type picks the nested adapter and its header becomes the row title.
     */
    ArrayList<HomeItemModel> recyclerList;

    public TopFreeMoreAdapter(List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson> moreappsList, ArrayList<HomeItemModel> recyclerList) {
        this.moreappsList=moreappsList;
        this.recyclerList=recyclerList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext= parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main,parent,false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView header;
        RecyclerView main_item_app_recycler_view;

        MyViewHolder(View itemView) {
            super(itemView);
            header=itemView.findViewById(R.id.header);
            main_item_app_recycler_view=itemView.findViewById(R.id.main_item_app_recycler_view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        HomeItemModel items = recyclerList.get(position);
        // A null entry or a type other than "trading" or "newone" leaves the holder untouched, so
        // a recycled row keeps the header and grid it showed before.
        if (items != null) {
            // item exists
            switch (items.getType()) {
                case "trading":

                    holder.header.setText(recyclerList.get(position).getHeader());
                    // Declares that adapter changes do not alter the nested list's own size,
                    // letting it skip a relayout of the parent.
                    holder.main_item_app_recycler_view.setHasFixedSize(true);

                    // Three columns: a grid of seven apps fills two full rows and one app in a
                    // third.
                    GridLayoutManager gridItem=new GridLayoutManager(mContext,3);
                    holder.main_item_app_recycler_view.setLayoutManager(gridItem);

                    // Both row types read element 0; getItemCount shows no rows while moreappsList
                    // holds no element.
                    TopFreeExtraSecAdapter tradingAdapter=new TopFreeExtraSecAdapter(moreappsList.get(0).getMoreappsTradingApps());
                    holder.main_item_app_recycler_view.setAdapter(tradingAdapter);
                    break;
                case "newone":

                    holder.header.setText(recyclerList.get(position).getHeader());
                    holder.main_item_app_recycler_view.setHasFixedSize(true);

                    GridLayoutManager gridNewone=new GridLayoutManager(mContext,3);
                    holder.main_item_app_recycler_view.setLayoutManager(gridNewone);

                    // Same steps as the trading row, differing only in the child adapter, which
                    // also adds the top-three card backgrounds.
                    TopFreeExtraAdapter newoneAdapter=new TopFreeExtraAdapter(moreappsList.get(0).getMoreappsNewforyou());
                    holder.main_item_app_recycler_view.setAdapter(newoneAdapter);
                    break;
            }

        }
    }

    /**
     * The count comes from recyclerList, or is 0 while moreappsList is missing or empty.
     */
    @Override
    public int getItemCount() {
        return moreappsList == null || moreappsList.isEmpty() ? 0 : recyclerList.size();
    }

}
