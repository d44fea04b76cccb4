/*
 * Shows a paged list of ringtones fetched from a remote API and plays them through one shared
 * MediaPlayer with play, previous, next and seek controls. onCreateView wires the views, player
 * listeners and adapter, then loads the first page with fetchCategory when the list is empty.
 * Scrolling to the end calls fetchLoadmore with the row count as the offset. A tap, next, previous
 * or a finished song goes through changeSelectedSong to move the selection and prepareSong to load
 * the stream, whose prepared callback starts playback in togglePlay along with a one-second seek
 * bar refresh. The player, context, adapter and picked file are static, shared with the static
 * setAsContactRingtone, which opens a contact picker whose result onActivityResult uses to
 * register the file as a ringtone and assign it to that contact.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.fragment;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.Ringtone_Adapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtoneList.Ringtone_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtoneList.Ringtone_innerJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtoneList.Ringtone_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RingtoneFragment extends Fragment implements Ringtone_Adapter.ContactsAdapterListener {
    /**
     * Ringtone file to assign, stored by setAsContactRingtone and read back in onActivityResult
     * once the contact picker returns.
     */
    public static File newFilePath;
    /**
     * Item position of that ringtone; onActivityResult uses it only to build the media title.
     */
    public static int getPosition;
    @SuppressLint("StaticFieldLeak")
    public static Ringtone_Adapter ringtoneAdapter;
    /**
     * Offset for the next page, equal to the number of loaded rows after each successful load: 20
     * rows loaded gives 20.
     */
    public static int data_offset_value;
    List<Ringtone_dataJson> ringtoneList;
    ProgressBar progressBar_cyclic;
    RecyclerView ringToneRecyclerView;
    TextView tb_title, tv_total, tv_time,txtNodata;
    /**
     * Base URL prefix; prepareSong appends each item's ringtone_link to it to build the stream
     * address.
     */
    String apiSongKey;
    /**
     * Shared by all instances. onDestroy releases it and sets it to null, and prepareSong creates
     * a fresh one when it finds null.
     */
    static MediaPlayer mediaPlayer;
    ImageView iv_play, iv_next, iv_previous;
    ProgressBar pb_loader;
    /**
     * Length of the current song in seconds, used as the seek bar maximum; 30 when the item's
     * duration can't be parsed.
     */
    private int currentSongLength;
    public static boolean firstLaunch = true;
    /**
     * Activity context, static so setAsContactRingtone can start the picker from it; set in
     * assignKeyGen.
     */
    static Context mContext;
    public static String TAG = "RingtoneFragment";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String userAuthToken = null;
    ApiInterface apiInterface;
    String key;
    Activity activity;
    LinearLayoutManager linearLayoutManager;
    ProgressDialog progressDialog;
    SeekBar seekBar;
    FloatingActionButton floatingActionButton;
    /**
     * Playback position in milliseconds, and whether it was playing, saved in onPause.
     */
    int length;
    boolean playingAtPause;
    /**
     * Runs the one-second seek bar refresh; each new song's refresh replaces the one before.
     */
    final Handler mHandler = new Handler();

    /**
     * Rebuilds the views, player and adapter each time the view is created, while ringtoneList and
     * loadFirstTime live on the fragment instance and outlast the view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ringtone, container, false);
        assignKeyGen(rootView);
        // Once a first page has loaded, loadFirstTime is false and the old list is kept, so a
        // recreated view reuses the rows already fetched instead of starting empty.
        if (loadFirstTime) {
            ringtoneList = new ArrayList<>();
        }
        apiSongKey = AppController.ApiLinkRingKey();
        // The tapped item is read from the list the adapter passes back, then selected and
        // prepared for playback.
        ringtoneAdapter = new Ringtone_Adapter(mContext, ringtoneList, RingtoneFragment.this, new Ringtone_Adapter.RecyclerItemClickListener() {
            @Override
            public void onClickListener(List<Ringtone_dataJson> filtered, int position) {
                firstLaunch = false;
                changeSelectedSong(position);
                prepareSong(filtered.get(position), filtered.get(position).getRingtone_link());
            }
        });

        ringtoneAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the work to the RecyclerView's message queue instead of running
                // it inside the adapter's callback. The offset is the row count taken before
                // fetchLoadmore adds its placeholder, so 20 rows give offset 20.
                ringToneRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = ringtoneList.size();
                        if (index > 0) {
                            data_offset_value = index;
                        }
                        fetchLoadmore(index);
                    }
                });
            }
        });
        // Layout manager and adapter are installed before any request, so rows from a response
        // show as soon as the adapter is notified.
        initRecyclerViewItems();

        if (AppController.isConnectedToInternet(mContext)) {
            // Only an empty list triggers a request; otherwise the rows kept from an earlier view
            // are shown and the spinner is hidden.
            if (ringtoneList.size() <= 0) {
                data_offset_value = 0;
                fetchCategory(data_offset_value);
            } else {
                progressBar_cyclic.setVisibility(View.GONE);
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
        return rootView;
    }


    @SuppressLint("RestrictedApi")
    @TargetApi(Build.VERSION_CODES.M)
    private void assignKeyGen(View rootView) {
        mContext = getActivity();
        activity = getActivity();
        pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        key = AppController.appsApiKey(mContext);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }
        // A key lookup failure is only logged, and apiSongKey then keeps whatever value it already
        // had.
        try {
            AppController.checkAllKey();
            apiSongKey = AppController.ApiLinkRingKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppController.getPermissions(activity, mContext);
        iv_play = rootView.findViewById(R.id.iv_play);
        iv_next = rootView.findViewById(R.id.iv_next);
        iv_previous = rootView.findViewById(R.id.iv_previous);
        seekBar = rootView.findViewById(R.id.seekbar);
        tb_title = rootView.findViewById(R.id.tb_title);
        pb_loader = rootView.findViewById(R.id.pb_loader);
        tv_time = rootView.findViewById(R.id.tv_time);
        tv_total = rootView.findViewById(R.id.tv_total);
        ringToneRecyclerView = rootView.findViewById(R.id.latestRec);
        progressBar_cyclic = rootView.findViewById(R.id.progressBar_cyclic);
        floatingActionButton = rootView.findViewById(R.id.floating_action_button);
        txtNodata = rootView.findViewById(R.id.txtNodata);
        // Hidden here; a tap scrolls the list back to its first row.
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringToneRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                ringToneRecyclerView.smoothScrollToPosition(0);

            }
        });
        progressDialog = new ProgressDialog(mContext);
        // A new player replaces the static one each time the view is created, so the play button
        // first prepares a song for it.
        mediaPlayer = new MediaPlayer();
        firstLaunch = true;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                togglePlay(mp);
            }
        });
        // When a song ends the next row is prepared, wrapping after the last: with 5 rows and
        // currentIndex 4, 4 + 1 is not below 5, so row 0 plays.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    if (currentIndex + 1 < ringtoneList.size()) {
                        final Ringtone_dataJson data = ringtoneList.get(currentIndex + 1);
                        changeSelectedSong(currentIndex + 1);
                        prepareSong(data, data.getRingtone_link());
                    } else {
                        final Ringtone_dataJson data = ringtoneList.get(0);
                        changeSelectedSong(0);
                        prepareSong(data, data.getRingtone_link());
                    }
                } catch (ArrayIndexOutOfBoundsException ab) {
                    if (AppController.isConnectedToInternet(mContext)) {
                        if (ringtoneList.size() <= 0) {
                            data_offset_value = 0;
                            fetchCategory(data_offset_value);
                        } else {
                            progressBar_cyclic.setVisibility(View.GONE);
                        }
                    } else {
                        AppController.showToast(mContext, getResources().getString(R.string.check_internet));
                    }
                    initRecyclerViewItems();
                } catch (Exception e) {
                }
            }
        });
        handleSeekbar();
        pushPlay();
        pushPrevious();
        pushNext();
    }

    private void handleSeekbar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null) {
                        if (fromUser) {

                            // Progress is in seconds because the maximum is the song length in
                            // seconds, so it is scaled to milliseconds: dragging to 12 seeks to
                            // 12000 ms. Updates from the refresh loop have fromUser false and
                            // don't seek.
                            mediaPlayer.seekTo(progress * 1000);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Loads one ringtone into the player: refreshes the key, updates the labels, then resets the
     * player and starts an asynchronous prepare whose callback starts playback. The loader shows
     * and the title hides until togglePlay runs.
     */
    private void prepareSong(Ringtone_dataJson data, String ringtone_link) {
        try {
            AppController.checkAllKey();
            apiSongKey = AppController.ApiLinkRingKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Duration is a string of seconds. A null or non-numeric value throws here and the
            // catch falls back to a 30 second length with fixed labels.
            currentSongLength = Integer.parseInt(data.getRingtone_duration());
            tv_total.setText("/ " + AppController.secondsToString(Long.parseLong(data.getRingtone_duration())));
            pb_loader.setVisibility(View.VISIBLE);
            tb_title.setVisibility(View.GONE);
            iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_play));
            tb_title.setText(data.getRingtone_name());
            tv_time.setText((AppController.secondsToString(Long.parseLong(data.getRingtone_duration()))));
        } catch (Exception e) {
            currentSongLength = 30;
            tv_total.setText("/ 0:30");
            pb_loader.setVisibility(View.VISIBLE);
            tb_title.setVisibility(View.GONE);
            iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_play));
            tb_title.setText(data.getRingtone_name());
            tv_time.setText("0:30");
        }

        String url = apiSongKey + ringtone_link;
        if (mediaPlayer != null) {

            // reset returns the player to its idle state, which setDataSource needs whether the
            // player was playing, paused or already prepared.
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    togglePlay(mp);
                }
            });
        }
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once and playback begins in the prepared listener. An
            // IOException from setDataSource is logged and no prepare is started.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the prepared listener, where a freshly prepared player is not yet playing, so
     * the else branch starts it.
     */
    private void togglePlay(MediaPlayer mp) {
        if (mp.isPlaying()) {
            mp.stop();
            mp.reset();
        } else {
            pb_loader.setVisibility(View.GONE);
            tb_title.setVisibility(View.VISIBLE);
            mp.start();
            iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_pause));
            mHandler.removeCallbacksAndMessages(null);
            // The runnable runs on the UI thread and then reposts itself every 1000 ms. The
            // position is read in milliseconds and divided by 1000, so 12345 ms gives progress 12.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        seekBar.setMax(currentSongLength);
                        int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                        seekBar.setProgress(mCurrentPosition);
                        tv_time.setText(AppController.convertDur(mediaPlayer.getCurrentPosition()));
                        // If anything above throws, this line is skipped and the loop ends, since
                        // nothing else reposts it.
                        mHandler.postDelayed(this, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * List index of the selected song, set by changeSelectedSong; next, previous and completion
     * step from it. It is 1 until a song is chosen.
     */
    int currentIndex = 1;

    /**
     * The row at the old selected position is refreshed before the selection changes and the new
     * row after, so both rebind with the updated selection.
     */
    private void changeSelectedSong(int position) {
        try {
            ringtoneAdapter.notifyItemChanged(ringtoneAdapter.getSelectedPosition());
            this.currentIndex = position;
            ringtoneAdapter.setSelectedPosition(currentIndex);
            ringtoneAdapter.notifyItemChanged(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pushPlay() {
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pause keeps the player's position, so the else branch can resume with start.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_play));
                    mediaPlayer.pause();
                } else {
                    try {
                        // firstLaunch is set while this view's player has no song yet, so play
                        // starts item 0. Once any play, next, previous or item tap clears it, play
                        // resumes the current player.
                        if (firstLaunch) {
                            final Ringtone_dataJson data = ringtoneList.get(0);
                            changeSelectedSong(0);
                            prepareSong(data, data.getRingtone_link());
                            firstLaunch = false;
                        } else {
                            mediaPlayer.start();
                            firstLaunch = false;
                        }
                        // The pause icon is set even while the first song is still preparing.
                        iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_pause));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void pushPrevious() {
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLaunch = false;
                try {
                    if (mediaPlayer != null) {
                        // Previous wraps from row 0 to the last row: with 5 rows and currentIndex
                        // 0, row 4 plays. With an empty list, size - 1 is -1 and get throws, which
                        // is logged.
                        if (currentIndex - 1 >= 0) {
                            final Ringtone_dataJson data = ringtoneList.get(currentIndex - 1);
                            changeSelectedSong(currentIndex - 1);
                            prepareSong(data, data.getRingtone_link());
                        } else {
                            changeSelectedSong(ringtoneList.size() - 1);
                            prepareSong(ringtoneList.get(ringtoneList.size() - 1), ringtoneList.get(ringtoneList.size() - 1).getRingtone_link());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pushNext() {
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLaunch = false;
                try {
                    if (mediaPlayer != null) {
                        // Next wraps after the last row to row 0; with an empty list get(0)
                        // throws, which is caught and logged.
                        if (currentIndex + 1 < ringtoneList.size()) {
                            final Ringtone_dataJson data = ringtoneList.get(currentIndex + 1);
                            changeSelectedSong(currentIndex + 1);
                            prepareSong(data, data.getRingtone_link());
                        } else {
                            changeSelectedSong(0);
                            prepareSong(ringtoneList.get(0), ringtoneList.get(0).getRingtone_link());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Portrait uses one column and landscape a two-column grid, which fits this field because
     * GridLayoutManager extends LinearLayoutManager. Any other orientation value keeps the
     * previous manager.
     */
    private void initRecyclerViewItems() {
        if (getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
            linearLayoutManager = new LinearLayoutManager(mContext);
        } else if (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            linearLayoutManager = new GridLayoutManager(mContext, 2);
        }
        // setHasFixedSize tells the RecyclerView that adapter changes don't alter its own size,
        // letting it skip a full relayout on each change.
        ringToneRecyclerView.setHasFixedSize(true);
        ringToneRecyclerView.setLayoutManager(linearLayoutManager);
        ringToneRecyclerView.setAdapter(ringtoneAdapter);
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null) {
                playingAtPause = mediaPlayer.isPlaying();
                mediaPlayer.pause();
                length = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the player that onPause paused while playing and seeks to the position saved
        // there. A song the user paused stays paused. Exceptions from a player that rejects start
        // are logged.
        if (mediaPlayer != null && playingAtPause) {
            try {
                mediaPlayer.start();
                mediaPlayer.seekTo(length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "onResume: ");
    }

    boolean loadFirstTime = true;

    /**
     * Loads the first page. Error code "99" carries data. "6" and every other code show the
     * empty-state text, as does a missing body, which throws inside the try and is logged.
     */
    void fetchCategory(int offset) {
        // A new ApiInterface and a fresh key and token are obtained on every call, so a token
        // saved to preferences since the last call is used.
        apiInterface = ApiClient.getClientText().create(ApiInterface.class);
        key = AppController.appsApiKey(activity);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }
        // The offset is sent as a string, and it is 0 for the first page.
        apiInterface.getRingtone_List(key, userAuthToken, String.valueOf(offset)).enqueue(new Callback<Ringtone_mainJson>() {
            @Override
            public void onResponse(Call<Ringtone_mainJson> call, Response<Ringtone_mainJson> response) {
                if (response != null) {
                    try {
                        progressBar_cyclic.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.GONE);
                        try {
                            // Only the first inner object's code is checked, compared without
                            // regard to case.
                            if (response.body().getInnerJsons().get(0).getError_code().equalsIgnoreCase("99")) {
                                ringtoneList.addAll(response.body().getInnerJsons().get(0).getDataJsons());
                                // The offset comes from the list size after adding, so a 20-row
                                // page on an empty list gives 20.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Ringtone_mainJson> call, Throwable t) {
                showNoDataValue();
            }
        });

    }


    void fetchLoadmore(int offset) {
        try {
            // The "load" item is a placeholder row shown while the page is in flight. Every path
            // that handles the response or a failure removes it before adding results, so it never
            // ends up between old and new items.
            ringtoneList.add(new Ringtone_dataJson("load"));
            // The placeholder is reported at the new last index: 20 rows become 21, and index 20
            // is inserted.
            ringtoneAdapter.notifyItemInserted(ringtoneList.size() - 1);

            apiInterface = ApiClient.getClientText().create(ApiInterface.class);
            key = AppController.appsApiKey(activity);
            userAuthToken = pref.getString("userAuthToken", null);
            if (userAuthToken == null) {
                userAuthToken = AppController.auth_token;
            }
            apiInterface.getRingtone_List(key, userAuthToken, String.valueOf(offset)).enqueue(new Callback<Ringtone_mainJson>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onResponse(Call<Ringtone_mainJson> call, Response<Ringtone_mainJson> response) {
                    if (response != null) {
                        try {
                            progressBar_cyclic.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.GONE);
                            // A count of "0" only shows a toast; the data list below still decides
                            // whether more pages are requested.
                            if ("0".equals(response.body().getInnerJsons().get(0).getCount())) {
                                AppController.showToast(activity, "No More Data ! ");
                            }

                            if (response.body().getInnerJsons().get(0).getDataJsons() != null) {
                                // Remove the loading placeholder item
                                ringtoneList.remove(ringtoneList.size() - 1);

                                List<Ringtone_dataJson> result = response.body().getInnerJsons().get(0).getDataJsons();
                                if (result.size() > 0) {
                                    ringtoneList.addAll(result);
                                    data_offset_value = ringtoneList.size();
                                } else {
                                    //result size 0 means there is no more data available at server
                                    ringtoneAdapter.setMoreDataAvailable(false);
                                }
                                ringtoneAdapter.notifyDataChanged();
                            } else {
                                // A null data list is handled like an empty page: the placeholder
                                // goes and further loads stop.
                                ringtoneList.remove(ringtoneList.size() - 1);
                                ringtoneAdapter.setMoreDataAvailable(false);
                                ringtoneAdapter.notifyDataChanged();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            loadMoreFailed();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadMoreFailed();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Ringtone_mainJson> call, Throwable t) {
                    loadMoreFailed();
                }
            });
        } catch (Exception e) {
            loadMoreFailed();
        }
    }

    /**
     * A later page failed: its "load" row goes, the rows loaded stay, and a later scroll to the last
     * row may ask again.
     */
    void loadMoreFailed() {
        // Checking the type keeps a placeholder that the response handler already removed from
        // being removed twice. With 21 rows and the placeholder at index 20, the list drops to 20
        // and index 20 is reported removed.
        if (ringtoneList.size() > 0 && "load".equals(ringtoneList.get(ringtoneList.size() - 1).type)) {
            ringtoneList.remove(ringtoneList.size() - 1);
            ringtoneAdapter.notifyItemRemoved(ringtoneList.size());
        }
        // Not notifyDataChanged: rebinding the last row now would ask again at once, in a loop.
        ringtoneAdapter.isLoading = false;
        showNoDataValue();
    }


    /**
     * Static so it can be called without a fragment reference; the file and position wait in
     * static fields until onActivityResult. mContext must be an Activity for the cast, and 7 is
     * the request code onActivityResult checks.
     */
    public static void setAsContactRingtone(File newFilePath, int getPosition) {

        RingtoneFragment.newFilePath = newFilePath;
        RingtoneFragment.getPosition = getPosition;

        // ACTION_PICK on the contacts URI returns the chosen contact's URI as the result intent's
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) mContext).startActivityForResult(intent, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK && null != data) {

                Uri contactUri = data.getData();
                // The picked contact's row supplies its id, its lookup key and whether it has a
                // phone number.
                Cursor cursor = activity.getContentResolver().query(contactUri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String lookUpKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                    // HAS_PHONE_NUMBER is read as a string; "1" parses to 1 and allows the update,
                    // so a contact with no number is skipped.
                    if (Integer.valueOf(hasNumber) == 1) {
                        // Phone rows are selected by contact id, and the loop below runs the same
                        // registration and update once per number.
                        Cursor numbersCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                        // Register the ringtone file and assign it to the picked contact, once per phone number
                        while (numbersCursor.moveToNext()) {

                            ContentValues values = new ContentValues();

                            ContentResolver mContentResolver = activity.getContentResolver();
                            if (newFilePath.exists()) {

                                // Any MediaStore row that already holds this path is deleted
                                // first, so the insert below doesn't add a second row for the same
                                // file.
                                mContentResolver.delete(
                                        MediaStore.Audio.Media.getContentUriForPath(newFilePath.getAbsolutePath()),
                                        MediaStore.MediaColumns.DATA + "=?",
                                        new String[]{newFilePath.getAbsolutePath()});

                                // The lookup URI addresses the contact by both id and lookup key.
                                Uri lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookUpKey);
                                values.put(MediaStore.MediaColumns.DATA, newFilePath.getAbsolutePath());
                                // The title is "Ringtone_" plus the stored position, so position 3
                                // gives Ringtone_3.
                                values.put(MediaStore.MediaColumns.TITLE, "Ringtone_" + getPosition);
                                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                Uri newUri = mContentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(newFilePath.getAbsolutePath()), values);

                                if (newUri != null) {
                                    // CUSTOM_RINGTONE takes the new media URI as a string. status is
                                    // the number of contact rows updated, which is shown in the
                                    // toast.
                                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                                    long status = mContentResolver.update(lookupUri, values, null, null);

                                    Toast.makeText(activity, ("Updated : " + status), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A missing file shows this toast once for each phone number in
                                // the loop.
                                Toast.makeText(activity, "File does not exist", Toast.LENGTH_LONG).show();
                            }
                        }
                        numbersCursor.close();
                    }

                }
                // The contact cursor is closed whether or not moveToFirst found a row.
                cursor.close();
            }
        }
    }

    /**
     * Visibility depends on the list size alone, so the loading placeholder counts as a row and
     * hides the empty-state text.
     */
    void showNoDataValue(){
        if (ringtoneList.size()<=0){
            txtNodata.setVisibility(View.VISIBLE);
        }
        else{
            txtNodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContactSelected(Ringtone_dataJson contact) {
        Toast.makeText(activity, "Selected: " + contact.getRingtone_name() + ", " + contact.getRingtone_link(), Toast.LENGTH_LONG).show();
    }

}
