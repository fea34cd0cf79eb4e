/*
 * Lists the albums of the artist named by the "Artist" intent extra, with their covers. onCreate
 * queries them synchronously through MediaQuery.getAlbumsByArtist, and a click opens AlbumTracks
 * for the album at that row.
 */
package app.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorsara.mp3musicplayer.free.Activities.AlbumTracks;
import com.dorsara.mp3musicplayer.free.R;

import androidx.fragment.app.ListFragment;

import app.media.AlbumArtAdapter;
import app.media.MediaItem;
import app.media.MediaQuery;

import java.util.ArrayList;

public class ArtistTracksFragment extends ListFragment {

	/**
	 * The same list is passed to the adapter and indexed by click position.
	 */
	public ArrayList<MediaItem> albums;
	public AlbumArtAdapter adapter;
	public View rootView;
	public String artistName;

	public ArtistTracksFragment() {
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this.getActivity(), AlbumTracks.class);
		// albums is the same list the adapter shows, so the click position indexes it directly.
		intent.putExtra("Album",albums.get(position).getTitle());
		startActivity(intent);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = new View(this.getActivity());

		Bundle extras = this.getActivity().getIntent().getExtras();
		if(extras != null) {
		    artistName = extras.getString("Artist");
		} 

		// Runs on the calling thread and decodes a cover for each album, so it costs more as the
		// artist has more albums.
		albums = MediaQuery.getAlbumsByArtist(this.getActivity(),artistName);

		// Guardarlo en el adaptador
		adapter = new AlbumArtAdapter(this.getActivity(),android.R.layout.simple_list_item_1, albums);

		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.page_test, container,
		false);
		return rootView;
	}

}
