/*
 * Holds a title, artist, artwork bitmap and path, plus a static list filled by the album loader
 * for title lookups by index.
 */
package app.media;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class MediaItem {
	
	public String title;
	public String artist;
    public String path;
	/**
	 * May be null; AlbumLoader passes null when an album has no artwork path.
	 */
	public Bitmap albumart;
    public static ArrayList<MediaItem> items;

	public MediaItem (String title, String artist, Bitmap albumart, String path)
	{
		this.title=title;
		this.artist=artist;
        this.path = path;
		this.albumart=albumart;
	}

    public static void setItems(ArrayList<MediaItem> items) {
        MediaItem.items = items;
    }

    /**
     * Throws until setItems has run, or for an index outside that list.
     */
    public static String getTitleAt(int index) {
        return items.get(index).getTitle();
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public Bitmap getAlbumArt() {
        return albumart;
    }

    public String getPath() {
        return path;
    }
}
