/*
 * Supplies a two-page pager, with ArtistTracksFragment at position 0 and ArtistSongsFragment at
 * position 1.
 */
package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.search.ArtistSongsFragment;
import app.search.ArtistTracksFragment;

public class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Every position other than 0 maps to ArtistSongsFragment, and each call builds a new
        // fragment.
        if (i == 0)
            return new ArtistTracksFragment();
        else
            return new ArtistSongsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
