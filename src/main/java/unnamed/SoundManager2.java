package unnamed;

import java.util.Hashtable;

import javax.microedition.media.Player;

/**
 * Sound effects played by id, one at a time: an effect replaces a playing one of lower or equal
 * priority and is dropped while a higher one plays. Files are /sound/&lt;name&gt;.wav; a missing
 * one plays nothing.
 */
public class SoundManager2 {

	private static SoundManager2 instance;

	private Hashtable events = new Hashtable();
	private SoundEvent current;

	public static SoundManager2 getInstance() {
		if (instance == null) {
			instance = new SoundManager2();
		}
		return instance;
	}

	public void register(SoundEvent event) {
		if (event.player == null) {
			event.player = SoundManager.createPlayer(event.name);
		}
		events.put(new Integer(event.id), event);
	}

	public void play(int id) {
		if (!SoundManager.soundOn()) {
			return;
		}
		SoundEvent event = (SoundEvent) events.get(new Integer(id));
		if (event == null || event.player == null) {
			return;
		}
		if (current != null) {
			if (isPlaying(current)) {
				if (current.priority > event.priority) {
					return;
				}
				stop(current);
			}
			current = null;
		}
		try {
			event.player.setMediaTime(0);
			event.player.start();
			current = event;
		} catch (Throwable e) {
		}
	}

	/** Once per frame: forgets the current effect when it has ended. */
	public void tick() {
		if (current != null && !isPlaying(current)) {
			current = null;
		}
	}

	/** Stops the playing effect; registrations are kept. */
	public void reset() {
		if (current != null) {
			stop(current);
			current = null;
		}
	}

	private static boolean isPlaying(SoundEvent event) {
		return event.player != null && event.player.getState() == Player.STARTED;
	}

	private static void stop(SoundEvent event) {
		try {
			event.player.stop();
		} catch (Throwable e) {
		}
	}
}
