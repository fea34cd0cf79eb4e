/*
 * Plays a list of songs through one lazily created MediaPlayer, moving by index through the list
 * and wrapping at either end. Clients bind, get the service from MusicBinder, pass in a playlist
 * and an index, then call playCurrent. Preparation is asynchronous: onPrepared starts playback and
 * moves the service to the foreground with an ongoing notification. Audio focus is requested
 * before each track, and each focus change is stored in a static field so that a gain after a
 * transient loss can resume. onCreate builds the audio attributes and focus request that
 * initPlayer and requestAudioFocus later read.
 */
package com.dorsara.mp3musicplayer.free;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;

import app.media.SongItem;

import java.util.ArrayList;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

	public MediaPlayer mediaPlayer = null;
	public int currentIndex;
	public ArrayList<SongItem> playlist = new ArrayList<>();
	public final IBinder binder = new MusicBinder();
	public String currentTitle = ""; //holds song title
	public AudioAttributes audioAttributes;
	public AudioFocusRequest focusRequest;
	/**
	 * Holds the last value passed to onAudioFocusChange; being static, it is shared by every
	 * instance of the service.
	 */
	public static int focusState = -1;

	public int getPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Assumes currentIndex is within the current list; an empty list gives null instead.
	 */
	public SongItem getCurrentTrack() {
		if (!playlist.isEmpty()) {
			return playlist.get(currentIndex);
		} else {
			return null;
		}
	}

	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	/**
	 * Builds the player only once, so repeated calls from playCurrent keep the same instance until
	 * a focus loss or onDestroy releases it and sets it to null. The partial wake lock keeps the
	 * CPU running while playing with the screen off. Before Lollipop audioAttributes is never
	 * built, so the stream type is set instead.
	 */
	public void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				mediaPlayer.setAudioAttributes(audioAttributes);
			else
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setVolume(1f, 1f);
		}
	}

	/**
	 * Gives false when the player is null or in a state where isPlaying throws, because the
	 * exception is caught.
	 */
	public boolean isPlaying() {
		boolean bool = false;
		try {
			bool = mediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bool;
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Wraps to the start: with three songs, index 2 becomes 3, which is not below the size, so it
	 * becomes 0.
	 */
	public void next() {

		currentIndex += 1;

		if (currentIndex >= playlist.size()) currentIndex = 0;

		playCurrent();
	}

	/**
	 * Wraps to the end: with three songs, index 0 becomes -1 and is set to size - 1, which is 2.
	 */
	public void previous() {

		currentIndex -= 1;

		if (currentIndex < 0) currentIndex = playlist.size() - 1;

		playCurrent();
	}

	public void playCurrent() {

		// Focus comes first, so a denied request leaves the current player and track unchanged.
		if (!requestAudioFocus()) {
			Toast.makeText(getApplicationContext(), R.string.audio_busy, Toast.LENGTH_LONG).show();
			return;
		} else {
			initPlayer();
		}

		// Reset returns the player to the idle state, which setDataSource requires, and stops
		// whatever was playing before.
		mediaPlayer.reset();

		if (playlist == null || playlist.isEmpty()) return;

		SongItem songItem = playlist.get(currentIndex);
		currentTitle = songItem.getTitle();
		long currentId = songItem.getId();

		// Builds the content URI from the song's MediaStore id, appended to the external audio
		// collection.
		Uri trackUri = ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				currentId);

		try {
			// Tracks without a file path are played through their MediaStore URI
			if (songItem.getPath().isEmpty()) {
				mediaPlayer.setDataSource(getApplicationContext(), trackUri);
			} else {
				mediaPlayer.setDataSource(songItem.getPath());
			}
		} catch (Exception e) {
			// A missing or unreadable file leaves the player idle, where prepareAsync would throw.
			e.printStackTrace();
			return;
		}
		// Returns at once; playback starts later in onPrepared.
		mediaPlayer.prepareAsync();
	}

	/**
	 * From Android O the prebuilt focusRequest is used, and before that the listener form with
	 * this service as the listener. Only a granted result counts, so any other result makes
	 * playCurrent show the busy message.
	 */
	public final boolean requestAudioFocus() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			result = am.requestAudioFocus(focusRequest);
		} else {
			result = am.requestAudioFocus(this,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}

		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			return true;
		}

		return false;
	}

	public final void abandonAudioFocus() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			am.abandonAudioFocusRequest(focusRequest);
		else
			am.abandonAudioFocus(this);
	}

	public void seekTo(int position) {
		if (mediaPlayer != null) mediaPlayer.seekTo(position);
	}

	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	public void setPlaylist(ArrayList<SongItem> playlist) {
		this.playlist = playlist;
	}

	@Override
	public void onAudioFocusChange(int i) {
		switch (i) {

			case AudioManager.AUDIOFOCUS_GAIN:
				if (mediaPlayer != null) {
					// Resume only if playback was paused by a transient focus loss
					if (focusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
						try {
							if (!isPlaying())
								resume();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					mediaPlayer.setVolume(1.0f, 1.0f);
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				if (mediaPlayer != null) {
					if (isPlaying()) mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if (mediaPlayer != null) {
					pause();
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if (mediaPlayer != null) {
					if (isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
				}
				break;
		}

		focusState = i;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Advances only when the player reports a position past zero, then resets it before next
		// plays the following song.
		if (this.mediaPlayer != null && this.mediaPlayer.getCurrentPosition() > 0) {
			mediaPlayer.reset();
			next();
		}
	}

	/**
	 * The channel id must match the one used by the notification builder and by
	 * deleteNotificationChannel in onDestroy. Low importance and a null sound keep track changes
	 * silent.
	 */
	public final void createNotificationChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "MusicService";
			CharSequence name = getString(R.string.channel_name);
			String description = getString(R.string.channel_description);
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
			channel.setDescription(description);
			channel.setSound(null, null);
			// Register the channel with the system. You can't change the importance
			// or other notification behaviors after this.
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		createNotificationChannel();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
					.setAudioAttributes(audioAttributes)
					.build();
		}

		currentIndex = 0;
	}

	/**
	 * Removes the foreground notification, releases the player, gives up audio focus and then
	 * deletes the channel.
	 */
	@Override
	public void onDestroy() {
		stopForeground(true);

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		abandonAudioFocus();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.deleteNotificationChannel("MusicService");
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		mediaPlayer.reset();
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Starts the prepared track, then posts notification id 1 on the same channel. Tapping it
		// opens HomeActivity. Any exception is only printed.
		try {
			mediaPlayer.start();
			Intent notIntent = new Intent(getApplicationContext(), HomeActivity.class);
			PendingIntent pendInt = PendingIntent.getActivity(getApplicationContext(), 0,
					notIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "MusicService");
			builder.setContentIntent(pendInt)
					.setSmallIcon(R.drawable.play)
					.setTicker(currentTitle)
					.setOngoing(true)
					.setContentTitle(getApplicationContext().getResources().getString(R.string.playing))
					.setSound(null)
					.setContentText(currentTitle);
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			startForeground(1, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		return false;
	}

	public void resume() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * Hands bound clients the service instance itself, so they call its public methods directly.
	 */
	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}
}
