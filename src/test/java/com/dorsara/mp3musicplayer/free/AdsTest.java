/*
 * Robolectric tests that launch HomeActivity, apply settings JSON holding banner, interstitial and
 * splash queues, then check the ad container, each controller's state and queue index, and
 * callback counts. A queue pairs comma-separated networks with ids by position, and an entry whose
 * id is empty fails, so loading moves on to the next entry. AdManager's enabled flag and network
 * set are static, so each test sets them before use. Loads, shows and dismissals reach the
 * controllers through main-looper tasks, which run only when the test idles the looper.
 */
package com.dorsara.mp3musicplayer.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import app.ads.AdManager;
import app.ads.InterstitialAdController;
import app.ads.InterstitialAdController.AdState;
import app.ads.SplashAdController;

import com.appodeal.ads.BannerView;
import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;
import com.libs.ads.AppOpenManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ad placements as HomeActivity drives them, through the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  /**
   * Counted by the callbacks below; JUnit makes a new instance for each test, so every test starts
   * them at zero.
   */
  int loaded, dismissed, failed;
  final AdManager.AdCallback counter = new AdManager.AdCallback() {
    @Override public void onLoaded() { loaded++; }
    @Override public void onDismissed() { dismissed++; }
    @Override public void onFailed() { failed++; }
  };
  /**
   * onReady also adds to loaded, so in the splash test loaded counts calls to the ready listener.
   */
  final AdManager.InitListener ready = new AdManager.InitListener() {
    @Override public void onReady() { loaded++; }
  };

  /**
   * The flag is static and one test turns it off, so every test turns it on first.
   */
  @Before public void enableAds() {
    AdManager.setEnabled(true);
  }

  /**
   * Builds one queue object; for example queue("admob,appodeal", ",b") pairs admob with an empty
   * id and appodeal with "b".
   */
  static String queue(String networks, String ids) {
    return "{\"split\":\",\",\"networks\":\"" + networks + "\",\"ids\":\"" + ids + "\"}";
  }

  /** Launches HomeActivity (empty settings), then applies the settings with the networks set up afresh. */
  static HomeActivity start(String settings) throws Exception {
    HomeActivity home = TestSupport.launch();
    AdManager.initializedNetworks.clear();
    AdManager.requiredNetworks = 1;
    // Shown again here so tests can check that applying the settings hides it.
    home.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    TestSupport.applySettings(home, "[{" + settings + "}]");
    return home;
  }

  /**
   * Runs every pending main-looper task, which is where ad loads and dismissals are delivered.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * With empty settings no banner is added and the interstitial stays unloaded.
   */
  @Test public void startUpLoadsBannerWithFallbackAndInterstitial() throws Exception {
    HomeActivity home = TestSupport.launch();
    ViewGroup ads = home.findViewById(R.id.ads);
    assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
    assertEquals(0, ads.getChildCount());
    assertEquals(AdState.UNLOADED, home.adManager.interstitialAd.state);

    // The banner's first entry has an empty id, yet a visible BannerView ends up in the container,
    // so the failed entry fell back to the second.
    home = start("\"appodealAppId\":\"key\",\"banner\":" + queue("admob,appodeal", ",b")
        + ",\"interstitial\":" + queue("admob", "i"));
    ads = home.findViewById(R.id.ads);
    assertTrue(AdManager.isInitialized("admob") && AdManager.isInitialized("appodeal"));
    assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
    assertEquals(1, ads.getChildCount());
    assertTrue(ads.getChildAt(0) instanceof BannerView);
    assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
    assertEquals(AdState.LOADED, home.adManager.interstitialAd.state);
  }

  @Test public void bannerStopsPastTheLastNetworkAndTheNextLoadStartsOver() throws Exception {
    // The only entry fails, so after passing the last network the index is back at -1 and nothing
    // is added.
    HomeActivity home = start("\"banner\":" + queue("admob", ""));
    ViewGroup ads = home.findViewById(R.id.ads);
    assertEquals(-1, home.adManager.bannerAd.index);
    assertEquals(0, ads.getChildCount());

    // Once the entry has an id, the next showBanner starts again from the first entry and adds a
    // view.
    home.adManager.bannerAd.adUnitIds.set(0, "b");
    assertTrue(home.adManager.showBanner(ads));
    idle();
    assertEquals(1, ads.getChildCount());
  }

  @Test public void interstitialLoadShowDismissFallBackAndRestart() throws Exception {
    // Entry 0 has an empty id and fails, so the loaded interstitial sits at index 1.
    HomeActivity home = start("\"interstitial\":" + queue("admob,admob", ",i"));
    InterstitialAdController inter = home.adManager.interstitialAd;
    assertEquals(AdState.LOADED, inter.state);
    assertEquals(1, inter.index);
    // Set after the start-up load, so loaded counts only the loads that follow.
    inter.listener = counter;

    // Showing leads to a dismissal, after which a fresh load brings the state back to LOADED and
    // loaded to 1.
    home.adManager.showInterstitialIfEnabled();
    idle();
    assertEquals(1, dismissed);
    assertEquals(AdState.LOADED, inter.state);
    assertEquals(1, loaded);

    // While disabled, showing does nothing and dismissed stays at 1.
    AdManager.setEnabled(false);
    home.adManager.showInterstitialIfEnabled();
    idle();
    assertEquals(1, dismissed);
    AdManager.setEnabled(true);

    // Entry 0 is already empty, so with entry 1 emptied as well every entry fails: LOADING first,
    // then one failure, UNLOADED and index -1.
    inter.adUnitIds.set(1, "");
    inter.reload(true);
    assertEquals(AdState.LOADING, inter.state);
    idle();
    assertEquals(1, failed);
    assertEquals(AdState.UNLOADED, inter.state);
    assertEquals(-1, inter.index);

    // With the id back, resuming the activity loads again from the start and stops at index 1.
    inter.adUnitIds.set(1, "i");
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    idle();
    assertEquals(AdState.LOADED, inter.state);
    assertEquals(1, inter.index);
    assertEquals(2, loaded);
  }

  @Test public void splashShowsAppOpenAdOrFallsBackThenCallsBackOnce() throws Exception {
    AppOpenManager.setAdUnitId("open");
    HomeActivity home = start("\"splash\":" + queue("admob", ""));
    assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
    // The splash is tied to this initialization; the ready listener is the callback the splash
    // must call exactly once.
    home.adManager.initialize(ready);
    shadowOf(Looper.getMainLooper()).runOneTask(); // the app-open ad loads with AppOpenManager's id and shows
    // Nothing has called back yet while the app-open ad is showing, and the callback is still
    // held.
    assertEquals(0, loaded);
    assertNotNull(home.adManager.splashCallback);
    home.adManager.resume(); // the activity resumes before the splash ends: it goes on once
    // The held callback runs on resume; the later dismissal does not call it again and leaves
    // splashCallback null.
    assertEquals(1, loaded);
    idle(); // dismissed
    assertEquals(1, loaded);
    assertNull(home.adManager.splashCallback);

    AppOpenManager.setAdUnitId("");
    home = start("\"appodealAppId\":\"key\",\"splash\":" + queue("admob,appodeal", ",s"));
    home.adManager.initialize(ready); // app-open fails, the appodeal interstitial shows
    idle();
    // One more ready call, so loaded goes from 1 to 2.
    assertEquals(2, loaded);

    AppOpenManager.setEnabled(false); // app-open ads off: the admob interstitial loads and shows
    try {
      // A controller built straight from a queue, outside HomeActivity.
      SplashAdController splash = new SplashAdController(home, new JSONObject(queue("admob", "s")));
      splash.load(counter);
      idle();
      assertEquals(1, dismissed);
      assertNull(splash.interstitialAd); // shown
    } finally {
      AppOpenManager.setEnabled(true);
    }
  }

  /**
   * With numShort 1 and numLong 2, calls 0–1 are first clicks, 2–5 short ads, 6–8 long ads and
   * 9–11 resumes; the cumulative dismissal count after each call is recorded.
   */
  @Test public void pacingShowsOnFirstClickAndEveryNthCall() throws Exception {
    HomeActivity home = start("\"numShort\":1,\"numLong\":2,\"showInterOnFirstClick\":true,"
        + "\"showInterOnResume\":true,\"interstitial\":" + queue("admob", "i"));
    home.adManager.interstitialAd.listener = counter;
    int[] shownAfter = new int[12];
    for (int i = 0; i < 12; i++) {
      if (i < 2) home.showFirstClickAd();
      else if (i < 6) home.showShortAd();
      else if (i < 9) home.showLongAd();
      else InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
      idle();
      shownAfter[i] = dismissed;
    }
    // Traced: the first first-click call shows and the second does not; short calls show on the
    // second and fourth; long calls show on the third; resumes show on the third.
    assertEquals("[1, 1, 1, 2, 2, 3, 3, 3, 4, 4, 4, 5]", java.util.Arrays.toString(shownAfter));
  }
}
