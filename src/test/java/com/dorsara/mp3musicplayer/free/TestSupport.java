package com.dorsara.mp3musicplayer.free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;

import app.media.RemoteJsonTask;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the OS and the remote settings do for HomeActivity, as the tests need it. */
public class TestSupport {

  /** Grants storage, binds MusicService through its real binder and launches HomeActivity. */
  public static HomeActivity launch() {
    return launchWith(null);
  }

  /**
   * launch() with the settings already loaded, so onCreate's loadConfig applies them once and builds
   * the pager with them, as when the remote settings load on a device. (After applySettings a new
   * pager adapter finds the first one's fragments for slots 0..2 again, so no search page in slot 0.)
   */
  public static HomeActivity launchWith(String jsonArray) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MusicService service = Robolectric.setupService(MusicService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher);
    if (jsonArray != null)
      controller.get().remoteConfig.load(settingsUrl(jsonArray), null, true);
    HomeActivity home = controller.setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return home;
  }

  /** Loads a settings JSON array from a file URL, as the remote settings come, and applies it. */
  public static void applySettings(HomeActivity home, String jsonArray) {
    home.remoteConfig = new RemoteJsonTask();
    home.remoteConfig.load(settingsUrl(jsonArray), null, true);
    home.loadConfig();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static URL settingsUrl(String jsonArray) {
    try {
      File file = File.createTempFile("settings", ".json");
      Files.write(file.toPath(), jsonArray.getBytes(StandardCharsets.UTF_8));
      return file.toURI().toURL();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
