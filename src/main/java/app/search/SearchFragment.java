/*
 * Searches a remote track API for typed text, lists each result as a row with play and download
 * buttons, and streams or saves the chosen track. SearchTask fetches the JSON, builds a row for
 * each result and tags the row with a Track; the row buttons call togglePlayback or downloadTrack,
 * which read that Track back from the row's tag. Search, playback and download all put
 * clientIds[currentIndex] into their request URLs and share one failover rule. After a failure,
 * currentIndex moves to the next id, wrapping at the end, and the work gives up with a dialog once
 * the index comes back to startIndex; after a success, startIndex moves to the id that worked.
 * Setters called before onCreate take precedence, since onCreate fills attribution and the two
 * error messages only where they are still unset. One static MediaPlayer is created lazily and
 * released in onDestroyView.
 */
package app.search;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorsara.mp3musicplayer.free.R;

import dmax.dialog.SpotsDialog;

import app.media.SessionHelper;

import app.shared.AppState;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Configuration fields are per instance and set by the public setters; mediaPlayer, currentIndex,
 * startIndex and clientIds are static, so every instance shares them.
 */
public class SearchFragment extends Fragment {

    private Context appContext = null;
    private JSONArray searchResults;
    private AlertDialog progressDialog;
    private FrameLayout resultsLayout = null;
    private String subfolder = "";
    /**
     * Computed once, when the instance is created and subfolder is still empty; setSubfolder
     * recomputes it, so assigning subfolder alone would not change the target folder.
     */
    private String musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + subfolder;
    /**
     * Created by initPlayer and released and nulled in onDestroyView; being static, one release
     * affects every instance.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * The row button the player is bound to, which stopPlayback switches back to the play icon;
     * null when no track is selected.
     */
    private ImageButton playButton = null;
    /**
     * currentIndex chooses the client id for the next request; startIndex marks where a failover
     * cycle began and where it ends.
     */
    private static int currentIndex, startIndex;
    private static String clientIds[] = {"", "", "", "", ""};
    /**
     * errorMessage is shown after a failed search or download; multiErrorMessage is shown in a
     * dialog once maxErrors failed downloads have been reported.
     */
    private String errorMessage = "", multiErrorMessage = "";
    /**
     * Inserted unencoded as the limit query parameter.
     */
    private String resultLimit = "50";
    private String apiUrl = "https://api.soundcloud.com/tracks/";
    /**
     * activeDownloads counts started DownloadTasks and is never decremented below zero; errorCount
     * counts failures reported through showErrorFromTask since the last dialog or success.
     */
    private int maxConcurrentDownloads = 1, activeDownloads = 0, errorCount = 0, maxErrors = 3;
    /**
     * downloadEnabled decides whether rows show a download button and whether downloadTrack
     * downloads or only shows a message; titleClickable also makes a row's title start a download.
     */
    protected boolean downloadEnabled = false, titleClickable = false;
    /**
     * An empty FrameLayout goes in after every rowSize result rows, so 8 puts one after rows 8, 16
     * and so on; 0 or a negative value inserts none.
     */
    protected int rowSize = 8;
    /**
     * Every occurrence of coverSize in an artwork URL is replaced by artworkSize, so "a-large.jpg"
     * becomes "a-t500x500.jpg". attribution stands in for a missing title or artist.
     */
    private String coverSize = "large", artworkSize = "t500x500", attribution = null;
    /**
     * Cached so that onCreateView inflates the layout and wires its listeners only once; later
     * calls return the same view.
     */
    private View rootView = null;
    /**
     * Matched as substrings of the lowercased query, so an entry containing upper-case letters
     * never matches.
     */
    private String excludedWords[] = {"bluefinapps"};
    /**
     * Cleared when the user cancels the connecting dialog; onPrepared then resets instead of
     * starting, and onError stops trying other ids.
     */
    private boolean playing = true;
    
    /**
     * requestStoragePermission stores an instance, and onRequestPermissionsResult invokes it for
     * request code 1.
     */
    public interface PermissionCallback {
        
        public void onGranted();
        public void onDenied();
        
    }
    
    /**
     * One search result, attached as the tag of its row view so that click handlers can find it
     * from the clicked button's parent.
     */
    private class Track {
        
        private String title = null, streamUrl = null, artist = null, description = null, releaseYear = null, artworkUrl = null;
        
        public Track(String title, String streamUrl, String artist, String description, String releaseYear, String artworkUrl) {
            setTitle(title);
            setStreamUrl(streamUrl);
            setArtist(artist);
            setDescription(description);
            setReleaseYear(releaseYear);
            setArtworkUrl(artworkUrl);
        }
        
        public String getArtist() {
            return artist;
        }
        
        public String getArtworkUrl() {
            return artworkUrl;
        }
        
        public String getDescription() {
            return description;
        }
        
        public String getStreamUrl() {
            return streamUrl;
        }
        
        public String getTitle() {
            return title;
        }
        
        public String getReleaseYear() {
            return releaseYear;
        }
        
        public void setArtist(String s) {
            artist = s;
        }
        
        public void setArtworkUrl(String s) {
            artworkUrl = s;
        }
        
        public void setDescription(String s) {
            description = s;
        }
        
        public void setStreamUrl(String s) {
            streamUrl = s;
        }
        
        public void setTitle(String s) {
            title = s;
        }
        
        public void setReleaseYear(String s) {
            releaseYear = s;
        }
        
    }

    /**
     * URLEncoder uses form encoding, which turns spaces into "+"; replacing those gives "%20", so
     * "  hello world " becomes "hello%20world". A literal plus is already "%2B" and is not
     * touched. If encoding throws, the untrimmed text comes back with only "+" replaced.
     */
    public static String encodeQuery(String q) {
        try {
            q = URLEncoder.encode(q.trim(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return q.replace("+", "%20");
    }

    /**
     * Failover starts at a random id, so load spreads across the ids. An empty array makes
     * Random.nextInt throw IllegalArgumentException.
     */
    public static void setClientIds(String ids[]) {
        clientIds = ids;
        startIndex = new Random().nextInt(clientIds.length);
        currentIndex = startIndex;
    }
    
    /**
     * Posts to the UI thread, so it is callable from any thread, and does nothing once the
     * fragment is detached. With maxErrors 3, the third call since the last reset shows the dialog
     * and sets the count back to 0; showDownloadSuccess also resets it.
     */
    private void showErrorFromTask() {
	if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, errorMessage, Toast.LENGTH_LONG).show();
                    ++errorCount;
                    if (errorCount >= maxErrors) {
                        errorCount = 0;
                        new AlertDialog.Builder(appContext).setTitle("").setMessage(multiErrorMessage).setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show(); 
                    }
                }
            });
        }
    }

    /**
     * onPreExecute clears the old results and shows a cancellable dialog. doInBackground fetches
     * and parses, gathering rows in the detached results layout, which onPostExecute attaches only
     * when a response was received.
     */
    protected class SearchTask extends AsyncTask<String, Void, String> {

        private AlertDialog progressDialog;
        /**
         * Built with getContext() when the task is constructed, so the fragment must be attached
         * at that point.
         */
        private LinearLayout results = new LinearLayout(getContext());
        private Context context = null;
        /**
         * Set only when every client id has failed.
         */
        private AtomicBoolean hasError = new AtomicBoolean(false);

        SearchTask(Context c) {
            context = c;
        }

        @Override
        protected String doInBackground(String... params) {
            String rval = null;
            boolean doAgain = false;
            // Each pass tries one id. With five ids and startIndex 2, failures try 2, 3, 4, 0 and
            // 1, and the loop stops when the index wraps back to 2; a success at 4 ends the loop
            // and makes 4 the new startIndex.
            do {
                try {
                    URL url = new URL(apiUrl + "?client_id=" + clientIds[currentIndex] + "&q=" + encodeQuery(params[0]) + "&streamable=true&limit=" + resultLimit);
                    rval = fetchContent(url);
                    doAgain = false;
                    startIndex = currentIndex; // the next full cycle ends at the id that worked
                    // fetchContent returns text or throws, so a successful read always reaches the
                    // parser.
                    if (rval != null) parseResults(rval);
                } catch (Exception e) {
                    e.printStackTrace();
                    doAgain = true;
                }

                // The wrap check runs on success too, but then the index is already within range.
                if (doAgain) ++currentIndex;
                if (currentIndex >= clientIds.length) currentIndex = 0;
            }
            while (doAgain && currentIndex != startIndex);
            // Every id failed: the index goes back to where the cycle began, and showMessageDialog
            // posts the overload dialog to the UI thread from this background thread.
            if (doAgain) {
                currentIndex = startIndex;
                hasError.set(true);
                showMessageDialog(getString(R.string.service_overloaded));
                // A null result tells onPostExecute not to attach any rows.
                rval = null;
            }

            return rval;
        }

        /**
         * Joins lines with no separator, which leaves JSON intact because line breaks are only
         * whitespace there. InputStreamReader decodes with the platform default charset.
         */
        protected String fetchContent(URL url) throws IOException {
            String rv = "";
            try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
                String inputLine;
                while ((inputLine = br.readLine()) != null) rv += inputLine;
            }
            return rv;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This dismisses the task's own dialog, not the fragment's field of the same name. If
            // the dialog is cancelled, cancel(true) makes AsyncTask skip onPostExecute, so nothing
            // is attached.
            progressDialog.dismiss();
            if (s != null) resultsLayout.addView(results);
            // Shown in addition to the overload dialog raised in doInBackground.
            if (hasError.get()) Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new SpotsDialog(context);
            progressDialog.setTitle(getContext().getResources().getString(R.string.searching));
            progressDialog.setOnCancelListener(
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SearchTask.this.cancel(true);
                }
            });
            progressDialog.show();
            // Clears the previous search's rows before the new ones arrive.
            resultsLayout.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            results.setLayoutParams(lp);
            results.setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * A body that is not a JSON array is logged and produces no rows and no toast; an empty
         * array produces the no-results toast.
         */
        private void parseResults(String s) {
            if (s == null) {
                System.out.println("Search: error");
            } else {
                        try {
                            searchResults = new JSONArray(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("Search: JSON error");
                            return;
                        }

                if (searchResults.length() == 0) showToast(getContext().getResources().getString(R.string.no_results));

                View.OnClickListener streamOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePlayback(v);
                    }
                };

                View.OnClickListener downloadOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadTrack(v);
                    }
                };

                // Counts down from rowSize to the next spacer; see rowSize for the spacing.
                int counter = rowSize;

                for (int i = 0; i < searchResults.length(); i++) {
                    try {
                        JSONObject song = searchResults.getJSONObject(i);
                        // Each optional field keeps its default when its key is missing or has the
                        // wrong type. stream_url is required: without it getString throws, the
                        // outer catch skips the row, and the next result is still processed.
                        String title = attribution, artist = attribution, description = null, releaseYear = null, artworkUrl = null;
                        try { title = song.getString("title"); } catch (Exception e) {}
                        try { artist = song.getJSONObject("user").getString("username"); } catch (Exception e) {}
                        try { description = song.getString("description"); } catch (Exception e) {}
                        // Read as a number, then turned into text, so a non-numeric year is
                        // dropped.
                        try { releaseYear = "" + song.getInt("release_year"); } catch (Exception e) {}
                        // A JSON null can arrive as the text "null", which DownloadTask checks for
                        // before fetching artwork.
                        try { if (song.has("artwork_url")) artworkUrl = song.getString("artwork_url"); } catch (Exception e) {}
                        Track t = new Track(title, song.getString("stream_url"), artist, description, releaseYear, artworkUrl);
                        LayoutInflater li = getActivity().getLayoutInflater();
                        // Inflated with attachToRoot false, so its layout params come from results
                        // but it is added explicitly below.
                        LinearLayout l = (LinearLayout) li.inflate(R.layout.result, results, false); 
                        // Both listeners find the Track through the clicked view's parent, so the
                        // stream and download buttons must be direct children of the row's root
                        // layout.
                        l.findViewById(R.id.button_stream).setOnClickListener(streamOnClick);
                        if (downloadEnabled) {
                            l.findViewById(R.id.downbutton).setOnClickListener(downloadOnClick);
                        } else {
                            l.findViewById(R.id.downbutton).setVisibility(View.GONE);
                        }
                        if (titleClickable) l.findViewById(R.id.song_title).setOnClickListener(downloadOnClick);
                        // togglePlayback and DownloadTask read this tag back as a Track.
                        l.setTag(t);
                        ((TextView) l.findViewWithTag("title")).setText(t.getTitle());
                        results.addView(l);

                        // With rowSize 8, rows 1 to 8 bring counter from 7 down to 0, the spacer
                        // follows row 8, and counter restarts at 8.
                        if (counter > 0) {
                            counter--;
                            if (counter == 0) {
                                counter = rowSize;
                                FrameLayout flBanner = new FrameLayout(context);
                                flBanner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                results.addView(flBanner);
                            } 
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * onPreExecute takes the Track from the row, hides the view tagged "download" and adds a
     * progress bar. doInBackground saves, validates and labels the file. onPostExecute removes the
     * bar, shows the button again and colours the row by outcome.
     */
    protected class DownloadTask extends AsyncTask<Void, Integer, Void> {

        private Context context = null;
        private LinearLayout container = null;
        private ProgressBar bar = null;
        private Track track;
        private AtomicBoolean hasError = new AtomicBoolean(false), fileExists = new AtomicBoolean(false);

        DownloadTask(Context c, LinearLayout l) {
            context = c;
            container = l;
            // Horizontal and determinate from 0 to 100, matching the percentages published by
            // downloadToStream.
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(0);
            System.out.println("downloadhelper: created");
        }

        /**
         * Closes both streams when done or failed, so callers must not reuse them.
         */
        protected synchronized void copyStream(InputStream is, OutputStream os) throws Exception {
            try (InputStream in = is; OutputStream out = os) {
                // Copies in 2048-byte chunks until read reports -1.
                byte[] bytes = new byte[2048];
                int c = in.read(bytes);
                while (c != -1) {
                    out.write(bytes, 0, c);
                    c = in.read(bytes);
                }
            }
        }

        protected Void doInBackground(Void... params) {
            System.out.println("downloadhelper: doInBackground");
            String url = track.getStreamUrl();
            String name = track.getTitle();
            // If the folder cannot be made, createNewFile throws below and that is handled like a
            // failed request.
            File dir = new File(musicDir, "");
            dir.mkdirs();
            // Every character except word characters and spaces is stripped. For example, "Song #1
            // (Live)" becomes "Song 1 Live.mp3". A same-named file that is already there is left
            // as it is and reported as existing; a retry finds the file its failed try made.
            File f = new File(dir, name.replaceAll("[^\\w ]", "") + ".mp3");
            boolean doAgain = false;

            do {
                try {
                    // On the first pass an existing file ends the task as "exists". doAgain is
                    // cleared only after this check, so on a retry FileOutputStream truncates the
                    // file the failed attempt left.
                    if (!f.createNewFile() && !doAgain) { fileExists.set(true); break; }
                    doAgain = false;

                    if (url.length() > 0) {
                        System.out.println("Download url: " + url);
                        // The current client id is appended as a query string beginning with "?".
                        downloadToStream(new URL(url + "?client_id=" + clientIds[currentIndex]), new FileOutputStream(f));
                        // The id that worked becomes the end point of the next failover cycle.
                        startIndex = currentIndex;
                        // A response under 200000 bytes counts as a failed download, so a
                        // 150000-byte result is deleted and reported as an error. It is not
                        // retried with another id because doAgain stays false.
                        if (f.length() < 200000) {
                            hasError.set(true);
                            f.delete();
                        } else {
                            k.a.a.d.e_2 audioFile = null;
                            try {
                                // If d() throws IOException, audioFile stays null; the file is
                                // kept and scanned without this step.
                                audioFile = new k.a.a.e.d_2().d(f);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            if (audioFile != null) {
                                try {
                                    k.a.a.d.c tag = audioFile.b();
                                    // Each Track field is passed on only when it is non-null and
                                    // non-empty; attribution is passed on every time.
                                    if (track.getTitle() != null && !track.getTitle().isEmpty()) tag.n(track.getTitle());
                                    tag.h(attribution);
                                    if (track.getArtist() != null && !track.getArtist().isEmpty()) {
                                        tag.i(track.getArtist());
                                        tag.m(track.getArtist());
                                        tag.k(track.getArtist());
                                        tag.l(track.getArtist());
                                    }
                                    if (track.getDescription() != null && !track.getDescription().isEmpty()) tag.j(track.getDescription());
                                    if (track.getReleaseYear() != null && !track.getReleaseYear().isEmpty()) tag.p(track.getReleaseYear());

                                    // Skips missing, empty and literal "null" URLs. A failure
                                    // while fetching the artwork drops only the artwork, and the
                                    // other fields are still written.
                                    if (track.getArtworkUrl() != null && !track.getArtworkUrl().isEmpty() && !track.getArtworkUrl().equals("null")) {
                                        try {
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            // copyStream closes the URL stream and the in-memory
                                            // buffer, and the bytes are read from the buffer
                                            // afterwards.
                                            copyStream(new URL(track.getArtworkUrl().replace(coverSize, artworkSize)).openStream(), baos);
                                            tag.b(new k.a.a.d.b(baos.toByteArray(), "", "", 3));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Any exception in this block leaves the downloaded file as it
                                    // was, and it is still scanned.
                                    new k.a.a.e.d_2().k(f, audioFile, tag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Makes the new file visible to the device's media library.
                            scanMediaFile(f);
                         }
                    }
                } catch (Exception e) {
                    Log.e("SCFind", e.toString());
                    doAgain = true;
                    e.printStackTrace();
                }

                if (doAgain) ++currentIndex;
                if (currentIndex >= clientIds.length) currentIndex = 0;
            }
            while (doAgain && currentIndex != startIndex);

            // Every id failed: the partial file is removed, the index goes back to where the cycle
            // began, and the overload dialog is posted to the UI thread.
            if (doAgain) {
                if (!f.delete()) System.out.println("No delete");
                currentIndex = startIndex;
                hasError.set(true);
                showMessageDialog(getString(R.string.service_overloaded));
            }

            return null;
        }

        protected synchronized void downloadToStream(URL u, OutputStream os) throws Exception {
            // One connection gives the stream and its content length. Both streams are closed on
            // failure too.
            URLConnection connection = u.openConnection();
            try (OutputStream out = os; InputStream is = connection.getInputStream()) {
                byte[] b = new byte[2048];
                int c = is.read(b);
                // Progress is the share read so far: 1024000 of 2048000 bytes gives 50.
                int fileSize = connection.getContentLength(), readSoFar = 0;

                // The loop stops once the byte count equals the reported content length, or at
                // the end of the stream when no length is reported (-1, a chunked stream).
                while (fileSize < 0 ? c != -1 : readSoFar != fileSize) {
                    readSoFar += c;
                    out.write(b, 0, c);
                    c = is.read(b);
                    // Reported after each chunk; with a 2048000-byte length, 1024000 bytes read
                    // gives 50.
                    publishProgress((int) (readSoFar / (float) fileSize * 100));
                }
            }
        }

        @Override
        protected void onCancelled(Void aVoid) {
            // Releases the slot counted in downloadTrack, so a cancelled task does not block later
            // downloads.
            if (activeDownloads > 0) --activeDownloads;
        }

        @Override
        protected void onPostExecute(Void v) {
            System.out.println("downloadhelper: onPostExecute");
            // Frees the slot taken in downloadTrack so another download can start.
            if (activeDownloads > 0) --activeDownloads;
            container.removeView(bar);
            // The download button hidden in onPreExecute comes back; the two branches below may
            // disable it.
            container.findViewWithTag("download").setVisibility(View.VISIBLE);
            if (hasError.get()) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                container.setBackgroundColor(Color.RED);
                // Adds its own toast after this one and counts toward the maxErrors dialog.
                showErrorFromTask();
            } else {
                if (fileExists.get()) {
                    // The track is already on disk, so its download button, and its title when
                    // clickable, are disabled.
                    container.findViewWithTag("download").setEnabled(false);
                    if (titleClickable) container.findViewById(R.id.song_title).setEnabled(false);
                    new AlertDialog.Builder(context).setTitle("").setMessage(getResources().getString(R.string.file_exists))
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show(); 
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.file_ok), Toast.LENGTH_SHORT).show();
                    container.setBackgroundColor(Color.GREEN);
                    container.findViewWithTag("download").setEnabled(false);
                    if (titleClickable) container.findViewById(R.id.song_title).setEnabled(false);
                    // Shows a second success toast, resets errorCount and opens the rating dialog.
                    showDownloadSuccess();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            // Receives 0..100, matching the bar's max; with no content length reported it is below
            // 0, so the bar stays empty.
            bar.setProgress(params[0]);
        }

        @Override
        protected void onPreExecute() {
            System.out.println("downloadhelper: onPreExecute");
            // Runs on the UI thread before doInBackground, which needs track to be set.
            track = (Track) container.getTag();
            container.findViewWithTag("download").setVisibility(View.GONE);
            container.addView(bar);
        }
    }
    
    /**
     * With downloading enabled, the call checks the concurrency limit, then the write permission,
     * and starts a DownloadTask on the clicked view's parent row. If the permission has to be
     * asked for first, onGranted calls this method again with the same view, so the limit is
     * checked once more. Otherwise the call only shows a message.
     */
    protected void downloadTrack(View v) {
        if (downloadEnabled) {
            if (activeDownloads >= maxConcurrentDownloads) {
                Toast.makeText(getContext(), getResources().getString(R.string.max_sim_reach), Toast.LENGTH_LONG).show();
                return;
            }
            // Returns false while the permission request is pending, so the toast below appears
            // alongside the system prompt.
            if (requestStoragePermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    downloadTrack(v);
                }
                @Override
                public void onDenied() {
                
                }
            })) {
                // Counted before the task starts, and released in onPostExecute or onCancelled.
                ++activeDownloads;
                DownloadTask t = new DownloadTask(getContext(), (LinearLayout) v.getParent());
                t.execute();
                AppState.activity.showShortAd();
            } else {
                Toast.makeText(getContext(), "Write permission required", Toast.LENGTH_LONG).show();
            }
        } else {
            try{
                // Matches the exact CheckBox class only, not subclasses.
                if(v.getClass()==CheckBox.class){
                    ((CheckBox) v).setChecked(false);
                }
            } catch (Exception e){e.printStackTrace();}
            String ss = getString(R.string.no_streaming_list);
            System.out.println("showDown: " + downloadEnabled);
            if(AppState.activity.getMessageOfTheDay()!=null){
                System.out.println("showDown message: " + AppState.activity.getMessageOfTheDay());
            }
            System.out.println("showDown todayondown: " + AppState.activity.shouldShowTodayMessage());
            // The dialog appears only when the activity supplies a non-empty message and
            // shouldShowTodayMessage is true. Otherwise a short toast is shown.
            if((downloadEnabled==false && AppState.activity.getMessageOfTheDay()!=null && !AppState.activity.getMessageOfTheDay().isEmpty()) && AppState.activity.shouldShowTodayMessage() ){
                ss = AppState.activity.getMessageOfTheDay();
                new AlertDialog.Builder(getContext()).setMessage(ss)
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                }).show();
            } else{
                Toast.makeText(getContext(), ss, Toast.LENGTH_SHORT).show();
            }            
        }
    }
    
    /**
     * Resetting errorCount means maxErrors counts failures since the last success.
     */
    private void showDownloadSuccess(){
        errorCount = 0;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.file_ok), Toast.LENGTH_SHORT).show();
                    AppState.activity.openRateDialog();
                }
            });
        }
    }
    
    public boolean getDownloadEnabled() {
        return downloadEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView later replaces this with the hosting activity.
        appContext = getContext();
        // The activity's settings come before this; the resources give what they leave unset.
        if (attribution == null) setAttribution(appContext.getString(R.string.app_name));
        if (errorMessage.isEmpty()) errorMessage = getResources().getString(R.string.hasError);
        if (multiErrorMessage.isEmpty()) multiErrorMessage = getResources().getString(R.string.multiError);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        // On later calls the cached view and its listeners are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.scfind, container, false);
            appContext = getActivity();
            resultsLayout = rootView.findViewById(R.id.results);
            final EditText eText = rootView.findViewById(R.id.edit);
            eText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // An empty field is consumed without searching, whereas the search button
                    // passes the text on unchecked.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if(!v.getText().toString().isEmpty()) performSearch(v.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
            rootView.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch(eText.getText().toString());
                }
            });
        }
        // Runs on every call because onDestroyView releases and nulls the shared player.
        initPlayer();
        return rootView;
    }
    
    private boolean containsExcludedWord(String p) {
        // The query is lowercased first, so "BlueFinApps mix" matches the entry "bluefinapps".
        p = p.toLowerCase();
        for (String s : excludedWords) {
            if (p.contains(s)) return true;
        }
        return false;
    }

    /**
     * Appends the current client id and prepares the stream asynchronously. onPrepared starts
     * playback, or resets if the user cancelled meanwhile. onError moves to the next id and calls
     * this method again until the cycle returns to startIndex. The listeners are set again on
     * every call.
     */
    private void startPlayback(final String url) {
        initPlayer();

        // Retries arrive here after onError has already reset the player.
        if (mediaPlayer.isPlaying())  mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url + "?client_id=" + clientIds[currentIndex]));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    progressDialog.dismiss();
                    // The id that worked becomes the end point of the next failover cycle.
                    startIndex = currentIndex;
                    
                    if (playing) {
                        mp.start();
                        Toast.makeText(getContext(), getResources().getString(R.string.playing), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        mp.reset();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    mp.reset();
                    if (playing) {
                        currentIndex++;
                        if (currentIndex >= clientIds.length) currentIndex = 0;
                        // Every id has been tried: playback is stopped, the button is forgotten,
                        // and an error toast and the overload dialog are shown.
                        if (currentIndex == startIndex) {
                            stopPlayback();
                            playButton = null;
                            progressDialog.dismiss();
                            currentIndex = startIndex;
                            Toast.makeText(appContext, appContext.getResources().getString(R.string.hasError), Toast.LENGTH_LONG).show();
                            showMessageDialog(getString(R.string.service_overloaded));
                        } else {
                            mp.reset();
                            // Tries the same stream again with the next id, going through
                            // setDataSource and prepareAsync anew.
                            startPlayback(url);
                            try {
                                Toast.makeText(getContext(), R.string.next_id, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Returns the player to the idle state, so the next setDataSource is accepted.
                    mp.stop();
                    mp.reset();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayback();
            playButton = null;
            Toast.makeText(getContext(),  getString(R.string.hasError), Toast.LENGTH_SHORT).show();
            // A setup failure does not retry now; it only moves the index, so the next attempt
            // uses the next id, and a full cycle shows the overload dialog.
            currentIndex++;
            if (currentIndex >= clientIds.length) currentIndex = 0;
            if (currentIndex == startIndex) showMessageDialog(getString(R.string.service_overloaded));
        }
    }

    /**
     * On KitKat and later the file is scanned as audio/mpeg through MediaScannerConnection;
     * earlier versions get a scan broadcast. A null context or file does nothing, and failures are
     * only logged.
     */
    private void broadcastMediaScan(Context context, File file) {
        if (context != null && file != null) {
            try {
                final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                if (isKitKat) MediaScannerConnection.scanFile(context, new String[]{ file.getPath() }, new String[]{ "audio/mpeg" }, null);
                else {
                    Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    context.sendBroadcast(mediaScanIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Created lazily because onDestroyView releases and nulls the static player.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }
    
    private void scanMediaFile(File f) {
        broadcastMediaScan(appContext, f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and resets before release, and clears the button so no stale view is kept.
        stopPlayback();
        playButton = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setErrorMessage(String s) {
        errorMessage = s;
    }
    
    /**
     * Checked after each increment, so 1 or less shows the dialog on every failure.
     */
    public void setMaxErrors(int i) {
        maxErrors = i;
    }
    
    public void setCoverSize(String s) {
        coverSize = s;
    }
    
    public void setArtworkSize(String s) {
        artworkSize = s;
    }
    
    public void setAttribution(String s) {
        attribution = s;
    }

    public void setNativeAtTop(boolean b) {

    }
    
    /**
     * Sent as the limit query parameter without encoding.
     */
    public void setResultLimit(String s) {
        resultLimit = s;
    }
    
    /**
     * The query string is appended directly, starting with "?", so the URL should carry no query
     * of its own.
     */
    public void setApiUrl(String s) {
        apiUrl = s;
    }
    
    /**
     * downloadTrack refuses once activeDownloads reaches this value, so 0 blocks every download.
     */
    public void setMaxConcurrentDownloads(int i) {
        maxConcurrentDownloads = i;
    }
    
    public void setMultiErrorMessage(String s) {
        multiErrorMessage = s;
    }
    
    /**
     * Appended with no separator: "/Mixes" gives ".../Music/Mixes", while "Mixes" gives
     * ".../MusicMixes".
     */
    public void setSubfolder(String s) {
        subfolder = s;
        musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + subfolder;
    }
    
    public void setRowSize(int i) {
        rowSize = i;
    }
    
    public void setExcludedWords(String[] s) {
        excludedWords = s;
    }
    
    public void setDownloadEnabled(boolean b) {
        downloadEnabled = b;
    }
    
    public void setTitleClickable(boolean b) {
        titleClickable = b;
    }

    public void setNativeSizeTop(int i){
    }

    public void setNativeSize(int i){
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
    String[] permissions,
    int[] grantResults) {
    
        // Code 1 is the code requestStoragePermission uses. Only the first result is checked, and
        // the stored callback is kept afterwards.
        if(requestCode==1){
            if(grantResults.length>0 && grantResults[0]==android.content.pm.PackageManager.PERMISSION_GRANTED){
                System.out.println("permission: request granted");
                if (permissionCallback != null) permissionCallback.onGranted();
            }
            else {
                System.out.println("permission: request denied");
                if (permissionCallback != null) permissionCallback.onDenied();
                Toast.makeText(getContext(), getString(R.string.permission), Toast.LENGTH_LONG).show();
            }
			
        }
    }
    
    /**
     * Can be called from a background thread because it posts to the UI thread; does nothing once
     * the fragment is detached.
     */
    protected void showMessageDialog(final String s) {
        final Activity a = getActivity();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(a).setMessage(s)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int w) {
                            d.dismiss();
                        }
                    })
                    .show();
                }
            });
        }
    }
    
    /**
     * Holds the callback of the most recent permission request; each new request replaces it.
     */
    private PermissionCallback permissionCallback = null;

    /**
     * Returns true when writing is already allowed, which includes every version below M since
     * permissions were granted at install. Otherwise it stores the callback, asks the user and
     * returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        else {
		   if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission: already granted");
                return true;
			} else {
                permissionCallback = callback;
                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                System.out.println("permission: requesting");
                return false; // Callback will execute if user has approved
            }
        }
    }
    
    /**
     * Lets parseResults show a toast from the background thread.
     */
    protected void showToast(final String s) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    /**
     * Leaves playButton set; callers that are done with the button clear it themselves.
     */
    protected void stopPlayback() {
        if (playButton != null) playButton.setBackgroundResource(android.R.drawable.ic_media_play);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }
    
    /**
     * Tapping the active button while playing toggles pause and resume. Any other tap stops the
     * current track, reads the Track from the button's parent row, shows a cancellable connecting
     * dialog and starts streaming. Each tap also asks the activity for a short ad.
     */
    private void togglePlayback(View v) {
        initPlayer();
        
        if (playButton == v && playing) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            }
            else {
                mediaPlayer.start();
                playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            }
        }
        else {
            stopPlayback();
            if (playButton != null && playButton == v && playing) return;
            Track t = (Track) ((ViewGroup) v.getParent()).getTag();
            playButton = (ImageButton) v;
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            
            progressDialog = new SpotsDialog(getContext());
            progressDialog.setTitle(getContext().getResources().getString(R.string.connecting));
            progressDialog.setOnCancelListener(
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling while connecting drops the pending stream; with playing false, a
                    // later onPrepared resets and onError stops failing over.
                    mediaPlayer.reset();
                    playButton.setBackgroundResource(android.R.drawable.ic_media_play);
                    playing = false;
                }
            });
            progressDialog.show();
            // Set before startPlayback so that the prepared and error listeners act on this
            // request.
            playing = true;
            startPlayback(t.getStreamUrl());
        }
        AppState.activity.showShortAd();
    }
    
    private void performSearch(String s) {
        AppState.activity.showShortAd();
        stopPlayback();
        SessionHelper.beforeSearch();
        // A query containing an excluded word gets the same no-results toast as an empty search,
        // and no request is made.
        if (containsExcludedWord(s)) Toast.makeText(getContext(), R.string.no_results, Toast.LENGTH_SHORT).show();
        else {
            SearchTask task = new SearchTask(getContext());
            task.execute(s);
        }
    }
    
}
