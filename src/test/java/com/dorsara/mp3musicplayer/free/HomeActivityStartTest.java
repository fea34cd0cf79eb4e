package com.dorsara.mp3musicplayer.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: HomeActivity launched as the OS does; writes target/home.png of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityStartTest {

  /** Grants storage, binds MusicService through its real binder and launches HomeActivity. */
  public static HomeActivity launch() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MusicService service = Robolectric.setupService(MusicService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return home;
  }

  @Test public void opensWithTabsAndPlayerBar() throws Exception {
    HomeActivity home = launch();
    TabLayout tabs = home.findViewById(R.id.tabs);
    assertEquals(3, tabs.getTabCount());
    assertEquals("Albums", tabs.getTabAt(0).getText().toString());
    assertEquals("Artists", tabs.getTabAt(1).getText().toString());
    assertEquals("Folders", tabs.getTabAt(2).getText().toString());
    assertNotNull(home.musicService);
    assertEquals(View.VISIBLE, home.findViewById(R.id.playPauseButton).getVisibility());
    assertEquals(View.VISIBLE, home.findViewById(R.id.musicSeekBar).getVisibility());

    View root = home.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    File png = new File("target/home.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    assertTrue(png.length() > 0);
  }
}
