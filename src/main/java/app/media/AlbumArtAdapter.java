/*
 * Binds each MediaItem to a two-line row with an image, title and artist, inflating a row only
 * when no recycled view is given.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.mp3musicplayer.free.R;

import java.util.ArrayList;

public class AlbumArtAdapter extends ArrayAdapter<MediaItem> {

	public ArrayList<MediaItem> items;
	
	public AlbumArtAdapter (Context context, int textViewResourceId, ArrayList<MediaItem> items)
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
			MediaItem it = items.get(position);
			// A null item leaves a recycled row showing its previous contents.
			if (it != null) {
		    	// The image is decoded from the item's path on every bind, not taken from its
		    	// cached bitmap; a null or unreadable path gives null, which clears the image.
		    	Drawable imageDrawable = Drawable.createFromPath(it.getPath());
		    	ImageView albart = v.findViewById(R.id.image);
		    	TextView toprow = v.findViewById(R.id.toprow);
		    	TextView bottomrow = v.findViewById(R.id.bottomrow);
		    	if (toprow!=null)
		    		toprow.setText(it.getTitle());
		    	if (bottomrow!=null)
		    		bottomrow.setText(it.getArtist());
		    	if (albart!=null)
		    		albart.setImageDrawable(imageDrawable);
			  
		}
		return v;
	}
	
}
