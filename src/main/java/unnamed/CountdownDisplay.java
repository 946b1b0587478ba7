package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The time-up / lose banner of the level result: the image is cut into n equal cells side by
 * side (one per letter), revealed left to right over 20 ticks, drawn centred on the screen.
 * finish() shows it complete.
 */
public class CountdownDisplay {

	private static final int REVEAL_TICKS = 20;

	private Image image;
	private int cells;
	private int ticks;
	private int shown;

	public CountdownDisplay(Image image, int n) {
		setImage(image, n);
	}

	public void setImage(Image image, int n) {
		this.image = image;
		this.cells = n > 0 ? n : 1;
		start();
	}

	/** Hides every cell and restarts the reveal. */
	public void start() {
		ticks = 0;
		shown = 0;
	}

	public void tick() {
		if (ticks < REVEAL_TICKS) {
			ticks++;
		}
		shown = ticks * cells / REVEAL_TICKS;
	}

	/** Shows the whole banner. */
	public void finish() {
		ticks = REVEAL_TICKS;
		shown = cells;
	}

	public void render(Graphics g) {
		if (image == null || shown <= 0) {
			return;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		int left = (Game.screenWidth - w) >> 1;
		int top = (Game.screenHeight - h) >> 1;
		int visibleWidth = shown >= cells ? w : shown * w / cells;
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(left, top, visibleWidth, h);
		g.drawImage(image, left, top, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}
}
