/*
 * Fills a grid of promoted apps, each card showing icon, name, formatted download count and a
 * rating or badge, and opens the app's link on tap. onCreateViewHolder stores the parent context
 * in mContext, which the click listener set in onBindViewHolder later uses for the connectivity
 * check, the link intent and the toast. Unlike TopFreeExtraSecAdapter, it also gives the first
 * three cards their own backgrounds.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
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

public class TopFreeExtraAdapter extends RecyclerView.Adapter<TopFreeExtraAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Read by position in every bind and sized by getItemCount, so it must be non-null; the
     * constructor keeps the caller's list reference rather than a copy.
     */
    List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson.Moreapps_Newforyou> moreappsList;

    public TopFreeExtraAdapter(List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson.Moreapps_Newforyou> moreappsList) {
        this.moreappsList=moreappsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set here rather than in the constructor, so it is null until the first holder exists;
        // click handling only runs after binding, by which point it is set.
        mContext= parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_trading_app_newone,parent,false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final SimpleDraweeView iv_app_item;
        private final ImageView iv_app_rating;
        private final TextView tv_app_name,tv_app_download_text,tv_app_ratings;
        CardView card_viewLan;
        Drawable cardBackground;
        RelativeLayout lymoreapps;

        MyViewHolder(View itemView) {
            super(itemView);
            card_viewLan=itemView.findViewById(R.id.card_viewLan);
            // Captured once from the inflated layout, before any bind replaces it, so it stays the
            // card's original background for later rebinding.
            cardBackground=card_viewLan.getBackground();
            lymoreapps=itemView.findViewById(R.id.lymoreapps);
            iv_app_item=itemView.findViewById(R.id.iv_app_item);
            iv_app_rating=itemView.findViewById(R.id.iv_app_rating);
            tv_app_name=itemView.findViewById(R.id.tv_app_name);
            tv_app_download_text=itemView.findViewById(R.id.tv_app_download_text);
            tv_app_ratings=itemView.findViewById(R.id.tv_app_ratings);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull TopFreeExtraAdapter.MyViewHolder holder, int position) {
        // The icon URL is the AppController prefix plus the file name with every ".jpg" and ".png"
        // turned into ".webp"; for example "icon.png" becomes "icon.webp". getApp_icon is used
        // without a null check, so each item needs an icon name.
        holder.iv_app_item.setImageURI(AppController.ApiLink_MoreIconKey()+ moreappsList.get(position).getApp_icon().replace(".jpg",".webp").replace(".png",".webp"));
        holder.tv_app_name.setText(moreappsList.get(position).getApp_name());
        holder.tv_app_download_text.setText(AppController.formatDigit(moreappsList.get(position).getApp_download()));

        // Only positions 0, 1 and 2 get a background resource here. Position 3 and later get the
        // card's own background back, which a recycled card of positions 0-2 no longer has.
        if(position==0){
            holder.card_viewLan.setBackgroundResource(R.drawable.b1);
        }else if(position==1){
            holder.card_viewLan.setBackgroundResource(R.drawable.b2);
        }else if(position==2){
            holder.card_viewLan.setBackgroundResource(R.drawable.b3);
        }else{
            holder.card_viewLan.setBackground(holder.cardBackground);
        }

        // The exact text "USER'S CHOICE" swaps the star and rating text for a badge drawable; both
        // branches set visibility, drawable and text, so a recycled holder never keeps the other
        // case's look.
        if(moreappsList.get(position).getApp_rating().equals("USER'S CHOICE")){
            holder.iv_app_rating.setVisibility(View.GONE);
            holder.tv_app_ratings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_editors_choice,0,0,0);
            holder.tv_app_ratings.setText("");
        } else {
            holder.iv_app_rating.setVisibility(View.VISIBLE);
            holder.tv_app_ratings.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            holder.tv_app_ratings.setText(moreappsList.get(position).getApp_rating());
        }
        // A new listener is set on every bind, replacing the one from the holder's earlier
        // position.
        holder.lymoreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri =moreappsList.get(position).getApp_url();

                // When offline only a toast appears; when online but no app handles the link, the
                // exception is printed and nothing is shown.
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
