package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music: one Player for the current track, loaded from /sound/&lt;name&gt;.wav.
 * A missing or unplayable file is skipped quietly. Music plays only while
 * Game.soundEnabled is set and Game.soundMuted is not.
 */
public class SoundManager {

	private static SoundManager instance;

	private Player player;
	private String trackName;
	private int trackLoops;
	private boolean paused;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * Creates a player for /sound/&lt;name&gt;.wav, or returns null when the file is missing or
	 * cannot be played.
	 */
	static Player createPlayer(String name) {
		try {
			InputStream in = SoundManager.class.getResourceAsStream("/sound/" + name + ".wav");
			if (in == null) {
				return null;
			}
			Player p = Manager.createPlayer(in, "audio/x-wav");
			if (p != null) {
				p.realize();
			}
			return p;
		} catch (Throwable e) {
			return null;
		}
	}

	static boolean soundOn() {
		return Game.soundEnabled && !Game.soundMuted;
	}

	/**
	 * Makes name the current track (loops -1 repeats forever) and starts it.
	 */
	public void setTrack(String name, int loops) {
		closePlayer();
		trackName = name;
		trackLoops = loops;
		startMusic();
	}

	/** Starts (or restarts after stopMusic) the current track. */
	public void startMusic() {
		paused = false;
		if (!soundOn() || trackName == null) {
			return;
		}
		if (player == null) {
			player = createPlayer(trackName);
			if (player == null) {
				return;
			}
			try {
				player.setLoopCount(trackLoops == 0 ? 1 : trackLoops);
			} catch (Throwable e) {
			}
		}
		try {
			if (player.getState() != Player.STARTED) {
				player.start();
			}
		} catch (Throwable e) {
		}
	}

	/** Stops the music and rewinds it. */
	public void stopMusic() {
		paused = false;
		if (player != null) {
			try {
				player.stop();
				player.setMediaTime(0);
			} catch (Throwable e) {
			}
		}
	}

	/** Stops the music where it is; resumeMusic continues it. */
	public void pauseMusic() {
		if (player != null && player.getState() == Player.STARTED) {
			try {
				player.stop();
			} catch (Throwable e) {
			}
			paused = true;
		}
	}

	/** Continues music stopped by pauseMusic. */
	public void resumeMusic() {
		if (paused) {
			startMusic();
		}
	}

	/** Stops and releases the music and stops every effect. */
	public void stopAll() {
		paused = false;
		closePlayer();
		SoundManager2.getInstance().reset();
	}

	private void closePlayer() {
		if (player != null) {
			try {
				player.close();
			} catch (Throwable e) {
			}
			player = null;
		}
	}
}
