/*
 * Shows a pull-to-refresh, paged list of wallpaper categories fetched through a Retrofit service,
 * keeping the views, the list and the adapter in static fields so the static fetch methods and
 * their callbacks can reach them. onCreateView binds the views, then wires an adapter whose
 * load-more hook posts fetchLoadmore with the current row count. onResume fetches the first page
 * at offset 0 when the list is empty. A swipe refresh goes through onLoadMoreData, which swaps in
 * a fresh list and adapter and refetches from 0. Callbacks compare the list they started with
 * against the current one, so the list object acts as a generation marker, and showNoDataValue is
 * the shared exit for empty or failed answers.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.adapter.Wallpaper_Cat_Adapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat.Wallpapercategory_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat.Wallpapercategory_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Wallpaper_Cat_Fragment extends Fragment {
    /**
     * Static, so each view field holds the views of the most recently created view hierarchy;
     * anything posted or enqueued earlier writes to those at run time, not to the views it started
     * from.
     */
    public static RecyclerView subCatRecyclerView;
    public static ProgressBar progressBar_cyclic;
    public static Activity activity;
    public static ApiInterface apiInterface;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static FloatingActionButton floatingActionButton;
    public static LinearLayoutManager linearLayoutManager;
    /**
     * Cleared only after a first page with code 99 arrives. While it is true, each onCreateView
     * starts with a new empty list; once false, the list and its rows survive view recreation and
     * onResume skips the fetch.
     */
    public static boolean loadFirstTime = true;
    /**
     * Backing list shared with the adapter. Fetch callbacks compare their captured reference with
     * this field, so replacing the object, as onLoadMoreData does, makes any answer still in
     * flight be ignored.
     */
    public static List<Wallpapercategory_dataJson> latest_mainJsonList;

    public static Wallpaper_Cat_Adapter wallpaperAdapter;
    /**
     * Kept equal to the number of loaded rows after each appended page, and reset to 0 before a
     * first-page fetch.
     */
    public static int data_offset_value = 0;
    /**
     * Filled by assignKeyGen and again before each request; a token stored under "userAuthToken"
     * wins, and AppController.auth_token is only the fallback. getErrorCode and getErrorMsg keep
     * the code and message of the last answer read.
     */
    public static String key, userAuthToken, getErrorCode, getErrorMsg;
    public static TextView txtNodata;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    public Wallpaper_Cat_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_cat_item, container, false);
        // Must run first, since the adapter, the listeners and initRecyclerViewItems all read the
        // static views and the activity it assigns.
        assignKeyGen(view);
        if (loadFirstTime) {
            latest_mainJsonList = new ArrayList<>();
        }
        wallpaperAdapter = new Wallpaper_Cat_Adapter(activity, latest_mainJsonList);
        wallpaperAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the fetch on a later main-thread pass instead of inside the adapter
                // call that fired the hook, because fetchLoadmore changes the list and notifies
                // the adapter.
                subCatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the row count before the placeholder is added: with 20
                        // rows loaded the request asks for offset 20, and the placeholder takes
                        // position 20.
                        int index = latest_mainJsonList.size();
                        if (index > 0) {
                            data_offset_value = index;
                        }
                        fetchLoadmore(index);
                    }
                });
            }
        });
        // Attaches the new adapter with the layout manager for the current orientation.
        initRecyclerViewItems();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only once a list exists and the device is online; offline, a toast is
                // shown instead.
                if (latest_mainJsonList != null) {
                    if (AppController.isConnectedToInternet(getActivity())) {
                        onLoadMoreData();
                    } else {
                        AppController.showToast(getActivity(), getResources().getString(R.string.check_internet));
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppController.isConnectedToInternet(getActivity())) {
            // An empty list means no page is loaded yet, so page one is fetched; otherwise the
            // rows kept since loadFirstTime went false are reused and only the spinners are
            // hidden.
            if (latest_mainJsonList.size() <= 0) {
                data_offset_value = 0;
                fetchCategory(data_offset_value);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                progressBar_cyclic.setVisibility(View.GONE);
            }
        } else {
            AppController.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }
        // Called again so the layout manager matches the orientation each time the fragment
        // resumes.
        initRecyclerViewItems();
    }

    /**
     * Starts over from offset 0. The old list object is replaced, so callbacks of requests still
     * in flight see a different list and drop their answers. The adapter is detached, and a new
     * one is built around the new list with the same posted load-more hook, which this time checks
     * connectivity before each page. Exceptions are only logged.
     */
    public static void onLoadMoreData() {
        if (AppController.isConnectedToInternet(activity)) {
            try {
                swipeRefreshLayout.setRefreshing(true);
                latest_mainJsonList = new ArrayList<>();
                subCatRecyclerView.setAdapter(null);
                wallpaperAdapter = new Wallpaper_Cat_Adapter(activity, latest_mainJsonList);
                wallpaperAdapter.setLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        subCatRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (AppController.isConnectedToInternet(activity)) {
                                    int index = latest_mainJsonList.size();
                                    if (index > 0) {
                                        data_offset_value = index;
                                    }
                                    fetchLoadmore(index);
                                } else {
                                    AppController.showToast(activity, activity.getResources().getString(R.string.check_internet));
                                }
                            }
                        });
                    }
                });
                initRecyclerViewItems();
                if (latest_mainJsonList.size() == 0) {
                    // key is read here from appsApiKey, but fetchCategory reassigns it from
                    // appsMyKey before sending, so the request carries the latter.
                    key = AppController.appsApiKey(activity);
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
            AppController.showToast(activity, activity.getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Portrait gets a single-column list and landscape a two-column grid; GridLayoutManager
     * extends LinearLayoutManager, which is why one field holds both. For any other orientation
     * value the previous manager is kept. It also reattaches the current wallpaperAdapter, so call
     * it after the adapter is replaced.
     */
    public static void initRecyclerViewItems() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayoutManager = new LinearLayoutManager(activity);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager = new GridLayoutManager(activity, 2);
        }
        subCatRecyclerView.setHasFixedSize(true);
        subCatRecyclerView.setLayoutManager(linearLayoutManager);
        subCatRecyclerView.setAdapter(wallpaperAdapter);
    }

    /**
     * Binds the static view fields from the inflated layout, opens the private "MyPref"
     * preferences and reads the API key and token. The scroll-to-top button starts hidden and
     * becomes visible only once a load-more answer arrives.
     */
    @SuppressLint("RestrictedApi")
    private void assignKeyGen(View view) {
        activity = getActivity();
        subCatRecyclerView = view.findViewById(R.id.latestRec);
        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
        floatingActionButton = view.findViewById(R.id.floating_action_button);
        txtNodata = view.findViewById(R.id.txtNodata);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        key = AppController.appsApiKey(activity);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null)
            userAuthToken = AppController.auth_token;

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On each tap a one-shot scroll listener hides the button on every scroll state
                // change and removes itself when scrolling settles, so listeners do not pile up
                // across taps. It is added before the smooth scroll so that it sees that scroll's
                // state changes.
                subCatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                        floatingActionButton.setVisibility(View.GONE);
                        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
                subCatRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * The index is sent as a string offset. Only the first inner JSON of the body is read, and a
     * null body throws inside the try and shows the empty state. An answer that comes after a
     * refresh replaced the list is dropped.
     */
    public static void fetchCategory(int index) {
        // Builds the service afresh on every call and sends the key from appsMyKey with the stored
        // token, falling back to AppController.auth_token.
        apiInterface = ApiClient.getClientWallpaper().create(ApiInterface.class);
        key = AppController.appsMyKey(activity);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }
        final List<Wallpapercategory_dataJson> list = latest_mainJsonList;
        apiInterface.getWallpaper_CatList(key, userAuthToken, String.valueOf(index)).enqueue(new Callback<Wallpapercategory_mainJson>() {
            @Override
            public void onResponse(Call<Wallpapercategory_mainJson> call, Response<Wallpapercategory_mainJson> response) {
                if (response != null && list == latest_mainJsonList) {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar_cyclic.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.GONE);
                        // All fields come from the first inner JSON. The views are reset before
                        // the code is checked, so every handled answer has already stopped the
                        // spinners.
                        getErrorCode = response.body().getInnerJsons().get(0).getError_code();
                        getErrorMsg = response.body().getInnerJsons().get(0).getError_msg();
                        // A null error code throws in equalsIgnoreCase and lands in this inner
                        // catch, which only logs, so the empty state is not shown in that case.
                        try {
                            // Code 99 means rows came back: they are appended, the offset becomes
                            // the new size and loadFirstTime is cleared. Code 6 and any other code
                            // show the empty state.
                            if (getErrorCode.equalsIgnoreCase("99")) {
                                latest_mainJsonList.addAll(response.body().getInnerJsons().get(0).getDataJsons());
                                data_offset_value = latest_mainJsonList.size();
                                loadFirstTime = false;
                                wallpaperAdapter.notifyDataChanged();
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
            public void onFailure(Call<Wallpapercategory_mainJson> call, Throwable t) {
                // Failures of an outdated request are ignored so they do not blank the views of
                // the newer list.
                if (list != latest_mainJsonList) return;
                showNoDataValue();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Appends a placeholder row first. Both response branches then drop the last element, so
     * nothing else may be appended to the list while this request is in flight; an answer for a
     * list that a refresh replaced is dropped.
     */
    public static void fetchLoadmore(int index) {
        try {
            final List<Wallpapercategory_dataJson> list = latest_mainJsonList;
            // placeholder row shown while the next page loads
            latest_mainJsonList.add(new Wallpapercategory_dataJson("load"));
            // Notifies just the inserted position so that only the placeholder row is bound; for
            // example, 20 loaded rows give a list of 21 with the placeholder at position 20.
            wallpaperAdapter.notifyItemInserted(latest_mainJsonList.size() - 1);
            apiInterface = ApiClient.getClientWallpaper().create(ApiInterface.class);
            key = AppController.appsMyKey(activity);
            userAuthToken = pref.getString("userAuthToken", null);
            if (userAuthToken == null)
                userAuthToken = AppController.auth_token;
            apiInterface.getWallpaper_CatList(key, userAuthToken, String.valueOf(index)).enqueue(new Callback<Wallpapercategory_mainJson>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onResponse(Call<Wallpapercategory_mainJson> call, Response<Wallpapercategory_mainJson> response) {
                    if (response != null && list == latest_mainJsonList) {
                        try {
                            // The scroll-to-top button is shown from the first load-more answer
                            // onwards, whatever that answer holds.
                            floatingActionButton.setVisibility(View.VISIBLE);
                            progressBar_cyclic.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.GONE);
                            getErrorCode = response.body().getInnerJsons().get(0).getError_code();
                            getErrorMsg = response.body().getInnerJsons().get(0).getError_msg();
                            // A count of "0" only shows a toast; whether more pages are requested
                            // is decided by the data list below.
                            if ("0".equals(response.body().getInnerJsons().get(0).getCount())) {
                                AppController.showToast(activity, "No More Data ! ");
                            }
                            if (response.body().getInnerJsons().get(0).getDataJsons() != null) {
                                // Removes the placeholder added before the request. An empty page
                                // turns load-more off in the adapter; a non-empty one is appended
                                // and the offset follows the new size, so 20 rows plus a page of
                                // 10 give an offset of 30.
                                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                                swipeRefreshLayout.setRefreshing(false);
                                List<Wallpapercategory_dataJson> result = response.body().getInnerJsons().get(0).getDataJsons();
                                if (result.size() > 0) {
                                    latest_mainJsonList.addAll(result);
                                    data_offset_value = latest_mainJsonList.size();
                                } else {
                                    wallpaperAdapter.setMoreDataAvailable(false);
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                wallpaperAdapter.notifyDataChanged();
                            } else {
                                // A missing data list is treated like an empty page: the
                                // placeholder is removed and no further pages are requested.
                                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                                wallpaperAdapter.setMoreDataAvailable(false);
                                wallpaperAdapter.notifyDataChanged();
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
                public void onFailure(Call<Wallpapercategory_mainJson> call, Throwable t) {
                    if (list != latest_mainJsonList) return;
                    showNoDataValue();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // Reached when setting up the request throws; the placeholder may already be in the
            // list, and showNoDataValue takes it out.
            showNoDataValue();
        }
    }

    /**
     * The empty-state text is shown only when the list has no rows. The refresh layout stays
     * shown, without a trailing "load" placeholder; a later bind of the last row may ask for more
     * again.
     */
    private static void showNoDataValue() {
        progressBar_cyclic.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Checks the type of the last row rather than removing it blindly, since callers reach
        // here both before and after the placeholder has been taken out.
        int last = latest_mainJsonList.size() - 1;
        if (last >= 0 && "load".equals(latest_mainJsonList.get(last).type)) {
            latest_mainJsonList.remove(last);
            wallpaperAdapter.notifyItemRemoved(last);
        }
        // Not notifyDataChanged: rebinding the last row now would ask again at once, in a loop.
        wallpaperAdapter.isLoading = false;
        if (latest_mainJsonList.size() <= 0) {
            txtNodata.setVisibility(View.VISIBLE);
        } else {
            txtNodata.setVisibility(View.GONE);
        }
    }
}
