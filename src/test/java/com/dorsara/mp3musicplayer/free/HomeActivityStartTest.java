/*
 * Launches HomeActivity with empty settings and checks the default screen: three tabs titled from
 * the tabs array, a bound music service and a visible player bar. Then it draws the decor view
 * into a bitmap and writes it as a PNG.
 */
package com.dorsara.mp3musicplayer.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: HomeActivity launched as the OS does; writes target/home.png of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityStartTest {

  @Test public void opensWithTabsAndPlayerBar() throws Exception {
    HomeActivity home = TestSupport.launch();
    TabLayout tabs = home.findViewById(R.id.tabs);
    // Three tabs, so under empty settings neither the help page nor the search page is counted.
    assertEquals(3, tabs.getTabCount());
    assertEquals("Albums", tabs.getTabAt(0).getText().toString());
    assertEquals("Artists", tabs.getTabAt(1).getText().toString());
    assertEquals("Folders", tabs.getTabAt(2).getText().toString());
    assertNotNull(home.musicService);
    assertEquals(View.VISIBLE, home.findViewById(R.id.playPauseButton).getVisibility());
    assertEquals(View.VISIBLE, home.findViewById(R.id.musicSeekBar).getVisibility());

    View root = home.getWindow().getDecorView();
    // Sized from the laid-out decor view; NATIVE graphics mode gives the canvas real pixels to
    // draw into.
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    // The relative path resolves against the test's working directory; the length check proves
    // only that some bytes were written.
    File png = new File("target/home.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    assertTrue(png.length() > 0);
  }
}
