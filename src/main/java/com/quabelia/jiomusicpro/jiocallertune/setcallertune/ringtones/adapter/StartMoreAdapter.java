/*
 * Shows a list of other apps, each row with a remote icon and a name, and opens an app's link when
 * its row is tapped. The list passed to the constructor drives the row count and binding.
 * onCreateViewHolder records the parent's context, which the click handler later uses to check
 * connectivity, start the view intent or show a toast. Each icon URL is a base prefix from
 * AppController plus the item's icon file name with its image extension changed to .webp.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.MoreApps_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.List;

public class StartMoreAdapter extends RecyclerView.Adapter<StartMoreAdapter.MyViewHolder> {

    List<MoreApps_mainJson.TradingApps_innerJson> moreappsList;
    private Context mContext;


    public StartMoreAdapter(List<MoreApps_mainJson.TradingApps_innerJson> moreappsList) {
        this.moreappsList = moreappsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Kept from the parent because the constructor takes no context; rows are always created
        // before they are bound, so click handlers find it set.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_start_more, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // For example, an icon named "logo.png" or "logo.jpg" becomes the prefix followed by
        // "logo.webp"; replace changes every match, not just the ending.
        String final_more_app_icon_url = AppController.ApiLink_MoreIconKey() +
                moreappsList.get(position).getApp_icon()
                        .replace(".jpg", ".webp")
                        .replace(".png", ".webp");
        // SimpleDraweeView fetches and shows the image from this URL string.
        holder.iv_app_item.setImageURI(final_more_app_icon_url);

        holder.tv_app_name.setText(moreappsList.get(position).getApp_name());

        holder.lymoreapps.setOnClickListener(view -> {
            String app_url = moreappsList.get(position).getApp_url();

            // Without a connection no intent is started and a toast asks the user to check the
            // internet.
            if (AppController.isConnectedToInternet(mContext)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_url));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            } else {
                AppController.showToast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.check_internet));
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreappsList.size();
    }

    /**
     * Looks up the three row views once per inflated row so binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout lymoreapps;
        private final SimpleDraweeView iv_app_item;
        private final TextView tv_app_name;

        MyViewHolder(View homeView) {

            super(homeView);

            lymoreapps = homeView.findViewById(R.id.lymoreapps);

            iv_app_item = homeView.findViewById(R.id.iv_app_item);

            tv_app_name = homeView.findViewById(R.id.tv_app_name);

        }
    }
}
