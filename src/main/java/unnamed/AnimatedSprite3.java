/*
 * Runs one falling object through a fixed state sequence: 3 flashes a hatch where it will land, 0
 * drops it with growing speed, 2 plays a bounce animation once posY reaches limitY, and 1 switches
 * it off. update changes state and position, paint draws the current state, and bounds stays an
 * empty box until landing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite3 extends Sprite {
	byte state;
	public byte[] idleFrames = new byte[1];

	public byte[] bounceFrames = new byte[] { 1, 1, 1, 1, 1, 2, 2, 3, 3, 4, 4 };

	private int speed;
	protected int limitY;
	private byte[] frames;
	protected Image sheet;
	protected int frameIndex;
	protected int tick;

	// DURATION hiện nháy 15 frame
	protected int duration = 15;
	protected int cursor;
	protected int cursorLimit;
	protected int boxWidth;
	protected int boxHeight;
	protected int anchorX;
	protected int anchorY;
	protected boolean active = true;

	private int frameCount;

	private Rect bounds = new Rect();

	public AnimatedSprite3(Image image, int x, int y, int boxWidth, int boxHeight, int frameCount, int limitY,
			int anchorX, int anchorY) {
		this.posX = x;
		this.posY = y;
		this.sheet = image;

		this.frameCount = frameCount;
		this.width = this.sheet.getWidth();
		// Frames are stacked vertically, so each frame is the sheet height divided by frameCount;
		// a 120-pixel sheet with 5 frames gives 24-pixel frames, and bounce frame 4 starts at y
		// 96.
		this.height = this.sheet.getHeight() / this.frameCount;
		this.limitY = limitY;
		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.frameIndex = 0;
		this.setState((byte) 3);
		this.active = true;
	}

	/**
	 * Each call restarts frameIndex at 0; state 1 leaves frames and speed as they were, so only
	 * active stops the sprite.
	 */
	public void setState(byte state) {

		this.frameIndex = 0;
		this.state = state;
		switch (this.state) {
		case 0:
			this.frames = this.idleFrames;
			this.speed = RandomUtil.nextInt(4, 7);
			break;
		case 1:
			this.active = false;
			break;
		case 2:
			this.frames = this.bounceFrames;
			this.speed = 0;
			this.bounds = new Rect(this.posX, this.limitY, this.boxWidth, this.boxHeight);
			break;
		case 3:
			this.speed = 0;
			this.bounds = new Rect(0, 0, 0, 0);
			break;
		}
	}

	public void update() {
		if (this.active) {
			if (posY < this.limitY) {
				posY += this.speed;

				// Speed grows by one per update only while falling and stops at 10; a start of 5
				// moves posY by 5, 6, 7, 8, 9, then 10 on every later update.
				if (speed < 10) {
					if (state == 0) {
						speed++;
					}

				}
			} else {
				if (state != 2) {
					this.setState((byte) 2);
				}
			}

			try {
				switch (this.state) {
				case 2:
					// With cursor and cursorLimit both at 0, frameIndex advances once per update,
					// starting on the landing update, and state 1 follows once the 11 bounce
					// entries are used up.
					if (this.cursor >= this.cursorLimit) {
						this.frameIndex++;
						if (this.frameIndex >= this.frames.length) {
							this.setState((byte) 1);
						}
					} else {
						this.cursor = 0;
					}
					break;
				case 3:
					// Starting from tick 0 with duration 15, tick reaches 16 on the 16th update
					// and the switch to state 0 happens on the 17th.
					if (this.tick > this.getDuration()) {
						this.tick = 0;
						this.setState((byte) 0);
					} else {
						this.tick++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void paint(Graphics canvas, int dx, int dy) {
		if (this.active && this.state != 1) {
			if (this.state == 3) {
				// Drawing only when tick is a multiple of 4 makes the hatch blink during the
				// warning phase.
				if (this.tick % 4 == 0) {
					GraphicsUtil.drawHatch(canvas, 255 << 16 | 255, this.posX + dx, this.limitY + dy,
							this.boxWidth, this.boxHeight);
				}
			} else {
				try {
					canvas.drawRegion(this.sheet, 0, this.frames[this.frameIndex] * this.height, this.width,
							this.height, 0, this.posX + dx - this.anchorX, this.posY + dy - this.anchorY,
							0);
				} catch (Exception e) {
					canvas.drawRegion(this.sheet, 0, this.frames[0] * this.height, this.width,
							this.height, 0, this.posX + dx - this.anchorX, this.posY + dy - this.anchorY,
							0);
				}

			}
		}
	}

	public Rect getBounds() {
		return this.bounds;
	}

	public int getLimitY() {
		return this.limitY;
	}

	public int getFrameCount() {
		return this.frameCount;
	}

	public int getSpeed() {
		return this.speed;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

}
