/*
 * Holds one playable track's title, artist, id and file path, with path starting empty until
 * setPath gives it a value.
 */
package app.media;

public class SongItem {

	public long id;
	public String title;
	public String artist;
	/**
	 * FolderFragment fills this with the file path through setPath after building the item.
	 */
	public String path;

	public SongItem(String title, String album, String artist, String duration) {
		path = "";
		this.title = title;
		this.artist = artist;
	}

	public SongItem(long songID, String songTitle, String songDuration,
			String songArtist, String songAlbum) {
		path = "";
		id = songID;
		title = songTitle;
		artist = songArtist;
	}

	public String getArtist(){
		return artist;
	}

	public String getPath(){
		return path;
	}

	public long getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

	public void setPath(String value){
		path = value;
	}
}
