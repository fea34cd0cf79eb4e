package app.media;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public class PositionTagAdapter extends androidx.cursoradapter.widget.SimpleCursorAdapter {

	/**
	 * Adaptador para establecer la posición de la canción cuando la
	 * encontramos desde un listado.
	 */
	public PositionTagAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Each row view carries its position as tag, replacing any tag a recycled view held.
		v.setTag(position);
		return v;
	}

}
