/*
 * Shows image files from local paths in a RecyclerView, loading each row's thumbnail with Glide
 * straight from its path string. Tapping a row opens a full-screen transparent dialog with the
 * image, a share action and a delete action. Delete opens a second dialog to confirm, and Yes
 * calls deleteTmpFile. deleteTmpFile removes the file and its MediaStore row through
 * deleteFileFromMediaStore, then resets MyDownloadActivity's static image list and starts that
 * activity's loader task to rebuild it. Every callback reads the path list passed to the
 * constructor by position, so the list must stay in step with the rows shown.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.MyDownloadActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DwnloadsAdapter extends RecyclerView.Adapter<DwnloadsAdapter.MyViewHolder> {

    WallpaperManager myWallpaperManager;
    /**
     * Holds the latest full-image dialog and is shared by all rows; a Yes tap in the delete
     * confirmation dismisses whichever dialog this field points to at that moment.
     */
    Dialog cardDialog;

    private Context mContext;
    /**
     * One path per row; each is handed to Glide, wrapped in a File for sharing and passed to
     * deleteTmpFile.
     */
    private ArrayList<String> data;

    public DwnloadsAdapter(Context mContext, ArrayList<String> data) {
        this.mContext = mContext;
        this.data = data;
        myWallpaperManager = WallpaperManager.getInstance(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_download_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(mContext).load(data.get(position)).into(holder.catImage);
        // position is captured as final here, so every listener below acts on the path at the
        // position the row was bound with.
        holder.cardview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and replaces the earlier reference in
                // cardDialog.
                cardDialog = new Dialog(mContext, R.style.Transparent);
                cardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                cardDialog.setContentView(R.layout.dialog_full_img);
                // The transparent window background, together with the Transparent style, leaves
                // only the layout's own views visible over the list.
                cardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cardDialog.show();
                // The views are looked up inside the dialog's content, which is set just above,
                // not in the row.
                RelativeLayout lyDel = cardDialog.findViewById(R.id.lyDel);
                RelativeLayout lyShare = cardDialog.findViewById(R.id.lyShare);
                ImageView imgDwnload = cardDialog.findViewById(R.id.imgDwnload1);
                Glide.with(mContext).load(data.get(position)).into(imgDwnload);
                lyShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On API 26 and up the file goes out as a FileProvider content URI with
                        // read permission granted. If the path is outside the provider's roots,
                        // getUriForFile throws and the exception is only printed, so nothing is
                        // shared. Older versions pass the same content URI inside a chooser.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Calling toString on a String returns the same text, so output is
                            // simply the stored path.
                            File output = new File(data.get(position).toString());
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
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), new File(data.get(position).toString())));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess));
                            // Wraps the send intent in a system chooser with a fixed title, so the
                            // user picks the target app.
                            mContext.startActivity(Intent.createChooser(intent, "Share msg via.."));
                        }
                    }
                });
                lyDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation uses the default dialog style and opens on top of the
                        // full-image dialog.
                        final Dialog delDialog = new Dialog(mContext);
                        delDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        delDialog.setContentView(R.layout.dialog_del_img);
                        delDialog.show();
                        RelativeLayout lyYes = delDialog.findViewById(R.id.lyYes);
                        RelativeLayout lyNo = delDialog.findViewById(R.id.lyNo);
                        lyYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The delete runs first, and then both dialogs close. If
                                // file.delete fails, deleteTmpFile returns early and shows no
                                // toast, but both dialogs still close.
                                deleteTmpFile(position, data.get(position));
                                delDialog.dismiss();
                                cardDialog.dismiss();
                            }
                        });
                        lyNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delDialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView catImage;
        CardView cardview_container, cardViewer;

        public MyViewHolder(View view) {
            super(view);
            // cardViewer is found and hidden in every row, so only the image card shows.
            catImage = view.findViewById(R.id.catImage);
            cardview_container = view.findViewById(R.id.cardview_container);
            cardViewer = view.findViewById(R.id.cardViewer);
            cardViewer.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the file on disk and its MediaStore row, then reloads the download list. When the
     * file is already gone, the toast and the reload still happen, so the list resyncs with
     * storage. When the delete fails, nothing else happens.
     */
    public void deleteTmpFile(int pos, String imageName) {
        // imageName is a full path, not a bare file name, since it comes from the same list Glide
        // loads.
        File file = new File(imageName);
        if (file.exists()) {
            if (!file.delete()) {
                return;
            }
            // The MediaStore row is removed only after the file itself is gone, so the gallery
            // index is not dropped for a file that still exists.
            deleteFileFromMediaStore(mContext.getContentResolver(), file);
            Intent intent = new Intent();
            intent.putExtra("position", pos);
        }
        AppController.showToast(mContext, mContext.getResources().getString(R.string.del_img_msg));
        // The static list is replaced by a fresh empty one, so the isEmpty check below always
        // holds and the reload task always starts.
        MyDownloadActivity.imgList = new ArrayList<String>();
        if (MyDownloadActivity.imgList.isEmpty()) {
            new MyDownloadActivity.loadPipImage().execute();
        }
    }

    /**
     * Removes rows from the external Files table whose DATA column equals the file's path. It
     * tries the canonical path first and falls back to the absolute path when getCanonicalPath
     * throws. For example, a path through a symbolic link resolves to its real location, and a row
     * stored under the linked form is then caught by the second query.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath = null;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // Fall back to the absolute path if the canonical path matched no row
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            // This skips a second, identical query when both paths match, as they do when there is
            // no link or when the IOException fallback above already used the absolute path.
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }
}
