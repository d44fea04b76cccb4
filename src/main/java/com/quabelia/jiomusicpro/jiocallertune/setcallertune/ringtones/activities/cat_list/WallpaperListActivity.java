/*
 * Shows a paged grid of wallpapers for one category, whose id and name come from the launching
 * intent. Pages come from a Retrofit wallpaper service and are appended to a static list that the
 * adapter shows in place. onCreate wires the views and adapter, and onResume loads the first page
 * when the list is empty. The adapter's load-more callback then asks for the next page at the
 * current list size, while swipe-to-refresh swaps in a new list and adapter and reloads from
 * offset 0. Most state is static, so it outlives a recreated activity, and each request keeps the
 * list it began with and drops answers once that list has been replaced.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.cat_list.WallpaperList_Adapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list.Wallpaper_datalist_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list.Wallpaper_datalist_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpaperListActivity extends AppCompatActivity {

    public static WallpaperList_Adapter wallpaperListAdapter;
    public static Context mContext;
    public static LinearLayoutManager linearLayoutManager;
    public static FloatingActionButton floatingActionButton;
    /**
     * Offset of the next page, set to the list size after each appended page and put back to 0 on
     * refresh or back press.
     */
    public static int data_offset_value = 0;

    LinearLayout adViewLayout;
    public static RecyclerView subCatRecyclerView;
    public static TextView txtNodata;
    public static String getErrorMsg, getErrorCode;
    public static SharedPreferences pref;
    public static String key, userAuthToken;
    public static ProgressBar progressBar_cyclic;
    public static SharedPreferences.Editor editor;
    String tag;
    public static ApiInterface apiInterface;
    Bundle bundle;
    String catId;
    String catName;
    TextView txtCatName;
    /**
     * The one list the adapter reads. Requests compare against this reference, so assigning a new
     * list cancels the effect of every answer still pending.
     */
    public static List<Wallpaper_datalist_dataJson> latest_mainJsonList;
    /**
     * Cleared after the first page with code "99" is appended, and set again in onBackPressed, so
     * onCreate keeps an existing list across recreation.
     */
    public static boolean loadFirstTime = true;
    public static SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout lyTextLay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);

        // Must run first, because it sets mContext and adViewLayout, which the ad calls and
        // adapter below use.
        assignKeyGen();

        AppController.bannerAds(mContext, adViewLayout);
        AppController.loadAds(mContext);

        // Because the list is static, a recreated screen (for example after rotation) keeps the
        // items it already has. Only before the first successful load of an opening is a fresh list
        // made.
        if (loadFirstTime) {
            latest_mainJsonList = new ArrayList<>();
        }
        // The adapter wraps the same list instance, so appending to latest_mainJsonList and
        // notifying is enough to show new rows.
        wallpaperListAdapter = new WallpaperList_Adapter(mContext, latest_mainJsonList);
        wallpaperListAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posted so the fetch, which inserts a placeholder row and notifies the adapter,
                // runs after the current bind or scroll pass rather than inside it.
                subCatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // With 24 items loaded, the next request asks for offset 24. An empty list
                        // sends 0 and leaves data_offset_value as it was.
                        int index = latest_mainJsonList.size();
                        if (index > 0) {
                            data_offset_value = index;
                        }
                        fetchLoadmore(index);
                    }
                });

            }
        });
        initRecyclerViewItems();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh does nothing when the list is null; otherwise it reloads only when
                // online and shows a toast when offline.
                if (latest_mainJsonList != null) {
                    if (AppController.isConnectedToInternet(mContext)) {
                        onLoadMoreData();
                    } else {
                        AppController.showToast(mContext, getResources().getString(R.string.check_internet));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppController.isConnectedToInternet(mContext)) {
            // An empty list (first opening, or after back press) loads page 0. A list kept from an
            // earlier instance only needs the spinners hidden.
            if (latest_mainJsonList.size() <= 0) {
                data_offset_value = 0;
                fetchCategory(data_offset_value);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                progressBar_cyclic.setVisibility(View.GONE);
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
        // Rebinds the layout manager and adapter so the grid matches the current orientation and
        // adapter after resume.
        initRecyclerViewItems();
    }

    /**
     * Full reload for pull-to-refresh: a new list, a new adapter with its own load-more callback,
     * then the first page from offset 0.
     */
    void onLoadMoreData() {
        if (AppController.isConnectedToInternet(mContext)) {
            try {
                swipeRefreshLayout.setRefreshing(true);
                // A new list instance makes any in-flight answer for the old list fail the
                // identity check in its callback and be ignored.
                latest_mainJsonList = new ArrayList<>();

                // Detaches the old adapter before the new one is attached in
                // initRecyclerViewItems.
                subCatRecyclerView.setAdapter(null);

                wallpaperListAdapter = new WallpaperList_Adapter(mContext, latest_mainJsonList);
                wallpaperListAdapter.setLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        subCatRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the onCreate callback, this one checks the connection
                                // before asking for more, so an offline scroll only shows a toast.
                                if (AppController.isConnectedToInternet(mContext)) {
                                    int index = latest_mainJsonList.size();
                                    if (index > 0) {
                                        data_offset_value = index;
                                    }
                                    fetchLoadmore(index);
                                } else {
                                    AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                                }
                            }
                        });

                    }
                });
                initRecyclerViewItems();

                // The list was just replaced, so it is empty here and page 0 is requested.
                if (latest_mainJsonList.size() == 0) {
                    key = AppController.appsApiKey(mContext);
                    userAuthToken = pref.getString("userAuthToken", null);
                    if (userAuthToken == null) {
                        userAuthToken = AppController.auth_token;
                    }
                    data_offset_value = 0;
                    fetchCategory(data_offset_value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Static, so it needs the static views and adapter set by assignKeyGen and onCreate. It uses 3
     * columns in portrait and 5 in landscape; any other orientation keeps the previous layout
     * manager.
     */
    public static void initRecyclerViewItems() {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayoutManager = new GridLayoutManager(mContext, 3);
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager = new GridLayoutManager(mContext, 5);
        }

        subCatRecyclerView.setHasFixedSize(true);
        subCatRecyclerView.setLayoutManager(linearLayoutManager);
        subCatRecyclerView.setAdapter(wallpaperListAdapter);
    }

    @SuppressLint("RestrictedApi")
    private void assignKeyGen() {
        // Set before everything else, since the later lookups, preferences and static helpers read
        // mContext.
        mContext = WallpaperListActivity.this;

        adViewLayout = findViewById(R.id.adView);
        subCatRecyclerView = findViewById(R.id.latestRec);
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        floatingActionButton = findViewById(R.id.floating_action_button);
        txtNodata = findViewById(R.id.txtNodata);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        lyTextLay = findViewById(R.id.lyTextLay);
        lyTextLay.setVisibility(View.GONE);

        pref = mContext.getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // Needs extras carrying "cat_id" and "cat_name"; without extras the next line throws and
        // onCreate stops.
        bundle = getIntent().getExtras();

        catId = bundle.getString("cat_id");
        catName = bundle.getString("cat_name");

        txtCatName = findViewById(R.id.txtCatName);
        txtCatName.setText(catName);

        // Fixed path segment sent with every list request.
        tag = "latest/";

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        key = AppController.appsApiKey(mContext);
        // Prefers the token saved in "MyPref" and falls back to AppController.auth_token when none
        // is stored.
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

        // Hidden until a load-more answer arrives, which makes it visible.
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click adds a one-shot listener that hides the button on every scroll state
                // change and removes itself once scrolling goes idle, so the button goes away
                // after the smooth scroll to the top ends.
                subCatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        floatingActionButton.setVisibility(View.GONE);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE)
                            recyclerView.removeOnScrollListener(this);
                    }
                });

                subCatRecyclerView.smoothScrollToPosition(0);

            }
        });
    }

    void fetchCategory(int index) {
        // Builds a new service proxy and re-reads key and token on every call, so a token saved
        // meanwhile is used.
        apiInterface = ApiClient.getClientWallpaper().create(ApiInterface.class);

        key = AppController.appsMyKey(mContext);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }

        // An answer that comes after the list was replaced (refresh, leaving the screen) is dropped.
        final List<Wallpaper_datalist_dataJson> list = latest_mainJsonList;
        // Requests the page at offset index for this category and tag; the answer arrives later on
        // the callback.
        Call<Wallpaper_datalist_mainJson> callbackCall = apiInterface.getWallpaper_Cat_DataList(key, userAuthToken, catId, tag, String.valueOf(index));
        callbackCall.enqueue(new Callback<Wallpaper_datalist_mainJson>() {
            @Override
            public void onResponse(Call<Wallpaper_datalist_mainJson> call, Response<Wallpaper_datalist_mainJson> response) {
                // Ignores a null response and any answer for a list that has been replaced since
                // the call was made.
                if (response != null && list == latest_mainJsonList) {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar_cyclic.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.GONE);
                        // Status comes from the first inner object. A missing body or an empty
                        // inner list throws here, and the catch below shows the no-data view.
                        getErrorCode = response.body().getInnerJsons().get(0).getError_code();
                        getErrorMsg = response.body().getInnerJsons().get(0).getError_msg();
                        // A failure inside this block, for example a null code, is only logged and
                        // the no-data view is not shown.
                        try {
                            // Only code "99" appends data. Every other code goes to
                            // showNoDataValue, and "6" also stops the refresh spinner.
                            if (getErrorCode.equalsIgnoreCase("99")) {
                                latest_mainJsonList.addAll(response.body().getInnerJsons().get(0).getDataJsons());
                                // For example, 0 items plus a page of 24 leaves the offset at 24
                                // for the next load-more.
                                data_offset_value = latest_mainJsonList.size();
                                loadFirstTime = false;
                                wallpaperListAdapter.notifyDataChanged();
                                swipeRefreshLayout.setRefreshing(false);
                            } else if (getErrorCode.equalsIgnoreCase("6")) {

                                showNoDataValue();
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                showNoDataValue();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNoDataValue();
                    }
                }
            }

            @Override
            public void onFailure(Call<Wallpaper_datalist_mainJson>  call, Throwable t) {
                // A failure for a replaced list is dropped so it cannot touch the new list's
                // views.
                if (list != latest_mainJsonList) return;
                showNoDataValue();
                swipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Appends a "load" placeholder row, then requests the page at offset index. The answer removes
     * that row and appends the page, or stops paging.
     */
    void fetchLoadmore(int index) {
        try {
            // Captured before the placeholder is added, so the stale check compares list identity,
            // not contents.
            final List<Wallpaper_datalist_dataJson> list = latest_mainJsonList;
            // placeholder item that shows the loading row at the end of the list
            latest_mainJsonList.add(new Wallpaper_datalist_dataJson("load"));
            wallpaperListAdapter.notifyItemInserted(latest_mainJsonList.size() - 1);
            apiInterface = ApiClient.getClientWallpaper().create(ApiInterface.class);

            key = AppController.appsMyKey(mContext);
            userAuthToken = pref.getString("userAuthToken", null);
            if (userAuthToken == null) {
                userAuthToken = AppController.auth_token;
            }

            Call<Wallpaper_datalist_mainJson> callbackCall = apiInterface.getWallpaper_Cat_DataList(key, userAuthToken, catId, tag, String.valueOf(index));
            callbackCall.enqueue(new Callback<Wallpaper_datalist_mainJson>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onResponse(Call<Wallpaper_datalist_mainJson> call, Response<Wallpaper_datalist_mainJson> response) {
                    if (response != null && list == latest_mainJsonList) {
                        try {
                            // First point at which the scroll-to-top button becomes visible.
                            floatingActionButton.setVisibility(View.VISIBLE);
                            progressBar_cyclic.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.GONE);

                            getErrorCode = response.body().getInnerJsons().get(0).getError_code();
                            getErrorMsg = response.body().getInnerJsons().get(0).getError_msg();

                            // A count of "0" only shows a toast; the data list below still decides
                            // whether paging stops.
                            if ("0".equals(response.body().getInnerJsons().get(0).getCount())) {
                                AppController.showToast(mContext, "No More Data ! ");
                            }

                            if (response.body().getInnerJsons().get(0).getDataJsons() != null) {
                                // Drops the trailing placeholder added before the request,
                                // assuming nothing was appended after it.
                                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                                swipeRefreshLayout.setRefreshing(false);

                                List<Wallpaper_datalist_dataJson> result = response.body().getInnerJsons().get(0).getDataJsons();
                                // An empty page turns off load-more in the adapter, so reaching
                                // the end no longer triggers requests.
                                if (result.size() > 0) {
                                    latest_mainJsonList.addAll(result);
                                    data_offset_value = latest_mainJsonList.size();
                                } else {
                                    wallpaperListAdapter.setMoreDataAvailable(false);
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                wallpaperListAdapter.notifyDataChanged();
                            } else {
                                // A missing data list is handled like an empty page: the
                                // placeholder goes and paging stops.
                                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                                wallpaperListAdapter.setMoreDataAvailable(false);
                                wallpaperListAdapter.notifyDataChanged();
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            showNoDataValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showNoDataValue();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Wallpaper_datalist_mainJson> call, Throwable t) {
                    if (list != latest_mainJsonList) return;
                    showNoDataValue();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        } catch (Exception e) {
            showNoDataValue();
        }
    }

    /**
     * Hides the spinner and keeps the list shown, without a trailing "load" placeholder; a later
     * bind of the last row may ask for more again. The no-data text shows only when nothing at all
     * has been loaded.
     */
    private static void showNoDataValue() {
        // Makes the refresh container visible again and hides the spinner whatever state the
        // request left them in.
        progressBar_cyclic.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        int last = latest_mainJsonList.size() - 1;
        if (last >= 0 && "load".equals(latest_mainJsonList.get(last).type)) {
            latest_mainJsonList.remove(last);
            wallpaperListAdapter.notifyItemRemoved(last);
        }
        // Not notifyDataChanged: rebinding the last row now would ask again at once, in a loop.
        wallpaperListAdapter.isLoading = false;
        // The no-data text appears only when the list is empty after the placeholder is removed.
        if (latest_mainJsonList.size() <= 0) {
            txtNodata.setVisibility(View.VISIBLE);
        } else {
            txtNodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super already starts closing the screen. The static reset below is what makes the next
        // opening build a fresh list and load from offset 0.
        super.onBackPressed();
        // Resets the static paging state so the next opening of this screen starts from offset 0
        // with a list of its own. Replacing the list also drops answers still on the way to this one.
        data_offset_value = 0;
        loadFirstTime = true;
        latest_mainJsonList = new ArrayList<>();
        finish();
        // mContext still refers to this activity here, since nothing has replaced it yet.
        AppController.ShowAds(mContext);
    }
}
