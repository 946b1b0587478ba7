/*
 * Plays a short, non-looping fire animation over a tile in stages kept in the inherited direction
 * field. At stage 0 nothing advances, so the effect shows its first image until that field is set
 * to a nonzero value. From then on, tick() moves up one stage each time tickCount passes delay,
 * and after stage 4 the effect stops drawing. paint() picks the base picture for the current stage
 * and draws one row of a four-row frame strip above it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Hieu ung lua
 * 
 */
public class FireEffect extends AnimatedTile {

	/**
	 * trang thai hieu ung lua 
	 */
	public byte type;

	private Image finalImage, frameStrip;
	
	private int frameWidth, frameHeight;

	private int offsetX, offsetY;
	
	private byte[] spriteData = new byte[1];

	private boolean playing = true;
	
	public FireEffect(Image baseImage, Image stripImage, Image lastImage, int x, int y, int w, int h, byte type) {
		super(baseImage, x, y, w, h);
		finalImage = lastImage;
		frameStrip = stripImage;
		this.type = type;
		// Types 24, 25 and 26 each place the drawing point at a fixed offset from (x, y); any
		// other type leaves the offsets at 0.
		switch (type) {
		case 24:
			offsetX = x + 14;
			offsetY = y + 14;
			break;

		case 25:
			offsetX = x + 7;
			offsetY = y + 24;
			break;

		case 26:
			offsetX = x + 14;
			offsetY = y + 28;
			break;

		default:
			break;
		}
		setDelay(3);
		frames = spriteData;
		looping = false;
		anchor = Graphics.HCENTER | Graphics.BOTTOM;
		frameWidth = frameStrip.getWidth();
	    // The strip holds four frames stacked vertically, so each frame is a quarter of its
	    // height.
	    frameHeight = frameStrip.getHeight() / 4;
	    direction=0;
	}

	public void tick() {
		if (direction != 0) {
			tickCount++;
			if (tickCount > delay) {
				direction++;
				if (direction > 4)
					playing = false;
				tickCount = 0;
			}
		}
	}

	/** ve hieu ung lua */
	public void paint(Graphics g, int xoff, int yoff) {
		if (playing) {
			switch (direction) {
			case 0:
			case 1:
				GraphicsUtil.drawImageAligned(g, image, 0, 0, width, height, offsetX + xoff, offsetY + yoff, anchor);
				break;

			case 2:
				GraphicsUtil.drawImageAligned(g, image, 0, height, width, height, offsetX + xoff, offsetY + yoff, anchor);
				break;

			case 3:
				g.drawImage(finalImage, offsetX + xoff, offsetY + yoff, anchor);
				break;
			}

			// The strip frame is drawn one base-image height above the base anchor, at the row for
			// stage minus one; stage 2, for example, uses source y = frameHeight.
			GraphicsUtil.drawImageAligned(g, frameStrip, 0, frameHeight * (direction - 1), frameWidth, frameHeight,
					offsetX + xoff, offsetY - height + yoff, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

}
