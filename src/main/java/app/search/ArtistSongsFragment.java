/*
 * Lists the songs of the artist named by the "Artist" intent extra. The list is filled by a
 * synchronous MediaStore query in onCreate and shown through TwoLineAdapter.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsara.mp3musicplayer.free.R;

import androidx.fragment.app.ListFragment;

import app.media.MediaQuery;
import app.media.SongItem;
import app.media.TwoLineAdapter;

import java.util.ArrayList;

public class ArtistSongsFragment extends ListFragment {

	public View rootView;
	public String artistName;
	public TwoLineAdapter adapter;
	public ArrayList<SongItem> songs;

	public ArtistSongsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A placeholder view that onCreateView replaces with the inflated layout.
		rootView = new View(this.getActivity());

		Bundle extras = this.getActivity().getIntent().getExtras();
		if (extras != null) {
			artistName = extras.getString("Artist");
		}

		// The query runs on the calling thread during onCreate; when the intent has no extras,
		// artistName is null.
		songs = MediaQuery.getSongsByArtist(this.getActivity(), artistName);
		// Guardarlo en el adaptador
		adapter = new TwoLineAdapter(this.getActivity(),
				android.R.layout.simple_list_item_1, songs);

		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.page_test, container, false);
		return rootView;
	}

}
