/*
 * Browses the file system from the public Music directory and plays audio files from the folder
 * being shown. listDirectory rebuilds three lists: labels and paths hold one entry per row, and
 * audioPaths holds the audio rows only. It then replaces the list adapter with a plain text
 * adapter. A click on a folder lists that folder. A click on a file maps the row to an audioPaths
 * index, builds a playlist of every audio file in the folder and starts playback at that file. The
 * artist CursorLoader registered with id 0 swaps its cursor into cursorAdapter.
 */
package app.search;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsara.mp3musicplayer.free.R;

import androidx.fragment.app.ListFragment;

import app.media.PositionTagAdapter;
import app.media.SongItem;
import app.shared.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FolderFragment extends ListFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * labels and paths are filled together, so the same index gives a row's label and its path.
	 */
	public List<String> labels = null;
	public List<String> paths = null;
	/**
	 * Holds only the audio rows, in row order; they come after any "../" and folder rows.
	 */
	public List<String> audioPaths = null;
	/**
	 * The "../" row is added only when the folder listed is not exactly this path.
	 */
	public String rootPath = Environment.getExternalStoragePublicDirectory(
	Environment.DIRECTORY_MUSIC).toString();
	public ArrayList<SongItem> songs;
	public PositionTagAdapter cursorAdapter;
	public View rootView = null;
	public TextView pathLabel;
	public Uri uris[];

	public FolderFragment() {
		uris = new Uri[3];
		uris[0] = null;
		uris[1] = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		uris[2] = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

	}

	@Override
	public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Uses uris[1], the Artists table, with all columns and no filter.
		return new androidx.loader.content.CursorLoader(getActivity(), uris[1], null,
			   null, null, null);
	}

	@Override
	public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
			cursorAdapter.swapCursor(null);
	}

	//Click sobre los elementos de la lista
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		AppState.activity.showFirstClickAd();
		// paths lines up with the rows shown, so the click position indexes it directly.
		final File file = new File(paths.get(position));
		if (file.isDirectory())
		{
			if(file.canRead())
				listDirectory(paths.get(position));
			else
				
 				Toast.makeText(this.getActivity(), this.getActivity().getResources().getString(R.string.folder_error), Toast.LENGTH_SHORT).show();
		}
		else {
			// Number of entries listed before the first audio file
			String extension = paths.get(0).substring(paths.get(0).lastIndexOf(".") + 1).toLowerCase(Locale.ENGLISH);
 			// Example: "../", two folders, then audio files gives firstAudioRow 3, so row 5 maps to
 			// audioPaths index 2.
 			int firstAudioRow = 0;
 			// A file was clicked, so at least one audio row exists, and the loop stops at the
 			// first one before passing the end of paths.
 			while(firstAudioRow < paths.size() && (!extension.equals("mp3") && !extension.equals("ogg")&&!extension.equals("3gp")&&!extension.equals("m4a")&&!extension.equals("aac")&&!extension.equals("flac")&&!extension.equals("wav"))){
 				firstAudioRow++;
 				extension = paths.get(firstAudioRow).substring(paths.get(firstAudioRow).lastIndexOf(".") + 1).toLowerCase(Locale.ENGLISH);
 			}
 
 			File clickedFile;
 			try {
 				// If the computed index is out of range, the first audio file is used instead and
 				// an error toast is shown.
 				clickedFile = new File(audioPaths.get(position - firstAudioRow));
 			} catch (Exception ex) {
 				ex.printStackTrace();
 				clickedFile = new File(audioPaths.get(0));
 				try {
 					Toast.makeText(getContext(), getString(R.string.error_file), Toast.LENGTH_LONG).show();
 					
 				} catch (Exception ex2) {
 					ex2.printStackTrace();
 				}
 			}
 			
 			// The playlist is every audio file in the folder; each title is the text after the
 			// last "/", and album and artist are the fixed text "Descargas".
 			songs = new ArrayList<SongItem>();
 			for(String path : audioPaths) {
 				String name = path.substring(path.lastIndexOf("/") + 1);
 				SongItem song = new SongItem(name,"Descargas","Descargas", "0:00");
 				song.setPath(path);
 				songs.add(song);
 			}
 			
 			if (!songs.isEmpty()) {
 				System.out.println("Number of songs: " + songs.size());
 				int songIndex = 0;
 				// Finds the clicked file's index by comparing paths; songIndex equals songs.size()
 				// when no path matches, and then nothing is played.
 				while (songIndex < songs.size() && !clickedFile.getAbsolutePath().equals(audioPaths.get(songIndex))) {
 					songIndex++;
 					System.out.println("file.getName(): " + clickedFile.getAbsolutePath());
 					System.out.println("trackList: " + audioPaths.get(songIndex));
 				}
 				if (songIndex < songs.size()) {
 					// The playlist is set before the index and before playCurrent, so that the
 					// index refers to this playlist.
 					AppState.activity.setPlaylist(songs);
 					AppState.activity.getMusicService().setCurrentIndex(songIndex);
 					AppState.activity.getMusicService().playCurrent();
 					
 					// A new song has started, so a pending resume after pause is cleared.
 					if(AppState.activity.resumeAfterPause)
 						AppState.activity.resumeAfterPause = false;
 					AppState.activity.updatePlayState();
 					AppState.activity.showLongAd();
 				}
 			}
		}
	}

	// Action to create new list items containing directory/file names
	public final void listDirectory(String dirPath)

			{
		//Let's show the path
		pathLabel.setText("Location: " + dirPath);
		// Fresh lists for every listing, so positions from an earlier folder never mix with the
		// current one.
		labels  = new ArrayList<String>();
		paths = new ArrayList<String>();
		audioPaths = new ArrayList<String>();
		File f = new File(dirPath);
		File[] files = f.listFiles();
		if (!dirPath.equals(rootPath))
		{
 			labels.add("../");
			paths.add(f.getParent());
		}
		
		// Directories first, then files, each by name ignoring case
		Comparator cmp = new Comparator() {

            public int compare(Object o1, Object o2) {
                String s1, s2;
                File file1 = (File) o1;
                File file2 = (File) o2;
                if (file1.isDirectory()) {
                    if (file2.isDirectory()) {
                        s1 = file1.getName();
                        s1 = s1.toLowerCase();
                        s2 = file2.getName();
                        s2 = s2.toLowerCase();
                        return s1.compareTo(s2);

                    } else {
                        return -1;
                    }
                } else if (file2.isDirectory()) {
                    return 1;
                }
                s1 = file1.getName();
                s1 = s1.toLowerCase();
                s2 = file2.getName();
                s2 = s2.toLowerCase();
                return s1.compareTo(s2);
            }
        };
		// listFiles gives null for an unreadable path or one that is not a folder, and then only
		// the "../" row, if any, is shown.
		if(files != null){
		Arrays.sort(files,cmp);
		for(int i=0; i < files.length; i++)
		{
			File file = files[i];
			
			if (file.isDirectory()) {
				paths.add(file.getPath());
				labels.add(file.getName() + "/");
			}
			
			else
			{
				String path = file.getAbsolutePath();
				// Takes the text after the last "."; with no "." the whole path is used, which
				// never matches an audio extension.
				String extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase(Locale.ENGLISH);
				// Only these seven extensions are listed; any other file is left out of labels,
				// paths and audioPaths alike.
				if (extension.equals("mp3") || extension.equals("ogg")||extension.equals("3gp")||extension.equals("m4a")||extension.equals("aac")||extension.equals("flac")||extension.equals("wav")){
					paths.add(file.getPath());
					labels.add(file.getName());
					audioPaths.add(file.getPath());
				}
			}
		}
		}
		// Replaces the current list adapter, including cursorAdapter, with the folder labels.
		ArrayAdapter<String> fileList = new ArrayAdapter<String>(
				this.getActivity(), android.R.layout.simple_list_item_1,
				labels);
		setListAdapter(fileList);
	}

	@Override
	public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
		cursorAdapter.swapCursor(data);
	}

	/**
	 * Goes back to the root listing, and prints any failure instead of throwing it.
	 */
	public void reloadFolder() {
		try {
			listDirectory(rootPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] columns = new String[] {
			MediaStore.Audio.Artists._ID,
			MediaStore.Audio.Artists.ARTIST
		};

		// The cursor is opened and closed again without any row being read.
		Cursor artistCursor = this.getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (artistCursor != null) artistCursor.close();
			
	
		// Create an empty adapter we will use to display the loaded data.
		cursorAdapter = new PositionTagAdapter(getActivity(),
				android.R.layout.simple_list_item_1, null, new String[] {
					MediaStore.Audio.Artists.ARTIST }, 
				new int[] { android.R.id.text1 }, 0);

		setListAdapter(cursorAdapter);

		// Loader id 0; its cursor reaches cursorAdapter through onLoadFinished.
		getLoaderManager().initLoader(0, null, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (rootView == null) {
			// Inflated only once; pathLabel has to be found before listDirectory runs, because
			// listDirectory writes the path into it.
			rootView = inflater.inflate(R.layout.page_three, container,
					false);
			pathLabel = rootView.findViewById(R.id.path);
			listDirectory(rootPath);
		}
		return rootView;
	}
	
	@Override
    public void onResume(){
        super.onResume();
        // Every resume lists the root again, so a subfolder the user had opened is not kept.
        listDirectory(rootPath);
    }

}
