package ntl.rac.driverapp.utils;

import android.content.Context;
import android.media.MediaPlayer;

import ntl.rac.driverapp.R;

/**
 * All players are static, so every instance shares them. Each constructor creates only the players
 * it names.
 */
public class MediaPlayerManager {

	// Singleton instance of this MediaPlayerManager class
	private static MediaPlayerManager sMediaPlayerManager = null;
	// MediaPlayer object of the Android MediaPlayer API
	private static MediaPlayer sMediaPlayer;

	private static MediaPlayer gpsPlayer;

	private static MediaPlayer networkPlayer;

	private static MediaPlayer gpsFixPlayer;

	/**
	 * Creates the MediaPlayer for the message alert sound.
	 */
	public MediaPlayerManager(Context context) {
		// MediaPlayer.create returns null when it fails, which is why every play and stop method
		// checks for null first.
		sMediaPlayer = MediaPlayer.create(context, R.raw.msgr);
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance.
	 */
	public static MediaPlayerManager getInstance(Context context) {
        if (sMediaPlayerManager == null) {
            sMediaPlayerManager = new MediaPlayerManager(context);
        }
        return sMediaPlayerManager;
    }
    /**
     * Null until getInstance(Context) has run.
     */
    public static MediaPlayerManager getInstance(){
       return sMediaPlayerManager;
    }

	/**
	 * Starts the MediaPlayer.
	 */
	public void playMusic() {
		// Starts only when not already playing, so repeated calls do not restart the sound.
		if (sMediaPlayer != null && !sMediaPlayer.isPlaying()) {
			sMediaPlayer.start();
		}
	}

	/**
	 * Stops the MediaPlayer.
	 */
	public void stopMusic() {
		if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
			sMediaPlayer.pause();
			sMediaPlayer.seekTo(0);
		}
	}
	
	/**
	 * Constructor
	 * This Constructor set the necessary values
	 * for the activity to use GPS and network voice alerts.
	 */
	public MediaPlayerManager(Context context, int value) {
		// 0 creates gpsPlayer, 1 creates gpsFixPlayer, 2 creates networkPlayer. Any other value
		// creates none, and the singleton is never set here.
		switch (value) {
		case 0:

			gpsPlayer = MediaPlayer.create(context, R.raw.gpson);
			break;
			
		case 1:

			gpsFixPlayer = MediaPlayer.create(context, R.raw.gpsmes);
			break;

		case 2:

			networkPlayer = MediaPlayer.create(context, R.raw.gprsoff);
			break;

		}

	}
	
	/**
	 * Starts the GPS MediaPlayer.
	 */
	public void gpsPlayMusic() {
		if (gpsPlayer != null && !gpsPlayer.isPlaying()) {
			gpsPlayer.start();
		}
	}
	
	/**
	 * Stops the GPS MediaPlayer.
	 */
	public void gpsStopMusic() {
		if (gpsPlayer != null && gpsPlayer.isPlaying()) {
			gpsPlayer.pause();
			gpsPlayer.seekTo(0);
		}
	}
	/**
	 * Starts the network MediaPlayer.
	 */
	public void networkPlayMusic() {
		if (networkPlayer != null && !networkPlayer.isPlaying()) {
			networkPlayer.start();
		}
	}
	
	/**
	 * Stops the network MediaPlayer.
	 */
	public void networkStopMusic() {
		if (networkPlayer != null && networkPlayer.isPlaying()) {
			networkPlayer.pause();
			networkPlayer.seekTo(0);
		}
	}

	public void gpsfixPlayMusic() {
		if (gpsFixPlayer != null && !gpsFixPlayer.isPlaying()) {
			gpsFixPlayer.start();
		}
	}

	public void gpsfixStopMusic() {
		if (gpsFixPlayer != null && gpsFixPlayer.isPlaying()) {
			gpsFixPlayer.pause();
			gpsFixPlayer.seekTo(0);
		}

	}
}
