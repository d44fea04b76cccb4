/*
 * Shows one category's ringtones from a remote API in a paged RecyclerView and plays them through
 * one MediaPlayer with play, previous, next and seek controls. onCreate sets up views, preferences
 * and the player in assignKeyGen, then builds the adapter over ringtoneList; onResume fetches the
 * first page at offset 0 while that list is empty, and each scroll to the end makes the adapter
 * call onLoadMore, which asks for the next page at offset ringtoneList.size(). Row taps, the
 * buttons and a finished song all go through changeSelectedSong and prepareSong, and the player's
 * prepared callback starts sound and the one-second seek bar timer. Static fields let
 * setAsContactRingtone open a contact picker whose result onActivityResult uses to register a
 * saved file as that contact's ringtone.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.cat_list.RingtoneList_Adapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces.OnLoadMoreListener;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat_list.Ringtone_datalist_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat_list.Ringtone_datalist_innerJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat_list.Ringtone_datalist_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RingtoneListActivity extends AppCompatActivity implements RingtoneList_Adapter.ContactsAdapterListener {
    /**
     * Offset sent for the next page: reset to 0 before a first fetch and set to
     * ringtoneList.size() after rows are added, so with 20 rows loaded the next request asks from
     * 20. Being static, it is shared by every instance.
     */
    public static int data_offset_value;
    /**
     * Set while this screen's player has no song yet, so the play button starts item 0. Each new
     * instance sets it again with its new player.
     */
    public static boolean firstLaunch = true;
    /**
     * Stored by setAsContactRingtone and read later in onActivityResult, because the picked
     * contact arrives in a separate callback after the picker closes.
     */
    public static File newFilePath;
    /**
     * Stored with newFilePath and used only to build the media title "Ringtone_" plus this value.
     */
    public static int getPosition;
    /**
     * Set to the newest instance in assignKeyGen; setAsContactRingtone casts it to Activity to
     * start the picker, so it must be set before that call.
     */
    static Context mContext;
    /**
     * One player per instance, created in assignKeyGen and stopped, released and set to null in
     * onDestroy; every playback path reads this shared field.
     */
    static MediaPlayer mediaPlayer;
    Activity activity;
    LinearLayoutManager linearLayoutManager;
    TextView tb_title;
    /**
     * cat_id and cat_name come from the launching intent; apiSongKey is the prefix joined before
     * each song link in prepareSong.
     */
    String cat_id, cat_name, apiSongKey;
    Toolbar toolbar;
    private SearchView searchView;
    String userAuthToken = null;
    RingtoneList_Adapter ringtoneAdapter;
    List<Ringtone_datalist_dataJson> ringtoneList;
    RecyclerView ringToneRecyclerView;
    LinearLayout adViewLayout;
    ProgressDialog progressDialog;
    /**
     * True on every new instance by its initializer, and set false once fetchCategory adds a first
     * page.
     */
    boolean loadFirstTime = true;
    String key;
    ProgressBar progressBar_cyclic;
    Bundle bundle;
    ApiInterface apiInterface;
    TextView txtNodata, txtCatName;
    FloatingActionButton floatingActionButton;
    TextView tv_time;
    TextView tv_total;
    /**
     * Index in ringtoneList of the row being played; after construction only changeSelectedSong
     * writes it, and previous, next and song completion step from it.
     */
    int currentIndex = 1;
    ImageView iv_play, iv_next, iv_previous;
    SeekBar seekBar;
    ProgressBar pb_loader;
    /**
     * Length of the current song in whole seconds, used as the seek bar maximum; 30 when the
     * duration text can't be parsed.
     */
    private int currentSongLength;
    /**
     * Runs the one-second seek bar refresh; each new song's refresh replaces the one before.
     */
    final Handler mHandler = new Handler();
    /**
     * The "MyPref" preferences, read for userAuthToken before each request; the editor is opened
     * but not written here.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        // Must run first: it sets mContext, the views and the player that the ad calls, the
        // adapter and the listeners below all use.
        assignKeyGen();

        // adViewLayout was found in assignKeyGen, so this order keeps the banner container
        // non-null.
        AppController.bannerAds(mContext, adViewLayout);
        AppController.loadAds(mContext);

        // Because loadFirstTime starts true on each instance, every new screen begins with an
        // empty list that onResume then fills.
        if (loadFirstTime) {
            ringtoneList = new ArrayList<>();
        }
        apiSongKey = AppController.ApiLinkRingKey();

        // A tapped row clears firstLaunch so the play button later resumes instead of restarting
        // row 0, then marks that position and prepares the song from the list the adapter passes
        // back as data.
        ringtoneAdapter = new RingtoneList_Adapter(mContext, ringtoneList, this, (data, position) -> {
            firstLaunch = false;
            changeSelectedSong(position);
            prepareSong(data.get(position), data.get(position).getRingtone_link());
        });
        ringtoneAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the work until the RecyclerView finishes its current pass. The
                // offset is taken before fetchLoadmore adds its placeholder, so 20 loaded rows
                // give offset 20, not 21.
                ringToneRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int dataLoad = ringtoneList.size();

                        if (dataLoad > 0) {
                            data_offset_value = dataLoad;
                        }
                        fetchLoadmore(ringtoneList.size());
                    }
                });
            }
        });


        // Attaches the adapter now; onResume calls this again to match the layout manager to the
        // current orientation.
        initRecyclerViewItems();
    }

    @SuppressLint("RestrictedApi")
    @TargetApi(Build.VERSION_CODES.M)
    private void assignKeyGen() {

        mContext = this;
        activity = this;

        adViewLayout = findViewById(R.id.adView);

        pref = mContext.getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        key = AppController.appsApiKey(mContext);
        // A saved token wins; without one the shared AppController.auth_token is sent instead.
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;

        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // A failure here is only logged, and apiSongKey keeps the value it had before.
        try {
            AppController.checkAllKey();
            apiSongKey = AppController.ApiLinkRingKey();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The launching intent must carry extras with cat_id and cat_name; with no extras bundle
        // is null and the getString calls throw.
        bundle = getIntent().getExtras();
        cat_id = bundle.getString("cat_id");
        cat_name = bundle.getString("cat_name");
        AppController.getPermissions(activity, mContext);

        iv_play = findViewById(R.id.iv_play);
        iv_next = findViewById(R.id.iv_next);
        iv_previous = findViewById(R.id.iv_previous);
        seekBar = findViewById(R.id.seekbar);
        tb_title = findViewById(R.id.tb_title);
        pb_loader = findViewById(R.id.pb_loader);
        tv_time = findViewById(R.id.tv_time);
        tv_total = findViewById(R.id.tv_total);

        txtCatName = findViewById(R.id.txtCatName);
        ringToneRecyclerView = findViewById(R.id.latestRec);
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        floatingActionButton = findViewById(R.id.floating_action_button);
        txtNodata = findViewById(R.id.txtNodata);

        txtCatName.setText(cat_name);

        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());

        floatingActionButton.setVisibility(View.GONE);
        // Scrolls the list smoothly back to the first row; the button starts hidden.
        floatingActionButton.setOnClickListener(v -> {
            ringToneRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                }
            });
            ringToneRecyclerView.smoothScrollToPosition(0);
        });

        progressDialog = new ProgressDialog(mContext);

        // Each instance gets its own player, and firstLaunch is set true again so the play button
        // starts at row 0 for this screen.
        mediaPlayer = new MediaPlayer();
        firstLaunch = true;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // prepareSong ends with prepareAsync, so sound starts only here once the data source is
        // ready.
        mediaPlayer.setOnPreparedListener(this::togglePlay);

        // Plays the next row when a song ends, wrapping to row 0 after the last: with 5 rows and
        // currentIndex 4, 5 is not below 5, so row 0 plays.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            try {
                try {
                    if (currentIndex + 1 < ringtoneList.size()) {
                        Ringtone_datalist_dataJson nextData = ringtoneList.get(currentIndex + 1);
                        changeSelectedSong(currentIndex + 1);
                        prepareSong(nextData, nextData.getRingtone_link());
                    } else {
                        Ringtone_datalist_dataJson nextData = ringtoneList.get(0);
                        changeSelectedSong(0);
                        prepareSong(nextData, nextData.getRingtone_link());
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {

                    // Index failures in the wrap-around are handled like onResume: an empty list
                    // with a connection triggers a fresh fetch from offset 0, otherwise only the
                    // spinner or a toast changes.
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


                }
            } catch (Exception e) {
            }
        });

        // Listeners are wired only after assignKeyGen has found every control they touch.
        handleSeekbar();

        pushPlay();
        pushPrevious();
        pushNext();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Any failure while building the search view is logged, and the menu is still shown
        // because true is returned.
        try {
            // Inflate the options menu from XML
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_main, menu);

            // Get the SearchView and set the searchable configuration
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView =
                    (SearchView) menu.findItem(R.id.action_search).getActionView();
            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Lets the expanded search field take the full toolbar width.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            // listening to search query text change
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // filter recycler view when query submitted
                    ringtoneAdapter.getFilter().filter(query);
                    // Both submit and each text change run the adapter's filter; returning false
                    // leaves the SearchView's default handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // filter recycler view when text is changed
                    ringtoneAdapter.getFilter().filter(query);
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.action_search) {
            // Consumed here so the search item just expands its action view.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /* section for music */

    private void handleSeekbar() {
        // Wires user drags on the seek bar to player seeks; the touch start and stop callbacks do
        // nothing.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null && fromUser) {
                        // The seekbar works in whole seconds and seekTo takes milliseconds, so
                        // position 15 seeks to 15000 ms. Only user drags (fromUser true) seek, so the
                        // timer's own setProgress calls never feed back into playback.
                        mediaPlayer.seekTo(progress * 1000);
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
     * Refreshes the song prefix, shows title, total and loader, then resets the player and loads
     * apiSongKey plus url asynchronously. Durations are whole seconds: "45" gives a seek bar
     * maximum of 45 and labels from secondsToString(45). Null or non-numeric text throws, so the
     * catch shows a 30 second fallback and 0:30 instead.
     */
    private void prepareSong(Ringtone_datalist_dataJson data, String url) {


        try {
            AppController.checkAllKey();
            apiSongKey = AppController.ApiLinkRingKey();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            currentSongLength = Integer.parseInt(data.getRingtone_duration());
            tv_total.setText("/ " + AppController.secondsToString(Long.parseLong(data.getRingtone_duration())));
            pb_loader.setVisibility(View.VISIBLE);
            tb_title.setVisibility(View.GONE);


            iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_play));

            tb_title.setText(data.getRingtone_name());
            tv_time.setText(AppController.secondsToString(Long.parseLong(data.getRingtone_duration())));

        } catch (Exception e) {

            currentSongLength = 30;
            tv_total.setText("/ 0:30");
            pb_loader.setVisibility(View.VISIBLE);
            tb_title.setVisibility(View.GONE);


            iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_play));

            tb_title.setText(data.getRingtone_name());
            tv_time.setText("0:30");

        }

        String url_temp = apiSongKey + url;
        // MediaPlayer only accepts setDataSource from the idle state, so reset is needed when a
        // song is already loaded or playing.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url_temp);
            // Returns at once; togglePlay runs as the prepared listener when loading finishes.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The prepared callback: an already playing player is stopped and reset, otherwise the loader
     * is hidden, playback starts, the icon turns to pause and the seek bar timer begins.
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

            // Drops the previous song's timer so only one refresh loop runs at a time.
            mHandler.removeCallbacksAndMessages(null);
            //Make sure you update Seekbar on UI thread

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each tick sets the maximum to currentSongLength and the progress to
                        // position over 1000, so 12500 ms shows 12. After onDestroy nulls the
                        // player, the next tick throws, is caught and skips the repost, which ends
                        // the loop.
                        seekBar.setMax(currentSongLength);
                        int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000; // In seconds
                        seekBar.setProgress(mCurrentPosition);
                        tv_time.setText(AppController.convertDur(mediaPlayer.getCurrentPosition()));

                        // The runnable reposts itself every 1000 ms, so the seekbar and time label
                        // keep updating while the activity lives and no newer song replaces it.
                        mHandler.postDelayed(this, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The old row is rebound before setSelectedPosition changes, so its mark is cleared; then
     * currentIndex and the adapter's selection move and the new row is rebound. Failures are only
     * logged.
     */
    private void changeSelectedSong(int index) {
        // this will clear the previous selected mark
        try {
            ringtoneAdapter.notifyItemChanged(ringtoneAdapter.getSelectedPosition());
            currentIndex = index;
            // this will make reflect the selection
            ringtoneAdapter.setSelectedPosition(currentIndex);
            ringtoneAdapter.notifyItemChanged(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses while playing. Otherwise the first press on this screen selects and prepares row 0,
     * and later presses resume the paused song with start; an empty list throws on get(0), which
     * is logged and leaves the icon as it was.
     */
    private void pushPlay() {
        iv_play.setOnClickListener(view -> {
            if (mediaPlayer.isPlaying() && mediaPlayer != null) {
                iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_play));
                mediaPlayer.pause();
            } else {
                try {
                    if (firstLaunch) {
                        Ringtone_datalist_dataJson data = ringtoneList.get(0);
                        changeSelectedSong(0);
                        prepareSong(data, data.getRingtone_link());
                        firstLaunch = false;
                    } else {
                        mediaPlayer.start();
                        firstLaunch = false;
                    }
                    iv_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_pause));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Steps back one row, wrapping from row 0 to the last: with 5 rows and currentIndex 0, row 4
     * is prepared. It also clears firstLaunch so play resumes afterwards.
     */
    private void pushPrevious() {
        iv_previous.setOnClickListener(view -> {
            firstLaunch = false;
            try {
                if (mediaPlayer != null) {
                    if (currentIndex - 1 >= 0) {
                        Ringtone_datalist_dataJson data = ringtoneList.get(currentIndex - 1);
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

        });
    }

    /**
     * Steps forward one row, wrapping from the last row to row 0: with 5 rows and currentIndex 4,
     * row 0 is prepared.
     */
    private void pushNext() {
        iv_next.setOnClickListener(v -> {
            firstLaunch = false;
            try {
                if (mediaPlayer != null) {
                    if (currentIndex + 1 < ringtoneList.size()) {
                        Ringtone_datalist_dataJson data = ringtoneList.get(currentIndex + 1);
                        changeSelectedSong(currentIndex + 1);
                        prepareSong(data, data.getRingtone_link());
                    } else {
                        changeSelectedSong(0);
                        prepareSong(ringtoneList.get(0), ringtoneList.get(0).getRingtone_link());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Called from onCreate and each onResume, so turning the device picks the matching layout
     * manager each time the screen resumes.
     */
    private void initRecyclerViewItems() {
        // list in portrait, two-column grid in landscape
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            linearLayoutManager = new LinearLayoutManager(mContext);
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager = new GridLayoutManager(mContext, 2);
        }

        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // relayout of itself.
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

    /**
     * Stops, releases and clears the shared player so a later instance starts with its own; errors
     * are only logged.
     */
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


    /**
     * Fetches the first page only while the list is empty, so returning from the contact picker or
     * another screen keeps loaded rows; without a connection a toast is shown and nothing is
     * fetched.
     */
    @Override
    public void onResume() {
        super.onResume();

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
    }


    /**
     * Requests one page for cat_id at the given offset with the app key and token. Code "99"
     * appends rows, moves data_offset_value to the new size and refreshes the adapter; every other
     * result, including a network failure, only updates the no-data label.
     */
    void fetchCategory(int data_offset) {

        apiInterface = ApiClient.getClientText().create(ApiInterface.class);
        key = AppController.appsApiKey(activity);
        userAuthToken = pref.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;

        }
        Call<Ringtone_datalist_mainJson> getRingtoneSubList = apiInterface.getRingtone_Cat_List(key, userAuthToken, cat_id, String.valueOf(data_offset));
        getRingtoneSubList.enqueue(new Callback<Ringtone_datalist_mainJson>() {
            @Override
            public void onResponse(Call<Ringtone_datalist_mainJson> call, Response<Ringtone_datalist_mainJson> response) {
                // A null body or empty inner list makes get(0) throw; the inner catch logs it and
                // updates the no-data label.
                if (response != null) {
                    try {

                        progressBar_cyclic.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.GONE);
                        try {
                            Ringtone_datalist_innerJson data = response.body().getInnerJsons().get(0);
                            String errorCode = data.getError_code();


                            // Error code "99" is treated as success and its rows are appended.
                            // Code "6", any other code and a missing body fall through to the
                            // no-data check.
                            if (errorCode.equalsIgnoreCase("99")) {

                                Ringtone_datalist_innerJson innerJson = response.body().getInnerJsons().get(0);
                                ringtoneList.addAll(innerJson.getDataJsons());

                                data_offset_value = ringtoneList.size();
                                loadFirstTime = false;
                                ringtoneAdapter.notifyDataChanged();
                                showNoDataValue();

                            } else if (errorCode.equalsIgnoreCase("6")) {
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
            public void onFailure(Call<Ringtone_datalist_mainJson> call, Throwable t) {

                showNoDataValue();
            }
        });
    }

    /**
     * Appends a "load" row so the adapter shows a progress item at the end; each branch of the
     * response removes that last row before adding real ones. With 20 rows plus the placeholder, a
     * page of 20 leaves 40 rows and offset 40.
     */
    void fetchLoadmore(int data_offset) {
        try {
            ringtoneList.add(new Ringtone_datalist_dataJson("load"));
            ringtoneAdapter.notifyItemInserted(ringtoneList.size() - 1);

            apiInterface = ApiClient.getClientText().create(ApiInterface.class);
            key = AppController.appsApiKey(activity);
            userAuthToken = pref.getString("userAuthToken", null);
            if (userAuthToken == null) {
                userAuthToken = AppController.auth_token;

            }

            Call<Ringtone_datalist_mainJson> getSoundSubList = apiInterface.getRingtone_Cat_List(key, userAuthToken, cat_id, String.valueOf(data_offset));

            getSoundSubList.enqueue(new Callback<Ringtone_datalist_mainJson>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onResponse(Call<Ringtone_datalist_mainJson> call, Response<Ringtone_datalist_mainJson> response) {
                    if (response != null) {
                        try {

                            progressBar_cyclic.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.GONE);
                            try {

                                // A count of "0" only shows a toast; the data check below still
                                // runs.
                                if ("0".equals(response.body().getInnerJsons().get(0).getCount())) {
                                    AppController.showToast(activity, "No More Data ! ");
                                }

                                // A non-empty page is appended; an empty or missing page turns off
                                // more data in the adapter so it stops calling onLoadMore.
                                if (response.body().getInnerJsons().get(0).getDataJsons() != null) {
                                    ringtoneList.remove(ringtoneList.size() - 1);
                                    List<Ringtone_datalist_dataJson> result = response.body().getInnerJsons().get(0).getDataJsons();
                                    if (result.size() > 0) {
                                        ringtoneList.addAll(result);
                                        data_offset_value = ringtoneList.size();
                                    } else {
                                        ringtoneAdapter.setMoreDataAvailable(false);
                                    }
                                    ringtoneAdapter.notifyDataChanged();
                                } else {
                                    ringtoneList.remove(ringtoneList.size() - 1);
                                    ringtoneAdapter.setMoreDataAvailable(false);
                                    ringtoneAdapter.notifyDataChanged();
                                }

                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                                loadMoreFailed();
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadMoreFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Ringtone_datalist_mainJson> call, Throwable t) {
                    loadMoreFailed();
                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request is handled the same way as a failed
            // response.
            loadMoreFailed();
        }
    }

    /**
     * A later page failed: its "load" row goes, the rows loaded stay, and a later scroll to the last
     * row may ask again.
     */
    void loadMoreFailed() {
        // The type check keeps a real row from being removed when the placeholder is already gone.
        // After removal the size equals the old placeholder index: 21 rows become 20, so row 20 is
        // reported removed.
        if (ringtoneList.size() > 0 && "load".equals(ringtoneList.get(ringtoneList.size() - 1).type)) {
            ringtoneList.remove(ringtoneList.size() - 1);
            ringtoneAdapter.notifyItemRemoved(ringtoneList.size());
        }
        // Not notifyDataChanged: rebinding the last row now would ask again at once, in a loop.
        ringtoneAdapter.isLoading = false;
        showNoDataValue();
    }

    /**
     * Saves the file and position in static fields and opens the contacts picker from the activity
     * held in mContext with request code 7; onActivityResult reads those fields when the pick
     * returns.
     */
    public static void setAsContactRingtone(File newFilePath, int position) {

        RingtoneListActivity.newFilePath = newFilePath;
        RingtoneListActivity.getPosition = position;
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) mContext).startActivityForResult(i, 7);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 7, the contact picker, is handled; a cancelled pick or missing data
        // does nothing.
        switch (requestCode) {

            case 7:
                if (resultCode == RESULT_OK && data != null) {
                    Uri contactUri = data.getData();

                    Cursor c = activity.getContentResolver().query(contactUri, null, null, null, null);

                    if (c.moveToFirst()) {

                        // Get the contact id from the cursor
                        long id = c.getLong(c.getColumnIndex(ContactsContract.Contacts._ID));

                        // query the contact
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        String lookupKey = c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                        // HAS_PHONE_NUMBER is "1" for contacts with a number; other contacts are
                        // skipped.
                        if (Integer.valueOf(hasPhone) == 1) {
                            // One row per phone number of the contact; the body repeats the media
                            // registration and contact update for each row.
                            Cursor p = activity.getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                            while (p.moveToNext()) {

                                // Create the ContentValues Object
                                ContentValues values = new ContentValues();
                                ContentResolver cr = activity.getContentResolver();
                                File newFile = newFilePath;
                                // Without the file at newFilePath, a toast is shown for each phone
                                // row and nothing is written.
                                if (newFile.exists()) {

                                    // remove any existing media entry for this file
                                    cr.delete(
                                            MediaStore.Audio.Media.getContentUriForPath(newFile.getAbsolutePath()),
                                            MediaStore.MediaColumns.DATA + "=?", new String[]{newFile.getAbsolutePath()});

                                    Uri to_contact = ContactsContract.Contacts.getLookupUri(id, lookupKey);

                                    values.put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());
                                    // Titles follow the stored position, so position 3 gives
                                    // "Ringtone_3".
                                    values.put(MediaStore.MediaColumns.TITLE, "Ringtone_" + getPosition);
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);


                                    // register the file as a ringtone in the media store
                                    Uri newUri = cr
                                            .insert(MediaStore.Audio.Media.getContentUriForPath(newFile
                                                            .getAbsolutePath()),
                                                    values);

                                    // newUri is the inserted media row; its string is put as
                                    // CUSTOM_RINGTONE, and the toast shows the number of rows
                                    // update reports.
                                    if (newUri != null) {
                                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());

                                        long status = cr.update(to_contact, values, null, null);

                                        Toast.makeText(activity, "Updated : " + status, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(activity, "File does not exist", Toast.LENGTH_LONG).show();
                                }

                            }
                            p.close();
                        }
                    }
                    // The contact cursor is closed whether or not its first row existed.
                    c.close();


                }

                break;
            default:
                break;
        }
    }

    /**
     * Called after every fetch outcome: the label shows only while the list is empty, so a failed
     * later page never hides loaded rows.
     */
    void showNoDataValue() {
        if (ringtoneList.size() <= 0) {
            txtNodata.setVisibility(View.VISIBLE);
        } else {
            txtNodata.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter callback for a chosen item; it only shows a toast with the ringtone's name and link.
     */
    @Override
    public void onContactSelected(Ringtone_datalist_dataJson item) {
        Toast.makeText(activity, "Selected: " + item.getRingtone_name() + ", " + item.getRingtone_link(), Toast.LENGTH_LONG).show();
    }

    /**
     * Finishes the screen after the default back handling, then asks AppController to show an ad
     * with the stored context.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AppController.ShowAds(mContext);
    }
}
