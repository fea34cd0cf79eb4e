package com.dorsara.mp3musicplayer.free.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorsara.mp3musicplayer.free.MusicService;
import com.dorsara.mp3musicplayer.free.R;

import app.ads.AdManager;
import app.media.AesDecryptor;
import app.media.HomePagerAdapter;
import app.media.RemoteJsonTask;
import app.media.SongItem;
import app.rating.RatingDialog;
import app.search.AlbumsFragment;
import app.search.ArtistsFragment;
import app.search.FolderFragment;
import app.search.HelpFragment;
import app.search.SearchFragment;
import app.shared.AppState;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements MediaController.MediaPlayerControl {
  public RemoteJsonTask remoteConfig = new RemoteJsonTask();
  public JSONObject config = new JSONObject();
  public AdManager adManager;

  public MusicService musicService;
  public Intent serviceIntent;
  public boolean serviceBound = false;
  public SeekBar seekBar;
  public TextView songName;
  public TextView durationView;
  public ToggleButton playPauseButton;
  public PositionTracker positionTracker = null;

  public AesDecryptor decryptor = new AesDecryptor("REPLACE_WITH_KEY");
  public String encryptedUrl = "9/hroSnAX3hqiKNty49nnwcpdz/Uw6WPu8W6UfrDrFW8P0iNyMlV2SSkNwKT6Rz8zNwL/4Ju10qFB7VYUDLQOA==";

  public boolean paused = false;
  public boolean resumeAfterPause = false;

  public SearchFragment searchFragment = null;
  public AlbumsFragment albumsFragment = null;
  public ArtistsFragment artistsFragment = null;
  public FolderFragment folderFragment = null;
  public HelpFragment helpFragment = null;

  public ViewPager pager;
  public HomePagerAdapter pagerAdapter;

  // ad delays
  public int shortInterval = 2;
  public int longInterval = 6;
  public int shortCounter = 2;
  public int longCounter = 6;

  // feature and ad rules
  public boolean showSearch                = false;
  public boolean showInterOnFirstClick     = false;
  public boolean showInterOnResume         = false;

  public boolean autoWeekly = false;

  public boolean rateNever            = true;
  public boolean showHelp             = false;
  public boolean newInstall           = false;
  public boolean showDownNormal       = false;
  public boolean showDownToday        = false;
  public boolean showSearchNormal     = false;
  public boolean showSearchToday      = false;

  public boolean showTodayMessage = false;
  public String messageOfTheDay = "";
  public String rateMessage = "";
  public ServiceConnection serviceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      MusicService.MusicBinder binder = (MusicService.MusicBinder)service;
      musicService = binder.getService();
      serviceBound = true;
    }
    @Override public void onServiceDisconnected(ComponentName name) {
      serviceBound = false;
    }
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);

    AppState.activity = this;
    searchFragment = new SearchFragment();

    rateMessage = getString(R.string.rate_text);

    SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
    String recordedInstall = prefs.getString("installday", "");
    String today = getDateKey();
    newInstall = recordedInstall.isEmpty() || recordedInstall.equals(today);
    if (recordedInstall.isEmpty()) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("installday", today);
      editor.apply();
    }

    String[] clientIds = new String[]{"", "", "", "", ""};

    clientIds[0] = decryptor.decryptToString("xEmIxZx/HvB2c8DFRYarCdg2vJ/qXHCJZaQel4v/BvedANUsKK9F4/B7WBL9iFYz");
    clientIds[1] = decryptor.decryptToString("yn9Z8dYtKeZLXLGHre7NInnC+Mxkgv0yD5AiKvaQNjidANUsKK9F4/B7WBL9iFYz");
    clientIds[2] = decryptor.decryptToString("byCfecdfIs4ucy0QUijV+xs9QDJmFXEVUxN6HkihQOadANUsKK9F4/B7WBL9iFYz");
    clientIds[3] = decryptor.decryptToString("nbhGANc1SOudDQxVA91ZBqG7EGMmtxT9kZVd0L+v3J6dANUsKK9F4/B7WBL9iFYz");
    clientIds[4] = decryptor.decryptToString("5prisxmlrHmdIuQM/LEsCBicKJOKjuMLJjsdvpapJ/idANUsKK9F4/B7WBL9iFYz");
    SearchFragment.setClientIds(clientIds);

    seekBar = findViewById(R.id.musicSeekBar);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser)
          seekTo(progress);
      }
      @Override public void onStartTrackingTouch(SeekBar seekBar) { }
      @Override public void onStopTrackingTouch(SeekBar seekBar) { }
    });
    songName = findViewById(R.id.songName);
    durationView = findViewById(R.id.musicDuration);
    playPauseButton = findViewById(R.id.playPauseButton);

    try {
      URL url = new URL(decryptor.decryptToString(encryptedUrl));
      remoteConfig.load(url, new RemoteJsonTask.LoadListener() {
        @Override
        public void onLoad() {
          loadConfig();
        }
      }, false);
    } catch (Exception e) {
      e.printStackTrace();
      loadConfig();
    }
  }

  public final void loadConfig() {
    config = new JSONObject();

    try {
      config = remoteConfig.getResult().getJSONObject(0);
    } catch (Exception e) {
      e.printStackTrace();
    }

    adManager = new AdManager(getApplication(), this, config, true);
    adManager.initialize(new AdManager.InitListener() {
      @Override
      public void onReady() {
        findViewById(R.id.loading).setVisibility(View.GONE);
        adManager.showBanner(findViewById(R.id.ads));
        adManager.showInterstitial(new AdManager.AdCallback() {
          @Override
          public void onLoaded() {

          }

          @Override
          public void onDismissed() {

          }

          @Override
          public void onFailed() {

          }
        });
      }
    });
    String split = " ";
    try {
      split = config.getString("split");
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      String[] cidList = config.getString("cidList").split(split);
      SearchFragment.setClientIds(cidList);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      String[] filters = config.getString("filters").split(";");
      searchFragment.setExcludedWords(filters);
    } catch (Exception ignored) {}
    try {
      String limit = config.getString("limit");
      searchFragment.setResultLimit(limit);
    } catch (Exception ignored) {}
    try {
      int concurrent = config.getInt("maxSimDown");
      searchFragment.setMaxConcurrentDownloads(concurrent);
    } catch (Exception ignored) {}
    try {
      int errors = config.getInt("failureShowDialog");
      searchFragment.setMaxErrors(errors);
    } catch (Exception ignored) {}
    try {
      String errorMessage = RemoteJsonTask.getLocalizedString(config.getJSONObject("errorMessage"));
      searchFragment.setErrorMessage(errorMessage);
    } catch (Exception ignored) {}
    try {
      String errorMessage = RemoteJsonTask.getLocalizedString(config.getJSONObject("multiError"));
      searchFragment.setMultiErrorMessage(errorMessage);
    } catch (Exception ignored) {}
    try {
      int nativeSize = config.getInt("nativeSize");
      searchFragment.setNativeSize(nativeSize);
    } catch (Exception ignored) {}
    try {
      int nativeSizeTop = config.getInt("nativeSizeTop");
      searchFragment.setNativeSizeTop(nativeSizeTop);
    } catch (Exception ignored) { }
    try {
      int size = config.getInt("nativeStep");
      searchFragment.setRowSize(size);
    } catch (Exception ignored) {}
    try {
      boolean nativeAtTop = config.getBoolean("nativeAtTop");
      searchFragment.setNativeAtTop(nativeAtTop);
    } catch (Exception ignored) { }

    try {
      showInterOnResume = config.getBoolean("showInterOnResume");
    } catch (Exception ignored) {}

    try {
      JSONObject obj = config.getJSONObject("showDown");
      String downVal = RemoteJsonTask.getLocalizedStringForCountry(obj, this);
      boolean val = downVal.equals("true");
      searchFragment.setDownloadEnabled(val);
      showDownNormal = val;
      showDownToday  = val;
    } catch (Exception ignored) {}

    try {
      JSONObject obj = config.getJSONObject("showSearch");
      String val = RemoteJsonTask.getLocalizedStringForCountry(obj, this);
      boolean show = val.equals("true");
      showSearch = show;
      showSearchNormal = show;
      showSearchToday  = show;
    } catch (Exception ignored) {}

    try {
      boolean titleClickable = config.getBoolean("messageDown");
      searchFragment.setTitleClickable(titleClickable);
    } catch (Exception ignored) {}

    try {
      autoWeekly = config.getBoolean("autoWeek");
    } catch (Exception ignored) {}

    try {
      showInterOnFirstClick = config.getBoolean("showInterOnFirstClick");
    } catch (Exception ignored) {}
    try {
      String artworkLarge = config.getString("artworkLarge");
      searchFragment.setCoverSize(artworkLarge);
    } catch (Exception ignored) { }
    try {
      String artworkLargeReplace = config.getString("artworkLargeReplace");
      searchFragment.setArtworkSize(artworkLargeReplace);
    } catch (Exception ignored) { }
    try {
      String defaultName = config.getString("defaultName");
      searchFragment.setAttribution(defaultName);
    } catch (Exception ignored) { }
    try {
      String musicFolder = config.getString("musicFolder");
      searchFragment.setSubfolder(musicFolder);
    } catch (Exception ignored) { }

    try {
      showHelp = config.getBoolean("showHelp");
    } catch (Exception ignored) { }

    if (autoWeekly && isWeekend()) {
      newInstall = false;

      searchFragment.setDownloadEnabled(true);
      showDownNormal = true;
      showDownToday = true;

      showSearch = true;
      showSearchNormal = true;
      showSearchToday = true;

      if (config.has("wend")) {
        JSONObject wend = null;
        try {
          wend = config.getJSONObject("wend");
        } catch (Exception ignored) { }
        if (wend != null) {
          try {
            JSONObject obj = wend.getJSONObject("showDown");
            String downVal = RemoteJsonTask.getLocalizedStringForCountry(obj, this);
            boolean val = downVal.equals("true");
            searchFragment.setDownloadEnabled(val);
            showDownNormal = val;
            showDownToday  = val;
          } catch (Exception ignored) {}

          try {
            JSONObject obj = wend.getJSONObject("showSearch");
            String val = RemoteJsonTask.getLocalizedStringForCountry(obj, this);
            boolean show = val.equals("true");
            showSearch = show;
            showSearchNormal = show;
            showSearchToday  = show;
          } catch (Exception ignored) {}
        }
      }
    }

    if (newInstall) {
      try {
        JSONObject obj = config.getJSONObject("viewDownToday");
        String downVal = RemoteJsonTask.getLocalizedStringForCountry(obj, this);
        boolean val = downVal.equals("true");
        searchFragment.setDownloadEnabled(val);
        showDownToday = searchFragment.getDownloadEnabled();
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        JSONObject obj = config.getJSONObject("viewSearchToday");
        String val = RemoteJsonTask.getLocalizedStringForCountry(obj, this);
        boolean show = val.equals("true");
        showSearch = show;
        showSearchToday  = show;
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        showTodayMessage = config.getBoolean("showTodayMessageOnDownload");
      } catch (Exception ignored) { }

      try {
        JSONObject locals = config.getJSONObject("messageOfTheDayToday");
        String message = RemoteJsonTask.getLocalizedStringForCountry(locals, this);
        messageOfTheDay = message;
        System.out.println("showStream: " + showSearch);
        if (!showSearch && messageOfTheDay != null && !messageOfTheDay.isEmpty()) {
          new AlertDialog.Builder(this)
            .setMessage(messageOfTheDay)
            .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    try {
      longInterval = config.getInt("numLong");
      longCounter = longInterval;
    } catch (Exception ignored) {}

    try {
      shortInterval = config.getInt("numShort");
      shortCounter = shortInterval;
    } catch (Exception ignored) {}

    try {
      rateMessage = RemoteJsonTask.getLocalizedString(config.getJSONObject("rateMessage"));
    } catch (Exception ignored) {}

    int rate_after = 5;
    try {
      rate_after = config.getInt("rate_after");
    } catch (Exception ignored) {}

    int rate_top = 4;
    try {
      rate_top = config.getInt("rate_top");
    } catch (Exception ignored) {}
    AppState.rateThreshold = rate_top;

    try {
      rateNever = config.getBoolean("rate_never");
    } catch (Exception ignored) {}

    String rate_behavior = "dialog";
    try {
      rate_behavior = config.getString("rate_action");
    } catch (Exception ignored) {}
    RatingDialog.FeedbackMode mode = RatingDialog.FeedbackMode.SEND_MAIL;
    switch (rate_behavior) {
      case "dialog":
        mode = RatingDialog.FeedbackMode.SHOW_COMMENT_DIALOG; break;
    }
    AppState.feedbackMode = mode;
    try {
      RatingDialog ratingDialog = new RatingDialog(this, "feedback@mail.example");
      ratingDialog.setFeedbackThreshold(rate_top);
      ratingDialog.setTitle(getResources().getString(R.string.rate_title));
      ratingDialog.setMessage(rateMessage);
      ratingDialog.setOkLabel(getResources().getString(R.string.rate_positive));
      ratingDialog.setNotNowLabel(getResources().getString(R.string.rate_negative));
      ratingDialog.setNeverLabel(getResources().getString(R.string.rate_never));
      ratingDialog.setCommentHint(getResources().getString(R.string.rate_hint));
      ratingDialog.setThanksMessage(getResources().getString(R.string.rate_thanks));
      ratingDialog.setFeedbackSubject(getResources().getString(R.string.app_name) + " feedback");
      ratingDialog.setMode(mode);
      ratingDialog.setNeutralEnabled(rateNever);
      ratingDialog.recordLaunch(rate_after);
    } catch (Exception e) {
      e.printStackTrace();
    }

    int rateAfterDownloads = 2;
    try {
      rateAfterDownloads = config.getInt("rtDw");
    } catch (Exception ignored) {}
    AppState.rateAfterDownloads = rateAfterDownloads;

    boolean neverAfterDownload = false;
    try {
      neverAfterDownload = config.getBoolean("rtNevDw");
    } catch (Exception ignored) {}
    AppState.rateNeverAfterDownload = neverAfterDownload;

    if (requestStoragePermission(new PermissionCallback() {
      @Override
      public void onGranted() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            initViews();
          }
        });
      }

      @Override
      public void onDenied() {
        finish();
      }
    }))
      initViews();
  }

  public void openRateDialog() {
    try {
      RatingDialog ratingDialog = new RatingDialog(this, "feedback@mail.example");
      ratingDialog.setFeedbackThreshold(AppState.rateThreshold);
      ratingDialog.setTitle(getResources().getString(R.string.rate_title));
      ratingDialog.setMessage(rateMessage);
      ratingDialog.setOkLabel(getResources().getString(R.string.rate_positive));
      ratingDialog.setNotNowLabel(getResources().getString(R.string.rate_negative));
      ratingDialog.setNeverLabel(getResources().getString(R.string.rate_never));
      ratingDialog.setCommentHint(getResources().getString(R.string.rate_hint));
      ratingDialog.setThanksMessage(getResources().getString(R.string.rate_thanks));
      ratingDialog.setFeedbackSubject(getResources().getString(R.string.app_name) + " feedback");
      ratingDialog.setMode(AppState.feedbackMode);
      ratingDialog.setNeutralEnabled(AppState.rateNeverAfterDownload);
      ratingDialog.recordLaunch(AppState.rateAfterDownloads);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getDateKey() {
    return "" + Calendar.getInstance().get(Calendar.YEAR) + "-" + Calendar.getInstance().get(Calendar.MONTH) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
  }

  public PermissionCallback permissionCallback = null;
  public static final int REQUEST_PERMISSION_CODE = 2;  // AKA EXTERNAL STORAGE!!

  public interface PermissionCallback {
    void onDenied();
    void onGranted();
  }
  public final boolean requestStoragePermission(PermissionCallback callback) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
      PackageManager.PERMISSION_GRANTED) {
      return true;
    } else {
      permissionCallback = callback;
      requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
      return false;
    }
  }


  public void reloadLists() {
    try {
      getAlbumsFragment().reloadAlbums();
      getArtistsFragment().reloadArtists();
      getFolderFragment().reloadFolder();
    } catch (Exception e) { e.printStackTrace(); };

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSION_CODE: {
        if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (permissionCallback != null)
            permissionCallback.onGranted();
        } else {
          if (permissionCallback != null)
            permissionCallback.onDenied();
          Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_LONG).show();
        }
        break;
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    List<Fragment> fragmentSet = getSupportFragmentManager().getFragments();
    if (fragmentSet != null) {
      for (Fragment f : fragmentSet)
        f.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  public final void initViews() {
    albumsFragment  = new AlbumsFragment();
    artistsFragment = new ArtistsFragment();
    folderFragment = new FolderFragment();
    helpFragment   = new HelpFragment();

    pager = findViewById(R.id.pager);
    pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
    pager.setAdapter(pagerAdapter);

    TabLayout tabLayout = findViewById(R.id.tabs);
    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    tabLayout.setupWithViewPager(pager);
  }

  public final boolean isWeekend() {
    int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
  }

  public void setPlaylist(ArrayList<SongItem> songs) {
    if (serviceBound)
      musicService.setPlaylist(songs);
  }

  @Override
  public int getCurrentPosition() {
    if (musicService == null || !serviceBound || !musicService.isPlaying()) return 0;
    return musicService.getPosition();
  }

  @Override
  public int getDuration() {
    if (musicService == null || !serviceBound || !musicService.isPlaying()) return 0;
    return musicService.getDuration();
  }

  @Override
  public boolean isPlaying() {
    if (musicService != null && serviceBound)
      return musicService.isPlaying();
    return false;
  }

  @Override
  public void pause() {
    if (musicService != null && serviceBound) {
      resumeAfterPause = true;
      musicService.pause();
      if (positionTracker != null) {
        positionTracker.stop();
        positionTracker = null;
      }
    }
  }

  @Override
  public void seekTo(int i) {
    if (musicService != null && serviceBound) {
      musicService.seekTo(i);
    }
  }

  @Override
  public void start() {
    if (musicService != null && serviceBound)
      musicService.resume();
  }

  @Override
  public boolean canPause() {
    return true;
  }

  @Override
  public boolean canSeekBackward() {
    return true;
  }

  @Override
  public boolean canSeekForward() {
    return true;
  }

  @Override
  public int getAudioSessionId() {
    return 0;
  }

  @Override
  public int getBufferPercentage() {
    return 0;
  }

  public void playPause(View view) {
    if (playPauseButton.isChecked())
      start();
    else
      pause();
    updatePlayState();
  }

  public final void playNextTrack() {
    if (musicService != null && serviceBound) {
      musicService.next();
      if (resumeAfterPause)
        resumeAfterPause = false;
      updatePlayState();
    }
  }

  public final void playPreviousTrack() {
    if (musicService != null && serviceBound) {
      musicService.previous();
      if (resumeAfterPause)
        resumeAfterPause = false;
      updatePlayState();
    }
  }

  public void nextTrack(View view) {
    playNextTrack();
  }

  public void prevTrack(View view) {
    playPreviousTrack();
  }

  public void quit(View view) {
    stopService(serviceIntent);
    musicService=null;
    System.exit(0);
  }

  public void updatePlayState() {
    if (isPlaying()) {
      playPauseButton.setChecked(true);
      if (musicService != null && serviceBound && musicService.getCurrentTrack() != null) {
        songName.setText(musicService.getCurrentTrack().getTitle());
      }
      if (positionTracker == null)
        positionTracker = new PositionTracker();
    } else {
      new StateUpdateTask().execute();
    }
  }
  public class StateUpdateTask extends AsyncTask<Void, Void, Void> {
    @Override
    public Void doInBackground(Void... params) {
      try {
        Thread.sleep(500);
      } catch (Exception e) { e.printStackTrace(); }
      return null;
    }

    @Override
    public void onPostExecute(Void result) {
      if (isPlaying()) {
        playPauseButton.setChecked(true);
        if (musicService != null && serviceBound && musicService.getCurrentTrack() != null) {
          songName.setText(musicService.getCurrentTrack().getTitle());
        }
        if (positionTracker == null)
          positionTracker = new PositionTracker();
      } else {
        playPauseButton.setChecked(false);
      }
    }
  }

  public class PositionTracker {
    public Thread thread = null;
    public final AtomicBoolean running = new AtomicBoolean(true);
    public PositionTracker() {
      thread = new Thread(new Runnable() {
        @Override
        public void run() {
          while (running.get()) {
            final int position;
            try {
              Thread.sleep(1000);
              position = getCurrentPosition();
            } catch (Exception e) {
              e.printStackTrace();
              return;
            }

            final int duration = getDuration();
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                int sec = position / 1000;
                int min = sec / 60;
                sec = sec % 60;
                durationView.setText("" + min + ":" + (sec < 10 ? "0" : "") + sec);
              }
            });
          }
        }
      });
      thread.start();
    }

    public void stop() {
      running.set(false);
      // Wakes the thread from its sleep, so the join does not wait for it.
      thread.interrupt();
      try {
        thread.join();
      } catch (Exception e) {
        e.printStackTrace();
      }
      thread = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    stopService(serviceIntent);
    unbindService(serviceConnection);
    musicService = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    paused = true;
    if (positionTracker != null) {
      positionTracker.stop();
      positionTracker = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (paused) {
      paused = false;

      applyDaySettings();

      if (newInstall || (showDownNormal == showDownToday) && (showSearchNormal == showSearchToday))
        reloadLists();
      else {
        new AlertDialog.Builder(this)
          .setMessage(getString(R.string.need_restart))
          .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              closeScreen();
            }
          })
          .show();
      }
    }

    try {
      updatePlayState();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (adManager != null)
      adManager.resume();

    if (showInterOnResume)
      showLongAd();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (serviceIntent == null) {
      serviceIntent = new Intent(this, MusicService.class);
      bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
      startService(serviceIntent);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  public final void closeScreen() {
    finish();
  }

  public final void applyDaySettings() {
    SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
    String recordedInstall = prefs.getString("installday", "");
    String today = getDateKey();
    newInstall = recordedInstall.isEmpty() || recordedInstall.equals(today);
    if (autoWeekly && isWeekend())
      newInstall = false;
    if (newInstall)
      showSearch = showSearchToday;
    else
      showSearch = showSearchNormal;

    if (newInstall)
      searchFragment.setDownloadEnabled(showDownToday);
    else
      searchFragment.setDownloadEnabled(showDownNormal);
  }

  public void rateApp(View view) {
    try {
      RatingDialog ratingDialog = new RatingDialog(this, "feedback@mail.example");
      ratingDialog.setFeedbackThreshold(AppState.rateThreshold);
      ratingDialog.setTitle(getResources().getString(R.string.rate_title));
      ratingDialog.setMessage(rateMessage);
      ratingDialog.setOkLabel(getResources().getString(R.string.rate_positive));
      ratingDialog.setNotNowLabel(getResources().getString(R.string.rate_negative));
      ratingDialog.setNeverLabel(getResources().getString(R.string.rate_never));
      ratingDialog.setCommentHint(getResources().getString(R.string.rate_hint));
      ratingDialog.setFeedbackSubject(getResources().getString(R.string.app_name) + " feedback");
      ratingDialog.setMode(AppState.feedbackMode);
      ratingDialog.setNeutralEnabled(rateNever);
      ratingDialog.show(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showFirstClickAd() {
    if (showInterOnFirstClick) {
      showInterOnFirstClick = false;
      adManager.showInterstitialIfEnabled();
    }
  }

  public void showLongAd() {
    --longCounter;
    if (longCounter < 0) {
      longCounter = longInterval;
      adManager.showInterstitialIfEnabled();
    }
  }

  public void showShortAd() {
    --shortCounter;
    if (shortCounter < 0) {
      shortCounter = shortInterval;
      adManager.showInterstitialIfEnabled();
    }
  }

  public boolean shouldShowHelp() {
    return showHelp;
  }

  public boolean shouldShowSearch() {
    return showSearch;
  }

  public boolean shouldShowTodayMessage() {
    return showTodayMessage;
  }

  public AlbumsFragment getAlbumsFragment() {
    return albumsFragment;
  }

  public ArtistsFragment getArtistsFragment() {
    return artistsFragment;
  }

  public FolderFragment getFolderFragment() { return folderFragment; }

  public HelpFragment getHelpFragment() { return helpFragment; }

  public String getMessageOfTheDay() {
    return messageOfTheDay;
  }

  public MusicService getMusicService() {
    return musicService;
  }

  public SearchFragment getSearchFragment() {
    return searchFragment;
  }
}
