/*
 * Shows wallpaper thumbnails in a RecyclerView, with a separate loading row for list entries whose
 * type is "load". Binding the last position asks the OnLoadMoreListener for another page, and the
 * isLoading and isMoreDataAvailable flags keep that to one request at a time. notifyDataChanged
 * redraws the rows and allows the next request. Tapping a thumbnail opens FullDataActivity with
 * the tapped position and the whole list. The list and Context are static, so the most recently
 * constructed adapter supplies them to every holder.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.cat_list;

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
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.fullview.FullDataActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list.Wallpaper_datalist_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.Serializable;
import java.util.List;

public class WallpaperList_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: TYPE_FUNNY rows show an image card and TYPE_LOAD rows show the loading
     * layout.
     */
    public final int TYPE_FUNNY = 0, TYPE_LOAD = 1;
    /**
     * Static so the static MovieHolder's click handler can read it; every new adapter replaces it
     * with the list passed to its constructor.
     */
    public static List<Wallpaper_datalist_dataJson> videos;
    /**
     * Overwritten on each image bind, so it holds the position bound most recently, which is not
     * always the row on screen.
     */
    public static int vdsPos;
    OnLoadMoreListener loadMoreListener;
    public boolean isLoading = false, isMoreDataAvailable = true;
    public static ApiInterface apiInterface;
    /**
     * Static because the static nested MovieHolder needs it for Glide and for starting the
     * activity.
     */
    static Context mContext;

    /**
     * Keeps the caller's list reference, so items the caller adds show up after notifyDataChanged.
     */
    public WallpaperList_Adapter(Context context, List<Wallpaper_datalist_dataJson> vds) {
        mContext = context;
        videos = vds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Any view type other than TYPE_FUNNY gets the loading layout.
        if (viewType == TYPE_FUNNY) {
            return new MovieHolder(inflater.inflate(R.layout.activity_list_item, viewGroup, false));
        } else {
            return new LoadHolder(inflater.inflate(R.layout.re_load_data, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Reaching the last row calls onLoadMore once. isLoading stays true until
        // notifyDataChanged (or the screen, when the request fails) clears it, so binding the tail
        // row again does not start another request. setMoreDataAvailable(false) stops further
        // requests entirely.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows have nothing to bind.
        if (getItemViewType(position) == TYPE_FUNNY) {
            vdsPos = position;
            MovieHolder movieHolder = (MovieHolder) holder;
            movieHolder.bindData(videos.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only "load" gives a loading row; "wallLatestList" and every other value give an image
        // row. The type must not be null because equals is called on it.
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

    static class MovieHolder extends RecyclerView.ViewHolder {
        ImageView catImage;
        CardView cardViewer;
        TextView txtViewer;
        LinearLayout lyImage;

        public MovieHolder(View itemView) {
            super(itemView);
            cardViewer = itemView.findViewById(R.id.cardViewer);
            // The card is hidden for every row this adapter creates.
            cardViewer.setVisibility(View.GONE);
            catImage = itemView.findViewById(R.id.catImage);
            txtViewer = itemView.findViewById(R.id.txtViewer);
            lyImage = itemView.findViewById(R.id.lyImage);
        }

        void bindData(Wallpaper_datalist_dataJson videoBean) {
            txtViewer.setText(videoBean.getImage_viewer());
            try {
                // The URL is base + category + "/thumb/" + image name. For example, category
                // "Nature" and image "a.jpg" give base + "Nature/thumb/a.jpg". The placeholder
                // shows until the image loads.
                Glide.with(mContext).load(AppController.ApiCateImageFolderMoreKey() + videoBean.getCat_name() + "/thumb/" + videoBean.getImage_name()).placeholder(R.drawable.placeholder).into(catImage);
                lyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, FullDataActivity.class);
                        // The position is read when the row is clicked, not when it was bound, so
                        // it stays correct after rows above it change; RecyclerView returns
                        // NO_POSITION (-1) for a row that is being removed.
                        intent.putExtra("position", getAdapterPosition());
                        // The cast succeeds only if the list object implements Serializable;
                        // otherwise it throws ClassCastException when clicked.
                        intent.putExtra("videoList", (Serializable) videos);
                        mContext.startActivity(intent);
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

    /**
     * Passing false stops onBindViewHolder from calling the listener again until true is passed.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataChanged - Call this method whenever there is a change on data source */
    public void notifyDataChanged() {
        // Clearing isLoading here lets the next bind of the last row request another page.
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}
