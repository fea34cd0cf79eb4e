package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorsara.mp3musicplayer.free.R;

import app.shared.AppState;

public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Called to instantiate the fragment for the given page.
        if(SessionHelper.isSearchShown()) {
            // Every page built after slot 0 advances the help sequence.
            if(position!=0)
                SessionHelper.nextHelpPage();
            // While search is shown, the search page takes slot 0 and every other page moves one slot later.
            if(position==0)
                return AppState.activity.getSearchFragment();
            else if(position==1)
                return AppState.activity.getAlbumsFragment();
            else if(position==2)
                return AppState.activity.getArtistsFragment();
            else if(position==3)
                return AppState.activity.getFolderFragment();
            else
            if (AppState.activity.shouldShowHelp()) {
                return AppState.activity.getHelpFragment();
            } else {
                return AppState.activity.getFolderFragment();
            }
        }
        // Without search, slots 0 to 2 are fixed and slot 3 exists only when shouldShowHelp is true.
        if(position==0)
            return AppState.activity.getAlbumsFragment();
        else if(position==1)
            return AppState.activity.getArtistsFragment();
        else if(position==2)
            return AppState.activity.getFolderFragment();
        else
        if (AppState.activity.shouldShowHelp()) {
            return AppState.activity.getHelpFragment();
        } else {
            return AppState.activity.getFolderFragment();
        }
    }

    @Override
    public int getCount() {
        // Three fixed pages plus one each for shouldShowHelp and the search page, so both on gives 5.
        int count = 3;
        if (AppState.activity.shouldShowHelp()) {
            count++;
        }
        if(SessionHelper.isSearchShown()) {
            count++;
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With search shown, slot 0 uses title index 5 and the others shift down by one, so slot 2 uses
        // index 1. A missing index gives an empty title.
        if(SessionHelper.isSearchShown())
            position = position==0?5:(position-1);
        try{
            return AppState.activity.getResources().getStringArray(R.array.tabs)[position];
        }catch(Exception ex){
            return "";
        }
    }
}
