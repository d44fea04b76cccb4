/*
 * Shows a vertical list of apps fetched from a remote endpoint, with a custom drawable drawn as a
 * divider between rows. onCreateView inflates the layout and stores the activity, then
 * configureMainRecyclerView sets up the layout manager and divider and calls MoreaapsMethod. That
 * method starts an asynchronous Retrofit request when a connection is found, or shows a toast
 * otherwise. When the response arrives, its list is wrapped in a StartMoreAdapter and attached.
 * Both view and activity must be set before configureMainRecyclerView runs, since it reads the
 * first directly and its network step uses the second.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.StartMoreAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.MoreApps_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopFreeMoreAppsFragment extends Fragment {
    /**
     * Root of the inflated layout, which configureMainRecyclerView searches for the list.
     */
    private View view;
    private RecyclerView mRecyclerView;
    Activity activity;
    StartMoreAdapter topFreeAppsAdapter;
    /**
     * Null until a response arrives, then holds the list the adapter shows.
     */
    List<MoreApps_mainJson.TradingApps_innerJson> moreappsList;
    ApiInterface apiInterface;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public TopFreeMoreAppsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * RequiresApi only marks the KITKAT minimum for lint; it performs no runtime version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_top_free_apps, container, false);
        // Must be set before the next call, which uses it for the connectivity check and the
        // toast.
        activity = getActivity();
        configureMainRecyclerView();
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void configureMainRecyclerView() {
        mRecyclerView = view.findViewById(R.id.rv_top_app_list);
        // The RecyclerView's own size does not depend on its items, so adapter changes skip
        // relayout of the view.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Adds a divider between vertically stacked rows; its default drawable is replaced with
        // line_divider below.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);

        Drawable drawable = ContextCompat.getDrawable(getActivity().getBaseContext(), R.drawable.line_divider);
        dividerItemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The request starts only after the layout manager and divider are in place, so the list
        // is ready when the adapter arrives.
        MoreaapsMethod();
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
            Call<MoreApps_mainJson> moreAppsList = apiInterface.getMoreAppsList();
            if (!moreAppsList.equals(null)) {
                // Runs off the main thread, and Retrofit on Android calls back on the main thread,
                // so mRecyclerView can be updated there.
                moreAppsList.enqueue(new Callback<MoreApps_mainJson>() {
                    @Override
                    public void onResponse(Call<MoreApps_mainJson> call, Response<MoreApps_mainJson> response) {
                        if (response != null) {
                            try {
                                // A null body makes this line throw; the catch prints the trace
                                // and the list keeps no adapter.
                                moreappsList = response.body().getMoreapps_mainJsons();

                                // Each response builds a new adapter around the received list
                                // instead of refreshing an older one.
                                topFreeAppsAdapter = new StartMoreAdapter(moreappsList);
                                mRecyclerView.setAdapter(topFreeAppsAdapter);
                                topFreeAppsAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MoreApps_mainJson> call, Throwable t) {
                    }
                });
            }
        } catch (
                Exception e) {

        }
    }
}
