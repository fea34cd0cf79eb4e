/*
 * Shows albums in a list filled asynchronously by AlbumLoader through LoaderManager id 1.
 * onLoadFinished puts each result into the adapter, and onLoaderReset clears it. reloadAlbums
 * restarts the loader. A click shows the first-click ad and opens AlbumTracks with the album title
 * at that position.
 */
package app.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.mp3musicplayer.free.Activities.AlbumTracks;
import com.dorsara.mp3musicplayer.free.R;

import androidx.fragment.app.ListFragment;

import app.media.AlbumLoader;
import app.media.MediaItem;
import app.media.MediaItemAdapter;
import app.shared.AppState;

import java.util.ArrayList;

public class AlbumsFragment extends ListFragment implements
        androidx.loader.app.LoaderManager.LoaderCallbacks<ArrayList<MediaItem>> {

    /**
     * Created in onCreate, so the loader callbacks need onCreate to have run first.
     */
    public MediaItemAdapter adapter;
    public View rootView = null;

    public AlbumsFragment() {
    }

    @Override
    public androidx.loader.content.Loader<ArrayList<MediaItem>> onCreateLoader(
            int id, Bundle args) {
        return new AlbumLoader(this.getActivity());
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<ArrayList<MediaItem>> loader) {
        // Passing null empties the adapter so that it holds nothing from a loader that has been
        // discarded.
        adapter.replaceItems(null);
    }

    //Click sobre los elementos de la lista
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        AppState.activity.showFirstClickAd();
        Intent intent = new Intent(this.getActivity(), AlbumTracks.class);
        // The title comes from a static lookup on MediaItem by list position, not from the
        // adapter.
        intent.putExtra("Album", MediaItem.getTitleAt(position));
        startActivity(intent);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<ArrayList<MediaItem>> loader, ArrayList<MediaItem> data) {
        System.out.println("Albums loaded " + data.size());
        adapter.replaceItems(data);
        adapter.notifyDataSetChanged();
    }

    public void reloadAlbums() {
        try {
            // Loader id 1 matches initLoader in onCreate, so the old load is dropped and a new
            // AlbumLoader runs.
            getLoaderManager().restartLoader(1, null, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLoaderManager().initLoader(1, null, this);
        // Create an empty adapter we will use to display the loaded data.
        adapter = new MediaItemAdapter(getActivity(),
                android.R.layout.simple_list_item_1);

        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The view is inflated only once and then reused, so the help hint depends on
            // shouldShowHelp at that first inflation only.
            rootView = inflater.inflate(R.layout.page_test, container, false);

            if (AppState.activity.shouldShowHelp()) {
                TextView suggest = rootView.findViewById(R.id.suggestion);
                suggest.setVisibility(View.VISIBLE);
                suggest.setText(getString(R.string.new_files_help));
            }
        }
        return rootView;
    }

}
