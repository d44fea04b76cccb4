/*
 * Shows a paged list of ringtone categories from the API. onCreateView looks up views and builds
 * the adapter over ringtoneList, and onResume fetches the first page when that list is empty. The
 * adapter's load-more callback then fetches later pages, using the list size as the offset. Both
 * fetches read the auth token from shared preferences, falling back to AppController's token. They
 * append results to the shared list, refresh the adapter, and call showNoDataValue to toggle the
 * empty-state text by list size. assignKeyGen must run before the adapter and callbacks are used,
 * because it sets the context, preferences and views they rely on.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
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
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.adapter.Ringtone_Cat_Adapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat.Ringtonecategory_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat.Ringtonecategory_innerJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat.Ringtonecategory_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ringtone_Cat_Fragment extends Fragment {
    /**
     * Static and set from getActivity() in assignKeyGen, so the latest attached fragment's
     * activity is shared by all instances.
     */
    static Context mContext;
    Activity activity;
    ProgressBar progressBar_cyclic;

    RecyclerView ringToneRecyclerView;
    ApiInterface apiInterface;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    FloatingActionButton floatingActionButton;
    List<Ringtonecategory_dataJson> ringtoneList;
    Ringtone_Cat_Adapter ringtoneAdapter;

    String apiSongKey;


    /**
     * Static offset equal to the number of rows loaded after each successful page, for example 20
     * after a first page of 20.
     */
    public static int data_offset_value;
    String userAuthToken = null;
    /**
     * While true, onCreateView starts a fresh list. After the first successful page it is false,
     * so a recreated view on the same instance keeps the rows already loaded.
     */
    boolean loadFirstTime = true;
    LinearLayoutManager linearLayoutManager;
    String key;
    TextView txtNodata;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ringtonessss, container, false);
        // Must come first: it sets mContext and ringToneRecyclerView, which the adapter and the
        // load-more Runnable below use.
        assignKeyGen(view);

        if (loadFirstTime) {
            ringtoneList = new ArrayList<>();
        }

        apiSongKey = AppController.ApiLinkRingKey();
        ringtoneAdapter = new Ringtone_Cat_Adapter(mContext, ringtoneList);
        ringtoneAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore() {
                // Posting defers fetchLoadmore until after the bind that triggered it.
                // fetchLoadmore inserts a row, and RecyclerView rejects adapter changes made while
                // it is computing a layout.
                ringToneRecyclerView.post(new Runnable() {
                    public void run() {
                        // Size is read before the placeholder row is added, so the offset counts
                        // only real rows. With 10 loaded rows the request asks from offset 10.
                        int size = ringtoneList.size();
                        // With an empty list data_offset_value keeps its old value, but the
                        // request is still sent with offset 0.
                        if (size > 0) {
                            data_offset_value = size;
                        }
                        fetchLoadmore(size);
                    }
                });
            }
        });

        initRecyclerViewItems();
        return view;
    }

    @SuppressLint({"RestrictedApi"})
    @TargetApi(Build.VERSION_CODES.M)
    private void assignKeyGen(View view) {
        mContext = getActivity();
        activity = getActivity();
        pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        key = AppController.appsApiKey(mContext);
        // A token saved in "MyPref" wins. Without one, the AppController token is used.
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }
        try {
            AppController.checkAllKey();
            apiSongKey = AppController.ApiLinkRingKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppController.getPermissions(activity, mContext);
        ringToneRecyclerView =  view.findViewById(R.id.latestRec);
        progressBar_cyclic =  view.findViewById(R.id.progressBar_cyclic);

        floatingActionButton =  view.findViewById(R.id.floating_action_button);
        txtNodata =  view.findViewById(R.id.txtNodata);

        // The button starts hidden; its click handler only scrolls back to the first row.
        floatingActionButton.setVisibility(View.GONE);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ringToneRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }
                });
                ringToneRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    private void initRecyclerViewItems() {
        /* layout manager for ring category list*/


        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayoutManager = new LinearLayoutManager(mContext);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager = new GridLayoutManager(mContext, 2);
        }
        ringToneRecyclerView.setHasFixedSize(true);
        ringToneRecyclerView.setLayoutManager(linearLayoutManager);
        ringToneRecyclerView.setAdapter(ringtoneAdapter);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first page is requested only while the list is empty. After that, resuming just
        // hides the spinner and keeps the rows loaded.
        if (AppController.isConnectedToInternet(mContext)) {
            if (ringtoneList.size() <= 0) {
                // Resets the static offset so a first load always starts at 0, whatever another
                // instance left in it.
                data_offset_value = 0;
                fetchCategory(data_offset_value);
            } else {
                progressBar_cyclic.setVisibility(View.GONE);
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
        // Runs on every resume so a rotation gets the matching layout manager.
        initRecyclerViewItems();

    }



    /* fetch ringtone category list */

    void fetchCategory(int categoryOffset) {
        // A fresh client is built and the key and token are re-read on each call, so a token
        // stored after the view was created is used.
        apiInterface = ApiClient.getClientText().create(ApiInterface.class);
        key = AppController.appsApiKey(activity);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }
        apiInterface.getRingtone_Cat(key, userAuthToken, String.valueOf(categoryOffset)).enqueue(new Callback<Ringtonecategory_mainJson>() {

            public void onResponse(Call<Ringtonecategory_mainJson> call, final Response<Ringtonecategory_mainJson> response) {
                // Returns before touching any views, so the spinner stays as it was.
                if (response == null) {
                    return;
                }
                try{
                    progressBar_cyclic.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.GONE);
                    try {

                        // Only error code "99" appends data. Every other code just updates the
                        // no-data text. A missing body or an empty inner list throws, and the
                        // exception is caught and logged here, and updates the no-data text too.
                        if (response.body().getInnerJsons().get(0).getError_code().equalsIgnoreCase("99")) {
                            ringtoneList.addAll(response.body().getInnerJsons().get(0).getDataJsons());
                            // After an append the offset is the new list size, for example 0 + 20
                            // rows = 20.
                            data_offset_value = ringtoneList.size();
                            loadFirstTime = false;
                            ringtoneAdapter.notifyDataChanged();
                            showNoDataValue();
                        } else if (response.body().getInnerJsons().get(0).getError_code().equalsIgnoreCase("6")) {
                            showNoDataValue();
                        } else {
                            showNoDataValue();
                        }

                    } catch (Exception e) {
                       e.printStackTrace();
                       showNoDataValue();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }



            }

            // The list is left unchanged; the empty-state text appears only if no rows were
            // loaded.
            public void onFailure(Call<Ringtonecategory_mainJson> call, Throwable t) {
                showNoDataValue();
            }
        });
    }

    /* load more data from category*/
    void fetchLoadmore(int categoryOffset) {
        try {
            // The placeholder row is appended before the request so the loading layout appears at
            // the end. Both success branches remove it before adding results, and loadMoreFailed
            // on a failure.
            ringtoneList.add(new Ringtonecategory_dataJson("load"));
            ringtoneAdapter.notifyItemInserted(ringtoneList.size() - 1);
            apiInterface = ApiClient.getClientText().create(ApiInterface.class);
            key = AppController.appsApiKey(activity);
            userAuthToken = pref.getString("userAuthToken", null);
            if (userAuthToken == null) {
                userAuthToken = AppController.auth_token;
            }

          apiInterface.getRingtone_Cat(key, userAuthToken, String.valueOf(categoryOffset)).enqueue(new Callback<Ringtonecategory_mainJson>() {

                @SuppressLint({"RestrictedApi"})
                public void onResponse(Call<Ringtonecategory_mainJson> call, final Response<Ringtonecategory_mainJson> response) {
                    if (response == null) {
                        return;
                    }
                    try {
                        progressBar_cyclic.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.GONE);
                        // A count of "0" only shows a toast. Processing continues, and an empty or
                        // null data list below is what turns load-more off.
                        if ("0".equals(response.body().getInnerJsons().get(0).getCount())) {

                            AppController.showToast(activity, "No More Data ! ");
                        }
                        if (response.body().getInnerJsons().get(0).getDataJsons() != null) {
                            // Drops the last row, which is the placeholder added before this
                            // request. For example, 20 rows plus the placeholder become 20, and 20
                            // new results make 40 with offset 40.
                            ringtoneList.remove(ringtoneList.size() - 1);
                            List<Ringtonecategory_dataJson> result = response.body().getInnerJsons().get(0).getDataJsons();
                            if (result.size() > 0) {
                                ringtoneList.addAll(result);
                                data_offset_value = ringtoneList.size();

                            } else {
                                // An empty page means no more data, so the last-row trigger stays
                                // off from now on.
                                ringtoneAdapter.setMoreDataAvailable(false);
                            }

                            ringtoneAdapter.notifyDataChanged();
                        } else {

                            // A null data list is treated like an empty page: the placeholder goes
                            // and load-more is switched off.
                            ringtoneList.remove(ringtoneList.size() - 1);
                            ringtoneAdapter.setMoreDataAvailable(false);
                            ringtoneAdapter.notifyDataChanged();
                        }


                    }catch (NullPointerException e){
                        e.printStackTrace();
                        loadMoreFailed();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        loadMoreFailed();
                    }
                }

                // A network failure keeps the loaded rows and lets a later scroll retry.
                public void onFailure(Call<Ringtonecategory_mainJson> call, Throwable t) {
                    loadMoreFailed();
                }
            });
        } catch (Exception e) {
            // Errors thrown before the request is queued, such as during client creation, also
            // remove the placeholder.
            loadMoreFailed();
        }
    }

    /**
     * A later page failed: its "load" row goes, the rows loaded stay, and a later scroll to the last
     * row may ask again.
     */
    void loadMoreFailed() {
        // The type check removes only the placeholder, so a row of real data at the end is never
        // dropped. notifyItemRemoved is passed the size after removal, which is the placeholder's
        // old index.
        if (ringtoneList.size() > 0 && "load".equals(ringtoneList.get(ringtoneList.size() - 1).type)) {
            ringtoneList.remove(ringtoneList.size() - 1);
            ringtoneAdapter.notifyItemRemoved(ringtoneList.size());
        }
        // Not notifyDataChanged: rebinding the last row now would ask again at once, in a loop.
        ringtoneAdapter.isLoading = false;
        showNoDataValue();
    }

    /**
     * Counts every row, including the "load" placeholder, so a list holding only that row counts
     * as non-empty and hides the text.
     */
    void showNoDataValue() {

        if (ringtoneList.size() <= 0) {
            txtNodata.setVisibility(View.VISIBLE);
        } else {
            txtNodata.setVisibility(View.GONE);
        }
    }


}
