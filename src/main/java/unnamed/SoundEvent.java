package unnamed;

import javax.microedition.media.Player;

/**
 * A sound effect registered with SoundManager2: the file name, an id to play it by, and a
 * priority (a higher one replaces a lower one that is playing).
 */
public class SoundEvent {

	String name;
	int id;
	int priority;
	Player player;
	/** The WAV bytes (null when the file is missing) and the time this play of it ends. */
	byte[] data;
	long endTime;

	public SoundEvent(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
