package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animates a spike that cycles up and down through rows of one vertical frame image. State 0 steps
 * forward through the up frames and state 1 steps backward through the down frames. When either
 * run ends, the thorn goes to state 3 and waits a random 100 to 200 ticks. It then goes down if
 * its current frame is the image's last row, and up otherwise. On each update the thorn also
 * refreshes its hit box and its dangerous flag from the frame it is showing.
 */
public class Thorn extends Sprite {
	private int growDelay = 5, waitDelay;
	private int tickCounter;
	private byte[] frameSequence;
	private byte[] upFrames = new byte[1];
	private byte[] downFrames = new byte[1];
	private int frameIndex = 0;
//0 la len 1 la xuong 
	private byte state;
	private Image image;
	private Rect hitBox;
	public boolean active = true;
	private int activeTicks;
	private int activeDelay = 5;
	private int offsetX;
	private int offsetY;
	private boolean dangerous = false;
	public Thorn(int px, int py, int w, int h, Image img) {
		posX = px;
		posY = py;
		width = w;
		height = h;
		image = img;
		setState((byte) 0);
	}
	public Thorn(int px, int py, int w, int h, Image img, int wallOffsetX, int wallOffsetY) {
		this(px, py, w, h, img);
		offsetX = wallOffsetX;
		offsetY = wallOffsetY;
	}
	public void draw(Graphics g, int viewX, int viewY) {
		if (image != null) {
			// The frame number picks the source row, so frame 2 with height 16 draws from source y
			// = 32.
			g.drawRegion(image, 0, frameSequence[frameIndex] * height, width, height, 0, posX + viewX - offsetX, posY + viewY - offsetY, 0);
		} else {
			LogScreen.log("image null roi cung");
		}
	}
	public byte[] saveState() {
		// The layout is the frame sequence from byte 0, the state at byte 18 and the frame index
		// at byte 19, so a sequence longer than 18 bytes would run into those bytes.
		byte[] data = new byte[20];
		System.arraycopy(frameSequence, 0, data, 0, frameSequence.length);
		data[18] = this.state;
		data[19] = (byte) frameIndex;
		return data;
	}
	public void update() {
		if (!active) {
			activeTicks++;
			// An inactive thorn becomes active again on the update after activeTicks passes
			// activeDelay, which is the sixth update with the default delay of 5.
			if (activeTicks > activeDelay) {
				setActive(true);
				activeTicks = 0;
			}
		}
		if (frameSequence != null) {
			// A hit box exists only while the last row of the image is shown; with a 64-pixel
			// image and a height of 16, that is frame 3.
			if (frameSequence[frameIndex] == image.getHeight() / height - 1) {
				setHitBox(new Rect(posX + 3, posY + 3, 8, 8));
			} else {
				setHitBox(null);
			}
		}
		switch (state) {
		case 0: {
			tickCounter++;
			if (tickCounter >= growDelay) {
				frameIndex++;
				if (frameIndex >= frameSequence.length) {
					frameIndex = frameSequence.length - 1;
					byte lastFrame = frameSequence[frameIndex];
					// The sequence shrinks to just the top frame, because state 3 resets
					// frameIndex to 0 and must still show this frame.
					frameSequence = new byte[] { lastFrame };
					setState((byte) 3);
				}
			}
		}
			break;
		case 1: {
			tickCounter++;
			if (tickCounter >= growDelay) {
				frameIndex--;
				if (frameIndex <= 0) {
					frameIndex = 0;
					// A new byte[1] holds frame 0, so the thorn rests on its lowest frame while it
					// waits.
					frameSequence = new byte[1];
					setState((byte) 3);
				}
			}
		}
			break;
		case 3: {
			tickCounter++;
			if (tickCounter >= waitDelay) {
				tickCounter = 0;
				if (frameSequence[frameIndex] == image.getHeight() / height - 1) {
					setState((byte) 1);
				} else {
					setState((byte) 0);
				}
			}
		}
			break;
		default:
			break;
		}
		// khung >= 4 la nguy hiem
		if(frameSequence[frameIndex] >= 4){
			setDangerous(true);
		}else{
			setDangerous(false);
		}
	}
	public void setState(byte state) {
		tickCounter = 0;
		this.state = state;
		//0 la len 
		//1 la xuong
		//0 la len 1 la xuong
		switch (this.state) {
		case 0:
			frameIndex = 0;
			frameSequence = getUpFrames();
			break;
		case 1:
			frameSequence = getDownFrames();
			// Down frames play from their last entry toward index 0.
			frameIndex = frameSequence.length - 1;
			break;
		case 3:
			frameIndex = 0;
			waitDelay = RandomUtil.nextInt(100, 200);
			break;
		default: {

		}
		}
	}
	
	public void setHitBox(Rect h) {
		hitBox = h;
	}
	public Rect getHitBox() {
		return hitBox;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public boolean isActive() {
		return active;
	}
	public byte[] getUpFrames() {
		return upFrames;
	}
	public void setUpFrames(byte[] upFrames) {
		this.upFrames = upFrames;
	}
	public byte[] getDownFrames() {
		return downFrames;
	}
	public void setDownFrames(byte[] downFrames) {
		this.downFrames = downFrames;
	}
	public boolean isDangerous() {
		return dangerous;
	}
	
	public void setDangerous(boolean dangerous) {
		this.dangerous = dangerous;
	}
	public void setFrameSequence(byte[] frames) {
		frameSequence = frames;
	}
	/**
	 * Unlike setState, this sets the state without resetting tickCounter, frameIndex or
	 * frameSequence.
	 */
	public void setStateValue(byte state) {
		this.state = state;
	}
	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}
}
