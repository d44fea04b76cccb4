/*
 * Lists the files in the app's download folder as a grid and lets the user delete them all.
 * onCreate binds the views into static fields and sets up the ads and the grid layout. Each
 * onResume starts a fresh loadPipImage scan, which reads the folder off the main thread, then
 * builds the adapter and shows either the grid or the empty view. The activity, the task and
 * deleteDirectory all share these static fields, so the views must be bound before a scan or
 * delete runs. The delete-all button asks for confirmation in a dialog, removes the folder
 * recursively and then switches to the empty view.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.DwnloadsAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyDownloadActivity extends Activity {

    /**
     * Static so the background task and the static deleteDirectory can reach them; each new
     * activity instance overwrites them in assignKeyGen.
     */
    public static Context mContext;
    public static ImageView lyDelAll;
    /**
     * Replaced by a new list in onResume and emptied by deleteDirectory; a scan keeps its own
     * reference to the list that was current when it was created.
     */
    public static ArrayList<String> imgList;
    public static RecyclerView recyclerDownload;
    public static DwnloadsAdapter imageadapter;
    static public RelativeLayout lyNoImage;
    public static ProgressBar progressBar;
    /**
     * Holds the GridLayoutManager chosen in initRecyclerViewItems; GridLayoutManager is a
     * LinearLayoutManager subclass, so it fits this field type.
     */
    LinearLayoutManager linearLayoutManager;
    LinearLayout adViewLayout;
    boolean checkInternet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // Must run first: it sets mContext and adViewLayout, which the ad call reads, and
        // recyclerDownload, which initRecyclerViewItems reads.
        assignKeyGen();
        AppController.checkAllKey();
        AppController.ApiLinkKey();
        AppController.bannerAds(mContext, adViewLayout);
        initRecyclerViewItems();
    }


    @Override
    public void onResume() {
        super.onResume();
        AppController.checkAllKey();
        AppController.ApiLinkKey();
        // The list is new on every resume, so it is always empty here and a scan always starts;
        // coming back from another screen therefore rescans the folder.
        imgList = new ArrayList<>();
        if (imgList.isEmpty()) {
            new loadPipImage().execute();
        }
    }

    /**
     * Scans the download folder into the imgList current when the task is made, then shows either
     * the grid or the empty view. It works only through static fields, so assignKeyGen must have
     * set them in onCreate before this task runs.
     */
    public static class loadPipImage extends AsyncTask<Void, Void, Boolean> {

        // A later scan, started while this one runs, fills its own new list, not this one.
        private final ArrayList<String> scanList = imgList;

        @Override
        protected void onPreExecute() {
            try {
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // If the folder is missing, nothing is added, and onPostExecute shows the empty view.
            String path = AppController.DirectoryPath1(mContext);
            try {
                File root = new File(path);
                if (root.exists()) {
                    String[] list = root.list();
                    if (list != null && list.length > 0) {
                        for (String file : list) {
                            // Full paths are stored, for example root/tune.mp3 rather than
                            // tune.mp3.
                            File entryFile = new File(root.getPath() + "/" + file);
                            scanList.add(entryFile.getPath());
                        }
                    } else {
                        // Views are changed on the main thread only.
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerDownload.setVisibility(View.GONE);
                                lyNoImage.setVisibility(View.VISIBLE);
                                lyDelAll.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always true; onPostExecute decides from scanList, not from this value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                progressBar.setVisibility(View.GONE);
                // An empty list hides the grid and the delete-all button. This repeats what the
                // background branch posted for an empty folder, and it also covers a missing
                // folder or a failed read.
                if (scanList.isEmpty()) {
                    recyclerDownload.setVisibility(View.GONE);
                    lyNoImage.setVisibility(View.VISIBLE);
                    lyDelAll.setVisibility(View.GONE);
                } else {
                    recyclerDownload.setVisibility(View.VISIBLE);
                    lyNoImage.setVisibility(View.GONE);
                    lyDelAll.setVisibility(View.VISIBLE);
                }
                // Descending string order. Every entry shares the same root, so this orders by
                // file name from high to low, e.g. b.mp3 before a.mp3.
                Collections.sort(scanList, Collections.reverseOrder());
                // A new adapter over scanList on each scan replaces any earlier adapter on the
                // shared RecyclerView.
                imageadapter = new DwnloadsAdapter(mContext, scanList);
                recyclerDownload.setAdapter(imageadapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views into the static fields, starts with an empty list and the delete-all button
     * hidden, and wires the back and delete-all buttons.
     */
    private void assignKeyGen() {
        mContext = this;
        checkInternet = AppController.isConnectedToInternet(mContext);
        adViewLayout = findViewById(R.id.adView);
        recyclerDownload = findViewById(R.id.recyclerDownload);
        lyNoImage = findViewById(R.id.lyNoImage);
        progressBar = findViewById(R.id.progressBar);

        imgList = new ArrayList<>();
        lyDelAll = findViewById(R.id.lyDelAll);
        if (imgList.isEmpty()) {
            lyDelAll.setVisibility(View.GONE);
        }
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        lyDelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog delDialog = new Dialog(mContext);
                delDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                delDialog.setContentView(R.layout.dialog_del_img);
                delDialog.show();

                TextView heading1 = delDialog.findViewById(R.id.heading1);
                RelativeLayout lyYes = delDialog.findViewById(R.id.lyYes);
                RelativeLayout lyNo = delDialog.findViewById(R.id.lyNo);

                heading1.setText(getResources().getString(R.string.delete_allimg));

                lyYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File myDir = new File(AppController.DirectoryPath1(mContext));
                        if (myDir.exists()) {
                            // deleteDirectory clears imgList before it deletes anything. After it
                            // returns, the list is empty whether or not the delete succeeded, so
                            // the empty view is shown on both branches.
                            if (deleteDirectory(myDir)) {
                                if (imgList.isEmpty()) {
                                    recyclerDownload.setVisibility(View.GONE);
                                    lyNoImage.setVisibility(View.VISIBLE);
                                    lyDelAll.setVisibility(View.GONE);
                                } else {
                                    recyclerDownload.setVisibility(View.VISIBLE);
                                    lyNoImage.setVisibility(View.GONE);
                                }
                            } else {
                                if (imgList.isEmpty()) {
                                    recyclerDownload.setVisibility(View.GONE);
                                    lyNoImage.setVisibility(View.VISIBLE);
                                    lyDelAll.setVisibility(View.GONE);
                                } else {
                                    recyclerDownload.setVisibility(View.VISIBLE);
                                    lyNoImage.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // With no folder there is nothing to show, so the list is cleared and
                            // the empty view follows.
                            imgList.clear();
                            if (imgList.isEmpty()) {
                                recyclerDownload.setVisibility(View.GONE);
                                lyNoImage.setVisibility(View.VISIBLE);
                                lyDelAll.setVisibility(View.GONE);
                            } else {
                                recyclerDownload.setVisibility(View.VISIBLE);
                                lyNoImage.setVisibility(View.GONE);
                            }
                        }
                        // The dialog is dismissed in every case, after the views are updated.
                        delDialog.dismiss();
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

    /**
     * Recursively deletes path and everything under it, but returns only whether path itself was
     * deleted. A failed inner delete is not reported directly; it leaves path non-empty, so path's
     * own delete then returns false. Example: for a folder holding a.mp3 and sub/b.mp3, a.mp3 is
     * deleted, the recursive call empties and deletes sub, then the folder goes and the result is
     * true. A missing path gives false from delete. A null listing returns true without deleting.
     */
    public static boolean deleteDirectory(File path) {
        imgList.clear();
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }


    /**
     * Three columns in portrait and five in landscape; only these two orientations assign a
     * manager.
     */
    private void initRecyclerViewItems() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayoutManager = new GridLayoutManager(mContext, 3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager = new GridLayoutManager(mContext, 5);
        }
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter content
        // changes.
        recyclerDownload.setHasFixedSize(true);
        recyclerDownload.setLayoutManager(linearLayoutManager);
    }

}
