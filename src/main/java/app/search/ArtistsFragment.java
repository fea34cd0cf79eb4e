/*
 * Shows artists in a list filled asynchronously by ArtistLoader through LoaderManager id 2.
 * onLoadFinished puts each result into the adapter, and onLoaderReset clears it. reloadArtists
 * restarts the loader. A click shows the first-click ad and opens ArtistActivity with the artist's
 * name.
 */
package app.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.mp3musicplayer.free.Activities.ArtistActivity;
import com.dorsara.mp3musicplayer.free.R;

import androidx.fragment.app.ListFragment;

import app.media.Artist;
import app.media.ArtistAdapter;
import app.media.ArtistLoader;
import app.shared.AppState;

import java.util.ArrayList;

public class ArtistsFragment extends ListFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<ArrayList<Artist>> {

	/**
	 * Starts with no items and is filled only by onLoadFinished.
	 */
	public ArtistAdapter adapter;
	public View rootView = null;

	public ArtistsFragment() {
	}

	@Override
	public androidx.loader.content.Loader<ArrayList<Artist>> onCreateLoader(int id, Bundle args) {
		return new ArtistLoader(this.getActivity());
	}

	@Override
	public void onLoaderReset(androidx.loader.content.Loader<ArrayList<Artist>> loader) {
		// Passing null empties the adapter when the loader is reset.
		adapter.replaceItems(null);
	}

	//Click sobre los elementos de la lista
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		AppState.activity.showFirstClickAd();
		Intent intent = new Intent(this.getActivity(), ArtistActivity.class);
		// The name comes from a static lookup on Artist by list position.
		intent.putExtra("Artist",Artist.getNameAt(position));
		startActivity(intent);
		
	}

	@Override
	public void onLoadFinished(androidx.loader.content.Loader<ArrayList<Artist>> loader, ArrayList<Artist> data) {
		System.out.println("Artists loaded " + data.size());
		adapter.replaceItems(data);
		adapter.notifyDataSetChanged();
	}

	public void reloadArtists() {
		try {
			// Uses the same id 2 as initLoader, so any running load is replaced.
			getLoaderManager().restartLoader(2, null, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loader is registered before the adapter exists, so the callbacks depend on the
		// adapter being set by the end of onCreate.
		getLoaderManager().initLoader(2, null, this);
		// Create an empty adapter we will use to display the loaded data.
		adapter = new ArtistAdapter(this.getActivity(),
				android.R.layout.simple_list_item_1, null);

		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (rootView == null) {
			// The view is inflated only once and then reused, so the help hint reflects
			// shouldShowHelp at that first inflation.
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
