/*
 * Lists the songs MediaQuery finds whose album column equals the Album extra, one per row, through
 * TwoLineAdapter.
 */
package com.dorsara.mp3musicplayer.free.Activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.provider.MediaStore;

import app.media.MediaQuery;
import app.media.TwoLineAdapter;

/**
 * The songs of the album named by the "Album" extra.
 */
public class AlbumTracks extends ListActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing extra gives null, and that null goes to the query unchanged.
    String album = getIntent().getStringExtra("Album");
    setListAdapter(new TwoLineAdapter(this, android.R.layout.simple_list_item_1,
      MediaQuery.getSongsBy(this, MediaStore.Audio.Media.ALBUM, album)));
  }
}
