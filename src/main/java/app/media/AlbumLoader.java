package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

public class AlbumLoader extends AsyncTaskLoader<ArrayList<MediaItem>> {
    public Context context;
    public ArrayList<MediaItem> albums;

    public Bitmap thumbnail;

    public AlbumLoader(Context context) {
        super(context);

        this.context = context;
    }

    public Bitmap loadThumbnail(String path, int trWidth, int trHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scaleH = (int) Math.ceil((float) options.outHeight / (float) trHeight);
        int scaleW = (int) Math.ceil((float) options.outWidth / (float) trWidth);
        if (scaleH > 1 || scaleW > 1) {
            if (scaleH > scaleW) {
                options.inSampleSize = scaleH;
            } else {
                options.inSampleSize = scaleW;
            }
        }
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void deliverResult(ArrayList<MediaItem> data) {
        // A result arriving after the loader was reset is not delivered, only released.
        if (isReset() && data != null) {
            onReleaseResources(data);
            return;
        }
        // Cache the data
        ArrayList<MediaItem> oldAlbums = albums;
        albums = data;

        if (isStarted()) {
            // If the Loader is in a started state, we want to deliver the
            // results.
            super.deliverResult(data);
        }

        // We have now given up the data, and may have a set that can be recycled.
        if (oldAlbums != null && oldAlbums != data) {
            onReleaseResources(oldAlbums);
        }
    }

    @Override
    public ArrayList<MediaItem> loadInBackground() {
        // A list of its own: the cached field is read on the main thread while this fills.
        ArrayList<MediaItem> albums = new ArrayList<MediaItem>();
        try {
            String projection[] = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Artists.ARTIST,
                    MediaStore.Audio.Albums.ALBUM_ART};

            ContentResolver albumResolver = context.getContentResolver();
            Cursor cursorAlbum = albumResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Albums.ALBUM);
            if (cursorAlbum != null && cursorAlbum.moveToFirst()) {
                do {
                    String album = cursorAlbum.getString(1);
                    String artist = cursorAlbum.getString(2);
                    String path = cursorAlbum.getString(3); // path = artwork

                    if (path != null) {
                        thumbnail = loadThumbnail(path, 50, 50);
                    } else {
                        // cover art not found
                        thumbnail = null;
                    }
                    MediaItem albumItem = new MediaItem(album, artist, thumbnail, path);
                    albums.add(albumItem);
                } while (cursorAlbum.moveToNext());
            }
            if (cursorAlbum != null) {
                cursorAlbum.close();
            }
            MediaItem.setItems(albums);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return albums;
    }

    @Override
    public void onCanceled(ArrayList<MediaItem> data) {
        super.onCanceled(data);

        onReleaseResources(data);
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }

    @Override
    public void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'albums'
        // if needed.
        if (albums != null) {
            onReleaseResources(albums);
            albums = null;
        }
    }

    @Override
    public void onStartLoading() {
        // If we currently have a result available, deliver it
        // immediately.
        if (albums != null) {
            deliverResult(albums);
        }

        // Start a load if the content changed or no data is available.
        boolean contentChanged = takeContentChanged();

        if (contentChanged) {
            forceLoad();
        } else if (albums == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Called with a data set the loader no longer holds; does nothing by default.
     */
    public void onReleaseResources(ArrayList<MediaItem> data) {

    }

}
