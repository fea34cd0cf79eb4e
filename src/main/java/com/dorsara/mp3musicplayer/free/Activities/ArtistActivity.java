package com.dorsara.mp3musicplayer.free.Activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorsara.mp3musicplayer.free.R;

import app.media.MainPagerAdapter;

/**
 * An artist's albums and songs, two pages; the fragments read the "Artist" extra.
 */
public class ArtistActivity extends FragmentActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewPager pager = new ViewPager(this);
    pager.setId(R.id.pager);
    setContentView(pager);
    pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
  }
}
