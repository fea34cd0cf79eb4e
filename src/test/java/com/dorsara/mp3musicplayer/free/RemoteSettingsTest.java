/*
 * Tests how RemoteJsonTask fetches a settings JSON array and how HomeActivity.loadConfig applies
 * it, along with the localized and country key look-ups. A local HttpServer on an OS-chosen port
 * serves SETTINGS at /settings, a 404 at /missing and a non-JSON body everywhere else. Each test
 * gets a freshly launched HomeActivity and a shadow of its TelephonyManager, whose SIM and network
 * country codes steer which keys win. Listeners run on the main Looper, so asynchronous results
 * are awaited by sleeping and idling that Looper in a bounded loop.
 */
package com.dorsara.mp3musicplayer.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import app.media.RemoteJsonTask;
import app.rating.RatingDialog;
import app.shared.AppState;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Remote settings fetched and applied by HomeActivity.loadConfig; localized and country look-ups. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
  HttpServer server;
  HomeActivity home;
  ShadowTelephonyManager phone;

  @Before public void setUp() throws Exception {
    // Pins the default locale to en_US, so the language keys "en" and "en_US" match whatever
    // locale the host JVM has.
    Locale.setDefault(Locale.US);
    // Port 0 lets the OS pick a free port, which url() reads back through getAddress.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", new HttpHandler() {
      @Override public void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        // "/bad" gets a 200 with a body that is not JSON, so a parse failure is tested apart from
        // the HTTP failure that "/missing" gives.
        byte[] body = (path.equals("/settings") ? SETTINGS : "not json").getBytes("UTF-8");
        ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
      }
    });
    server.start();
    home = TestSupport.launch();
    // The shadow lets tests set the SIM country, network country and phone type that
    // getLocalizedStringForCountry reads.
    phone = shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE));
  }

  @After public void tearDown() {
    server.stop(0);
  }

  URL url(String path) throws Exception {
    return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
  }

  /**
   * Under SIM country ES and Locale.US this resolves as follows: showSearch takes its "sp" entry,
   * showDown its "en" entry, the message its "en_US" entry, and both today flags take "default".
   */
  static final String SETTINGS = "[{\"showSearch\":{\"sp\":\"true\",\"default\":\"false\"},\"showDown\":{\"en\":\"true\"},"
      + "\"viewSearchToday\":{\"default\":\"false\"},\"viewDownToday\":{\"default\":\"false\"},"
      + "\"messageOfTheDayToday\":{\"en_US\":\"Come back tomorrow\"},\"numLong\":3,\"numShort\":1,"
      + "\"rate_top\":3,\"rate_action\":\"mail\",\"rate_never\":false,\"rtDw\":7,\"rtNevDw\":true}]";

  /** As onCreate does: load without waiting, loadConfig from onLoad on the main thread. */
  @Test public void loadConfigAppliesFetchedSettings() throws Exception {
    // As lookUpOrder shows, SIM country ES makes the "sp" entries win over the language and
    // default ones.
    phone.setSimCountryIso("ES");
    // A one-element array lets the anonymous listener set a flag that the test thread polls.
    final boolean[] loaded = {false};
    home.remoteConfig = new RemoteJsonTask();
    // The false argument makes load return without waiting, so onLoad arrives later through the
    // main Looper.
    home.remoteConfig.load(url("/settings"), new RemoteJsonTask.LoadListener() {
      @Override public void onLoad() {
        // onLoad must be posted to the main thread, which is why the loop below has to idle the
        // main Looper to deliver it.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        loaded[0] = true;
        home.loadConfig();
      }
    }, false);
    // Gives up after 500 rounds of 10 ms, about five seconds, and then the assertTrue below fails.
    for (int i = 0; i < 500 && !loaded[0]; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(loaded[0]);
    // A fresh launch counts as a new install, so today's values override the normal ones below.
    assertTrue(home.newInstall);
    assertTrue(home.showSearchNormal);
    assertFalse(home.showSearchToday);
    // The "sp" entry makes showSearchNormal true, but viewSearchToday is "false" and a new install
    // takes today's value, so search stays off.
    assertFalse(home.showSearch);
    assertTrue(home.showDownNormal);
    assertFalse(home.showDownToday);
    // showDown's "en" entry is true, but downloads follow showDownToday, which is false.
    assertFalse(home.getSearchFragment().getDownloadEnabled());
    assertEquals("Come back tomorrow", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertEquals(3, home.longCounter);
    assertEquals(1, home.shortCounter);
    // The rate_* and rtDw keys land in static AppState fields, with "mail" mapping to SEND_MAIL,
    // while rate_never is kept on the activity.
    assertEquals(3, AppState.rateThreshold);
    assertEquals(RatingDialog.FeedbackMode.SEND_MAIL, AppState.feedbackMode);
    assertFalse(home.rateNever);
    assertEquals(7, AppState.rateAfterDownloads);
    assertTrue(AppState.rateNeverAfterDownload);
  }

  @Test public void loadWaitsForResultAndLeavesNullOnFailure() throws Exception {
    final int[] calls = {0};
    RemoteJsonTask.LoadListener count = new RemoteJsonTask.LoadListener() {
      @Override public void onLoad() { calls[0]++; }
    };
    RemoteJsonTask task = new RemoteJsonTask();
    // Passing true makes load finish before returning, so getResult can be read at once.
    task.load(url("/settings"), count, true);
    assertEquals(3, task.getResult().getJSONObject(0).getInt("numLong"));
    for (String path : new String[]{"/bad", "/missing"}) {
      task = new RemoteJsonTask();
      task.load(url(path), count, true);
      // A non-JSON body and a 404 both leave the result null instead of throwing.
      assertNull(task.getResult());
    }
    // With the server stopped the connection itself fails, which is the third kind of failure.
    server.stop(0);
    task = new RemoteJsonTask();
    task.load(url("/settings"), count, true);
    assertNull(task.getResult());
    // onLoad is still posted to the main Looper even when load waits, so the Looper is idled until
    // all four calls have arrived.
    for (int i = 0; i < 500 && calls[0] < 4; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Four loads give four calls, so onLoad runs once per load whether or not the load succeeded.
    assertEquals(4, calls[0]);
  }

  /** Off today and on normally: a new install keeps today's flags; once not new, onResume asks to restart. */
  @Test public void newInstallFlagsAndRestartOnResume() throws Exception {
    TestSupport.applySettings(home, "[{\"showSearch\":{\"default\":\"false\"},\"showDown\":{\"default\":\"true\"},"
        + "\"viewDownToday\":{\"default\":\"false\"},\"messageOfTheDayToday\":{\"default\":\"\"}}]");
    // While the install is new, viewDownToday "false" wins over showDown "true".
    assertFalse(home.getSearchFragment().getDownloadEnabled());
    // Clears earlier dialogs, so the assertNull below sees only what the resume shows.
    ShadowAlertDialog.reset();
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    // A different stored installday makes the next resume treat the install as not new, and since
    // today's and the normal flags differ, it asks for a restart.
    home.getPreferences(Context.MODE_PRIVATE).edit().putString("installday", "19990").commit();
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(home.getString(R.string.need_restart), shadowOf(d).getMessage().toString());

    // A later start is no new install: today's flags and the message stay off.
    home = TestSupport.launch();
    ShadowAlertDialog.reset();
    TestSupport.applySettings(home, "[{\"showSearch\":{\"default\":\"false\"},\"showDown\":{\"default\":\"true\"},"
        + "\"viewDownToday\":{\"default\":\"false\"},\"messageOfTheDayToday\":{\"default\":\"Hi\"}}]");
    // The preference written above carries over into this launch, so the install is not new.
    assertFalse(home.newInstall);
    // viewDownToday is not applied, so showDownToday follows showDown's "true" and downloads are
    // enabled, and the "Hi" message opens no dialog.
    assertTrue(home.showDownToday);
    assertTrue(home.getSearchFragment().getDownloadEnabled());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  /** autoWeek: on weekends search and downloads are on, "wend" overrides them, and no install counts as new. */
  @Test public void weekendRules() throws Exception {
    TestSupport.applySettings(home, "[{\"autoWeek\":true,\"showSearch\":{\"default\":\"false\"},\"showDown\":{\"default\":\"false\"},"
        + "\"viewSearchToday\":{\"default\":\"true\"},\"wend\":{\"showSearch\":{\"default\":\"false\"}}}]");
    // The outcome depends on the day the test runs, so each assertion is written relative to
    // isWeekend.
    boolean weekend = home.isWeekend();
    assertEquals(!weekend, home.newInstall);
    // On weekdays a new install takes viewSearchToday "true". On weekends the "wend" entry sets
    // showSearch to "false", and no install counts as new.
    assertEquals(!weekend, home.showSearch);
    assertFalse(home.showSearchNormal);
    // With autoWeek, downloads are on only at weekends, even though showDown's default is "false".
    assertEquals(weekend, home.getSearchFragment().getDownloadEnabled());
    assertEquals(weekend, home.showDownNormal);
  }

  @Test public void lookUpOrder() throws Exception {
    // Every key holds a different value, so the returned value shows which key won.
    JSONObject json = new JSONObject("{\"sp_en_US\":1,\"sp_en\":2,\"sp\":3,\"fr\":4,\"en_US\":5,\"en\":6,\"default\":7}");
    // "fr" is absent because, while a SIM country is set, the network country "fr" is not
    // consulted.
    String[] order = {"sp_en_US", "sp_en", "sp", "en_US", "en", "default"};
    phone.setSimCountryIso("ES");
    phone.setNetworkCountryIso("fr");
    // Removing each winner in turn exposes the next key in precedence, ending with "default".
    for (String key : order) {
      assertEquals(String.valueOf(json.get(key)), RemoteJsonTask.getLocalizedStringForCountry(json, home));
      json.remove(key);
    }
    // Only "fr" is left, and getLocalizedString, which takes no country, finds no language or
    // default key and returns "".
    assertEquals("", RemoteJsonTask.getLocalizedString(json));
    json.put("fr", "net");
    json.put("en", "lang");
    // With an empty SIM country the look-up falls back to the network country, which selects "fr".
    phone.setSimCountryIso("");
    assertEquals("net", RemoteJsonTask.getLocalizedStringForCountry(json, home));
    // With a CDMA phone type the network country is skipped as well, so the language key "en"
    // wins.
    phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
    assertEquals("lang", RemoteJsonTask.getLocalizedStringForCountry(json, home));
  }
}
