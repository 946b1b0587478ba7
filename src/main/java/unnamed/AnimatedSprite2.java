/*
 * Plays a one-shot moving animation from a sheet whose frames are stacked vertically, rowCount
 * rows each as wide as the sheet. update() steps through loopSequence (state 0), then endSequence
 * (state 1), then reaches state 2, where the sprite neither moves nor draws. While not finished,
 * each update also moves the sprite speed pixels in the direction held in direction. paint() draws
 * the current row, shifted by the view offset and the fixed offset pair.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite2
{
	private Image sheet;
	private int posX;
	private int posY;
	private int offsetX;
	private int offsetY;
	private int rowCount;
	private int speed;
	private int frameWidth;
	private int frameHeight;
	private int frameIndex;
	private byte[] sequence;
	private byte state;
	private int tickCounter;
	private int ticksPerFrame;
	private byte direction;
	public byte[] loopSequence = new byte[] { 0, 1, 2 };
	public byte[] endSequence = new byte[] { 3 };

	public AnimatedSprite2(Image img, int x, int y, int ox, int oy, int rows, byte dir) {
		this.ticksPerFrame = 1;
		this.posX = x;
		this.posY = y;
		this.sheet = img;
		this.offsetX = ox;
		this.offsetY = oy;
		this.rowCount = rows;
		this.frameWidth = this.sheet.getWidth();
		// A rows value of 0 throws ArithmeticException. A sheet 96 px tall with 4 rows gives 24 px
		// frames.
		this.frameHeight = this.sheet.getHeight() / this.rowCount;
		this.speed = 3;
		this.direction = dir;
		// setState copies the sequence reference at call time, so replacing loopSequence after
		// construction takes effect only at the next setState(0).
		this.setState((byte)0);
	}

	public void setState(byte newState)
	{
		this.state = newState;
		this.frameIndex = 0;
		this.tickCounter = 0;
		switch (this.state) {
			case 0: {
				this.sequence = this.loopSequence;
				break;
			}
			case 1: {
				this.sequence = this.endSequence;
				break;
			}
			default: {}
		}
	}

	public void update()
	{
		switch (this.state) {
			case 0: {
				// With ticksPerFrame 1 the counter goes from 0 to 1 on one update and the frame
				// advances on the next, so each entry shows for 2 updates: 6 updates for the loop
				// and 2 for the end entry.
				if (this.tickCounter >= this.ticksPerFrame) {
					this.tickCounter = 0;
					++this.frameIndex;
					if (this.frameIndex >= this.sequence.length) {
						this.setState((byte)1);
					}
				}
				else {
					++this.tickCounter;
				}
				break;
			}
			case 1: {
				if (this.tickCounter >= this.ticksPerFrame) {
					this.tickCounter = 0;
					++this.frameIndex;
					if (this.frameIndex >= this.sequence.length) {
						this.setState((byte)2);
					}
				}
				else {
					++this.tickCounter;
				}
				break;
			}
			default: {}
		}
		// Movement runs after the state change, so the update that reaches state 2 no longer
		// moves. Direction 0 goes up, 1 down, 2 down-left and 3 down-right; other values stand
		// still.
		if (this.state != 2) {
			switch (this.direction) {
				case 0: {
					this.posY -= this.speed;
					break;
				}
				case 1: {
					this.posY += this.speed;
					break;
				}
				case 2: {
					this.posX -= this.speed;
					this.posY += this.speed;
					break;
				}
				case 3: {
					this.posX += this.speed;
					this.posY += this.speed;
					break;
				}
				default: {}
			}
		}
	}

	public void paint(final Graphics graphics, final int viewX, final int viewY)
	{
		if (this.state != 2) {
			// The source y is the sequence entry times frameHeight, so entry 3 reads the fourth
			// row.
			graphics.drawRegion(this.sheet, 0, this.frameHeight * this.sequence[this.frameIndex], this.frameWidth, this.frameHeight, 0, this.posX + viewX + this.offsetX, this.posY + viewY + this.offsetY, 0);
		}
	}
}
