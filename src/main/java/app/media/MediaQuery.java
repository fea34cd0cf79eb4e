/*
 * Reads songs and albums from the shared MediaStore audio tables and decodes small album covers.
 * getAlbumsByArtist runs one grouped query for the artist's albums, then one Albums query per
 * album to find its art path, and decodes that path through decodeSampledBitmap. getSongsBy runs a
 * single filtered query sorted by title, and getSongsByArtist is that query on the artist column.
 * The results come back as fresh lists, and each cursor is closed before the method returns.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaQuery {
	
	/**
	 * Overwritten for every album in getAlbumsByArtist, so after a call it holds only the last
	 * cover decoded, or null; each MediaItem gets the reference current at its own step.
	 */
	public static Bitmap coverCache;
	
	/**
	 * Decodes in two passes: the first reads only the image size, and the second decodes with one
	 * shared sample size chosen from the larger of the two ratios.
	 */
	public static Bitmap decodeSampledBitmap(String path,
	        int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path,options);

	    // Calculate inSampleSize

	    final int heightRatio = (int)Math.ceil((float)options.outHeight/(float)reqHeight);
	    // Example: a 400x300 image asked at 50x50 gives heightRatio ceil(300/50)=6 and widthRatio
	    // ceil(400/50)=8, so the sample size is 8.
	    final int widthRatio = (int)Math.ceil((float)options.outWidth/(float)reqWidth);

	    // When both ratios are 1 or less, inSampleSize keeps its default and the image is decoded
	    // at full size.
	    if(heightRatio > 1 || widthRatio > 1){
	        if(heightRatio > widthRatio){
	            options.inSampleSize = heightRatio;
	        } else {
	            options.inSampleSize = widthRatio;
	        }
	    }

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(path,options);
	}

	public static ArrayList<MediaItem> getAlbumsByArtist(Context context, String artist){
	    ArrayList<MediaItem> albums = new ArrayList<MediaItem>();    
	    //retrieve song info
	    ContentResolver musicResolver = context.getContentResolver();
	    final String[] artist_albums = {
		android.provider.MediaStore.Audio.Media._ID,
		android.provider.MediaStore.Audio.Media.ALBUM,
		android.provider.MediaStore.Audio.Media.ARTIST
	    };

	    final String grouping = android.provider.MediaStore.Audio.Media.ALBUM;
	    String where = android.provider.MediaStore.Audio.Media.ARTIST + "=?";

	    // The selection closes a parenthesis and appends GROUP BY album, so the query is expected
	    // to return one row per album for the bound artist.
	    Cursor cursor = musicResolver.query(
		      android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		      artist_albums,
		      where + ") GROUP BY (" + grouping,
		      new String[] {artist},
		      null);
	    if(cursor!=null && cursor.moveToFirst()){
	        do{
	            String name = cursor.getString(1);
	            String artist_name = cursor.getString(2);
	            // The album name is bound as the query argument, and only the first matching
	            // Albums row's art path is read.
	            Cursor cursor1 = musicResolver.query(
		      android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
	new String[] {
	android.provider.MediaStore.Audio.Albums._ID,
	android.provider.MediaStore.Audio.Albums.ALBUM_ART },
	android.provider.MediaStore.Audio.Albums.ALBUM + "=?",
	new String[] {name},
	null);
	            if(cursor1!=null && cursor1.moveToFirst()){
	                cursor1.moveToFirst();
	                String path = cursor1.getString(1);
	                if(path!=null){
	                coverCache = decodeSampledBitmap(path,50,50);
	                }else{
	                	coverCache = null;
	                }
	                // An album with no matching Albums row is never added; one whose art path is
	                // null is still added, with a null cover and a null path.
	                albums.add(new MediaItem(name, artist_name, coverCache, path));
	            }
	            if(cursor1!=null) cursor1.close();
	        }while(cursor.moveToNext());
	    }
	    if(cursor!=null)cursor.close();
	            return albums;
	}

	public static ArrayList<SongItem> getSongsByArtist(Context context, String artist){
	    return getSongsBy(context, android.provider.MediaStore.Audio.Media.ARTIST, artist);
	}

	/**
	 * The column is placed in the SQL text as given, while the value is bound as an argument.
	 */
	public static ArrayList<SongItem> getSongsBy(Context context, String column, String value){
	    ArrayList<SongItem> trackList = new ArrayList<SongItem>();
	    //retrieve song info
	    ContentResolver musicResolver = context.getContentResolver();
	    final String[] columns = {
	    android.provider.MediaStore.Audio.Media.DATA,
		android.provider.MediaStore.Audio.Media._ID,
		android.provider.MediaStore.Audio.Media.TITLE,
		android.provider.MediaStore.Audio.Media.ARTIST,
		android.provider.MediaStore.Audio.Media.ALBUM,
		android.provider.MediaStore.Audio.AudioColumns.DURATION
	    };
	    String where = column + "=?";
	    Cursor musicCursor = musicResolver.query(
	    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
	    columns, where, new String[] {value},
	    android.provider.MediaStore.Audio.Media.TITLE);
	    //retrieve result set
	    if(musicCursor!=null && musicCursor.moveToFirst()){
	        do {
	            // Cursor indexes 2 to 5 follow the order of the columns array, so reordering that
	            // array changes which fields are read.
	            String title = musicCursor.getString(2);
	            String artist_name = musicCursor.getString(3);
	            String album = musicCursor.getString(4);
	            String duration = musicCursor.getString(5);
	            trackList.add(
	                new SongItem(title, album, artist_name, duration));
	        } while (musicCursor.moveToNext());
	    }
	    if(musicCursor!=null)
	    	musicCursor.close();
	    return trackList;
	}
}
