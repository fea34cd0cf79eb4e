/*
 * Drives HomeActivity's search page end to end against a TrackApiStandIn built over MP3 files the
 * tests write into a temporary "songs" folder. open() launches the activity with the given
 * settings and points the search fragment at the api address. The helpers type a query, tap a
 * button and then poll, idling the main Looper in 50 ms steps, until the searching dialog closes
 * or a download button is visible again. Playback is checked through the shadow of
 * SearchFragment's static mediaPlayer, whose sources are registered with ShadowMediaPlayer before
 * a tap. Rows, background colors, toasts and dialogs are read back to check searching, streaming,
 * saved tags, client id rotation, failure counts, filters, download limits and disabled downloads.
 */
package com.dorsara.mp3musicplayer.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.rating.RatingDialog;
import app.search.SearchFragment;
import app.stubs.TrackApiStandIn;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;
import com.mpatric.mp3agic.ID3v1Tag;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The search page against the track API stand-in, on files the tests make. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
  /**
   * A settings value that the look-up resolves to "true" through its default key.
   */
  static final String ON = "{\"default\":\"true\"}";
  /**
   * Each test gets its own root folder, which is removed after the test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  TrackApiStandIn api;
  HomeActivity home;

  /** Silent MPEG frames, 417 bytes each. */
  static byte[] mp3(int frames) {
    // The array is frames*417 bytes, so mp3(10) is 4170 bytes, with four header bytes at the start
    // of every 417-byte block and zeros after them.
    byte[] b = new byte[frames * 417];
    // The length is a multiple of 417, so i+3 always stays inside the array.
    for (int i = 0; i < b.length; i += 417) {
      b[i] = (byte) 0xFF; b[i + 1] = (byte) 0xFB; b[i + 2] = (byte) 0x90; b[i + 3] = 0x64;
    }
    return b;
  }

  File song(String path, int frames) throws Exception {
    File f = new File(tmp.getRoot(), "songs/" + path);
    // Creates the subfolder, such as "Blue" for "Blue/Blue Song.mp3", so that two songs may share
    // a file name.
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), mp3(frames));
    return f;
  }

  /** The stand-in on the test's songs, then HomeActivity with the search page and these settings. */
  void open(String settings, String... accepted) throws Exception {
    // The accepted ids become api.clientIds, which tests change later to refuse or accept an id.
    api = new TrackApiStandIn(new File(tmp.getRoot(), "songs"), 0, accepted);
    // Launching with the settings already loaded builds the pager with the search page in slot 0,
    // which the next line checks.
    home = TestSupport.launchWith(settings(settings));
    assertEquals(home.searchFragment, home.pagerAdapter.getItem(0));
    home.searchFragment.setApiUrl(api.address());
    ShadowChoreographer.setPaused(true);
  }

  static String settings(String more) {
    // Adds cidList "good" unless the caller passes its own. For example, settings("") gives
    // [{"showSearch":{"default":"true"},"cidList":"good"}], and a non-empty more must begin with a
    // comma.
    return "[{\"showSearch\":" + ON + (more.contains("cidList") ? "" : ",\"cidList\":\"good\"") + more + "}]";
  }

  @After public void stop() {
    // api is still null if the test failed before open().
    if (api != null) api.stop();
  }

  void waitUntil(Callable<Boolean> done) throws Exception {
    // Tries up to 1000 times, each a 5 ms sleep plus 50 ms of Looper time, and the final assert
    // fails the test if the condition never held.
    for (int i = 0; i < 1000 && !done.call(); i++) {
      Thread.sleep(5);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertTrue(done.call());
  }

  /** Types q, taps Search and waits for the rows (none when the search failed). */
  LinearLayout search(String q) throws Exception {
    ((EditText) home.findViewById(R.id.edit)).setText(q);
    // The search button is tapped directly, unlike the editor action that the filter test uses.
    home.findViewById(R.id.search).performClick();
    return results();
  }

  /** Waits for the search under way to end: its rows, if any. */
  LinearLayout results() throws Exception {
    // The latest dialog is taken to be the searching one. When none was shown, for example for a
    // filtered query, the wait ends at once.
    final Dialog searching = ShadowDialog.getLatestDialog();
    waitUntil(new Callable<Boolean>() {
      public Boolean call() { return searching == null || !searching.isShowing(); }
    });
    // The rows are the first child of the results frame, and it is null when the search failed, as
    // the client id test shows.
    return (LinearLayout) ((FrameLayout) home.findViewById(R.id.results)).getChildAt(0);
  }

  /** Taps a row's download button and waits until the task has ended. */
  void download(View row) throws Exception {
    row.findViewById(R.id.downbutton).performClick();
    downloaded(row);
  }

  void downloaded(final View row) throws Exception {
    waitUntil(new Callable<Boolean>() {
      // A download counts as ended once its button is visible again.
      public Boolean call() { return row.findViewById(R.id.downbutton).getVisibility() == View.VISIBLE; }
    });
  }

  /** The stream_url of the first track the stand-in finds for q. */
  String streamUrl(String q) throws Exception {
    // The "\\A" delimiter makes next() return the whole response, which is read with the first
    // accepted client id.
    String json = new Scanner(new URL(api.address() + "?q=" + q + "&client_id=" + api.clientIds.get(0)).openStream()).useDelimiter("\\A").next();
    return new JSONArray(json).getJSONObject(0).getString("stream_url");
  }

  static ShadowMediaPlayer player() throws Exception {
    // The private field is read by reflection, and get(null) works because the field is static.
    Field field = SearchFragment.class.getDeclaredField("mediaPlayer");
    field.setAccessible(true);
    return shadowOf((MediaPlayer) field.get(null));
  }

  /** The rating prompt's count of launches and downloads. */
  static int ratingCount() {
    // This reads the preferences named after the package, with 0 when the key has never been
    // written.
    return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).getInt(RatingDialog.countKey, 0);
  }

  static String title(View row) {
    return ((TextView) row.findViewById(R.id.song_title)).getText().toString();
  }

  static int color(View row) {
    // After a download the row background is a ColorDrawable, green on success and red on failure.
    return ((ColorDrawable) row.getBackground()).getColor();
  }

  static String text(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  static boolean dialogShows(String message) {
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      // Counts only AlertDialogs that are still showing and whose message matches exactly.
      if (d.isShowing() && d instanceof AlertDialog && message.equals(shadowOf((AlertDialog) d).getMessage().toString())) return true;
    }
    return false;
  }

  @Test public void searchShowsOneRowPerTrack() throws Exception {
    song("Blue/Blue Song.mp3", 10);
    song("Red/Red Song.mp3", 10);
    song("Red/Other.mp3", 10);
    open("", "good");
    // The match ignores case, so "SONG" finds the two song titles, and Other.mp3 is left out.
    LinearLayout rows = search("SONG");
    assertEquals(2, rows.getChildCount());
    assertEquals("Blue Song", title(rows.getChildAt(0)));
    assertEquals("Red Song", title(rows.getChildAt(1)));
    assertEquals(0, search("nothing").getChildCount());
    assertEquals(text(R.string.no_results), ShadowToast.getTextOfLatestToast());
  }

  @Test public void streamPlaysPausesAndSwitches() throws Exception {
    song("Blue/Blue Song.mp3", 10);
    song("Red/Red Song.mp3", 10);
    open("", "good");
    LinearLayout rows = search("song");
    // The player's source is stream_url plus the client id. A MediaInfo of 60000 ms with a 500 ms
    // preparation delay makes playback start only after the Looper has advanced.
    String[] urls = {streamUrl("blue") + "?client_id=good", streamUrl("red") + "?client_id=good"};
    for (String url : urls) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 500));
    ShadowMediaPlayer player = player();
    View play = rows.getChildAt(0).findViewById(R.id.button_stream);

    play.performClick();
    assertEquals(DataSource.toDataSource(urls[0]), player.getDataSource());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(text(R.string.connecting), shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    // 600 ms passes the 500 ms preparation delay, so the player reaches STARTED and the "playing"
    // toast appears.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    assertEquals(text(R.string.playing), ShadowToast.getTextOfLatestToast());
    // Tapping the same row again toggles between pause and start without reloading.
    play.performClick();
    assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    play.performClick();
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

    // A tap on another row replaces the data source with that row's url.
    rows.getChildAt(1).findViewById(R.id.button_stream).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertEquals(DataSource.toDataSource(urls[1]), player.getDataSource());
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
  }

  @Test public void downloadSavesTaggedFileWithCover() throws Exception {
    // 500 frames is large enough to pass the size check that the 100-frame Tiny.mp3 fails.
    File source = song("Blue/Blue Song.mp3", 500);
    ID3v1Tag v1 = new ID3v1Tag();
    v1.setTitle("Moon River");
    v1.setArtist("Ana");
    v1.setComment("live take");
    v1.setYear("1999");
    Mp3File tagged = new Mp3File(source);
    tagged.setId3v1Tag(v1);
    // The tagged copy is saved beside the source and renamed over it, because mp3agic will not
    // save onto the file it read.
    tagged.save(source.getPath() + ".tmp");
    new File(source.getPath() + ".tmp").renameTo(source);
    byte[] cover = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
    // The cover sits next to the song with the same base name, and its bytes must come back
    // unchanged as the album image.
    Files.write(new File(source.getParentFile(), "Blue Song.jpg").toPath(), cover);
    // musicFolder puts the file under Music/Saved, and defaultName becomes the album.
    open(",\"showDown\":" + ON + ",\"musicFolder\":\"/Saved\",\"defaultName\":\"Radio\"", "good");
    int count = ratingCount();
    api.chunked = true; // the stream comes with no content length

    View row = search("ana").getChildAt(0);
    download(row);
    // The saved name comes from the ID3 title "Moon River", not from the file name "Blue Song".
    File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Saved/Moon River.mp3");
    ID3v2 tag = new Mp3File(saved).getId3v2Tag();
    assertEquals("Moon River", tag.getTitle());
    assertEquals("Ana", tag.getArtist());
    assertEquals("Radio", tag.getAlbum());
    assertEquals("live take", tag.getComment());
    assertEquals("1999", tag.getYear());
    assertArrayEquals(cover, tag.getAlbumImage());
    assertEquals(Color.GREEN, color(row));
    assertEquals(text(R.string.file_ok), ShadowToast.getTextOfLatestToast());
    // A successful download adds exactly one to the rating prompt's count.
    assertEquals(count + 1, ratingCount());
  }

  @Test public void aTitleAlreadySavedIsLeftAsItIsAndReported() throws Exception {
    song("Blue/Blue Song.mp3", 500);
    // Both files have the title "Blue Song" but differ in size (500 and 600 frames), so an
    // overwrite would change the bytes.
    song("Red/Blue Song.mp3", 600);
    open(",\"showDown\":" + ON, "good");
    LinearLayout rows = search("song");
    download(rows.getChildAt(0));
    File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Blue Song.mp3");
    byte[] first = Files.readAllBytes(saved.toPath());
    View row = rows.getChildAt(1);
    download(row);
    assertArrayEquals(first, Files.readAllBytes(saved.toPath()));
    assertTrue(dialogShows(text(R.string.file_exists)));
    // After the file_exists report, that row's download button stays disabled.
    assertFalse(row.findViewById(R.id.downbutton).isEnabled());
  }

  @Test public void refusedIdsMoveToTheNextIdUntilAFullCycleFails() throws Exception {
    song("Blue/Blue Song.mp3", 500);
    // There are three ids separated by ";", and only "a" is accepted at first.
    open(",\"cidList\":\"a;b;c\",\"split\":\";\",\"showDown\":" + ON, "a");
    // Each id taken after "a" is the one before the id in use: two ids refused first.
    for (String id : new String[] {"a", "c", "b", "a"}) {
      api.clientIds.set(0, id);
      assertEquals(1, search("blue").getChildCount());
    }
    // The search runs with "c" accepted and the download with "b", so downloads rotate ids as
    // well.
    api.clientIds.set(0, "c");
    View row = search("blue").getChildAt(0);
    api.clientIds.set(0, "b");
    download(row);
    assertEquals(Color.GREEN, color(row));

    // The player reports a refused stream through onError: "b" then "c" refused, "a" plays.
    String url = streamUrl("blue") + "?client_id=";
    // A preparation delay of -1 keeps these sources from preparing, and the two
    // invokeErrorListener calls below stand in for the refusals.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "b"), new ShadowMediaPlayer.MediaInfo(60000, -1));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "c"), new ShadowMediaPlayer.MediaInfo(60000, -1));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "a"), new ShadowMediaPlayer.MediaInfo(60000, 500));
    ShadowMediaPlayer player = player();
    row.findViewById(R.id.button_stream).performClick();
    player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertEquals(DataSource.toDataSource(url + "a"), player.getDataSource());
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

    // No id is accepted, so a full cycle fails: the search gives no rows and the overloaded dialog
    // shows.
    api.clientIds.set(0, "nobody");
    assertNull(search("blue"));
    assertTrue(dialogShows(text(R.string.service_overloaded)));
  }

  @Test public void smallFileFailsAndEveryNthFailureShowsTheDialog() throws Exception {
    song("Tiny.mp3", 100);
    // Setting failureShowDialog to 2 shows the multiError dialog on every second failure, while
    // each failure toasts errorMessage.
    open(",\"showDown\":" + ON + ",\"failureShowDialog\":2,\"errorMessage\":{\"default\":\"Failed\"},\"multiError\":{\"default\":\"Failed again\"}", "good");
    View row = search("tiny").getChildAt(0);
    download(row);
    // A 100-frame file fails, so nothing is saved and the row turns red.
    assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Tiny.mp3").exists());
    assertEquals(Color.RED, color(row));
    assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    assertFalse(dialogShows("Failed again"));
    download(row);
    assertTrue(dialogShows("Failed again"));
  }

  @Test public void excludedWordAndEmptyKeyboardTextSendNoRequest() throws Exception {
    song("Blue Secret.mp3", 10);
    open(",\"filters\":\"other;secret\"", "good");
    EditText edit = home.findViewById(R.id.edit);
    // Pressing the search action with empty text sends no request.
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // The filters match any case, so "My SECRET" is refused locally with the no_results toast, and
    // api.searches stays 0.
    search("My SECRET");
    assertEquals(text(R.string.no_results), ShadowToast.getTextOfLatestToast());
    assertEquals(0, api.searches.get());
    edit.setText("blue");
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals(1, results().getChildCount());
    assertEquals(1, api.searches.get());
  }

  @Test public void moreDownloadsThanTheLimitAreRefused() throws Exception {
    song("One.mp3", 500);
    song("Two.mp3", 500);
    song("Three.mp3", 500);
    open(",\"showDown\":" + ON + ",\"maxSimDown\":2", "good");
    LinearLayout rows = search("mp3");
    // Three taps are made in a row without waiting, so the third arrives while two downloads are
    // running.
    rows.getChildAt(0).findViewById(R.id.downbutton).performClick();
    rows.getChildAt(1).findViewById(R.id.downbutton).performClick();
    rows.getChildAt(2).findViewById(R.id.downbutton).performClick();
    assertEquals(text(R.string.max_sim_reach), ShadowToast.getTextOfLatestToast());
    downloaded(rows.getChildAt(0));
    downloaded(rows.getChildAt(1));
    // Once the first two have ended, the third row can download.
    download(rows.getChildAt(2));
    assertEquals(Color.GREEN, color(rows.getChildAt(2)));
  }

  @Test public void downloadsOffShowTheNoticeOrTheMessageOfTheDay() throws Exception {
    song("Blue.mp3", 500);
    // Without showDown, downloads are off, so the button is gone and a title tap gives the notice.
    open(",\"messageDown\":true", "good");
    View row = search("blue").getChildAt(0);
    assertEquals(View.GONE, row.findViewById(R.id.downbutton).getVisibility());
    row.findViewById(R.id.song_title).performClick();
    assertEquals(text(R.string.no_streaming_list), ShadowToast.getTextOfLatestToast());

    // With showTodayMessageOnDownload, the same tap shows the message of the day in a dialog
    // instead.
    TestSupport.applySettings(home, settings(",\"messageDown\":true,\"showTodayMessageOnDownload\":true,\"messageOfTheDayToday\":{\"default\":\"Back soon\"}"));
    row.findViewById(R.id.song_title).performClick();
    assertEquals("Back soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }
}
