package unnamed;

import java.util.Hashtable;

import javax.microedition.media.Player;

/**
 * Sound effects played by id, one at a time: an effect replaces a playing one of lower or equal
 * priority and is dropped while a higher one plays. Files are /sound/&lt;name&gt;.wav; a missing
 * one plays nothing. An effect counts as playing for the length of its file (players are not
 * asked: some devices always report CLOSED), so the current effect is the manager's own state
 * even where no player can be made.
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
		if (event.data == null) {
			event.data = SoundManager.readSound(event.name);
		}
		events.put(new Integer(event.id), event);
	}

	public synchronized void play(int id) {
		if (!SoundManager.soundOn()) {
			return;
		}
		SoundEvent event = (SoundEvent) events.get(new Integer(id));
		if (event == null || event.data == null) {
			return;
		}
		long now = System.currentTimeMillis();
		if (current != null) {
			if (now < current.endTime) {
				if (current.priority > event.priority) {
					return;
				}
				stop(current);
			}
			current = null;
		}
		current = event;
		event.endTime = now + SoundManager.lengthMs(event.data);
		// A stopped player stays usable on most devices; some close it on stop, so a
		// closed one is made anew.
		if (event.player == null || event.player.getState() == Player.CLOSED) {
			event.player = SoundManager.createPlayer(event.data);
		}
		if (event.player != null) {
			try {
				event.player.setMediaTime(0);
				event.player.start();
			} catch (Throwable e) {
			}
		}
	}

	/** Once per frame: forgets the current effect when it has ended. */
	public synchronized void tick() {
		if (current != null && System.currentTimeMillis() >= current.endTime) {
			current = null;
		}
	}

	/** Stops the playing effect; registrations are kept. */
	public synchronized void reset() {
		if (current != null) {
			stop(current);
			current = null;
		}
	}

	private static void stop(SoundEvent event) {
		if (event.player != null) {
			try {
				event.player.stop();
			} catch (Throwable e) {
			}
		}
	}
}
