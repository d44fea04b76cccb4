/*
 * Lists bookmarked images in a RecyclerView, loading each thumbnail from a remote URL built from
 * AppController's base key, the category name and the image name. The heart icon removes the
 * bookmark from DataBaseHandler and from the list, and calls FavouriteActivity when none remain.
 * Tapping a row opens a full-image dialog. Its share action shares a local copy if one exists and
 * otherwise downloads the large image first, and its second action only downloads. Downloads go
 * through DownloadManager, and the onComplete receiver reads DownType and imgName to choose
 * between a toast and a share, so both must be set before downloadFromUrl is called.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.FavouriteActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.BookmarkList;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.MyViewHolder> {

    /**
     * These fields are static, so each new adapter replaces the handler and wallpaper manager that
     * every other instance also reads.
     */
    public static DataBaseHandler handler;
    public static WallpaperManager myWallpaperManager;
    public static ApiInterface apiInterface;

    /**
     * Holds the latest full-image dialog and is replaced on each row tap.
     */
    Dialog cardDialog;

    private Context mContext;
    private List<BookmarkList> bookmarkLists;
    /**
     * manager and downloadId are overwritten on each downloadFromUrl call, so onComplete matches
     * only the most recently queued download.
     */
    DownloadManager manager;
    long downloadId;

    /**
     * DownType holds the pending action ("Download" or "AllShare" in this class) that onComplete
     * reads, and videoName receives the category name. Both are static, so all adapter instances
     * share them.
     */
    public static String videoName, DownType;

    /**
     * The file name of the last queued download; onComplete rebuilds the local File from it.
     */
    String imgName;
    public static File file;


    public FavouriteAdapter(Context mContext, List<BookmarkList> bookmarkLists) {
        this.mContext = mContext;
        this.bookmarkLists = bookmarkLists;
        // A DataBaseHandler is created for each adapter from the given context and stored in the
        // shared static field.
        handler = new DataBaseHandler(mContext);
        myWallpaperManager = WallpaperManager.getInstance(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_fav_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A count of 0 from getCheckBookMarks means no bookmark row exists for this image id.
        if (handler.getCheckBookMarks(bookmarkLists.get(position).getImage_id()) == 0) {
            holder.imageLike.setImageResource(R.drawable.like);
        } else {
            holder.imageLike.setImageResource(R.drawable.dislike);
        }
        // The thumbnail URL is the base key, then the category, then "/thumb/", then the image
        // name. For example, category "nature" and image "a.jpg" give the base key followed by
        // "nature/thumb/a.jpg".
        Glide.with(mContext).load(AppController.ApiCateImageFolderMoreKey() + bookmarkLists.get(position).getCat_name() + "/thumb/" + bookmarkLists.get(position).getImage_name()).into(holder.catImage);

        holder.imageLike.setImageResource(R.drawable.like);


        holder.imageLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an image still in the bookmark table is removed; if the count is 0, the tap
                // does nothing.
                if (handler.getCheckBookMarks(bookmarkLists.get(position).getImage_id()) != 0) {
                    handler.deleteRecordFromBookMarks(bookmarkLists.get(position).getImage_id());
                    holder.imageLike.setImageResource(R.drawable.dislike);
                    // The item is removed from the backing list before notifying, so getItemCount
                    // already returns the new size when the RecyclerView asks.
                    bookmarkLists.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every row from the removed position to the end so their click
                    // listeners capture their shifted positions. Without this, a later tap could
                    // act on the wrong item or index past the end of the list.
                    notifyItemRangeChanged(position, bookmarkLists.size());
                    if (bookmarkLists.size() == 0) {
                        // Runs only when the last bookmark is removed, so the activity can show
                        // its empty state.
                        FavouriteActivity.NoDataFound();
                    }
                }
            }
        });

        holder.cardview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog = new Dialog(mContext, R.style.Transparent);
                cardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                cardDialog.setContentView(R.layout.dialog_full_img);
                cardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cardDialog.show();
                RelativeLayout lyDel = cardDialog.findViewById(R.id.lyDel);
                RelativeLayout lyShare = cardDialog.findViewById(R.id.lyShare);
                ImageView imgDwnload = cardDialog.findViewById(R.id.imgDwnload1);
                TextView txtDownload = cardDialog.findViewById(R.id.txtDownload);
                // The dialog's second action is relabelled as download, because in this adapter
                // lyDel starts a download instead of a delete.
                txtDownload.setText(mContext.getResources().getString(R.string.download));
                Glide.with(mContext).load(AppController.ApiCateImageFolderMoreKey() + bookmarkLists.get(position).getCat_name() + "/thumb/" + bookmarkLists.get(position).getImage_name()).into(imgDwnload);

                lyShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Connectivity is checked before looking for a local copy, so sharing a
                        // file that already exists still shows the check-internet toast when
                        // offline.
                        if (AppController.isConnectedToInternet(mContext)) {
                            // Looks in AppController.DirectoryPath1 for an earlier download saved
                            // under the image name.
                            final File file = new File(AppController.DirectoryPath1(mContext), bookmarkLists.get(position).getImage_name());
                            if (file.exists()) {
                                // On API 26 and up, ACTION_SEND is started directly with a
                                // FileProvider URI; getUriForFile failures are only printed. Older
                                // versions send the same URI through a chooser.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    File output = new File(file.getAbsolutePath());
                                    try {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), output);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.sharess));
                                        shareIntent.setType("image/*");
                                        mContext.startActivity(shareIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), file));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess));
                                    mContext.startActivity(Intent.createChooser(intent, "Share msg via.."));
                                }
                            } else {
                                // Both are set before downloadFromUrl, so onComplete takes the
                                // share branch once this file has landed.
                                DownType = "AllShare";
                                videoName = bookmarkLists.get(position).getCat_name();
                                imgName = bookmarkLists.get(position).getImage_name();
                                // The large image URL is the base key, the category, "/",
                                // img_large_Key and the image name, which differs from the
                                // thumbnail path only in the middle segment.
                                downloadFromUrl(AppController.ApiCateImageFolderMoreKey() + bookmarkLists.get(position).getCat_name() + "/" + AppController.img_large_Key + bookmarkLists.get(position).getImage_name(), imgName);
                            }
                        } else {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                        }

                    }
                });
                lyDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here lyDel is the download action: an existing local copy only shows a
                        // toast, and otherwise the large image is queued.
                        if (AppController.isConnectedToInternet(mContext)) {
                            File file = new File(AppController.DirectoryPath1(mContext), bookmarkLists.get(position).getImage_name());
                            if (file.exists()) {
                                AppController.showToast(mContext, mContext.getResources().getString(R.string.img_download));
                            } else {
                                // With "Download", onComplete shows only a completion toast.
                                DownType = "Download";
                                AppController.showToast(mContext, "Please wait...");
                                videoName = bookmarkLists.get(position).getCat_name();
                                imgName = bookmarkLists.get(position).getImage_name();
                                downloadFromUrl(AppController.ApiCateImageFolderMoreKey() + bookmarkLists.get(position).getCat_name() + "/" + AppController.img_large_Key + bookmarkLists.get(position).getImage_name(), imgName);
                            }
                        } else {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookmarkLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView catImage;
        CardView cardview_container;
        public ImageView imageLike;

        public MyViewHolder(View view) {
            super(view);
            cardview_container = view.findViewById(R.id.cardview_container);
            imageLike = view.findViewById(R.id.imageLike);
            catImage = view.findViewById(R.id.catImage);
        }
    }

    /**
     * Queues the file into the public Ringtones folder (that of dwnFolder; from Android 10 only a
     * standard folder name is taken), with a notification shown on completion. onComplete is
     * registered on every call, before the request is enqueued. Any failure is only printed, so
     * the user gets no feedback.
     */
    private void downloadFromUrl(String videoUrl, String fileName) {
        try {
            Uri uri = Uri.parse(videoUrl);
            manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_RINGTONES, fileName);
            mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // enqueue returns the id that onComplete compares with the broadcast's
            // EXTRA_DOWNLOAD_ID.
            downloadId = manager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles the finished download according to the pending action in DownType
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // Only the completion of the latest download started here is handled, once, so
            // DownType and imgName are still those that download was queued with.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            ctxt.unregisterReceiver(this);
            // Built from the same directory and name that the dialog's share action checks, so the
            // share sends DirectoryPath1 plus imgName.
            File file = new File(AppController.DirectoryPath1(mContext), imgName);
            // Branches on the action recorded when the download was queued; any other value does
            // nothing beyond the unregister above.
            if (DownType.equals("Download")) {
                AppController.showToast(mContext, "Download Complete");
            } else if (DownType.equals("AllShare")) {
                // This splits the same way as the dialog's share action: on API 26 and up a direct
                // ACTION_SEND, and below that a chooser. On API 26 and up, a getUriForFile failure
                // is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    File output = new File(file.getAbsolutePath());
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), output);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.sharess));
                        shareIntent.setType("image/*");
                        mContext.startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_SEND);
                    intent1.setType("image/*");
                    intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), file));
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent1.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess));
                    mContext.startActivity(Intent.createChooser(intent1, "Share msg via.."));
                }
            } else if (DownType.equals("SetWallpaper")) {
                file.getAbsolutePath();
            }
        }
    };
}
