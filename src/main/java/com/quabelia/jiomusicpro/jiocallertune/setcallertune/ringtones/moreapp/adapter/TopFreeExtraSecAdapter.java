/*
 * Fills a grid of trending apps from Moreapps_TradingApps items, binding the same icon, name,
 * download and rating views as TopFreeExtraAdapter but with the item_top_trading_app layout and no
 * position-based card backgrounds. mContext, saved when a holder is created, serves the click
 * listener for the connectivity check, the link intent and the toast. A tap opens the item's
 * app_url with ACTION_VIEW.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.Moreapp_Trading_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.List;

public class TopFreeExtraSecAdapter extends RecyclerView.Adapter<TopFreeExtraSecAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Kept by reference from the constructor and read by position on each bind, so it must be
     * non-null.
     */
    List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson.Moreapps_TradingApps> moreappsList;

    public TopFreeExtraSecAdapter(List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson.Moreapps_TradingApps> moreappsList) {
        this.moreappsList=moreappsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Null until the first holder is created; only listeners set after that read it.
        mContext= parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_trading_app,parent,false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final SimpleDraweeView iv_app_item;
        private final ImageView iv_app_rating;
        private final TextView tv_app_name,tv_app_download_text,tv_app_ratings;
        RelativeLayout lymoreapps;

        MyViewHolder(View itemView) {
            super(itemView);

            lymoreapps=itemView.findViewById(R.id.lymoreapps);
            iv_app_item=itemView.findViewById(R.id.iv_app_item);
            iv_app_rating=itemView.findViewById(R.id.iv_app_rating);
            tv_app_name=itemView.findViewById(R.id.tv_app_name);
            tv_app_download_text=itemView.findViewById(R.id.tv_app_download_text);
            tv_app_ratings=itemView.findViewById(R.id.tv_app_ratings);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull TopFreeExtraSecAdapter.MyViewHolder holder, int position) {
        // Every ".jpg" or ".png" in the icon name becomes ".webp" before it is joined to the
        // AppController prefix, so "app.jpg" loads as "app.webp".
        holder.iv_app_item.setImageURI(AppController.ApiLink_MoreIconKey()+ moreappsList.get(position).getApp_icon().replace(".jpg",".webp").replace(".png",".webp"));
        holder.tv_app_name.setText(moreappsList.get(position).getApp_name());
        holder.tv_app_download_text.setText(AppController.formatDigit(moreappsList.get(position).getApp_download()));

        // The exact text "USER'S CHOICE" shows a badge in place of the star and text; each branch
        // resets visibility, drawable and text so recycled holders carry nothing from their last
        // item.
        if(moreappsList.get(position).getApp_rating().equals("USER'S CHOICE")){
            holder.iv_app_rating.setVisibility(View.GONE);
            holder.tv_app_ratings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_editors_choice,0,0,0);
            holder.tv_app_ratings.setText("");
        } else {
            holder.iv_app_rating.setVisibility(View.VISIBLE);
            holder.tv_app_ratings.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            holder.tv_app_ratings.setText(moreappsList.get(position).getApp_rating());
        }
        // Set again on every bind so a reused holder opens its current item's link.
        holder.lymoreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri =moreappsList.get(position).getApp_url();

                // Offline taps show only a toast; if no activity can open the link, the exception
                // is printed and the tap has no visible effect.
                if (AppController.isConnectedToInternet(mContext)) {
                    try {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {
                    AppController.showToast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreappsList.size();
    }

}
