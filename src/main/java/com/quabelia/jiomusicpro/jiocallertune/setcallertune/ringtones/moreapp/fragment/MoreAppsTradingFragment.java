/*
 * Shows a vertical list of trading apps fetched from a remote endpoint, led by two fixed header
 * entries. The call chain runs onCreateView, then assignKeyGen, then configureMainRecyclerView,
 * which builds the header list before it starts the request. MoreaapsMethod sends an asynchronous
 * Retrofit request only when a connection is found; otherwise it shows a toast. On a response, a
 * TopFreeMoreAdapter is built from the fetched entries plus the header list and attached to the
 * list. Without a connection, or if the response cannot be read, no adapter is ever set.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.adapter.TopFreeMoreAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.HomeItemModel;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.Moreapp_Trading_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreAppsTradingFragment extends Fragment {
    RecyclerView rv_moreapps;
    /**
     * Starts as an empty list in assignKeyGen but only reaches an adapter after the response
     * replaces it.
     */
    List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson> moreappsList;
    TopFreeMoreAdapter moreAdapter;
    Activity activity;
    ApiInterface apiInterface;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Header entries handed to the adapter together with the fetched apps.
     */
    ArrayList<HomeItemModel> mArrayList;

    private View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_top_trading_apps, container, false);
        assignKeyGen(view);
        return view;
    }
    private void assignKeyGen(View view) {
        // Stored here so that MoreaapsMethod, later in the same chain, has a context for the
        // connectivity check and the toast.
        activity = getActivity();

        rv_moreapps= view.findViewById(R.id.rv_moreapps);
        moreappsList = new ArrayList<>();
        configureMainRecyclerView();
    }

    private void configureMainRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of the view itself.
        rv_moreapps.setHasFixedSize(true);
        rv_moreapps.setLayoutManager(layoutManager);

        // Order matters: mArrayList must exist before the request starts, because the response
        // callback passes it to the adapter.
        loadMainItemsData();
        MoreaapsMethod();
    }

    private void loadMainItemsData() {
        mArrayList = new ArrayList<>();
        // When the fragment has no activity, the header list stays empty and the adapter receives
        // no header entries.
        if (getActivity() != null) {
            mArrayList.add(new HomeItemModel("New App for you", "", "newone"));
            mArrayList.add(new HomeItemModel("Trading Apps", "", "trading"));
        }
    }

    public void MoreaapsMethod() {
        if (AppController.isConnectedToInternet(activity)) {
            MoreApps_ApiCall();
        } else {
            AppController.showToast(activity, getResources().getString(R.string.check_internet));
        }
    }

    void MoreApps_ApiCall() {
        try {
            // Each call builds a new ApiInterface from the client that
            // ApiClient.getClientMoreapps() returns.
            apiInterface = ApiClient.getClientMoreapps().create(ApiInterface.class);

            Call<Moreapp_Trading_mainJson> moreTradingAppsList = apiInterface.getMoreTradingAppsList();

            if (!moreTradingAppsList.equals(null)) {

                // The request runs off the main thread, and Retrofit on Android delivers the
                // callbacks on the main thread, so views can be touched here.
                moreTradingAppsList.enqueue(new Callback<Moreapp_Trading_mainJson>() {
                    @Override
                    public void onResponse(Call<Moreapp_Trading_mainJson> call, Response<Moreapp_Trading_mainJson> response) {
                        if (response != null) {
                            try {
                                // A null body makes this line throw; the catch prints the trace
                                // and the list keeps no adapter.
                                moreappsList = response.body().getTrading_innerJsons();
                                // Each response builds a new adapter rather than updating an
                                // existing one.
                                moreAdapter = new TopFreeMoreAdapter(moreappsList, mArrayList);
                                rv_moreapps.setAdapter(moreAdapter);
                                moreAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Moreapp_Trading_mainJson> call, Throwable t) {
                    }
                });
            }
        } catch (
                Exception e) {
        }
    }
}
