package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

public class ArtistLoader extends AsyncTaskLoader<ArrayList<Artist>> {
    public Context context;
    public ArrayList<Artist> artists;

    public ArtistLoader(Context context) {
        super(context);

        this.context = context;

    }

    @Override
    public void deliverResult(ArrayList<Artist> data) {
        // A result arriving after the loader was reset is not delivered, only released.
        if (isReset() && data != null) {
            onReleaseResources(data);
            return;
        }
        // Cache the data
        ArrayList<Artist> oldArtists = artists;
        artists = data;

        if (isStarted()) {
            // If the Loader is in a started state, we want to deliver the
            // results.
            super.deliverResult(data);
        }

        // We have now given up the data, and may have a set that can be recycled.
        if (oldArtists != null && oldArtists != data) {
            onReleaseResources(oldArtists);
        }
    }

    /**
     * Queries the media store for all artists.
     */
    @Override
    public ArrayList<Artist> loadInBackground() {
        // A list of its own: the cached field is read on the main thread while this fills.
        ArrayList<Artist> artists = new ArrayList<Artist>();
        try {
            String projection[] = {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                    MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};
            ContentResolver artistResolver = context.getContentResolver();
            Cursor cursorArtist = artistResolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursorArtist != null && cursorArtist.moveToFirst()) {
                do {
                    String name = cursorArtist.getString(1);
                    int albumCount = cursorArtist.getInt(2);
                    Artist itemToAdd = new Artist(name, albumCount);
                    artists.add(itemToAdd);
                } while (cursorArtist.moveToNext());
            }
            if (cursorArtist != null) {
                cursorArtist.close();
            }
            Artist.setArtists(artists);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return artists;
    }

    @Override
    public void onCanceled(ArrayList<Artist> data) {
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

        // At this point we can release the resources associated with 'artists'
        // if needed.
        if (artists != null) {
            onReleaseResources(artists);
            artists = null;
        }
    }

    @Override
    public void onStartLoading() {
        // If we currently have a result available, deliver it
        // immediately.
        if (artists != null) {
            deliverResult(artists);
        }

        // Start a load if the content changed or no data is available.
        boolean contentChanged = takeContentChanged();

        if (contentChanged) {
            forceLoad();
        } else if (artists == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    public void onReleaseResources(ArrayList<Artist> data) {
        // Called with a data set the loader no longer holds; does nothing by default.
    }
}
