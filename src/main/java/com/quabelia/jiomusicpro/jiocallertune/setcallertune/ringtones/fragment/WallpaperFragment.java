/*
 * Shows a paged grid of "latest" wallpapers fetched through Retrofit. Every piece of state is a
 * static field, so the static fetch methods, their callbacks and each fragment instance share one
 * list, adapter and set of views. onCreateView binds the views and credentials, wires the
 * adapter's load-more request to fetchLoadmore with the current list size as offset, and onResume
 * fetches the first page while the list is empty. Pull-to-refresh calls onLoadMoreData, which
 * replaces the list and adapter and refetches from offset 0. Callbacks compare the list they
 * captured with the current one, so answers begun before a refresh are dropped.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.WallpaperAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpaperFragment extends Fragment {
    /**
     * The single list shared by the adapter and both fetch methods. Its identity marks a refresh
     * generation, because onLoadMoreData swaps in a new object.
     */
    public static List<Latest_dataJson> latest_mainJsonList;
    public static WallpaperAdapter wallpaperAdapter;
    public static RecyclerView subCatRecyclerView;
    public static Activity activity;
    /**
     * Holds the number of items loaded so far, which is the offset used for the next page.
     */
    public static int data_offset_value;
    public static ProgressBar progressBar_cyclic;
    public static TextView txtNodata;
    public static ApiInterface apiInterface;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static FloatingActionButton floatingActionButton;
    public static LinearLayoutManager linearLayoutManager;
    public static String getErrorCode, getErrorMsg, key, catId, userAuthToken;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    /**
     * Stays true until the first page arrives. While it is true, each new view starts a fresh
     * empty list; after that, a recreated view reuses the filled list.
     */
    public static boolean loadFirstTime = true;
    RelativeLayout lyTextLay;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // assignKeyGen must run first, because the adapter and every later step read the activity,
        // views, key and token it sets.
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        assignKeyGen(rootView);


        if (loadFirstTime) {
            latest_mainJsonList = new ArrayList<>();
        }

        wallpaperAdapter = new WallpaperAdapter(activity, latest_mainJsonList, key, userAuthToken);
        wallpaperAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Posted so the fetch and its insert notification run after the RecyclerView's
                // current pass rather than inside it.
                subCatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the item count read before fetchLoadmore appends its
                        // placeholder. For example, 30 loaded items request offset 30. An empty
                        // list requests 0 and leaves data_offset_value unchanged.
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
                // Refresh is ignored until a list exists.
                if (latest_mainJsonList != null) {
                    if (AppController.isConnectedToInternet(getActivity())) {
                        onLoadMoreData();

                    } else {
                        AppController.showToast(getActivity(), getResources().getString(R.string.check_internet));
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppController.isConnectedToInternet(getActivity())) {
            // An empty list means nothing has loaded yet, either on a first visit or after a
            // failed load, so paging starts at 0. Otherwise the spinners are simply cleared.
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
        // Reattaches a layout manager and the adapter on every resume, so the column count follows
        // the current orientation.
        initRecyclerViewItems();
    }

    /**
     * Performs a full refresh. It swaps in a new list, detaches the old adapter, builds a new one
     * with the same load-more wiring plus a connectivity check, reattaches it and fetches the
     * first page.
     */
    public static void onLoadMoreData() {
        if (AppController.isConnectedToInternet(activity)) {
            try {
                swipeRefreshLayout.setRefreshing(true);
                // Replacing the list object, rather than clearing it, is what makes callbacks
                // still in flight from earlier requests see a different list and discard their
                // results.
                latest_mainJsonList = new ArrayList<>();

                subCatRecyclerView.setAdapter(null);
                wallpaperAdapter = new WallpaperAdapter(activity, latest_mainJsonList, key, userAuthToken);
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
                    // The adapter above was built with the earlier key. fetchCategory then
                    // replaces key with appsMyKey for its own request.
                    key = AppController.appsApiKey(activity);
                    userAuthToken = pref.getString("userAuthToken", null);
                    if (userAuthToken == null)
                        userAuthToken = AppController.auth_token;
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
     * Uses three columns in portrait and five in landscape. Any other orientation value keeps the
     * previous layout manager.
     */
    public static void initRecyclerViewItems() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayoutManager = new GridLayoutManager(activity, 3);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager = new GridLayoutManager(activity, 5);
        }
        subCatRecyclerView.setHasFixedSize(true);
        subCatRecyclerView.setLayoutManager(linearLayoutManager);
        subCatRecyclerView.setAdapter(wallpaperAdapter);

    }

    /**
     * Captures the activity and binds the static views, preferences, key and token. The token
     * comes from the "userAuthToken" preference, falling back to AppController.auth_token.
     */
    @SuppressLint("RestrictedApi")
    private void assignKeyGen(View view) {

        activity = getActivity();

        // assign id from xml
        subCatRecyclerView = view.findViewById(R.id.latestRec);
        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
        floatingActionButton = view.findViewById(R.id.floating_action_button);
        txtNodata = view.findViewById(R.id.txtNodata);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lyTextLay = view.findViewById(R.id.lyTextLay);
        lyTextLay.setVisibility(View.GONE);
        pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        catId = activity.getResources().getString(R.string.cat_id);
        key = AppController.appsApiKey(activity);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null)
            userAuthToken = AppController.auth_token;



        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

        // FLoating action button
        floatingActionButton.setVisibility(View.GONE);
        // Scrolls back to the top. A one-shot scroll listener hides the button on any scroll-state
        // change and removes itself once scrolling goes idle. fetchLoadmore's response shows the
        // button again.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subCatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        floatingActionButton.setVisibility(View.GONE);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
                subCatRecyclerView.smoothScrollToPosition(0);
            }
        });

    }

    /**
     * Fetches one page starting at offset_value and appends it. Code "99" appends, and any other
     * code shows the empty state, as does a missing body or inner element. An answer that comes
     * after a refresh replaced the list is dropped.
     */
    public static void fetchCategory(int offset_value) {
        apiInterface = ApiClient.getClientWallpaper().create(ApiInterface.class);
        key = AppController.appsMyKey(activity);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null)
            userAuthToken = AppController.auth_token;
        // Captures the current list object, so the callbacks can tell whether a refresh replaced
        // it meanwhile.
        final List<Latest_dataJson> list = latest_mainJsonList;
        Call<Latest_mainJson> callbackCall = apiInterface.getWallpaperList(key, userAuthToken, String.valueOf(offset_value), activity.getResources().getString(R.string.cat_id), "latest/");
        callbackCall.enqueue(new Callback<Latest_mainJson>() {
            @Override
            public void onResponse(Call<Latest_mainJson> call, Response<Latest_mainJson> response) {
                if (response != null && list == latest_mainJsonList) {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar_cyclic.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.GONE);

                        // A missing body or an empty inner list throws here. The outer catch then
                        // shows the empty state.
                        getErrorCode = response.body().getLatestInnerJsons().get(0).getError_code();
                        getErrorMsg = response.body().getLatestInnerJsons().get(0).getError_msg();

                        try {
                            if (getErrorCode.equalsIgnoreCase("99")) {
                                latest_mainJsonList.addAll(response.body().getLatestInnerJsons().get(0).getListDataJsons());
                                // The offset becomes the new list size. For example, an empty list
                                // plus a 24-item page gives 24.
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
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showNoDataValue();
                    }
                }
            }

            @Override
            public void onFailure(Call<Latest_mainJson> call, Throwable t) {
                // Failures from before a refresh are ignored, so they don't hide the new list's
                // progress.
                if (list != latest_mainJsonList) return;
                showNoDataValue();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Appends a "load" placeholder row, requests the next page, then removes the last item before
     * adding results. That removal relies on the placeholder still being last, so nothing else may
     * be appended while the request is in flight; an answer for a list that a refresh replaced is
     * dropped.
     */
    public static void fetchLoadmore(int offset_value) {

        try {
            final List<Latest_dataJson> list = latest_mainJsonList;
            // The placeholder row, typed "load", is what the later remove of the last item takes
            // away.
            latest_mainJsonList.add(new Latest_dataJson("load"));
            wallpaperAdapter.notifyItemInserted(latest_mainJsonList.size() - 1);


            apiInterface = ApiClient.getClientWallpaper().create(ApiInterface.class);
            key = AppController.appsMyKey(activity);
            userAuthToken = pref.getString("userAuthToken", null);
            if (userAuthToken == null)
                userAuthToken = AppController.auth_token;
            Call<Latest_mainJson> callbackCall = apiInterface.getWallpaperList(key, userAuthToken, String.valueOf(offset_value), activity.getResources().getString(R.string.cat_id), "latest/");
            callbackCall.enqueue(new Callback<Latest_mainJson>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onResponse(Call<Latest_mainJson> call, Response<Latest_mainJson> response) {
                    if (response != null && list == latest_mainJsonList) {
                        try {
                            floatingActionButton.setVisibility(View.VISIBLE);
                            progressBar_cyclic.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.GONE);

                            getErrorCode = response.body().getLatestInnerJsons().get(0).getError_code();
                            getErrorMsg = response.body().getLatestInnerJsons().get(0).getError_msg();

                            // A count of "0" only shows a toast; the page list is still processed
                            // below.
                            if ("0".equals(response.body().getLatestInnerJsons().get(0).getCount())) {
                                AppController.showToast(activity, "No More Data ! ");
                            }
                            // A null page means paging ends. The placeholder is removed and the
                            // adapter stops asking for more.
                            if (response.body().getLatestInnerJsons().get(0).getListDataJsons() == null) {
                                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                                wallpaperAdapter.setMoreDataAvailable(false);
                                wallpaperAdapter.notifyDataChanged();
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                                swipeRefreshLayout.setRefreshing(false);
                                List<Latest_dataJson> result = response.body().getLatestInnerJsons().get(0).getListDataJsons();
                                // For example, 30 items plus the placeholder make 31. Removing the
                                // placeholder gives 30, adding a 30-item page gives 60, and the
                                // next offset is 60. An empty page instead stops further load-more
                                // requests.
                                if (result.size() > 0) {
                                    latest_mainJsonList.addAll(result);
                                    data_offset_value = latest_mainJsonList.size();
                                } else {
                                    wallpaperAdapter.setMoreDataAvailable(false);
                                    swipeRefreshLayout.setRefreshing(false);
                                    //telling adapter to stop calling load more as no more server data available
                                }
                                wallpaperAdapter.notifyDataChanged();
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            showNoDataValue();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showNoDataValue();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Latest_mainJson> call, Throwable t) {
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
     * Hides the progress bar and keeps the list shown, without a trailing "load" placeholder; a
     * later bind of the last row may ask for more again. The "no data" text is shown only when
     * nothing has been loaded.
     */
    static private void showNoDataValue() {

        progressBar_cyclic.setVisibility(View.GONE);
        // The swipe layout is made visible, so the list or the "no data" text is not hidden behind
        // it.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // On an empty list this is -1, and the guard below skips the removal.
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
