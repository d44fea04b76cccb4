/*
 * Shows wallpaper thumbnails in a RecyclerView with endless scrolling, where list entries of type
 * "load" appear as a loading row and every other entry as an image row. The context, list and keys
 * are static, so the static MovieHolder can reach them, and each new adapter replaces the values
 * of the last one. When a row at the end is bound, the adapter sets isLoading and calls the
 * load-more listener. The caller then appends entries and calls notifyDataChanged, which clears
 * the flag, or calls setMoreDataAvailable(false) to stop paging. Tapping a thumbnail opens
 * FullActivity with the tapped position and the whole list.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.fullview.FullActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.Serializable;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Updated to the position of the image row bound most recently.
     */
    public static int vdsPos;
    static Context mContext;
    public static List<Latest_dataJson> videos;
    public static ApiInterface apiInterface;
    static String key, auth_token;
    /**
     * The two values getItemViewType returns; onCreateViewHolder picks the row layout from them.
     */
    public final int TYPE_FUNNY = 0;
    public final int TYPE_LOAD = 1;
    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading makes sure one page request is sent at a time. notifyDataChanged clears it, and so
     * does the screen when a request fails.
     */
    public boolean isLoading = false, isMoreDataAvailable = true;

    public WallpaperAdapter(Context context, List<Latest_dataJson> videoList, String apiKey, String authToken) {
        mContext = context;
        videos = videoList;
        key = apiKey;
        auth_token = authToken;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FUNNY) {
            return new MovieHolder(layoutInflater.inflate(R.layout.activity_list_item, parent, false));
        } else {
            return new LoadHolder(layoutInflater.inflate(R.layout.re_load_data, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires only at the last position: with 20 entries, binding position 19 (19 >= 19)
        // requests a page, unless one is already in flight or paging has been stopped.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows have nothing to bind; only image rows get data.
        if (getItemViewType(position) == TYPE_FUNNY) {
            vdsPos = position;
            ((MovieHolder) holder).bindData(videos.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "load", including unknown ones, is shown as an image row.
        if (videos.get(position).type.equals("wallLatestList")) {
            return TYPE_FUNNY;
        } else if (videos.get(position).type.equals("load")) {
            return TYPE_LOAD;
        } else {
            return TYPE_FUNNY;
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void notifyDataChanged() {
        // Refreshes first, then clears the flag, so later binds at the end can request the next
        // page.
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    static class MovieHolder extends RecyclerView.ViewHolder {
        CardView cardViewer;
        ImageView catImage;
        TextView txtViewer;
        LinearLayout lyImage;

        public MovieHolder(View itemView) {
            super(itemView);
            cardViewer = itemView.findViewById(R.id.cardViewer);
            // The card is hidden on every holder as soon as it is created.
            cardViewer.setVisibility(View.GONE);
            catImage = itemView.findViewById(R.id.catImage);

            txtViewer = itemView.findViewById(R.id.txtViewer);

            lyImage = itemView.findViewById(R.id.lyImage);
        }

        void bindData(final Latest_dataJson video) {
            txtViewer.setText(video.getImage_viewer());
            // If loading or listener setup throws, the error is printed and the row keeps only its
            // text.
            try {
                // The URL is prefix + category + "/thumb/" + image name, for example a category
                // "Nature" and image "1.jpg" give the prefix followed by "Nature/thumb/1.jpg".
                Glide.with(mContext)
                        .load(AppController.ApiCateImageFolderMoreKey() + video.getCat_name() + "/thumb/" + video.getImage_name())
                        .placeholder(R.drawable.placeholder)
                        .into(catImage);

                lyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, FullActivity.class);
                        // Read when the tap happens, so it gives the row's current position rather
                        // than the one it had when it was bound.
                        intent.putExtra("position", getAdapterPosition());
                        // The cast needs the list's runtime class to be Serializable; otherwise it
                        // throws ClassCastException.
                        intent.putExtra("videoList", (Serializable) videos);
                        mContext.startActivity(intent);
                        // Set after the activity starts; this shared field tells other code that
                        // wallpapers were opened.
                        AppController.viewPagerPos = 1;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
}
