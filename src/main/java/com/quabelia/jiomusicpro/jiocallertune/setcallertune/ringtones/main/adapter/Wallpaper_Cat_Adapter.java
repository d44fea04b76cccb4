/*
 * Feeds a RecyclerView from a list of wallpaper category records, shown as icon-and-title rows,
 * with "load" records shown as a loading row. Binding the last position asks the registered
 * OnLoadMoreListener for another page, gated by isLoading and isMoreDataAvailable. The owner
 * appends results to the same list and calls notifyDataChanged to refresh the rows and re-arm the
 * trigger. Tapping a category opens WallpaperListActivity with its id and name. The context and
 * list are static fields shared by all instances and by the static MovieHolder.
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
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list.WallpaperListActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat.Wallpapercategory_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.List;

public class Wallpaper_Cat_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ApiInterface apiInterface;
    /**
     * Static so the static MovieHolder can reach it in bindData. Each new adapter overwrites it,
     * so images load through the latest context.
     */
    static Context mContext;
    public static List<Wallpapercategory_dataJson> videos;
    public final int TYPE_FUNNY = 0;
    public final int TYPE_LOAD = 1;
    public boolean isLoading = false, isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;


    /**
     * Writes both static fields, replacing the context and list seen by every earlier instance as
     * well.
     */
    public Wallpaper_Cat_Adapter(Context mContext, List<Wallpapercategory_dataJson> videos) {
        this.mContext = mContext;
        this.videos = videos;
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
        // This fires once when the last position is bound. isLoading blocks repeats until
        // notifyDataChanged() (or the screen, when the request fails) clears it, and nothing fires
        // if more data is off or no listener is set.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        if (getItemViewType(position) == TYPE_FUNNY) {


            MovieHolder movieHolder = (MovieHolder) viewHolder;
            // The image goes through bindData, while the title and click handler are set directly
            // here.
            movieHolder.bindData(videos.get(position));
            movieHolder.catTitle.setText(videos.get(position).getCat_name());

            // The listener reads the record at the bound position when tapped, so it follows any
            // later in-place change to the list.
            movieHolder.lyCategory.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, WallpaperListActivity.class);
                    intent.putExtra("cat_id", videos.get(position).getCat_id());
                    intent.putExtra("cat_name", videos.get(position).getCat_name());

                    mContext.startActivity(intent);
                }
            });


        }
    }

    public int getItemViewType(int position) {


        // Only "load" gives the loading row. "wallCategory" and any unrecognised type fall through
        // to a category row, so a record typed "other" still renders as a category. A null type
        // throws.
        if (videos.get(position).type.equals("wallCategory")) {
            return TYPE_FUNNY;
        } else if (videos.get(position).type.equals("load")) {
            return TYPE_LOAD;
        }
        return TYPE_FUNNY;
    }

    public int getItemCount() {
        return videos.size();
    }

    /**
     * Static nested class, so it cannot see the adapter's instance fields and relies on the static
     * mContext.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        ImageView catImage;
        TextView catTitle;
        RelativeLayout lyCategory;


        MovieHolder(View itemView) {
            super(itemView);
            catImage = itemView.findViewById(R.id.catIcon);
            catTitle = itemView.findViewById(R.id.catTitle);
            lyCategory = itemView.findViewById(R.id.lyCategory);
        }

        /**
         * Builds the URL from the wallpaper folder prefix plus the record's icon name. Any
         * exception from the lookup or Glide is logged, and the ImageView keeps what it already
         * showed.
         */
        void bindData(Wallpapercategory_dataJson category) {
            try {
                Glide.with(mContext).load(AppController.ApiLinkWallFolKey() + category.getCat_img_icon()).into(catImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Carries only the loading layout; nothing is bound to it.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {


        public LoadHolder(View ll_loading) {
            super(ll_loading);

        }
    }

    /**
     * false stops further last-row requests until it is set back to true.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {

        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Refreshes first, then clears isLoading, so the next bind of the last row may request another
     * page.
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
