/*
 * Holds an artist's name and album count, plus a static list shared across the app for name
 * lookups by index.
 */
package app.media;

import java.util.ArrayList;

public class Artist {
	
	public String name;
	public int albumCount;
    public static ArrayList<Artist> artists;

	public Artist (String name, int albumCount)
	{
		this.name=name;
		this.albumCount=albumCount;
	}

    public static void setArtists(ArrayList<Artist> art) {
        artists = art;
    }

    /**
     * Throws until setArtists has run, or for an index outside that list.
     */
    public static String getNameAt(int index) {
        return artists.get(index).getName();
    }


    public String getName()
	{
		return name;
	}
	
	public String getAlbumCountText(){
		return String.valueOf(albumCount);
	}
}
