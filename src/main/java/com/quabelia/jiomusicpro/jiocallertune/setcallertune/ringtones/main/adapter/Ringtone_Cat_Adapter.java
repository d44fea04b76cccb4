/*
 * Feeds a RecyclerView from a list of ringtone category records. Each "songCategory" record
 * becomes an icon-and-title row, and every other record becomes a loading row. Binding the last
 * position asks the registered OnLoadMoreListener for another page, gated by isLoading and
 * isMoreDataAvailable. The owner appends results to the same list it passed in, then calls
 * notifyDataChanged to refresh the rows and re-arm the trigger. Tapping a category row opens
 * RingtoneListActivity for that category.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list.RingtoneListActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat.Ringtonecategory_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.List;

public class Ringtone_Cat_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Static, so every instance reads the list given to the most recent constructor. The caller
     * keeps ownership and adds or removes records in place rather than handing over a new list.
     */
    public static List<Ringtonecategory_dataJson> videos;
    String apiSongKey;
    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder to choose
     * the layout.
     */
    public final int TYPE_FUNNY = 0;
    public final int TYPE_LOAD = 1;
    public boolean isLoading = false, isMoreDataAvailable = true;

    OnLoadMoreListener loadMoreListener;


    public Ringtone_Cat_Adapter(Context mContext, List<Ringtonecategory_dataJson> videos) {
        this.mContext = mContext;
        this.videos = videos;
        AppController.DirectoryPath1(mContext);
        // Key setup failures are only logged so construction still completes; apiSongKey then
        // stays null.
        try {
            AppController.checkAllKey();
            apiSongKey = AppController.ApiLinkRingKey();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FUNNY) {
            return new MovieHolder(layoutInflater.inflate(R.layout.ringtone_category_item, viewGroup, false));
        } else {
            return new LoadHolder(layoutInflater.inflate(R.layout.re_load_data, viewGroup, false));

        }

    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // This fires once when the last position is bound, for example position 9 of 10 items.
        // isLoading stays true until notifyDataChanged() (or the screen, when the request fails)
        // clears it, so binding the last row again does not send a second request.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_FUNNY) {

            MovieHolder movieHolder = (MovieHolder) viewHolder;
            // The image URL is the folder prefix from AppController with the record's image name
            // appended directly, with no separator added.
            Glide.with(mContext).load(AppController.ApiLinkRingFolKey() + videos.get(position).getCat_img()).into(movieHolder.catIcon);

            movieHolder.catTitle.setText(videos.get(position).getCat_name());
            // The click listener is replaced on every bind. On a tap it reads whatever record sits
            // at that position in the shared list at that moment.
            movieHolder.lyCategory.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, RingtoneListActivity.class);
                    intent.putExtra("cat_id", videos.get(position).getCat_id());
                    intent.putExtra("cat_name", videos.get(position).getCat_name());

                    mContext.startActivity(intent);
                }
            });


        }
    }

    public int getItemViewType(int position) {


        // Any other type, including the "load" placeholder, gives TYPE_LOAD. A record whose type
        // is null throws NullPointerException here.
        if (videos.get(position).type.equals("songCategory")) {
            return TYPE_FUNNY;
        } else {

            return TYPE_LOAD;
        }
    }

    public int getItemCount() {
        return videos.size();
    }

    class MovieHolder extends RecyclerView.ViewHolder {
        ImageView catIcon;
        TextView catTitle;
        RelativeLayout lyCategory;

        MovieHolder(View itemView) {
            super(itemView);

            catIcon = itemView.findViewById(R.id.catIcon);
            catTitle = itemView.findViewById(R.id.catTitle);
            lyCategory = itemView.findViewById(R.id.lyCategory);
        }
    }


    /**
     * Holds only the inflated loading layout; onBindViewHolder binds nothing to it.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {


        public LoadHolder(View ll_loading) {
            super(ll_loading);

        }
    }

    /**
     * Once set to false, the last-row trigger never fires again until it is set back to true.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {

        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * The loading flag is reset here, after the refresh, which allows the next load-more.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /* notify on loadmore */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


}
