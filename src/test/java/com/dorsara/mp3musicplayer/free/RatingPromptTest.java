/*
 * Tests of the rating prompt against a freshly launched HomeActivity and its package-named
 * SharedPreferences. The prompt is opened through the Rate button, then stars and a button are
 * pressed and the resulting dialog or started intent is checked. The paths covered are store links
 * with a web fallback, the mail and comment branches under rate_top, never and not now, and
 * counting toward the prompt with rate_after and rtDw.
 */
package com.dorsara.mp3musicplayer.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;

import app.rating.RatingDialog;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rating prompt from the Rate button, its threshold branches, never, not now and the launch count. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
  HomeActivity home;
  SharedPreferences prefs;

  @Before public void setUp() {
    home = TestSupport.launch();
    // The preferences file named after the package, in private mode, where RatingDialog keeps its
    // keys.
    prefs = home.getSharedPreferences(home.getPackageName(), 0);
  }

  /** Clicks the player bar's Rate button; returns the prompt it shows. */
  AlertDialog rate() {
    ArrayList<View> found = new ArrayList<>();
    // Collects views whose text contains "Rate" and clicks the first match.
    home.getWindow().getDecorView().findViewsWithText(found, "Rate", View.FIND_VIEWS_WITH_TEXT);
    // Cleared first, so the latest dialog is the one this click opened.
    ShadowAlertDialog.reset();
    found.get(0).performClick();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static RatingBar bar(AlertDialog d) {
    // The dialog's custom view; its first child is the message text, and the rating bar is found
    // among its children.
    ViewGroup v = (ViewGroup) shadowOf(d).getView();
    for (int i = 0; i < v.getChildCount(); i++)
      if (v.getChildAt(i) instanceof RatingBar) return (RatingBar) v.getChildAt(i);
    return null;
  }

  /** Gives stars and presses a button of the dialog; returns the activity it started, if any. */
  Intent press(AlertDialog d, int stars, int button) {
    // A negative count leaves the rating as it is, which dialogs without a rating bar need.
    if (stars >= 0) bar(d).setRating(stars);
    // Cleared first, so a null latest dialog afterwards means the press opened none.
    ShadowAlertDialog.reset();
    d.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Null when the press started no activity.
    return shadowOf(home).getNextStartedActivity();
  }

  @Test public void rateButtonOpensStoreAtThreshold() {
    AlertDialog d = rate();
    assertTrue(d.isShowing());
    assertEquals(home.getString(R.string.rate_title), shadowOf(d).getTitle().toString());
    assertEquals(home.getString(R.string.rate_text), ((TextView) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).getText().toString());
    assertEquals(home.getString(R.string.rate_positive), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    assertEquals(home.getString(R.string.rate_negative), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    assertEquals(home.getString(R.string.rate_never), d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    // Four stars under default settings open a market link whose id is the package name.
    Intent store = press(d, 4, AlertDialog.BUTTON_POSITIVE);
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market", store.getData().getScheme());
    assertEquals(home.getPackageName(), store.getData().getQueryParameter("id"));

    // No store app: the web page opens instead.
    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "browser";
    browser.activityInfo.name = "Browser";
    // Only the web intent resolves; with checkActivities on, starting an intent that no activity
    // resolves throws, so the market link fails and the web page opens instead.
    shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
    shadowOf(home.getApplication()).checkActivities(true);
    Intent page = press(rate(), 5, AlertDialog.BUTTON_POSITIVE);
    assertEquals("https", page.getData().getScheme());
    assertEquals(home.getPackageName(), page.getData().getQueryParameter("id"));
  }

  @Test public void underThresholdSendsMailOrOpensCommentDialog() throws Exception {
    TestSupport.applySettings(home, "[{\"rate_top\":5,\"rate_action\":\"mail\"}]");
    // With rate_top 5, four stars fall short, and the mail action starts a chooser wrapping a
    // mailto SENDTO with an encoded "<app name> feedback" subject.
    Intent chooser = press(rate(), 4, AlertDialog.BUTTON_POSITIVE);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto", mail.getData().getScheme());
    assertTrue(mail.getDataString().contains("subject=" + Uri.encode(home.getString(R.string.app_name) + " feedback")));

    TestSupport.applySettings(home, "[{\"rate_top\":5,\"rate_action\":\"dialog\"}]");
    // With the dialog action, nothing is started and a comment dialog opens instead.
    assertNull(press(rate(), 2, AlertDialog.BUTTON_POSITIVE));
    AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(comment.isShowing());
    EditText edit = (EditText) ((ViewGroup) shadowOf(comment).getView()).getChildAt(0);
    assertEquals(home.getString(R.string.rate_hint), edit.getHint().toString());
    // The comment dialog has no rating bar, so stars stay at -1; pressing OK opens a separate
    // thanks dialog.
    press(comment, -1, AlertDialog.BUTTON_POSITIVE);
    AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(thanks);
    assertTrue(thanks.isShowing());
    assertNotSame(comment, thanks);
  }

  @Test public void noStarNeverAndNotNow() {
    AlertDialog d = rate();
    // Zero stars with the positive button start nothing, open no dialog and leave the prompt
    // enabled.
    assertNull(press(d, 0, AlertDialog.BUTTON_POSITIVE));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertFalse(prefs.getBoolean(RatingDialog.disabledKey, false));

    // The neutral button is never and sets the disabled flag.
    press(rate(), -1, AlertDialog.BUTTON_NEUTRAL);
    assertTrue(prefs.getBoolean(RatingDialog.disabledKey, false));

    // The count is 1 after setUp's launch, and not now resets it to 0.
    assertEquals(1, prefs.getInt(RatingDialog.countKey, 0));
    press(rate(), -1, AlertDialog.BUTTON_NEGATIVE);
    assertEquals(0, prefs.getInt(RatingDialog.countKey, -1));
  }

  /** A settings load is a launch: the prompt shows from the rate_after-th on, unless disabled; downloads count with rtDw. */
  @Test public void launchCountShowsPromptUnlessDisabled() throws Exception {
    String settings = "[{\"rate_after\":3,\"rtDw\":5,\"rtNevDw\":false}]";
    ShadowAlertDialog.reset();
    // rate_after is 3: setUp's launch was the first, so this load is the second and shows nothing,
    // and the next is the third and shows the prompt.
    TestSupport.applySettings(home, settings);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    TestSupport.applySettings(home, settings);
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(d.isShowing());
    assertNotNull(bar(d));
    // Not now resets the launch count.
    press(d, -1, AlertDialog.BUTTON_NEGATIVE);

    // With rtDw 5, four calls show nothing and the fifth shows the prompt.
    for (int i = 1; i < 5; i++) home.openRateDialog();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    home.openRateDialog();
    d = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(d.isShowing());
    // These settings have rtNevDw false, and the prompt reached this way hides its never button.
    assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

    // Once disabled, neither a settings load nor openRateDialog shows the prompt; commit writes
    // the flag before the calls below.
    prefs.edit().putBoolean(RatingDialog.disabledKey, true).commit();
    ShadowAlertDialog.reset();
    TestSupport.applySettings(home, settings);
    home.openRateDialog();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
