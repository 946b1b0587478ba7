/*
 * A timed hazard that plays a fixed 16-entry frame sequence once and then hides itself. While its
 * current frame is above 2 it exposes a tall hit box. collideWith() checks every snake segment
 * against that box and strikes the snake two or three times, once per trigger. serialize() saves
 * the state to an 11-byte array, and the byte-array constructor restores it. paint() adds stacked
 * copies for the later frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PulseSprite2 extends Sprite
{
	private Image[] frames;
	private int frameTimer;
	public int frameDelay;
	public int frameIndex;
	private byte[] animationSequence;
	private byte currentFrame;
	public boolean triggered;

	public PulseSprite2(Image[] frames, int x, int y) {
		this.frameDelay = 3;
		// Entries index into frames, so the frames array needs at least 8 images.
		this.animationSequence = new byte[] {
			0, 0, 1, 0, 1,
			1, 2, 3, 4, 3,
			4, 3, 4, 5, 6, 7
		};
		this.triggered = false;
		this.frames = frames;
		this.frameIndex = 0;
		this.posX = x;
		this.posY = y;
	}

	/**
	 * data must hold at least the 11 bytes serialize() writes. frameTimer and visibility are not
	 * stored, so a restored sprite starts its current entry's delay from 0.
	 */
	public PulseSprite2(final Image[] frames, final byte[] data)
	{
		this.frameDelay = 3;
		this.animationSequence = new byte[] {
			0, 0, 1, 0, 1,
			1, 2, 3, 4, 3,
			4, 3, 4, 5, 6, 7
		};
		this.triggered = false;
		this.frames = frames;
		byte[] b = new byte[4];
		// Bytes 0 to 3 are posX and bytes 4 to 7 are posY, the order serialize() uses. The one
		// buffer is refilled between the two reads.
		System.arraycopy(data, 0, b, 0, 4);
		this.posX = ByteUtil2.toInt(b);
		System.arraycopy(data, 4, b, 0, 4);
		this.posY = ByteUtil2.toInt(b);
		this.frameIndex = data[8];
		this.currentFrame = data[9];
		if (data[10] == 0) {
			this.triggered = false;
		}
		else {
			this.triggered = true;
		}
	}

	public void paint(final Graphics graphics, final int dx, final int dy)
	{
		if (this.visible) {
			graphics.drawImage(this.frames[this.currentFrame], this.posX + dx, this.posY + dy, Graphics.TOP | Graphics.HCENTER);
			switch (this.currentFrame) {
				case 3:
				case 4:
				case 5: {
					// Frames 3 to 5 add two copies below the first, one frame height down and that
					// plus 60 px down. Each copy passes the source offset (0, 36) to
					// drawImageAligned.
					GraphicsUtil.drawImageAligned(graphics, this.frames[this.currentFrame], 0, 36, this.frames[this.currentFrame].getWidth(), this.frames[this.currentFrame].getHeight(), this.posX + dx, this.posY + dy + this.frames[this.currentFrame].getHeight(), Graphics.TOP | Graphics.HCENTER);
					GraphicsUtil.drawImageAligned(graphics, this.frames[this.currentFrame], 0, 36, this.frames[this.currentFrame].getWidth(), this.frames[this.currentFrame].getHeight(), this.posX + dx, this.posY + dy + this.frames[this.currentFrame].getHeight() + 60, Graphics.TOP | Graphics.HCENTER);
					break;
				}
				case 6:
				case 7: {
					// Frames 6 and 7 add two whole copies, one and two frame heights plus 20 px
					// below posY.
					graphics.drawImage(this.frames[this.currentFrame], this.posX + dx, this.posY + dy + this.frames[this.currentFrame].getHeight() + 20, Graphics.TOP | Graphics.HCENTER);
					graphics.drawImage(this.frames[this.currentFrame], this.posX + dx, this.posY + dy + this.frames[this.currentFrame].getHeight() * 2 + 20, Graphics.TOP | Graphics.HCENTER);
					break;
				}
			}
		}
	}

	public void update()
	{
		if (this.visible) {
			++this.frameTimer;
			// Each entry lasts frameDelay + 1 updates, so with 3 the 16 entries end after 64
			// updates. setVisible(false) then hides the sprite and rewinds it.
			if (this.frameTimer > this.frameDelay) {
				// currentFrame takes the entry before frameIndex moves past it, so frameIndex
				// holds the next entry to show.
				this.currentFrame = this.animationSequence[this.frameIndex];
				++this.frameIndex;
				if (this.frameIndex >= this.animationSequence.length) {
					this.setVisible(false);
				}
				this.frameTimer = 0;
			}
		}
	}

	public void collideWith(final LevelController levelController)
	{
		// Once triggered the sprite does not hit again, and setVisible does not clear the flag.
		if (this.triggered || levelController.snake == null) {
			return;
		}
		for (int i = 0; i < levelController.snake.getSegmentCount(); ++i) {
			final MovingSprite movingSprite = levelController.snake.getSegment(i);
			if (this.getHitBox().intersects(movingSprite.getBounds())) {
				// Snakes longer than 3 segments take three strikes and shorter ones take two. The
				// loop stops at the first overlapping segment.
				if (levelController.snake.getSegmentCount() > 3) {
					levelController.strikeTarget(levelController.snake, (byte)3, true);
					levelController.strikeTarget(levelController.snake, (byte)3, true);
					levelController.strikeTarget(levelController.snake, (byte)3, true);
				}
				else {
					levelController.strikeTarget(levelController.snake, (byte)3, true);
					levelController.strikeTarget(levelController.snake, (byte)3, true);
				}
				this.triggered = true;
				return;
			}
		}
	}

	public void moveX(final int dx)
	{
		this.posX += dx;
	}

	public void setVisible(final boolean visible)
	{
		this.visible = visible;
		// Rewinding here means setVisible(true) restarts the pulse from its first entry;
		// frameTimer keeps its current value.
		this.frameIndex = 0;
		this.currentFrame = 0;
	}

	public Rect getHitBox()
	{
		// Only frames above 2 hit. The box is centred on posX (it is drawn with HCENTER|TOP), inset 5
		// px each side, and runs 300 px down from posY + 30.
		if (this.currentFrame > 2) {
			return new Rect(this.posX - this.frames[this.currentFrame].getWidth() / 2 + 5, this.posY + 30, this.frames[this.currentFrame].getWidth() - 10, 300);
		}
		return new Rect();
	}

	public byte[] serialize()
	{
		// Layout: posX in bytes 0 to 3, posY in 4 to 7, frameIndex in 8 (at most 16, so it fits a
		// byte), currentFrame in 9, and triggered as 1 or 0 in 10.
		final byte[] data = new byte[11];
		System.arraycopy(ByteUtil2.toBytes(this.posX), 0, data, 0, 4);
		System.arraycopy(ByteUtil2.toBytes(this.posY), 0, data, 4, 4);
		data[8] = (byte)this.frameIndex;
		data[9] = this.currentFrame;
		data[10] = (byte)(this.triggered ? 1 : 0);
		return data;
	}
}
