/*
 * Shows MediaItems in recycled two-line rows with a thumbnail, title and artist, reading only
 * ArrayAdapter's own list, which starts empty and is filled by replaceItems.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.mp3musicplayer.free.R;

import java.util.ArrayList;

public class MediaItemAdapter extends ArrayAdapter<MediaItem> {

	public static class ViewHolder {
		public TextView titleView;
		public TextView artistView;
        public ImageView artView;
	}

	public MediaItemAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	public void replaceItems(ArrayList<MediaItem> items){
		// Clearing first keeps old entries from staying; a null list just leaves the adapter
		// empty.
		clear();
		if (items!=null){
			for (int i=0; i<items.size(); i++){
				this.add(items.get(i));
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
			holder.titleView = row.findViewById(R.id.toprow);
			holder.artistView = row.findViewById(R.id.bottomrow);
            holder.artView = row.findViewById(R.id.image);
			// The holder is kept in the row's tag so a reused row skips the findViewById lookups.
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		MediaItem albumItem = getItem(position);

		holder.titleView.setText(albumItem.getTitle());
		holder.artistView.setText(albumItem.getArtist());
        // A null bitmap clears the image, so a reused row never keeps the previous item's art.
        holder.artView.setImageBitmap(albumItem.getAlbumArt());

		return row;
	}

}
