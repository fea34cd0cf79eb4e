/*
 * Shows artists in recycled two-line rows, with the name on top and a resource label plus the
 * album count below.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.shared.AppState;

import com.dorsara.mp3musicplayer.free.R;

import java.util.ArrayList;

public class ArtistAdapter extends ArrayAdapter<Artist> {

	public static class ViewHolder {
		public TextView nameView;
		public TextView countView;
	}
	
	public ArrayList<Artist> items;
	public Artist current;
	
	public ArtistAdapter (Context context, int textViewResourceId, ArrayList<Artist> items)
	{
		// The list is not given to ArrayAdapter, so its count stays zero and no rows appear until
		// replaceItems adds them.
		super(context,textViewResourceId);
		this.items = items;
	}
	
	public void replaceItems(ArrayList<Artist> artists){
		// Rows read items when it is set, so it follows the list shown.
		this.items = artists;
		clear();
		if (artists!=null){
			for (int i=0; i<artists.size(); i++){
				this.add(artists.get(i));
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
	
		ViewHolder holder;
		
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.img_two_lines, null);
			holder = new ViewHolder();
			holder.nameView = row.findViewById(R.id.toprow);
			holder.countView = row.findViewById(R.id.bottomrow);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
	
		// Position ranges over ArrayAdapter's count, so items must be at least that long;
		// replaceItems keeps the two equal.
		if (items!=null)
			current = items.get(position);
		else
			current = getItem(position);
	
		holder.nameView.setText(current.getName());
		// AppState.activity must be set before rows bind; the count follows the label directly, so
		// 3 gives the label plus "3" with no space added.
		holder.countView.setText(AppState.activity.getResources().getString(R.string.albums) + current.getAlbumCountText());
		return row;
	}
	
}
