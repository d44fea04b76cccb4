/*
 * Shows a list of ringtone entries in a RecyclerView, with load rows mixed in, a paging trigger,
 * text search and a per-row menu for downloading a tone or setting it as ringtone, notification,
 * alarm or contact tone. The constructor stores one list as both the full list and the shown list;
 * binding, counting and view types all read the shown list, and the filter swaps it for a subset.
 * A menu action either uses a local file at once or calls downloadFromUrl, which records the file
 * name, the action and the row in fields that the onComplete receiver reads when that download
 * ends. Those fields hold one request at a time, so a newer download replaces what an earlier one
 * recorded.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.cat_list;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list.RingtoneListActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat_list.Ringtone_datalist_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Ringtone rows use MovieHolder and any other row uses LoadHolder; the row's type string decides
 * which.
 */
public class RingtoneList_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * videos is the full list and contactListFiltered the shown one; the constructor makes them
     * the same list object. Being static, they are shared by every instance, and the last adapter
     * built sets both.
     */
    public static List<Ringtone_datalist_dataJson> videos,contactListFiltered;
    /**
     * Receives row taps from the holder's constructor listener, which bindData later replaces.
     */
    ContactsAdapterListener contectListener;
    /**
     * Receives row taps after bind, with the bound list and the tapped position.
     */
    RecyclerItemClickListener listener;

    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder and onBindViewHolder.
     */
    final public int TYPE_FUNNY=0;
    final public int TYPE_LOAD = 1;
    /**
     * Static, so each new adapter replaces it for every instance; dialogs, downloads, toasts and
     * settings calls all use it.
     */
    static Context mContext;
    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks a second page request while one is pending; isMoreDataAvailable turns the
     * load trigger off entirely once false.
     */
    public boolean isLoading = false, isMoreDataAvailable = true;
    /**
     * The API key read here can be missing if loading fails, since the exception is only logged;
     * each menu action reads the key again before building a URL.
     */
    public RingtoneList_Adapter(Context context, List<Ringtone_datalist_dataJson> videos, ContactsAdapterListener contectListener, RecyclerItemClickListener listener) {
        this.mContext = context;
        this.videos = videos;
        this.contectListener = contectListener;
        this.contactListFiltered = videos;
        this.listener = listener;
        // Called only for its effect; the returned value is not kept.
        AppController.DirectoryPath1(context);
        try {
            AppController.checkAllKey();
            apiSongKey = AppController.ApiLinkRingKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FUNNY) {
            return new MovieHolder(layoutInflater.inflate(R.layout.status_insta_item, parent, false));
        }
            return new LoadHolder(layoutInflater.inflate(R.layout.re_load_data, parent, false));

    }

    /**
     * Only stores the value and does not refresh any row, so the caller must notify the adapter
     * for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * downPosition is getPosition when the latest download started, which later binds overwrite.
     */
    int selectedPosition, getPosition, downPosition;
    /**
     * DownType is one of "Download", "ringtone", "notification", "alarm" or "contact"; it is set
     * just before downloadFromUrl and read in onComplete. The URL is apiSongKey followed directly
     * by the ringtone link, with no separator added.
     */
    String newfileName, apiSongKey, DownType;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Fires only while binding the last row, with more data available and no load pending.
        // isLoading stays true until notifyDataChanged (or the screen, when the request fails) clears
        // it, so each page triggers one load.
        // With 20 rows, binding position 19 triggers it.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Holds the last bound position, not the tapped one, which is why the menu handler and the
        // receiver set it again before using it.
        this.getPosition = position;

        // Load rows get no content; they keep the layout they were inflated with.
        if (getItemViewType(position) == TYPE_FUNNY) {
            try {
                // The selected row hides the play icon and shows the animated equalizer. The else
                // branch resets all four properties because a recycled holder may still carry the
                // highlight from another row.
                if (selectedPosition == position) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.select_color));
                    ((MovieHolder) holder).imgPlayPause.setVisibility(View.GONE);
                    ((MovieHolder) holder).songCardview.setCardBackgroundColor(Color.parseColor("#FEFEBC"));
                    ((MovieHolder) holder).equalizer.setVisibility(View.VISIBLE);
                    ((MovieHolder) holder).equalizer.animateBars();
                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                    ((MovieHolder) holder).songCardview.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    ((MovieHolder) holder).imgPlayPause.setVisibility(View.VISIBLE);
                    ((MovieHolder) holder).equalizer.setVisibility(View.GONE);
                }
                // While firstLaunch is set, every row, even the selected one, is drawn unselected,
                // overriding the branch above.
                if (RingtoneListActivity.firstLaunch){
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                    ((MovieHolder) holder).songCardview.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    ((MovieHolder) holder).imgPlayPause.setVisibility(View.VISIBLE);
                    ((MovieHolder) holder).equalizer.setVisibility(View.GONE);
                }
                ((MovieHolder) holder).ringtoneName.setText(contactListFiltered.get(position).getRingtone_name());

                // Size and duration arrive as strings and are parsed as longs. If the size does
                // not parse, neither label is set; if only the duration fails, the size is already
                // shown. A label that is not set keeps the text the recycled holder showed before.
                try {
                    ((MovieHolder) holder).ringtoneLength.setText(AppController.getFileSize(Long.parseLong(contactListFiltered.get(position).getRingtone_size())));
                    String audioTime = AppController.secondsToString(Long.parseLong(contactListFiltered.get(position).getRingtone_duration()));
                    ((MovieHolder) holder).ringtoneDuration.setText(audioTime + " min");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MovieHolder) holder).bindData(contactListFiltered,listener);
                ((MovieHolder) holder).imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_setas);
                        // A transparent window background leaves only the dialog layout visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        // Clears the blur flag so the screen behind the dialog is not blurred.
                        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                        window.setAttributes(wlp);

                        dialog.show();
                        // Points getPosition at this row so setAsRingtone's title and the contact
                        // call refer to it, not to the last bound row.
                        getPosition = position;



                        TextView ringName = dialog.findViewById(R.id.ringName);
                        RelativeLayout lyDownload = dialog.findViewById(R.id.lyDownload);
                        RelativeLayout lyRingtone = dialog.findViewById(R.id.lyRingtone);
                        RelativeLayout lyNotification = dialog.findViewById(R.id.lyNotification);
                        RelativeLayout lyAlarm = dialog.findViewById(R.id.lyAlarm);
                        RelativeLayout lyContact = dialog.findViewById(R.id.lyContactRingtone);

                        // Shows the ring link, the same string used as the local file name and as
                        // the URL suffix.
                        ringName.setText(contactListFiltered.get(position).getRingtone_link());

                        // Plain download: an existing file only gets a toast and nothing is
                        // fetched again.
                        lyDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.hide();
                                // The file is looked up under DirectoryPath1 with the link as its
                                // name, the same path the receiver builds after a download.
                                File file = new File(AppController.DirectoryPath1(mContext), contactListFiltered.get(position).getRingtone_link());
                                try {
                                    AppController.checkAllKey();
                                    apiSongKey = AppController.ApiLinkRingKey();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (file.exists()) {
                                    AppController.showToast(mContext, "Already Download ! ");
                                } else {
                                    DownType = "Download";
                                    String getSongPath = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                    downloadFromUrl(getSongPath,contactListFiltered.get(position).getRingtone_link());
                                    AppController.showToast(mContext, "Downloaded Please wait...");
                                }
                            }
                        });

                        // Sets the default ringtone, downloading first when the file is not on
                        // disk; the receiver then finishes the job.
                        lyRingtone.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View view) {
                                dialog.hide();
                                // Below Android 6 the check is true without calling canWrite; from
                                // 6 on the user must have granted the modify-system-settings
                                // permission.
                                boolean canWritePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
                                if (!canWritePermission) {
                                    // Opens the settings screen and drops the action; the user has
                                    // to tap it again after granting.
                                    pleaseAllow();
                                }else {

                                    File file = new File(AppController.DirectoryPath1(mContext), contactListFiltered.get(position).getRingtone_link());
                                    try {
                                        AppController.checkAllKey();
                                        apiSongKey = AppController.ApiLinkRingKey();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A file already on disk is applied at once; otherwise the
                                    // tone is set only after onComplete sees the download finish.
                                    if (file.exists()) {
                                        setAsRingtone(file, "ringtone");
                                    } else {
                                        DownType = "ringtone";
                                        String getSongPath = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                        downloadFromUrl(getSongPath,contactListFiltered.get(position).getRingtone_link());
                                        AppController.showToast(mContext, "Please wait...");
                                    }
                                }
                            }
                        });

                        // Same flow as the ringtone action, applying the file as the default
                        // notification tone.
                        lyNotification.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.hide();

                                boolean canWritePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
                                if (!canWritePermission) {
                                    pleaseAllow();
                                }else {

                                    File file = new File(AppController.DirectoryPath1(mContext), contactListFiltered.get(position).getRingtone_link());
                                    try {
                                        AppController.checkAllKey();
                                        apiSongKey = AppController.ApiLinkRingKey();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        setAsRingtone(file, "notification");
                                    } else {
                                        DownType = "notification";
                                        String getSongPath = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                        downloadFromUrl(getSongPath,contactListFiltered.get(position).getRingtone_link());
                                        AppController.showToast(mContext, "Please wait...");
                                    }
                                }
                            }
                        });

                        // Same flow again, applying the file as the default alarm tone.
                        lyAlarm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.hide();
                                boolean canWritePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
                                if (!canWritePermission) {
                                    pleaseAllow();
                                }else {

                                    File file = new File(AppController.DirectoryPath1(mContext), contactListFiltered.get(position).getRingtone_link());
                                    try {
                                        AppController.checkAllKey();
                                        apiSongKey = AppController.ApiLinkRingKey();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        setAsRingtone(file, "alarm");
                                    } else {
                                        DownType = "alarm";
                                        String getSongPath = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                        downloadFromUrl(getSongPath,contactListFiltered.get(position).getRingtone_link());
                                        AppController.showToast(mContext, "Please wait...");
                                    }
                                }
                            }
                        });

                        // Same flow, but the file goes to the activity's contact-ringtone method
                        // with the row position instead of to setAsRingtone.
                        lyContact.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.hide();

                                boolean canWritePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
                                if (!canWritePermission) {
                                    pleaseAllow();
                                }else {

                                    File file = new File(AppController.DirectoryPath1(mContext), contactListFiltered.get(position).getRingtone_link());
                                    try {
                                        AppController.checkAllKey();
                                        apiSongKey = AppController.ApiLinkRingKey();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        // getPosition is this row here because the dialog set it
                                        // when it opened.
                                        RingtoneListActivity.setAsContactRingtone(file, getPosition);
                                    } else {
                                        DownType = "contact";
                                        String getSongPath = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                        downloadFromUrl(getSongPath,contactListFiltered.get(position).getRingtone_link());
                                        AppController.showToast(mContext, "Please wait...");
                                    }
                                }
                            }
                        });


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
            // Decided from the shown, possibly filtered, list. A type of "ringtone_list" gives a
            // ringtone row; any other value gives a load row.
            if (contactListFiltered.get(position).type.equals("ringtone_list")) {
                return TYPE_FUNNY;
            } else {
                return TYPE_LOAD;
            }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after a filter the load trigger fires on the last filtered
        // row; with 3 matches, binding position 2 can start a load.
        return contactListFiltered.size();
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * Has no views to bind; it only shows the loading layout.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * An inner class, so its click handlers read the adapter's current shown list and listeners.
     */
    class MovieHolder extends RecyclerView.ViewHolder {
        TextView ringtoneLength, ringtoneName, ringtoneDivider, ringtoneDuration;
        ImageView imgPlayPause, imgMore;
        CardView songCardview;
        RelativeLayout lyRingtone;
        EqualizerView equalizer;
        public MovieHolder(final View itemView) {
            super(itemView);
            ringtoneLength = itemView.findViewById(R.id.ringtoneLength);
            ringtoneName = itemView.findViewById(R.id.ringtoneName);
            lyRingtone = itemView.findViewById(R.id.lyRingtone);
            imgPlayPause = itemView.findViewById(R.id.imgPlayPause);
            songCardview = itemView.findViewById(R.id.songCardview);
            ringtoneDivider = itemView.findViewById(R.id.ringtoneDivider);
            ringtoneDuration = itemView.findViewById(R.id.ringtoneDuration);
            imgMore = itemView.findViewById(R.id.imgMore);
            equalizer = itemView.findViewById(R.id.equalizer_view);


            // bindData, called on each bind of a ringtone row, sets a new click listener on the
            // same view and replaces this one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback
                    contectListener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }

        /**
         * Passes the list as it was at bind time and the row's layout position; publishResults
         * rebinds every row, so after a search the list passed is the filtered one.
         */
        void bindData(final List<Ringtone_datalist_dataJson> videos, final RecyclerItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickListener(videos,getLayoutPosition());
                }
            });
        }
    }
    /**
     * Gets the list the row was bound with and the tapped position, so a handler can step through
     * neighbouring entries.
     */
    public interface RecyclerItemClickListener {
        void onClickListener(List<Ringtone_datalist_dataJson> videoList, int position);
    }

    /**
     * Each call builds a new Filter. A row matches when its lowercased name contains the
     * lowercased query, or when its link contains the query exactly as typed. With name "Alpha"
     * and link "beat_X.mp3", query "X" matches through the link, while "x" matches neither.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // This runs on the filter's worker thread, so the shown list is only read here and
                // swapped in publishResults, on the UI thread.
                List<Ringtone_datalist_dataJson> result = contactListFiltered;
                // A null query throws here; the exception is logged and the current shown list is
                // returned unchanged.
                try {
                    String charString = charSequence.toString();

                    // An empty query restores the full list.
                    if (charString.isEmpty()) {
                        result = videos;
                    } else {
                        List<Ringtone_datalist_dataJson> filteredList = new ArrayList<>();
                        for (Ringtone_datalist_dataJson row : videos) {
                            if (row.getRingtone_name().toLowerCase().contains(charString.toLowerCase()) || row.getRingtone_link().contains(charSequence)) {
                                filteredList.add(row);
                            }
                        }
                        result = filteredList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces only the shown list; videos keeps every row, so a later empty query
                // brings them all back.
                contactListFiltered = (ArrayList<Ringtone_datalist_dataJson>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Receives the tapped row's data from the listener set in the holder's constructor.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Ringtone_datalist_dataJson item);
    }

    /**
     * While false, no bind triggers onLoadMore, whatever isLoading says.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // notifyDataSetChanged only schedules rebinding, so isLoading is already false when the
        // new last row is bound and can request the next page.
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Without a listener the paging check in onBindViewHolder never fires.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Acts once, on the completion of the latest download only, and unregisters itself. It acts on
     * the newfileName and DownType values of that request.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Completions of other downloads are ignored, and the receiver stays registered for
            // the one it is waiting on.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            ctxt.unregisterReceiver(this);
            // Restores the row the download was started for, so the ringtone title and the contact
            // call use it.
            getPosition = downPosition;
            File ringtoneFile = new File(AppController.DirectoryPath1(mContext), newfileName);
            // The action is chosen from DownType as it stands when the download ends, not from any
            // value saved with the request.
            if (DownType.equals("Download")){
                AppController.showToast(mContext, "Download Complete ! ");
            }else if (DownType.equals("ringtone")){
                setAsRingtone(ringtoneFile, "ringtone");
            }else if (DownType.equals("notification")){
                setAsRingtone(ringtoneFile,"notification");
            }else if (DownType.equals("alarm")){
                setAsRingtone(ringtoneFile,"alarm");
            }else if (DownType.equals("contact")){
                // Uses the position of the row the download was started for.
                RingtoneListActivity.setAsContactRingtone(ringtoneFile,getPosition);
            }
        }
    };
    /**
     * Kept from the latest call to downloadFromUrl.
     */
    DownloadManager manager;
    /**
     * Id of the latest enqueued download; a newer request overwrites it, so the receiver no longer
     * matches the earlier one.
     */
    long downloadId;

    /**
     * Any failure, such as a URL that does not parse or a rejected request, is logged and no
     * download starts, though newfileName may already hold the new name.
     */
    void downloadFromUrl(String url, String fileName) {  //this is the downloader method
        try {
            Uri download_uri = Uri.parse(url);
            manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(download_uri);
            request.setTitle(fileName);
            // Stored for onComplete, which rebuilds the local path from it.
            newfileName = fileName;
            // Lets the media scanner index the finished file.
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The file lands in the public Ringtones folder (that of dwnFolder), under fileName.
            // From Android 10 only a standard folder name is taken here, not the slashed dwnFolder.
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_RINGTONES, fileName);
            // A registration is added on every call; onComplete removes them once it acts.
            mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // The receiver is registered before enqueueing, so a completion broadcast cannot
            // arrive before anything is listening.
            downloadId = manager.enqueue(request);
            // Recorded only after enqueue succeeds; if enqueue throws, downPosition keeps the
            // previous row.
            downPosition = getPosition;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the file as audio in MediaStore with the flag's type and, for ringtone,
     * notification or alarm, makes the new entry the system default of that type. All errors are
     * logged and the change is skipped.
     */
    private void setAsRingtone(File newRingtoneFile, String flag) { //set as ringtone method
        try {
            File k = new File(newRingtoneFile.getAbsolutePath());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            // The title is built from getPosition, so position 7 gives "Ringtone_7".
            values.put(MediaStore.MediaColumns.TITLE, "Ringtone_" + getPosition);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, "");
            if (flag.equals("ringtone")) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            } else if (flag.equals("notification")) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            } else if (flag.equals("alarm")) {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
            } else if (flag.equals("contact")) {
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            }

            // Picks the audio content table for the storage volume that holds the path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

            // Deleting any entry with the same path first leaves one MediaStore row per file
            // instead of a new duplicate on every apply.
            mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
            Uri newUri = mContext.getContentResolver().insert(uri, values);
            if (flag.equals("ringtone")) {
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
                AppController.showToast(mContext, "Change Default Ringtone !");
            }else if (flag.equals("notification")) {
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION, newUri);
                AppController.showToast(mContext, "Change Default Notification tone !");
            }else if (flag.equals("alarm")) {
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM, newUri);
                // Alarm also writes the ALARM_ALERT setting directly with the same URI string.
                Settings.System.putString(mContext.getContentResolver(), Settings.System.ALARM_ALERT, newUri.toString());
                AppController.showToast(mContext, "Change Default Alarm tone !");
            } else if (flag.equals("contact")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a hint and opens the system screen where the user allows this package to modify system
     * settings.
     */
    void pleaseAllow(){
        AppController.showToast(mContext, "Enable : Allow modify system setting");
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        // Needed because startActivity is called on a Context that need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
