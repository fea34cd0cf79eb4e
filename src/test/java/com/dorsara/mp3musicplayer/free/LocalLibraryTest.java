/*
 * Robolectric tests of the library screens over an in-memory ContentProvider registered for
 * authority "media", which serves fixed songs, albums and artists rows. Audio files are empty
 * files created in the public Music directory and registered with ShadowMediaPlayer so they can be
 * played. Each test launches HomeActivity and drives its pager pages, the activities their rows
 * start, the folder browser, the player bar and the music service. Loaders and playback finish off
 * the main thread, so waitFor polls while idling the main looper. page finds fragments by the
 * pager's tag, and click rebuilds the activity a row click starts.
 */
package com.dorsara.mp3musicplayer.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;

import app.media.Artist;
import app.media.ArtistAdapter;

import com.dorsara.mp3musicplayer.free.Activities.AlbumTracks;
import com.dorsara.mp3musicplayer.free.Activities.ArtistActivity;
import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Albums, artists, folders, the player bar and help, from HomeActivity over our own MediaStore rows and Music files. */
@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {

  /** MediaStore for authority "media": songs, albums and artists rows, answering "col=?" and ") GROUP BY (col". */
  public static class Media extends ContentProvider {
    /**
     * Each list is both the default projection and the map from a column name to its index in a
     * row, so the row arrays below keep the same order.
     */
    static final List<String> SONG = Arrays.asList("_id", "_data", "title", "artist", "album", "duration");
    static final List<String> ALBUM = Arrays.asList("_id", "album", "artist", "album_art");
    static final List<String> ARTIST = Arrays.asList("_id", "artist", "number_of_albums");
    /**
     * Set in setUp to the generated cover's path; only album "Blue" carries it.
     */
    static String art;
    /** When set, an artists query counts querying down and waits for release. */
    static CountDownLatch querying, release;

    /**
     * The table comes from the last path segment, and any table other than albums or artists is
     * answered with the songs rows.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      String table = uri.getLastPathSegment();
      // While release is set, each artists query counts down querying and then blocks its loader
      // thread until release is counted down.
      if (table.equals("artists") && release != null) {
        querying.countDown();
        try { release.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
      }
      List<String> cols = table.equals("albums") ? ALBUM : table.equals("artists") ? ARTIST : SONG;
      Object[][] rows = table.equals("albums")
          ? new Object[][] {{1, "Blue", "Ann", art}, {2, "Red", "Ann", null}, {3, "Zed", "Bob", null}}
          : table.equals("artists") ? new Object[][] {{1, "Ann", 2}, {2, "Bob", 1}}
          : new Object[][] {{1, "/a.mp3", "Air", "Ann", "Blue", "1000"}, {2, "/r.mp3", "Rose", "Ann", "Red", "1000"},
              {3, "/s.mp3", "Sky", "Ann", "Blue", "1000"}, {4, "/z.mp3", "Zoo", "Bob", "Zed", "1000"}};
      // A null projection returns every column of the table.
      if (projection == null) projection = cols.toArray(new String[0]);
      MatrixCursor cursor = new MatrixCursor(projection);
      Set<Object> groups = new HashSet<>();
      // The column name is taken from just after "GROUP BY (", 10 characters on from its start.
      // For example, songs queried with "artist=?) GROUP BY (album" and {"Ann"} keep Air (Blue)
      // and Rose (Red) and drop Sky as a second Blue.
      int group = selection != null && selection.contains("GROUP BY (") ? selection.indexOf("GROUP BY (") + 10 : -1;
      for (Object[] row : rows) {
        // Any non-null selection must begin with "col=" and is matched with equals against
        // args[0], so only the string columns filter as intended.
        if (selection != null && !args[0].equals(row[cols.indexOf(selection.substring(0, selection.indexOf('=')))])) continue;
        // The set keeps the first row for each value of the grouped column.
        if (group > 0 && !groups.add(row[cols.indexOf(selection.substring(group))])) continue;
        Object[] out = new Object[projection.length];
        // Every requested column must be one of the table's names; an unknown name gives index -1
        // and the row lookup throws.
        for (int i = 0; i < out.length; i++) out[i] = row[cols.indexOf(projection[i])];
        cursor.addRow(out);
      }
      return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    /**
     * Read-only: insert returns null and delete and update report zero rows.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  Application app = RuntimeEnvironment.getApplication();
  File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
  HomeActivity home;

  /**
   * Each test gets a fresh 100×80 PNG cover in the cache dir and a newly registered provider.
   */
  @Before public void setUp() throws Exception {
    File cover = new File(app.getCacheDir(), "blue.png");
    ImageIO.write(new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB), "png", cover);
    Media.art = cover.getPath();
    Robolectric.setupContentProvider(Media.class, "media");
  }

  /**
   * The tracker is only created once a song plays, so it can be null; stopping it keeps its thread
   * from outliving the test.
   */
  @After public void stopTracker() {
    if (home != null && home.positionTracker != null) home.positionTracker.stop();
  }

  /**
   * Up to 1000 rounds of 10 ms, about ten seconds: the sleep lets background loads finish and the
   * idle delivers their results, and the final assertion fails the test if the condition never
   * held.
   */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  static ListFragment page(FragmentActivity activity, int position) {
    // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the item id
    // is the position unless getItemId is overridden; pages not yet created give null.
    return (ListFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** Clicks a row of the list as a user would and returns the activity this started, built from its intent. */
  static <T extends Activity> T click(Activity from, ListView list, int position, Class<T> next) {
    // A fresh row view stands in for the clicked one, and the position doubles as the row id.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    // Robolectric only records the started intent, so the activity is then built from it and set
    // up through resume.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(next.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(next, intent).setup().get();
  }

  static List<String> titles(ListAdapter adapter, ListView list, int id) {
    List<String> out = new ArrayList<>();
    // Each row is built fresh from the adapter, so the text reflects the adapter's current items.
    for (int i = 0; i < adapter.getCount(); i++) out.add(text(adapter.getView(i, null, list), id));
    return out;
  }

  @Test public void albumsShowCoversAndOpenTheirTracks() throws Exception {
    home = TestSupport.launch();
    final ListFragment albums = page(home, 0);
    // Albums load asynchronously; three rows means the load reached the list.
    waitFor(() -> albums.getListAdapter().getCount() == 3);
    ListView list = albums.getListView();
    View blue = albums.getListAdapter().getView(0, null, list);
    assertEquals("Blue", text(blue, R.id.toprow));
    assertEquals("Ann", text(blue, R.id.bottomrow));
    // The 100-pixel-wide cover comes back 50 pixels wide.
    assertEquals(50, ((BitmapDrawable) ((ImageView) blue.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
    // Red has no art, so its image holds a drawable whose bitmap is null rather than no drawable.
    assertNull(((BitmapDrawable) ((ImageView) albums.getListAdapter().getView(1, null, list).findViewById(R.id.image)).getDrawable()).getBitmap());

    // Row 0 is Blue, whose songs in the provider are Air and Sky.
    AlbumTracks tracks = click(home, list, 0, AlbumTracks.class);
    assertEquals("Blue", tracks.getIntent().getStringExtra("Album"));
    assertEquals(Arrays.asList("Air", "Sky"), titles(tracks.getListAdapter(), tracks.getListView(), R.id.toprow));
    assertEquals(Arrays.asList("Ann", "Ann"), titles(tracks.getListAdapter(), tracks.getListView(), R.id.bottomrow));
  }

  @Test public void artistsOpenTheirAlbumsAndSongs() throws Exception {
    home = TestSupport.launch();
    final ListFragment artists = page(home, 1);
    waitFor(() -> artists.getListAdapter().getCount() == 2);
    ListView list = artists.getListView();
    assertEquals(Arrays.asList("Ann", "Bob"), titles(artists.getListAdapter(), list, R.id.toprow));
    // The second line is built from number_of_albums, 2 for Ann and 1 for Bob.
    assertEquals(Arrays.asList("Albums: 2", "Albums: 1"), titles(artists.getListAdapter(), list, R.id.bottomrow));

    ArtistActivity artist = click(home, list, 0, ArtistActivity.class);
    assertEquals("Ann", artist.getIntent().getStringExtra("Artist"));
    ListFragment albums = page(artist, 0);
    // Filtering albums by Ann leaves Blue and Red; Zed belongs to Bob.
    assertEquals(Arrays.asList("Blue", "Red"), titles(albums.getListAdapter(), albums.getListView(), R.id.toprow));
    assertNotNull(((ImageView) albums.getListAdapter().getView(0, null, albums.getListView()).findViewById(R.id.image)).getDrawable());
    ListFragment songs = page(artist, 1);
    // All three of Ann's songs in provider row order.
    assertEquals(Arrays.asList("Air", "Rose", "Sky"), titles(songs.getListAdapter(), songs.getListView(), R.id.toprow));

    AlbumTracks red = click(artist, albums.getListView(), 1, AlbumTracks.class);
    assertEquals(Arrays.asList("Rose"), titles(red.getListAdapter(), red.getListView(), R.id.toprow));

    // replaceItems drops every earlier item, so "Old" is gone and only the two new artists remain.
    ArtistAdapter built = new ArtistAdapter(home, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(new Artist("Old", 1))));
    built.replaceItems(new ArrayList<>(Arrays.asList(new Artist("Cy", 3), new Artist("Dee", 1))));
    assertEquals(Arrays.asList("Cy", "Dee"), titles(built, list, R.id.toprow));
  }

  @Test public void artistsReloadKeepsTheListShownUntilItEnds() throws Exception {
    home = TestSupport.launch();
    final ListFragment artists = page(home, 1);
    waitFor(() -> artists.getListAdapter().getCount() == 2);
    // The artists page uses loader id 2.
    final AsyncTaskLoader<?> loader = (AsyncTaskLoader<?>) LoaderManager.getInstance(artists).getLoader(2);
    // With these set, the next artists query blocks inside the provider.
    Media.querying = new CountDownLatch(1);
    Media.release = new CountDownLatch(1);
    try {
      loader.onContentChanged(); // a reload starts and waits in its query
      // Returns once the reload's background query has entered the provider.
      Media.querying.await();
      loader.stopLoading(); // the page stops and starts again meanwhile
      loader.startLoading();
      shadowOf(Looper.getMainLooper()).idle();
      // While that reload is blocked, the adapter still shows the two rows from the first load.
      assertEquals(Arrays.asList("Ann", "Bob"), titles(artists.getListAdapter(), artists.getListView(), R.id.toprow));
    } finally {
      // Releasing in finally keeps the blocked thread from hanging the run, and clearing release
      // lets later artists queries pass straight through.
      Media.release.countDown();
      Media.release = null;
    }
    // Waits until the loader no longer reports a canceled background load, so the released query
    // has run out before the test ends.
    waitFor(() -> !loader.isLoadInBackgroundCanceled());
  }

  /**
   * Names ending in "/" become directories; every other name becomes an empty file registered with
   * ShadowMediaPlayer as 200000 ms long with no preparation delay.
   */
  File[] music(String... names) throws Exception {
    File[] files = new File[names.length];
    for (int i = 0; i < names.length; i++) {
      files[i] = new File(music, names[i]);
      if (names[i].endsWith("/")) {
        files[i].mkdirs();
        continue;
      }
      // Creates the parents of nested names such as "Sub/x.wav".
      files[i].getParentFile().mkdirs();
      files[i].createNewFile();
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[i].getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
    }
    return files;
  }

  /** Opens the Folders tab as a user swipes to it; returns its list. */
  ListView folders() {
    // Jumps to the Folders page without smooth scrolling; idling lets the pager create that page
    // before it is looked up.
    home.pager.setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    return page(home, 2).getListView();
  }

  List<String> rows(ListView list) {
    return titles(list.getAdapter(), list, android.R.id.text1);
  }

  @Test public void foldersListAudioAfterFoldersAndPlayTheClickedSong() throws Exception {
    music("Sub/Deep/", "b.MP3", "a.ogg", "notes.txt", "cover.png", "Sub/x.wav", "Sub/y.flac", "Sub/z.doc", "Sub/w.m4a");
    home = TestSupport.launch();
    ListView list = folders();
    // Folders come first, then audio files by name; the extension test ignores case, since b.MP3
    // is kept while notes.txt and cover.png are left out.
    assertEquals(Arrays.asList("Sub/", "a.ogg", "b.MP3"), rows(list));
    TextView path = home.findViewById(R.id.path);
    assertEquals("Location: " + music.getPath(), path.getText().toString());

    list.performItemClick(null, 0, 0);
    // Inside Sub the up entry comes first, the empty Deep folder is still listed, and z.doc is
    // left out.
    assertEquals(Arrays.asList("../", "Deep/", "w.m4a", "x.wav", "y.flac"), rows(list));
    assertEquals("Location: " + music.getPath() + "/Sub", path.getText().toString());

    list.performItemClick(null, 4, 4);
    MusicService service = home.musicService;
    // Row 4 is y.flac; the playlist holds only the folder's three audio files, not "../" or
    // "Deep/".
    assertEquals(3, service.playlist.size());
    assertEquals(new File(music, "Sub/y.flac").getPath(), service.getCurrentTrack().getPath());
    waitFor(() -> home.songName.getText().toString().equals("y.flac"));
    assertTrue(service.isPlaying());
    assertTrue(home.playPauseButton.isChecked());

    // Row 0 is now "../", which goes back up to the Music folder.
    list.performItemClick(null, 0, 0);
    assertEquals(Arrays.asList("Sub/", "a.ogg", "b.MP3"), rows(list));

    ShadowMediaPlayer.addException(DataSource.toDataSource(new File(music, "a.ogg").getPath()), new IOException("unreadable"));
    shadowOf(service.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device's player
    list.performItemClick(null, 1, 1); // the service stays up, playing nothing
    // The current track still moves to the unreadable a.ogg even though nothing plays.
    assertEquals(new File(music, "a.ogg").getPath(), service.getCurrentTrack().getPath());
    assertFalse(service.isPlaying());
  }

  /**
   * Tracker threads are found by "PositionTracker" appearing anywhere in their stack.
   */
  static Set<Thread> trackers() {
    Set<Thread> out = new HashSet<>();
    for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
      if (Arrays.toString(thread.getValue()).contains("PositionTracker")) out.add(thread.getKey());
    return out;
  }

  @Test public void playerBarDrivesTheServiceAndQuitStopsIt() throws Exception {
    music("a.mp3", "b.mp3", "c.mp3");
    // Tracker threads already running before this launch; after the pause, every running tracker
    // must be one of these.
    Set<Thread> trackers = trackers();
    home = TestSupport.launch();
    // Row 2 is c.mp3, since the folder holds only the three files.
    folders().performItemClick(null, 2, 2);
    final MusicService service = home.musicService;
    waitFor(() -> home.songName.getText().toString().equals("c.mp3"));
    Notification notification = shadowOf(service).getLastForegroundNotification();
    assertEquals("MusicService", notification.getChannelId());
    assertEquals(R.drawable.play, notification.getSmallIcon().getResId());
    assertEquals("Playing", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("c.mp3", notification.extras.getString(Notification.EXTRA_TEXT));

    // Next from the last track wraps to index 0 (a.mp3), and previous from index 0 wraps back to
    // index 2.
    home.nextTrack(null);
    waitFor(() -> home.songName.getText().toString().equals("a.mp3") && service.isPlaying());
    assertEquals(0, service.currentIndex);
    home.prevTrack(null);
    waitFor(() -> home.songName.getText().toString().equals("c.mp3") && service.isPlaying());
    assertEquals(2, service.currentIndex);

    // A user change of 65000 ms seeks the service; 65000 ms is 65 s, shown as "1:05".
    shadowOf(home.seekBar).getOnSeekBarChangeListener().onProgressChanged(home.seekBar, 65000, true);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(65000, service.getPosition());
    waitFor(() -> home.durationView.getText().toString().equals("1:05"));

    home.playPauseButton.performClick();
    assertFalse(service.isPlaying());
    assertFalse(home.playPauseButton.isChecked());
    assertTrue(trackers.containsAll(trackers())); // pause stops the elapsed-time updates, one tracker however many songs played
    home.playPauseButton.performClick();
    assertTrue(service.isPlaying());
    assertTrue(home.playPauseButton.isChecked());

    // quit ends with System.exit(0): a security manager turns that exit into an exception.
    System.setSecurityManager(new SecurityManager() {
      // An empty permission check lets the manager be installed and every other check pass; only
      // exit is refused.
      @Override public void checkPermission(java.security.Permission permission) { }
      @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      home.quit(null);
      fail();
    } catch (SecurityException exit) {
      assertEquals("exit 0", exit.getMessage());
    } finally {
      System.setSecurityManager(null);
    }
    // Quitting stops MusicService and clears the activity's reference to it.
    assertEquals(new ComponentName(app, MusicService.class), shadowOf(app).getNextStoppedService().getComponent());
    assertNull(home.musicService);
  }

  @Test public void helpSettingAddsTheHelpTabAndHints() throws Exception {
    home = TestSupport.launchWith("[{\"showHelp\":true}]");
    TabLayout tabs = home.findViewById(R.id.tabs);
    // showHelp adds a fourth page, titled Help, after the three fixed ones.
    assertEquals(4, tabs.getTabCount());
    assertEquals("Help", tabs.getTabAt(3).getText().toString());
    // The hint shows on the first two pages, Albums and Artists.
    for (int i = 0; i < 2; i++) {
      TextView hint = page(home, i).getView().findViewById(R.id.suggestion);
      assertEquals(View.VISIBLE, hint.getVisibility());
      assertEquals(home.getString(R.string.new_files_help), hint.getText().toString());
    }
  }
}
