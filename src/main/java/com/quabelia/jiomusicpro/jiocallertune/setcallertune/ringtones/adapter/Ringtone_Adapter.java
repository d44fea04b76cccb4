/*
 * Backs a RecyclerView of ringtone rows: it pages more rows in, filters them by text, and lets the
 * user download a tone or set it as the ringtone, notification, alarm or contact tone. Rows are
 * drawn from the static contactListFiltered, which starts as the same list object as videos and is
 * replaced by the filter. Binding the last row calls the load-more listener, and calls stop until
 * notifyDataChanged clears isLoading. Each row's menu dialog either acts at once on a file already
 * in AppController.DirectoryPath1, or enqueues a DownloadManager request whose completion is
 * handled by onComplete. The fields DownType, newfileName and downPosition carry the chosen action
 * to onComplete, and from Android 6.0 on a system tone needs the write-settings permission that
 * pleaseAllow asks for.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter;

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
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.fragment.RingtoneFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtoneList.Ringtone_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Ringtone_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Static, so every adapter instance shares it, and the context of the most recently
     * constructed adapter is used by all of them, including for dialogs, toasts and downloads.
     */
    static Context mContext;
    /**
     * Static like mContext: a new adapter replaces the full list for any older instance as well,
     * and the filter reads it as the unfiltered source.
     */
    public static List<Ringtone_dataJson> videos;
    RecyclerItemClickListener listener;
    /**
     * Left at the int default of 0 until setSelectedPosition is called, so row 0 is drawn
     * highlighted before that unless RingtoneFragment.firstLaunch is true.
     */
    int selectedPosition;
    /**
     * The list that is actually shown and counted. Until the first filter result it is the very
     * same object as videos, so rows added to videos by paging appear here without a copy.
     */
    public static List<Ringtone_dataJson> contactListFiltered;
    OnLoadMoreListener loadMoreListener;
    /**
     * The view-type value for song rows; getItemViewType returns it for rows whose type is
     * "ringtone_list".
     */
    public final int TYPE_FUNNY = 0;
    /**
     * The view-type value for every other row, which is drawn with the loading layout and has
     * nothing bound to it.
     */
    public final int TYPE_LOAD = 1;
    /**
     * Public so that the screen can clear it when a page request fails. It is set to true only in
     * onBindViewHolder.
     */
    public boolean isLoading = false;
    /**
     * Once setMoreDataAvailable(false) is called, binding the last row no longer asks for more.
     */
    boolean isMoreDataAvailable = true;
    ContactsAdapterListener contectListener;
    /**
     * The prefix that is prepended to a ringtone link to form its download URL. It stays null if
     * the first fetch fails, and each menu action fetches it again before use.
     */
    String apiSongKey;

    public Ringtone_Adapter(Context mContext, List<Ringtone_dataJson> videos, ContactsAdapterListener contectListener, RecyclerItemClickListener listener) {
        // The context is written to the static field, so it replaces the context of any adapter
        // built earlier.
        Ringtone_Adapter.mContext = mContext;
        this.videos = videos;
        this.contectListener = contectListener;
        // Both names start pointing at one list, so filtering with an empty text restores the full
        // list by handing back videos itself.
        contactListFiltered = videos;
        this.listener = listener;

        AppController.DirectoryPath1(mContext);
        // A failure to get the key is only printed. apiSongKey then stays null until a dialog
        // action fetches it again.
        try {
            AppController.checkAllKey();
            apiSongKey = AppController.ApiLinkRingKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View convertView;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Song rows use the item layout and wrap it in a MovieHolder. Any other view type gets the
        // loading row, which has no bound data.
        if (viewType == TYPE_FUNNY) {
            convertView = inflater.inflate(R.layout.status_insta_item, parent, false);
            holder = new MovieHolder(convertView);
        } else {
            convertView = inflater.inflate(R.layout.re_load_data, parent, false);
            holder = new LoadHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Binding the last row asks for the next page once. isLoading stays true until
        // notifyDataChanged (or the screen, when the request fails) clears it.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // The most recently bound position, which is not necessarily the row the user taps. The
        // dialog resets it, and setAsRingtone and the contact action read it later.
        getPosition = position;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FUNNY) {
            try {
                // The selected row hides its play icon and shows an animated equalizer on a tinted
                // card. Other rows restore the plain look, because recycled views may still carry
                // the highlight.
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
                // This runs after the selection branch, so on first launch every row, including
                // row 0 with the default selection, is drawn plain.
                if (RingtoneFragment.firstLaunch) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                    ((MovieHolder) holder).songCardview.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    ((MovieHolder) holder).imgPlayPause.setVisibility(View.VISIBLE);
                    ((MovieHolder) holder).equalizer.setVisibility(View.GONE);
                }
                ((MovieHolder) holder).ringtoneName.setText(contactListFiltered.get(position).getRingtone_name());
                // Size and duration are stored as numeric strings. If either fails to parse, the
                // exception is printed. When the size fails, neither label is set on this bind;
                // when only the duration fails, the size is still set.
                try {
                    ((MovieHolder) holder).ringtoneLength.setText(AppController.getFileSize(Long.parseLong(contactListFiltered.get(position).getRingtone_size())));
                    String durationInString = AppController.secondsToString(Long.parseLong(contactListFiltered.get(position).getRingtone_duration()));
                    ((MovieHolder) holder).ringtoneDuration.setText(durationInString + " min");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MovieHolder) holder).bindData(contactListFiltered, listener);

                //Set as Dialog
                ((MovieHolder) holder).imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each tap of the more icon. The actions inside
                        // capture this bind's position, not the adapter position at tap time.
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_setas);
                        // A transparent window background lets the dialog layout's own shape show
                        // instead of the default frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                        window.setAttributes(wlp);
                        dialog.show();

                        // Every bind overwrites getPosition, so it is reset here to this row. The
                        // contact action and the MediaStore title read it later; a download keeps
                        // it in downPosition from its start until its completion.
                        getPosition = position;
                        final TextView textView = dialog.findViewById(R.id.ringName);
                        RelativeLayout lyDownload = dialog.findViewById(R.id.lyDownload);
                        RelativeLayout lyRingtone = dialog.findViewById(R.id.lyRingtone);
                        RelativeLayout lyNotification = dialog.findViewById(R.id.lyNotification);
                        RelativeLayout lyAlarm = dialog.findViewById(R.id.lyAlarm);
                        RelativeLayout lyContactRingtone = dialog.findViewById(R.id.lyContactRingtone);


                        // The ringtone link serves as the file name in three places: the local
                        // file path, the end of the download URL and the download title.
                        textView.setText(contactListFiltered.get(position).getRingtone_link());

                        lyDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.hide();
                                // A file with this name in the app's directory counts as already
                                // downloaded, so the request is skipped.
                                File file = new File(AppController.DirectoryPath1(mContext), contactListFiltered.get(position).getRingtone_link());
                                try {
                                    // The key is fetched again here because the constructor's
                                    // fetch may have failed. If this fetch fails too, the previous
                                    // value of apiSongKey is used.
                                    AppController.checkAllKey();
                                    apiSongKey = AppController.ApiLinkRingKey();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (file.exists()) {
                                    AppController.showToast(mContext, "Already Download ! ");
                                } else {
                                    // DownType must be set before the download starts, because
                                    // onComplete reads it to choose what to do with the finished
                                    // file. A later download overwrites it.
                                    DownType = "Download";
                                    // The key and the link are joined directly, with no separator
                                    // added between them.
                                    String DownLinkStr = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                    downloadFromUrl(DownLinkStr, contactListFiltered.get(position).getRingtone_link());
                                    AppController.showToast(mContext, "Downloaded Please wait...");
                                }
                            }
                        });
                        lyRingtone.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View v) {
                                dialog.hide();
                                // Changing a system default tone needs the WRITE_SETTINGS grant on
                                // API 23 and above. Without it the tap only opens the settings
                                // screen, and the user has to pick the action again after
                                // granting.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
                                    pleaseAllow();
                                } else {
                                    File file = new File(AppController.DirectoryPath1(mContext), contactListFiltered.get(position).getRingtone_link());
                                    try {
                                        AppController.checkAllKey();
                                        apiSongKey = AppController.ApiLinkRingKey();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A file that is already on disk is applied at once; otherwise
                                    // the ringtone is applied by onComplete when its download
                                    // finishes.
                                    if (file.exists()) {
                                        setAsRingtone(file, "ringtone");
                                    } else {
                                        DownType = "ringtone";
                                        String DownLinkStr = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                        downloadFromUrl(DownLinkStr, contactListFiltered.get(position).getRingtone_link());
                                        AppController.showToast(mContext, "Please wait...");
                                    }
                                }
                            }
                        });
                        lyNotification.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.hide();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
                                    pleaseAllow();
                                } else {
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
                                        String DownLinkStr = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                        downloadFromUrl(DownLinkStr, contactListFiltered.get(position).getRingtone_link());
                                        AppController.showToast(mContext, "Please wait...");
                                    }
                                }
                            }
                        });
                        lyAlarm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.hide();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
                                    pleaseAllow();
                                } else {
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
                                        String DownLinkStr = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                        downloadFromUrl(DownLinkStr, contactListFiltered.get(position).getRingtone_link());
                                        AppController.showToast(mContext, "Please wait...");
                                    }
                                }
                            }
                        });
                        lyContactRingtone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.hide();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
                                    pleaseAllow();
                                } else {
                                    File file = new File(AppController.DirectoryPath1(mContext), contactListFiltered.get(position).getRingtone_link());

                                    try {
                                        AppController.checkAllKey();
                                        apiSongKey = AppController.ApiLinkRingKey();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        // getPosition was reset to this row when the dialog
                                        // opened, so the contact action receives the tapped row's
                                        // position.
                                        RingtoneFragment.setAsContactRingtone(file, getPosition);
                                    } else {
                                        DownType = "contact";
                                        String DownLinkStr = apiSongKey + contactListFiltered.get(position).getRingtone_link();
                                        downloadFromUrl(DownLinkStr, contactListFiltered.get(position).getRingtone_link());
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
        // The type is read from the shown, possibly filtered, list by position. "ringtone_list"
        // rows get the song layout and any other type gets the load layout.
        String type = contactListFiltered.get(position).type;
        // For example, a row whose type is "ringtone_list" gets TYPE_FUNNY (0), and a row with any
        // other type gets TYPE_LOAD (1).
        if (type.equals("ringtone_list")) {
            return TYPE_FUNNY;
        } else {
            return TYPE_LOAD;
        }
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // This runs on the filter's worker thread, so the shown list is only read here and
                // swapped in publishResults, on the UI thread.
                List<Ringtone_dataJson> result = contactListFiltered;
                try {
                    String charString = constraint.toString();
                    // An empty query returns the full videos list itself, not a copy.
                    if (charString.isEmpty()) {
                        result = videos;
                    } else {
                        List<Ringtone_dataJson> filteredList = new ArrayList<>();
                        // The whole unfiltered list is scanned each time, so narrowing a query
                        // does not reuse the previous result.
                        for (Ringtone_dataJson row : videos) {

                            // match by ringtone name or link
                            if (row.getRingtone_name().toLowerCase().contains(charString.toLowerCase()) ||
                                    row.getRingtone_link().contains(constraint)) {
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is swapped here, on the UI thread, right before the redraw.
                contactListFiltered = (ArrayList<Ringtone_dataJson>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Ringtone_dataJson contact);
    }

    /**
     * Passing false stops onBindViewHolder from calling the load-more listener on the last row.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Call this after adding a page. The redraw is requested first, then isLoading is cleared so
     * that the next bind of the last row can ask for the following page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Receives the list the row was bound with and the row's layout position. Every song row tap
     * ends up here once bindData has run.
     */
    public interface RecyclerItemClickListener {
        void onClickListener(List<Ringtone_dataJson> videos, int position);
    }

    /**
     * Without a listener, the load-more check in onBindViewHolder never fires.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Holds the views of one song row; the equalizer and the play icon are switched between the
     * selected and unselected looks.
     */
    class MovieHolder extends RecyclerView.ViewHolder {
        TextView ringtoneLength, ringtoneName, ringtoneDivider, ringtoneDuration;
        RelativeLayout lyRingtone;
        ImageView imgPlayPause, imgMore;
        EqualizerView equalizer;
        CardView songCardview;

        public MovieHolder(View itemView) {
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

            // This listener is active only until the first bind, where bindData replaces it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contectListener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });

        }

        void bindData(final List<Ringtone_dataJson> videos, final RecyclerItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is used, which can differ from the adapter position
                    // while an update is pending.
                    listener.onClickListener(videos, getLayoutPosition());
                }
            });
        }

    }

    /**
     * The holder for loading rows. Its views are never bound, but binding it still runs the
     * load-more check.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Setting it redraws nothing by itself; rows show the new selection on their next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

//..........download
    /**
     * downPosition is getPosition when the latest download started, which later binds overwrite.
     */
    int getPosition, downPosition;
    /**
     * DownType is one of "Download", "ringtone", "notification", "alarm" or "contact". newfileName
     * is the name under which onComplete looks for the file.
     */
    String DownType, newfileName;
    /**
     * Set on each download call, from the static context.
     */
    DownloadManager manager;
    /**
     * The id of the most recently enqueued request. onComplete ignores every completion broadcast
     * whose id differs from it.
     */
    long downloadId;

    /**
     * Saves to the public Ringtones folder (that of dwnFolder) under the given name, and registers
     * onComplete on each call. Any exception, such as an unparsable URI, is swallowed and nothing
     * is enqueued, while the caller's toast still shows.
     */
    void downloadFromUrl(String fileUrl, String newfileName) {
        try {
            Uri downloadUri = Uri.parse(fileUrl);
            manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            request.setTitle(newfileName);
            // The name is kept in a field because onComplete needs it to rebuild the file path
            // after the request is gone.
            this.newfileName = newfileName;
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // From Android 10 only a standard folder name is taken here, not the slashed dwnFolder.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_RINGTONES, newfileName);
            // The receiver is registered before the request is enqueued. Both this method and
            // onReceive run on the main thread, so downloadId is assigned before any completion
            // can be handled.
            mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadId = manager.enqueue(request);
            // Freezes the row position for this download, because later binds keep overwriting
            // getPosition while it runs.
            downPosition = getPosition;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Acts once, on the completion of the latest download only, and unregisters itself. The action
     * is chosen by DownType and newfileName, which hold the values of that request.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The fallback value of -1 makes a broadcast without an id mismatch any real
            // downloadId, so it is ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            // Unregistering right away makes the receiver act once per registration; the next
            // download registers it again.
            ctx.unregisterReceiver(this);
            // Restoring the position makes setAsRingtone's title and the contact action refer to
            // the row that started the download.
            getPosition = downPosition;
            // The file path is rebuilt the same way the dialog builds it for its existence check.
            File file = new File(AppController.DirectoryPath1(mContext), newfileName);
            if (DownType.equals("Download")) {
                AppController.showToast(mContext, "Download Complete ! ");
            } else if (DownType.equals("ringtone")) {
                setAsRingtone(file, "ringtone");
            } else if (DownType.equals("notification")) {
                setAsRingtone(file, "notification");
            } else if (DownType.equals("alarm")) {
                setAsRingtone(file, "alarm");
            } else if (DownType.equals("contact")) {
                RingtoneFragment.setAsContactRingtone(file, getPosition);
            }
        }
    };


    private void setAsRingtone(File file, String ringType) {
        try {
            // The absolute path of this File is used both as the DATA value and as the key for
            // deleting an older entry.
            File k = new File(file.getAbsolutePath());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            // The title comes from getPosition, so a tone from row 4 is stored as "Ringtone_4".
            values.put(MediaStore.MediaColumns.TITLE, "Ringtone_" + getPosition);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "");

            // Only the flag for the requested use is set. The other IS_ columns are left out of
            // the values.
            if (ringType.equals("ringtone")) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            } else if (ringType.equals("notification")) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            } else if (ringType.equals("alarm")) {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
            } else if (ringType.equals("contact")) {
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            }

            // The content URI is picked from the path: the external audio table for paths on
            // external storage, otherwise the internal one.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            // Any existing row with the same DATA path is deleted first, so reapplying one file
            // does not leave duplicate MediaStore entries.
            mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
            // The returned URI identifies the new row and is what the system default is pointed
            // at.
            Uri newUri = mContext.getContentResolver().insert(uri, values);
            if (ringType.equals("ringtone")) {
                // This write to the system settings is the step that needs the WRITE_SETTINGS
                // grant checked in the dialog.
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
                AppController.showToast(mContext, "Change Default Ringtone !");
            } else if (ringType.equals("notification")) {
                RingtoneManager.setActualDefaultRingtoneUri(mContext,
                        RingtoneManager.TYPE_NOTIFICATION, newUri);
                AppController.showToast(mContext, "Change Default Notification tone !");
            } else if (ringType.equals("alarm")) {
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM, newUri);
                // For alarms, the URI is also written directly to ALARM_ALERT, in addition to the
                // RingtoneManager call.
                Settings.System.putString(mContext.getContentResolver(), Settings.System.ALARM_ALERT, newUri.toString());
                AppController.showToast(mContext, "Change Default Alarm tone !");

            } else if (ringType.equals("contact")) {
            }

        } catch (final Exception e) {
            // Any failure in these steps, such as a denied settings write, is only printed and
            // shows no toast.
            e.printStackTrace();
        }
    }


    void pleaseAllow() {
        AppController.showToast(mContext, "Enable : Allow modify system setting");
        // The settings screen opens scoped to this package, so the user sees this app's
        // modify-system-settings switch.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        // NEW_TASK lets the start succeed even when the shared mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


}
