package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music: one Player for the current track, loaded from /sound/&lt;name&gt;.wav.
 * A missing or unplayable file is skipped quietly. Music plays only while
 * Game.soundEnabled is set and Game.soundMuted is not. Which track is selected and whether it
 * is playing or paused is kept here, not read back from the Player (on some devices players
 * always report CLOSED and close themselves once stopped).
 */
public class SoundManager {

	private static SoundManager instance;

	private Player player;
	private String trackName;
	private byte[] trackData;
	private int trackLoops;
	private boolean playing;
	private boolean paused;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/** The bytes of /sound/&lt;name&gt;.wav, or null when the file is missing. */
	static byte[] readSound(String name) {
		try {
			InputStream in = SoundManager.class.getResourceAsStream("/sound/" + name + ".wav");
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Throwable e) {
			return null;
		}
	}

	/** Length of a WAV sound in ms: the bytes after the 44-byte header over its byte rate. */
	static int lengthMs(byte[] data) {
		if (data == null || data.length <= 44) {
			return 0;
		}
		int byteRate = (data[28] & 0xff) | (data[29] & 0xff) << 8 | (data[30] & 0xff) << 16 | (data[31] & 0xff) << 24;
		return byteRate <= 0 ? 0 : (int) ((data.length - 44) * 1000L / byteRate);
	}

	/** A realized player for a WAV sound, or null when it cannot be played. */
	static Player createPlayer(byte[] data) {
		try {
			Player p = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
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
		playing = false;
		trackName = name;
		trackData = readSound(name);
		trackLoops = loops;
		startMusic();
	}

	/** Starts (or restarts after stopMusic) the current track. */
	public void startMusic() {
		paused = false;
		if (playing || !soundOn() || trackData == null) {
			return;
		}
		playing = true;
		if (player == null || player.getState() == Player.CLOSED) {
			closePlayer();
			player = createPlayer(trackData);
			if (player == null) {
				return;
			}
			try {
				player.setLoopCount(trackLoops == 0 ? 1 : trackLoops);
			} catch (Throwable e) {
			}
		}
		try {
			player.start();
		} catch (Throwable e) {
		}
	}

	/** Stops the music and rewinds it. */
	public void stopMusic() {
		playing = false;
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
		if (playing) {
			playing = false;
			paused = true;
			if (player != null) {
				try {
					player.stop();
				} catch (Throwable e) {
				}
			}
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
		playing = false;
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
