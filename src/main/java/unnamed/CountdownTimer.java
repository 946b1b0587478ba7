/*
 * Counts down a level's time limit in whole seconds and keeps an "mm:ss" string for drawing in
 * step with it. The no-argument constructor takes the starting seconds from GameScript.levelSpeeds
 * for the current GameProgress.levelIndex. tick() is expected once per frame, and every 25 calls
 * remove one second. save() and load() store and restore minutes, seconds and the tick count under
 * record 112. Every change to the time rebuilds the text the same way: 125 seconds gives minutes 2
 * and seconds 5, so "0" + "2" + ":0" + "5" = "02:05".
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.mg.smsgame.main.GameScript;

/**
 * Class dem thoi gian
 * 
 */
public class CountdownTimer {

	private int secondsLeft;

	private int minutes;

	private int seconds;

	private String text = "";

	public boolean finished;

	/**
	 * Frames counted toward the next whole second, from 0 to 24; it is saved with the time so a
	 * restored timer resumes partway through a second.
	 */
	private byte tickCount = 0;

	public CountdownTimer() {
		secondsLeft = GameScript.levelSpeeds[GameProgress.levelIndex];
		minutes = secondsLeft / 60;
		seconds = secondsLeft % 60;
		text = new StringBuffer("0").append(minutes).
				append(seconds > 9 ?":" : ":0").append(seconds).toString();
	}
	
	public CountdownTimer(int secondsLeft) {
		this.secondsLeft = secondsLeft;
		minutes = this.secondsLeft / 60;
		seconds = this.secondsLeft % 60;
		text = new StringBuffer("0").append(minutes).
				append(seconds > 9 ? ":" : ":0").append(seconds).toString();
	}
	
	public void tick() {
		if (!finished) {
			tickCount++;
			if (tickCount >= 25) {
				secondsLeft--;
				minutes = secondsLeft / 60;
				seconds = secondsLeft % 60;
				tickCount = 0;
				// Once finished is set, later tick() calls change nothing, so the display stays at
				// "00:00".
				if (secondsLeft == 0) {
					finished = true;
				}
				text = new StringBuffer("0").append(minutes).
						append(seconds > 9 ? ":" : ":0").append(seconds).toString();
			}
		}
	}
	

	public int getSecondsLeft() {
		LogScreen.log("time be left " + secondsLeft);
		return secondsLeft;
	}

	/**
	 * Ve dong chu dem nguoc thoi gian
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		TextRenderer.defaultFont.drawString(g, text, x, y, anchor);
	}

	public void save() {
		byte[] state = new byte[3];
		state[0] = (byte) minutes;
		state[1] = (byte) seconds;
		state[2] = tickCount;
		RecordStore2.writeRecord(RecordIds.store, 112, state);
	}

	public void load() {
		byte[] state = RecordStore2.readRecord(RecordIds.store, 112);
		minutes = state[0];
		seconds = state[1];
		// The total is rebuilt from the stored parts; for example, minutes 2 and seconds 5 give
		// 125.
		secondsLeft = minutes * 60 + seconds;
		tickCount = state[2];
		text = new StringBuffer("0").append(minutes).
				append(seconds > 9 ? ":" : ":0").append(seconds).toString();
	}

	public void setSecondsLeft(int secondsLeft) {
		this.secondsLeft = secondsLeft;
		minutes = this.secondsLeft / 60;
		seconds = this.secondsLeft % 60;
		text = new StringBuffer("0").append(minutes).
				append(seconds > 9 ? ":" : ":0").append(seconds).toString();
	}
}
