/*
 * Binds SongItems to two-line rows with title and artist, reading the list passed in directly; the
 * layout's image view is not touched.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsara.mp3musicplayer.free.R;

import java.util.ArrayList;

public class TwoLineAdapter extends ArrayAdapter<SongItem> {

	public ArrayList<SongItem> items;
	
	public TwoLineAdapter (Context context, int textViewResourceId, ArrayList<SongItem> items)
	{
		super(context,textViewResourceId,items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
	
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			v = inflater.inflate(R.layout.img_two_lines, null);
		}
			SongItem it = items.get(position);
			// A null item leaves a recycled row showing its previous text.
			if (it != null) {
				TextView toprow = v.findViewById(R.id.toprow);
				TextView bottomrow = v.findViewById(R.id.bottomrow);
				// Each text view is checked for null, so a missing one is skipped rather than
				// crashing.
				if (toprow!=null){
					toprow.setText(it.getTitle());
				}
				if (bottomrow!=null){
					bottomrow.setText(it.getArtist());
				}
		}
		return v;
	}
	
}
