/*
 * Shows a swipeable full-screen pager over the wallpaper list passed in the launching intent, with
 * floating buttons to bookmark, share or save the image on the current page and a popup menu for
 * the flag and details dialogs. onCreate calls assignKeyGen, which looks up the views, reads the
 * intent and preferences, and attaches every listener. Share and save requests for files not yet
 * on disk go through downloadFromUrl to the system DownloadManager, and the onComplete receiver
 * finishes the job according to DownType. Much state lives in static fields that any new instance
 * overwrites. checkVds is recomputed from the current page by each check, and counters paces
 * interstitial ads.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.fullview;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.full.FullDataImageAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list.Wallpaper_datalist_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.util.List;

/**
 * Most view and data fields are static, so they are shared across instances and hold whatever the
 * most recently created instance assigned.
 */
public class FullDataActivity extends AppCompatActivity {
    public static WallpaperManager myWallpaperManager;
    public static TextView txtDimension, txtSize;
    public static ImageView imgBack;
    /**
     * Recomputed from the current page's image name by checkDownload, by both button handlers and
     * by the receiver, so it only describes the page that was current at the last check.
     */
    public static File checkVds;
    // The file a share click started downloading: page changes rewrite checkVds, not this.
    File shareVds;
    public static RelativeLayout txtInfo, imgMore, lyImageDetails;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static String key, auth_token, DownType;
    public static int pos, width, height;
    public static List<Wallpaper_datalist_dataJson> imgLists;
    public static FloatingActionMenu fabMenu;
    public static FloatingActionButton fabLike, fabShare, fabDownload;
    PopupMenu popupMenu;
    Context mContext;
    Activity activity;
    public static ViewPager mPager;
    /**
     * Static, so it keeps counting across instances in the same process. Share clicks and page
     * changes both add to it.
     */
    public static int counters;

    Rect droidTarget;
    Drawable droid;
    Display display;
    LinearLayout adViewLayout;
    DataBaseHandler handler;
    Bundle bundle;
    DisplayMetrics displayMetrics;
    DownloadManager manager;
    /**
     * Holds only the id of the most recently enqueued download. onComplete ignores completions
     * whose id differs.
     */
    long downloadId;
    ImageView imgArrow;
    RelativeLayout lyImageArrow, lyImgInformation;
    /**
     * Cached once in assignKeyGen. The download button calls
     * AppController.ApiCateImageFolderMoreKey() again instead of reading this.
     */
    String iconFolerKeyLink;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        // Must run before the ad calls below, because it assigns mContext and adViewLayout, which
        // they receive.
        assignKeyGen();

        AppController.ShowTopbar(FullDataActivity.this);
        AppController.bannerAds(mContext, adViewLayout);
        AppController.loadAds(mContext);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void assignKeyGen() {
        mContext = this;
        activity = this;
        adViewLayout = findViewById(R.id.adView);
        bundle = getIntent().getExtras();

        // Fills the metrics from the default display so that the static width and height hold the
        // screen size in pixels.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        lyImageArrow = findViewById(R.id.lyImageArrow);
        lyImgInformation = findViewById(R.id.lyImgInformation);
        imgArrow = findViewById(R.id.imgArrow);

        // The launching intent must carry extras, an int "position" and a serializable list under
        // "videoList", or these lines fail.
        pos = bundle.getInt("position");
        imgLists = (List<Wallpaper_datalist_dataJson>) getIntent().getSerializableExtra("videoList");
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        iconFolerKeyLink = AppController.ApiCateImageFolderMoreKey();
        key = AppController.appsApiKey(mContext);
        // A token saved under "userAuthToken" takes precedence. Otherwise the default held in
        // AppController.auth_token is used.
        auth_token = pref.getString("userAuthToken", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }
        handler = new DataBaseHandler(mContext);

        imgMore = findViewById(R.id.imgMore);
        myWallpaperManager = WallpaperManager.getInstance(mContext);
        mPager = findViewById(R.id.pager);
        mPager.setCurrentItem(pos);
        txtDimension = findViewById(R.id.txtDimension);
        txtSize = findViewById(R.id.txtSize);
        txtInfo = findViewById(R.id.lyInfo);
        lyImageDetails = findViewById(R.id.lyImageDetails);

        fabMenu = findViewById(R.id.floatingMenu);
        fabLike = findViewById(R.id.fabLike);
        fabShare = findViewById(R.id.fabShare);
        fabDownload = findViewById(R.id.fabDownload);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fabLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 0 means the current image is not bookmarked, so the click inserts its
                // ids and names and shows the filled icon. Any other count deletes it. Each click
                // therefore toggles the state.
                if (handler.getCheckBookMarks(imgLists.get(mPager.getCurrentItem()).getImage_id()) == 0) {
                    AppController.showToast(mContext, getResources().getString(R.string.add_to_bookmarks));
                    handler.InsertBookMarks(imgLists.get(mPager.getCurrentItem()).getImage_id(), imgLists.get(mPager.getCurrentItem()).getCat_id(), imgLists.get(mPager.getCurrentItem()).getCat_name(), imgLists.get(mPager.getCurrentItem()).getSub_cat_id(), imgLists.get(mPager.getCurrentItem()).getSub_cat_name(), imgLists.get(mPager.getCurrentItem()).getImage_name());
                    fabLike.setImageResource(R.drawable.like);
                } else {
                    AppController.showToast(mContext, getResources().getString(R.string.remove_bookmarks));
                    handler.deleteRecordFromBookMarks(imgLists.get(mPager.getCurrentItem()).getImage_id());
                    fabLike.setImageResource(R.drawable.dislike);

                }
            }
        });


        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is tested before checking whether the file exists, so while offline
                // even an image already saved on disk is not shared.
                if (AppController.isConnectedToInternet(mContext)) {
                    closeFabMenu();
                    // A share click also advances the ad counter. For example, one share followed
                    // by six page changes brings counters to 7, and the sixth change shows an ad.
                    counters++;
                    checkVds = new File(AppController.DirectoryPath1(mContext), imgLists.get(mPager.getCurrentItem()).getImage_name());
                    if (checkVds.exists()) {
                    closeFabMenu();

                    // From Android O on, the file is shared as a content URI built by
                    // FileProvider. The authority in R.string.provider_name must match a provider
                    // declared for this app, or getUriForFile throws and the catch below swallows
                    // it. Older versions get the same content URI, with a read grant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        File file = new File(checkVds.getAbsolutePath());
                        try {

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), file));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.sharess));
                            shareIntent.setType("image/*");
                            mContext.startActivity(shareIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // On older versions the intent goes through a chooser titled "Share msg
                        // via..". The O branch above starts ACTION_SEND directly.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), checkVds));
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess));
                        mContext.startActivity(Intent.createChooser(sharingIntent, "Share msg via.."));
                    }

                       } else {
                        closeContextMenu();
                        DownType = "AllShare";
                        // Captures the target file now, because swiping before the download
                        // finishes makes checkDownload replace checkVds. The receiver then shares
                        // this file.
                        shareVds = checkVds;
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.please_wait));
                        // The URL is the image folder key, the category name, a slash,
                        // img_large_Key and the image name. For category "Nature" and image
                        // "a.jpg" that is folder key + "Nature/" + img_large_Key + "a.jpg". The
                        // file name passed is the image name, which matches what checkVds looks
                        // for.
                        downloadFromUrl(iconFolerKeyLink + imgLists.get(mPager.getCurrentItem()).getCat_name() + "/" + AppController.img_large_Key + imgLists.get(mPager.getCurrentItem()).getImage_name(), imgLists.get(mPager.getCurrentItem()).getImage_name());
                    }

                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                }
            }
        });
        fabDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike share, saving does not check connectivity first. An offline download is
                // simply left to DownloadManager.
                File dirfiles = new File(AppController.DirectoryPath1(mContext));
                checkVds = new File(dirfiles, imgLists.get(mPager.getCurrentItem()).getImage_name());
                // When the image is already saved, only a toast appears and no download starts.
                if (checkVds.exists()) {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.img_download));
                } else {

                    fabMenu.close(true);
                    closeFabMenu();
                    DownType = "Download";
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.please_wait));
                    downloadFromUrl(AppController.ApiCateImageFolderMoreKey() + imgLists.get(mPager.getCurrentItem()).getCat_name() + "/" + AppController.img_large_Key + imgLists.get(mPager.getCurrentItem()).getImage_name(), imgLists.get(mPager.getCurrentItem()).getImage_name());

                }
            }
        });

        // The adapter receives the list, the API key and the auth token, so key and auth_token
        // must already be set above.
        mPager.setAdapter(new FullDataImageAdapter(activity, FullDataActivity.this, imgLists, key, auth_token));
        // Selecting pos once the adapter has items opens the image that was tapped. checkDownload
        // then reads getCurrentItem for the initial save icon.
        mPager.setCurrentItem(pos, true);
        checkDownload();

        // Anchored to imgMore, so the menu opens beside that button.
        popupMenu = new PopupMenu(this, imgMore);
        popupMenu.inflate(R.menu.menu_more_img_tag);
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupMenu.show();

            }
        });
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Ids not listed here fall through, and the click is still reported as handled.
                switch (item.getItemId()) {
                    case R.id.img_flag:
                        FullDataImageAdapter.showFlagDialog();

                        break;

                    case R.id.img_details:
                        FullDataImageAdapter.showDetailsDialog();

                        break;
                }
                return true;
            }
        });


        // Sets the initial bookmark icon for the starting page. Afterwards onPageSelected and the
        // like button keep it current.
        if (handler.getCheckBookMarks(imgLists.get(mPager.getCurrentItem()).getImage_id()) == 1) {
            fabLike.setImageResource(R.drawable.like);

        } else {
            fabLike.setImageResource(R.drawable.dislike);

        }
        display = getWindowManager().getDefaultDisplay();
        droid = ContextCompat.getDrawable(FullDataActivity.this, R.drawable.dislike);
        droidTarget = new Rect(0, 0, droid.getIntrinsicWidth() * 3, droid.getIntrinsicHeight() * 2);
        droidTarget.offset(display.getWidth() / 3, display.getHeight() / 3);
        // The info bar opens the same details dialog as the popup's details item.
        txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullDataImageAdapter.showDetailsDialog();
            }
        });


        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recomputes checkVds and the save icon for the newly shown page.
                checkDownload();
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }
                counters++;
                // An interstitial appears whenever the counter reaches a multiple of 7. Starting
                // from 0 with no shares, the 7th, 14th and later multiples of seven page changes
                // trigger it.
                if (counters % 7 == 0) {
                    AppController.ShowAds(mContext);
                }


                // Reads the bookmark state by the selected position so the like icon follows the
                // page.
                if (handler.getCheckBookMarks(imgLists.get(position).getImage_id()) == 1) {
                    fabLike.setImageResource(R.drawable.like);

                } else {
                    fabLike.setImageResource(R.drawable.dislike);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        lyImageArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the information panel. The arrow points left when the panel is hidden
                // and right when it is shown.
                if (lyImgInformation.getVisibility() == View.VISIBLE) {
                    lyImgInformation.setVisibility(View.GONE);
                    imgArrow.setImageResource(R.drawable.ic_left);
                } else {
                    lyImgInformation.setVisibility(View.VISIBLE);
                    imgArrow.setImageResource(R.drawable.ic_right);
                }
            }
        });


    }

    /**
     * Derives the expected file from the save directory plus the current image's name. The save
     * icon shows as completed only if that file exists, so a file saved under another name counts
     * as not downloaded.
     */
    private void checkDownload() {
        checkVds = new File(AppController.DirectoryPath1(mContext), imgLists.get(mPager.getCurrentItem()).getImage_name());
        if (checkVds.exists()) {
            fabDownload.setImageResource(R.drawable.savecom);

        } else {
            fabDownload.setImageResource(R.drawable.ic_menu_save_black);

        }

    }

    /**
     * Closes the floating menu with animation, and only when it is open.
     */
    private void closeFabMenu() {
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so that no menu window is left attached to a destroyed activity.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        try {
            // The receiver is only registered while a download started here is pending (it
            // unregisters itself on its completion). Unregistering one that is not registered
            // throws IllegalArgumentException, which the catch absorbs.
            unregisterReceiver(onComplete);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Queues downloadUrl with DownloadManager under the title fileName, showing a progress
     * notification. Any exception from parsing, registering or enqueueing is printed and otherwise
     * ignored, so the caller gets no signal that the download failed.
     */
    private void downloadFromUrl(String downloadUrl, String fileName) {


        try {
            Uri downloadUri = Uri.parse(downloadUrl);


            manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The file is saved under the public Ringtones directory (that of DirectoryPath1 and
            // R.string.dwnFolder; from Android 10 only a standard name is taken here), with the
            // image name as the file name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_RINGTONES, fileName);
            // The receiver is registered before enqueue so that a completion arriving immediately
            // is still caught.
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // Storing the id lets onComplete match only this download's broadcast.
            downloadId = manager.enqueue(request);

        } catch (Exception err) {
            err.printStackTrace();
        }

    }

    /**
     * Only the completion of this screen's latest download is handled, once (the receiver then
     * unregisters). The action taken depends on DownType, so DownType must be set before
     * downloadFromUrl is called. The "Download" branch refreshes the save icon for whichever page
     * is showing when the broadcast arrives. The "AllShare" branch shares shareVds, the file the
     * share click started downloading.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts for other downloads, or broadcasts without an id (which give
            // -1), leave the receiver registered and waiting.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            // Unregistering here means each download is handled once, which is why onDestroy must
            // tolerate an already-unregistered receiver.
            context.unregisterReceiver(this);
            if (DownType.equals("Download")) {

                AppController.showToast(mContext, "Download Complete");
                // Uses the page current when the broadcast arrives, not the one that started the
                // download. If the user has swiped away, the icon reflects that page's file
                // instead.
                checkVds = new File(AppController.DirectoryPath1(mContext), imgLists.get(mPager.getCurrentItem()).getImage_name());
                if (checkVds.exists()) {
                    fabDownload.setImageResource(R.drawable.savecom);

                } else {
                    fabDownload.setImageResource(R.drawable.ic_menu_save_black);

                }
            } else if (DownType.equals("AllShare")) {


                // Repeats the share click's two intent paths, but for shareVds, the file that the
                // share click queued.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    File file = new File(shareVds.getAbsolutePath());
                    try {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), file));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.sharess));
                        shareIntent.setType("image/*");
                        mContext.startActivity(shareIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), shareVds));
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess));
                    mContext.startActivity(Intent.createChooser(sharingIntent, "Share msg via.."));
                }
            }else if(DownType.equals("SetWallpaper")){
                checkVds.getAbsolutePath();
            }
        }
    };

    /**
     * The back navigation runs first, and then an ad is requested through AppController.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        AppController.ShowAds(mContext);
    }
}
