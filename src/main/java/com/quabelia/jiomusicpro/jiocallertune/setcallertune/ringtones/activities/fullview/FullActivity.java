/*
 * Shows a swipeable full-screen pager of wallpaper images and lets the user bookmark, download or
 * share the image on the current page. The image list and start index come from the launching
 * intent, and every button reads its target from the pager's current item. Bookmarks go through
 * DataBaseHandler; downloads go through the system DownloadManager. The onComplete receiver
 * finishes a download, matching it by downloadId and choosing its branch by DownType. Many views
 * and values are public static, so this activity and other classes (such as FullImageAdapter)
 * share one copy, and opening a second instance overwrites it.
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
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.full.FullImageAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.util.List;

public class FullActivity extends AppCompatActivity {

    public static ViewPager mPager;
    /**
     * DownType tells onComplete what to do after a download: "Download", "AllShare" or
     * "SetWallpaper". key and auth_token are handed to FullImageAdapter.
     */
    public static String DownType, key, auth_token;
    String iconFolerKeyLink;
    /**
     * pos is the start index taken from the intent. counters rises on every page selection and on
     * every online share click, and it drives the ad shown on each seventh value.
     */
    public static int pos,counters;
    public static WallpaperManager myWallpaperManager;
    public static List<Latest_dataJson> imgLists;
    Context mContext;
    Bundle bundle;
    LinearLayout adViewLayout;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    /**
     * Points at the local file for the page shown now; checkDownload, both button handlers and the
     * "Download" branch of onComplete each rebuild it.
     */
    public static File checkVds;
    // The file a share click started downloading: page changes rewrite checkVds, not this.
    File shareVds;
    DownloadManager manager;
    /**
     * Holds the id that enqueue returned for the latest request, so onComplete ignores every other
     * download finishing on the device.
     */
    long downloadId;
    PopupMenu popupMenu;
    public static RelativeLayout txtInfo, lyImageDetails,imgMore;
    public static TextView txtDimension, txtSize;
    /**
     * Screen size in pixels, read once from the default display's metrics in assignKeyGen.
     */
    public static int width, height;
    //download
    public static FloatingActionButton fabLike, fabShare, fabDownload;
    public static FloatingActionMenu fabMenu;
    public static ImageView imgBack;
    DataBaseHandler handler;
    Activity activity;
    Drawable droid;
    DisplayMetrics displayMetrics;
    RelativeLayout lyImageArrow,lyImgInformation;
    ImageView imgArrow;
    Rect droidTarget;
    Display display;

    /**
     * Only the completion of this screen's latest download is handled, once (the receiver then
     * unregisters), and the branch is chosen by the static DownType. DownType is always assigned
     * before downloadFromUrl registers this receiver, so a new download path must set DownType
     * first.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // ACTION_DOWNLOAD_COMPLETE is broadcast for any DownloadManager download. An intent
            // without an id yields -1, which does not match an enqueued id.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            // Unregistering before any work means a later broadcast is not handled twice. After
            // this, onDestroy's unregister throws and its catch absorbs that.
            ctxt.unregisterReceiver(this);

            if (DownType.equals("Download")) {
                AppController.showToast(mContext, "Download Complete");

                // Rebuilt from the page shown now, not from the page that started the download. If
                // the user swiped meanwhile, the icon reflects the new page.
                checkVds = new File(AppController.DirectoryPath1(mContext), imgLists.get(mPager.getCurrentItem())
                        .getImage_name());

                if (checkVds.exists()) {

                    fabDownload.setImageResource(R.drawable.savecom);
                } else {
                    fabDownload.setImageResource(R.drawable.ic_menu_save_black);
                }

            } else if (DownType.equals("AllShare")) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // shareVds is the file the share click computed before starting the download,
                    // whatever page shows now.
                    File filelocation = new File(shareVds.getAbsolutePath());

                    try {
                        // On API 26 and up, the intent is started directly, without a chooser. If
                        // getUriForFile rejects a path outside the provider's configured roots,
                        // the exception is caught and only logged.
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), filelocation));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.sharess));

                        shareIntent.setType("image/*");
                        mContext.startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 26 too the file goes through the FileProvider, with a read grant.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), shareVds));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess));
                    // Below API 26, the share goes through a system chooser.
                    mContext.startActivity(Intent.createChooser(share, "Share msg via.."));
                }
            } else if (DownType.equals("SetWallpaper")) {
                checkVds.getAbsolutePath();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before assignKeyGen, whose findViewById calls need the inflated
        // layout. assignKeyGen must in turn come before the ad calls, because it sets mContext and
        // adViewLayout, which would otherwise still be null.
        setContentView(R.layout.activity_full);

        assignKeyGen();
        AppController.ShowTopbar(this);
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

    /**
     * Reads the intent, fills the static fields, wires every listener and attaches the pager
     * adapter. It runs once, from onCreate.
     */
    private void assignKeyGen() {

        mContext = FullActivity.this;
        activity = this;

        adViewLayout = findViewById(R.id.adView);
        // The intent must carry extras with "position" and "videoList". Without extras, bundle is
        // null and the next reads fail.
        bundle = getIntent().getExtras();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        lyImageArrow = findViewById(R.id.lyImageArrow);
        lyImgInformation = findViewById(R.id.lyImgInformation);
        imgArrow=findViewById(R.id.imgArrow);


        pos = bundle.getInt("position");
        // Unchecked cast of a serialized list. Every index used below, from pos and from
        // getCurrentItem, must fall inside this list.
        imgLists = (List<Latest_dataJson>) getIntent().getSerializableExtra("videoList");
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        iconFolerKeyLink = AppController.ApiCateImageFolderMoreKey();
        key = AppController.appsApiKey(mContext);
        // A token saved in the "MyPref" preferences wins. AppController.auth_token is only the
        // fallback when none is stored.
        auth_token = pref.getString("userAuthToken", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }

        handler = new DataBaseHandler(mContext);

        imgMore = findViewById(R.id.imgMore);

        myWallpaperManager = WallpaperManager.getInstance(mContext);
        mPager = findViewById(R.id.pager);
        // The pager has no adapter yet at this point, so the start position is applied again at
        // 322, once the adapter is set.
        mPager.setCurrentItem(pos);

        txtDimension = findViewById(R.id.txtDimension);
        txtSize = findViewById(R.id.txtSize);
        txtInfo = findViewById(R.id.lyInfo);
        lyImageDetails = findViewById(R.id.lyImageDetails);

        fabMenu = findViewById(R.id.floatingMenu);
        fabLike = this.findViewById(R.id.fabLike);
        fabShare = this.findViewById(R.id.fabShare);
        fabDownload = this.findViewById(R.id.fabDownload);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        fabLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A count of 0 means the image is not bookmarked, so the click inserts it. Any
                // other value deletes it. The icon is switched to match either way.
                if (handler.getCheckBookMarks(imgLists.get(mPager.getCurrentItem()).getImage_id()) == 0) {
                    AppController.showToast(mContext, getResources().getString(R.string.add_to_bookmarks));
                    handler.InsertBookMarks(imgLists.get(mPager.getCurrentItem()).getImage_id(),
                            imgLists.get(mPager.getCurrentItem()).getCat_id(),
                            imgLists.get(mPager.getCurrentItem()).getCat_name(),
                            imgLists.get(mPager.getCurrentItem()).getSub_cat_id(),
                            imgLists.get(mPager.getCurrentItem()).getSub_cat_name(),
                            imgLists.get(mPager.getCurrentItem()).getImage_name()
                    );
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
            public void onClick(View view) {

                // Connectivity is required even when the file is already on disk and only a share
                // intent would be sent.
                if (AppController.isConnectedToInternet(mContext)) {
                    closeFabMenu();

                        counters++;
                        checkVds = new File(AppController.DirectoryPath1(mContext), imgLists.get(mPager.getCurrentItem())
                                .getImage_name());

                        if (checkVds.exists()) {
                            closeFabMenu();
                            // API 26 and up sends the intent directly with a write grant; older
                            // versions use a chooser with a read grant.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                File filelocation = new File(checkVds.getAbsolutePath());

                                try {
                                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), filelocation));
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.sharess));

                                    shareIntent.setType("image/*");
                                    mContext.startActivity(shareIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), checkVds));
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess));
                                mContext.startActivity(Intent.createChooser(share, "Share msg via.."));
                            }

                        } else {
                            // closeContextMenu is the Activity method for context menus; it is not
                            // the floating menu that closeFabMenu handles.
                            closeContextMenu();
                            DownType = "AllShare";
                            // Taken before the download starts, so onComplete shares this file
                            // even if a page change later rewrites checkVds.
                            shareVds = checkVds;
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.please_wait));
                            // URL = folder key + category name + "/" + img_large_Key + image name.
                            // For category "Nature" and image "a.jpg", that gives folderKey +
                            // "Nature/" + largeKey + "a.jpg". The file is saved under "a.jpg".
                            downloadFromUrl(iconFolerKeyLink + imgLists.get(mPager.getCurrentItem()).getCat_name() + "/" +
                                    AppController.img_large_Key + imgLists.get(mPager.getCurrentItem()).getImage_name(), imgLists.get(mPager.getCurrentItem()).getImage_name());
                        }

                } else {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                }
            }
        });

        fabDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File dirfiles = new File(AppController.DirectoryPath1(mContext));


                checkVds = new File(dirfiles, imgLists.get(mPager.getCurrentItem())
                        .getImage_name());


                // An existing file only triggers a toast; nothing is downloaded again, and the
                // icon is left as checkDownload set it.
                if (checkVds.exists()) {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.img_download));
                } else {
                    fabMenu.close(true);
                    closeFabMenu();
                    DownType = "Download";
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.please_wait));
                    // Builds the same URL as the share path, but calls ApiCateImageFolderMoreKey
                    // again instead of using iconFolerKeyLink.
                    downloadFromUrl(AppController.ApiCateImageFolderMoreKey() + imgLists.get(mPager.getCurrentItem()).getCat_name() + "/" +
                            AppController.img_large_Key + imgLists.get(mPager.getCurrentItem()).getImage_name(), imgLists.get(mPager.getCurrentItem()).getImage_name());

                }

            }
        });

        // The activity is passed both as context and as activity, together with the list and
        // credentials the adapter uses for its own loading.
        mPager.setAdapter(new FullImageAdapter(this,
                this,
                imgLists,
                key,
                auth_token));
        mPager.setCurrentItem(pos, true);
        // Sets the download icon for the start page, since onPageSelected is not yet registered
        // and would not cover it.
        checkDownload();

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
                switch (item.getItemId()) {
                    case R.id.img_details:
                        // Both menu actions are static adapter methods, so they act on whatever
                        // state FullImageAdapter holds for its current item.
                        FullImageAdapter.showDetailsDialog();
                        break;
                    case R.id.img_flag:
                        FullImageAdapter.showFlagDialog();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Here only 1 shows the filled icon, while the click handler tests for 0. Any other count
        // shows "dislike" here yet deletes on click.
        if (handler.getCheckBookMarks(imgLists.get(mPager.getCurrentItem()).getImage_id()) == 1) {
            fabLike.setImageResource(R.drawable.like);
        } else {
            fabLike.setImageResource(R.drawable.dislike);
        }

        display = getWindowManager().getDefaultDisplay();
        droid = ContextCompat.getDrawable(this, R.drawable.dislike);
        // A rectangle three times the width and twice the height of the dislike drawable, moved to
        // one third of the display. A 48×48 drawable on a 1080×1920 display gives
        // (360,640)–(504,736).
        droidTarget = new Rect(0, 0, droid.getIntrinsicWidth() * 3, droid.getIntrinsicHeight() * 2);
        droidTarget.offset(display.getWidth() / 3, display.getHeight() / 3);

        txtInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //show details info..
                FullImageAdapter.showDetailsDialog();
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // checkDownload runs from the pager's current item, which already equals position
                // when this callback fires.
                checkDownload();
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }

                counters++;
                // Example: when counters goes from 6 to 7, an ad shows. Share clicks also add to
                // counters, so they shift which swipe hits a multiple of 7.
                if (counters % 7 == 0) {
                    AppController.ShowAds(mContext);
                }

                // Uses the callback's position rather than getCurrentItem.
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
                // Toggles the info panel between visible and gone. The arrow icon flips to show
                // which way the next tap moves it.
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
     * Points checkVds at the current page's file and sets the download icon from whether it
     * exists. It is called after the adapter is set and on each page selection.
     */
    private void checkDownload() {

        checkVds = new File(AppController.DirectoryPath1(mContext), imgLists.get(mPager.getCurrentItem())
                .getImage_name());

        if (checkVds.exists()) {

            fabDownload.setImageResource(R.drawable.savecom);
        } else {
            fabDownload.setImageResource(R.drawable.ic_menu_save_black);
        }
    }

    /**
     * Closes the floating menu, animated, only if it is open.
     */
    private void closeFabMenu() {
        if (fabMenu.isOpened())
            fabMenu.close(true);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Dismissing a popup still showing avoids leaking its window after the activity is
        // destroyed.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // unregisterReceiver throws if no download of this activity is pending, because
        // onComplete is only registered in downloadFromUrl and unregisters itself on its
        // completion. The catch covers that case.
        try {
            unregisterReceiver(onComplete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the download of downUrl through DownloadManager, with a visible notification and the
     * file named downloadImgName. Callers must set DownType first, since onComplete reads it.
     */
    private void downloadFromUrl(String downUrl, String downloadImgName) {

        try {
            Uri imgUri = Uri.parse(downUrl);

            manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(imgUri);
            request.setTitle(downloadImgName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The file goes to the public Ringtones folder, under the image name: the folder of
            // DirectoryPath1 ("/Ringtones" of R.string.dwnFolder), so the exists() checks find it.
            // From Android 10 only a standard folder name is taken here, not the slashed string.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_RINGTONES, downloadImgName);

            // Registration precedes enqueue, and onReceive runs on this main thread. So downloadId
            // is assigned before any completion can be compared against it.
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadId = manager.enqueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown after the activity starts finishing. The imgBack button takes this same
        // path.
        super.onBackPressed();
        AppController.ShowAds(mContext);
    }
}
