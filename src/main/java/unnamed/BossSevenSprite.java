/*
 * Animates a boss through a byte state machine. setState(), or restoreState() when loading, picks
 * a sheet, a frame sequence, a row count and a draw offset for each state; update() steps frames
 * and moves between states; drawSheet() paints the current frame over a sand-ice tile. In state 1,
 * variant 0 draws one of four facings chosen by a random kind, and variant 1 draws the front hold
 * sequence with eyes. State 5 sinks the sprite under a clip. save() and the save-array constructor
 * carry the boss across a 28-byte record, and loadAssets() must run before any state is set
 * because every state reads the images it fills.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossSevenSprite extends BossBase {

	/**
	 * Chooses the state-1 look: 0 picks a facing from kind, 1 uses frameSeqFrontHold and turns on
	 * showEyes near its end; any other value leaves the sheet of the previous state in place.
	 */
	private byte variant;
	/**
	 * Each entry is a row index into the current sheet; drawSheet() multiplies it by frameHeight
	 * to find the source y. All sequences are filled in the static block.
	 */
	public static final byte[] frameSeqSide;
	public static final byte[] frameSeqSideMirrored;
	public static final byte[] frameSeqFront;
	public static final byte[] frameSeqBack;
	public static final byte[] frameSeqEmerge;
	public static final byte[] frameSeqSink;
	public static final byte[] frameSeqReflect;
	public static final byte[] frameSeqFrontHold;
	public static final byte[] frameSeqFrontBlink;
	/**
	 * Cleared on entering state 2 and set on entering state 6; saved at byte 22.
	 */
	public boolean solid = true;
	private Image chuilenImage;
	private Image sinkImage;
	private Image frontImage;
	private Image backImage;
	private Image sideImage;
	private Image reflectImage;
	private Image normalImage;
	private Image eyesImage;
	private Image sandIceImage;
	/**
	 * Counts updates in state 7; starting from 0 it passes idleLimit 40 on the 42nd update, which
	 * re-enters state 6. drawSheet() also blinks the hatch from it.
	 */
	private int idleTimer;
	private int idleLimit = 40;
	/**
	 * Draw offset from posX/posY for every state except 5; it also places the eyes.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Both are copied from posX/posY on entering state 5; riseY then grows so the sink frame
	 * slides down out of its clip.
	 */
	private int spawnX;
	private int riseY;
	private boolean showEyes = false;

	/**
	 * Starting at frame 6 of the eight-step state-6 sequence with frameDelay 0, the boss reaches state
	 * 1 after four updates.
	 */
	public BossSevenSprite(int x, int y) {
		this.loadAssets();
		this.posX = x;
		this.posY = y;
		this.frameDelay = 0;
		this.variant = 0;
		this.setState((byte) 6);
		this.frame = 6;
		this.solid = true;
	}

	/**
	 * Restores the 28-byte layout of save(): 0 kind, 1 health, 2 state, 3 frame, 4-7 posX, 8-11
	 * posY, 12-15 drawOffsetX, 16-19 drawOffsetY, 20 active, 21 extra, 22 solid, 23 variant, 24-27 riseY.
	 */
	public BossSevenSprite(byte[] save) {
		this.loadAssets();

		this.kind = save[0];
		this.health = save[1];
		this.state = save[2];

		byte[] intBytes = new byte[4];
		System.arraycopy(save, 4, intBytes, 0, 4);
		this.posX = ByteUtil2.toInt(intBytes);

		intBytes = new byte[4];
		System.arraycopy(save, 8, intBytes, 0, 4);
		this.posY = ByteUtil2.toInt(intBytes);

		intBytes = new byte[4];
		System.arraycopy(save, 12, intBytes, 0, 4);
		this.drawOffsetX = ByteUtil2.toInt(intBytes);

		intBytes = new byte[4];
		System.arraycopy(save, 16, intBytes, 0, 4);
		this.drawOffsetY = ByteUtil2.toInt(intBytes);

		this.extra = save[21];

		// solid
		if (save[22] == 1) {
			this.solid = true;
		} else {
			this.solid = false;
		}

		// Read before setState(), because entering state 1 branches on variant.
		this.variant = save[23];
		// setState() rebuilds the sheet and frame size for the saved state but resets frame to 0
		// and rolls a new kind, so frame is put back from byte 3 afterwards, and the kind read
		// from byte 0 is replaced by the roll.
		this.setState(state);
		this.frame = save[3];

		// active
		if (save[20] == 1) {
			this.active = true;
		} else {
			this.active = false;
		}

		// riseY
		System.arraycopy(save, 24, intBytes, 0, 4);
		this.riseY = ByteUtil2.toInt(intBytes);
	}

	/**
	 * The save-array constructor reads bytes 0 to 21 from whatever BossBase's saveBuffer holds;
	 * this method adds solid, variant and riseY in bytes 22 to 27.
	 */
	public byte[] save() {
		byte[] data = new byte[28];
		// Called to refresh saveBuffer before it is copied; its return value is not used.
		super.save();

		System.arraycopy(this.saveBuffer, 0, data, 0, this.saveBuffer.length);
		if (this.solid) {
			data[22] = 1;
		} else {
			data[22] = 0;
		}

		data[23] = this.variant;

		// riseY
		System.arraycopy(ByteUtil2.toBytes(this.riseY), 0, data, 24, 4);

		return data;
	}

	/**
	 * Sets state and frame directly, without BossBase.setState(), and rolls a new kind. It then
	 * picks assets per state like setState(), pulls frame back one step if it lies past the end of
	 * frames, and recomputes the frame size for every state except 7, which keeps the previous
	 * sheet.
	 */
	public void restoreState(int frameIndex, byte newState) {
		this.state = newState;
		this.frame = frameIndex;
		// kind only matters in state 1 with variant 0, where cases 0 to 3 pick back, front, side,
		// or mirrored side.
		this.kind = RandomUtil.nextInt(0, 3);

		switch (this.state) {
		case 1:
			this.active = true;
			switch (this.variant) {
			case 0:
				switch (this.kind) {
				case 0:
					this.transform = 0;
					this.sheet = this.backImage;
					this.frameRows = 4;
					this.offsetX = 0;
					this.offsetY = -47;
					this.frames = BossSevenSprite.frameSeqBack;
					break;
				case 1:
					this.transform = 0;
					this.sheet = this.frontImage;
					this.frameRows = 4;
					this.offsetX = 0;
					this.offsetY = -47;
					this.frames = BossSevenSprite.frameSeqFront;
					break;
				case 2:
					this.transform = 0;
					this.sheet = this.sideImage;
					this.frameRows = 4;
					this.offsetX = -25;
					this.offsetY = -53;
					this.frames = BossSevenSprite.frameSeqSide;
					break;
				case 3:
					// Transform 2 is Sprite.TRANS_MIRROR, so the side sheet is drawn mirrored,
					// with its own x offset of -7 instead of -25.
					this.transform = 2;
					this.sheet = this.sideImage;
					this.frameRows = 4;
					this.offsetX = -7;
					this.offsetY = -53;
					this.frames = BossSevenSprite.frameSeqSideMirrored;
				}
				break;
			case 1:
				this.active = true;
				this.sheet = this.frontImage;
				this.frameRows = 4;
				this.offsetX = 0;
				this.offsetY = -47;
				this.frames = BossSevenSprite.frameSeqFrontHold;
			}
			break;
		case 2:
			this.flipped = false;
			this.transform = 0;
			this.frames = BossSevenSprite.frameSeqReflect;
			this.sheet = this.reflectImage;
			this.frameRows = 2;
			this.offsetX = 0;
			this.offsetY = -46;
			this.showEyes = false;
			break;
		case 5:
			this.showEyes = false;
			this.transform = 0;
			this.sheet = this.sinkImage;
			this.frameRows = 1;
			this.offsetX = 0;
			this.offsetY = -60;
			this.frames = BossSevenSprite.frameSeqSink;
			this.spawnX = this.posX;
			this.riseY = this.posY;
			this.frameDelay = 2;
			this.active = true;
			break;
		case 6:
			this.transform = 0;
			this.sheet = this.chuilenImage;
			this.frameRows = 4;
			this.offsetX = -22;
			this.offsetY = -63;
			this.frames = BossSevenSprite.frameSeqEmerge;
			this.active = true;
			break;
		case 7:
			this.active = true;
			this.flipped = true;
			break;
		case 9:
			this.sheet = this.frontImage;
			this.frameRows = 4;
			this.offsetX = 0;
			this.offsetY = -47;
			this.frames = BossSevenSprite.frameSeqFrontHold;
			this.showEyes = false;
			this.frames = BossSevenSprite.frameSeqFrontBlink;
		}

		if (this.state != 7) {
			this.active = true;
			this.frames = BossSevenSprite.frameSeqSink;
			if (this.frame >= this.frames.length) {
				--this.frame;
			}

			// Each sheet stacks frameRows frames vertically at full width, so a 160 px sheet with
			// frameRows 4 gives 40 px frames.
			this.frameWidth = this.sheet.getWidth();
			this.frameHeight = this.sheet.getHeight() / this.frameRows;
		}
	}

	/**
	 * Loads every sheet and builds reflectImage from normalImage: twice as tall, with the original
	 * in the top half and an inverted-colour copy below it. frameSeqReflect alternates rows 0 and
	 * 1, so state 2 flickers between the halves.
	 */
	public void loadAssets() {
		this.chuilenImage = ImageLoader.load("/images/boss7/chuilen");
		this.sinkImage = ImageLoader.load("/images/boss7/sink");
		this.normalImage = ImageLoader.load("/images/boss7/bithuong");
		this.backImage = ImageLoader.load("/images/boss7/sau");
		this.sideImage = ImageLoader.load("/images/boss7/TraiPhai");
		this.frontImage = ImageLoader.load("/images/boss7/truoc");
		this.eyesImage = ImageLoader.load("/images/boss7/eyes");
		this.sandIceImage = ImageLoader.load("/images/objects/sandice");
		int width = this.normalImage.getWidth();
		int height = this.normalImage.getHeight() * 2;
		int[] pixels = new int[width * (height / 2)];
		this.normalImage.getRGB(pixels, 0, width, 0, 0, width, height / 2);
		int[] combined = new int[width * height];

		// upper half keeps the opaque pixels, lower half gets their inverted colours
		for (int row = 0; row < height / 2; ++row) {
			for (int col = 0; col < width; ++col) {
				// Only pixels with a non-zero alpha byte are copied; the rest stay 0 and are fully
				// transparent, because the image is created with processAlpha true.
				if (pixels[col + row * width] >>> 24 != 0) {
					int index = col + row * width;
					combined[index] = pixels[index];
					// Adds one half-sheet of pixels to reach the same spot in the lower half.
					index += width * height / 2;
					// 0xffffff minus the pixel never borrows out of the low 24 bits, so each
					// colour channel is inverted, and OR with 0xff000000 makes the pixel opaque;
					// 0xff102030 becomes 0xffefdfcf.
					combined[index] = 0xffffff - pixels[index - width * height / 2] | 0xff000000;
				}
			}
		}

		this.reflectImage = Image.createRGBImage(combined, width, height, true);
		System.gc();
	}

	/**
	 * An animated state advances one step each time timer exceeds frameDelay. frameDelay 0 gives a step
	 * every second update and frameDelay 2 every fourth. Transitions: 6 to 1, 2 to 5, 9 to 5, 7 to 6.
	 * State 1 holds its last frame, and state 5 ends inactive.
	 */
	protected void update() {
		if (this.active) {
			switch (this.state) {
			case 1:
				if (this.timer <= this.frameDelay) {
					++this.timer;
				} else {
					this.timer = 0;
					++this.frame;
					if (this.variant == 1) {
						// frameSeqFrontHold has 16 entries, so the eyes appear from index 9, where
						// the sequence holds row 3.
						if (this.frame >= this.frames.length - 7) {
							this.showEyes = true;
						}

						// Keeps frame at the last index, so state 1 holds its final pose until
						// something else changes state.
						if (this.frame >= this.frames.length) {
							--this.frame;
						}
					} else {
						if (this.frame >= this.frames.length) {
							--this.frame;
						}

						this.showEyes = false;
					}
				}
				break;
			case 2:
				if (this.timer <= this.frameDelay) {
					++this.timer;
				} else {
					this.timer = 0;
					++this.frame;
					if (this.frame >= this.frames.length) {
						this.setState((byte) 5);
					}
				}
				break;
			case 5:
				// extra counts every update spent in state 5, including those that only advance
				// timer.
				++this.extra;
				if (this.timer <= this.frameDelay) {
					++this.timer;
				} else {
					this.timer = 0;
					++this.frame;
					if (this.frame >= this.frames.length) {
						this.active = false;
					} else {
						// riseY grows only while frames remain, so over the six-entry sink
						// sequence it gains 25 before the boss goes inactive.
						this.riseY += 5;
					}
				}
				break;
			case 6:
				if (this.timer <= this.frameDelay) {
					++this.timer;
				} else {
					this.timer = 0;
					++this.frame;
					if (this.frame >= this.frames.length) {
						this.setState((byte) 1);
					}
				}
				break;
			case 7:
				if (this.idleTimer > this.idleLimit) {
					this.idleTimer = 0;
					this.setState((byte) 6);
				} else {
					++this.idleTimer;
				}
				break;
			case 9:
				this.showEyes = false;
				if (this.timer <= this.frameDelay) {
					++this.timer;
				} else {
					this.timer = 0;
					++this.frame;
					if (this.frame >= this.frames.length) {
						this.setState((byte) 5);
					}
				}
			case 3:
			case 4:
			case 8:
			}
		} else {
			// An inactive boss gets an empty bounds rectangle on every update.
			this.setBounds(new Rect(0, 0, 0, 0));
		}

	}

	/**
	 * After the base transition, frame restarts at 0 and kind is rolled again, so two entries into
	 * state 1 with variant 0 can show different facings.
	 */
	protected void setState(byte newState) {
		super.setState(newState);
		this.frame = 0;
		this.kind = RandomUtil.nextInt(0, 3);
		switch (this.state) {
		case 1:
			this.active = true;
			switch (this.variant) {
			case 0:
				switch (this.kind) {
				case 0:
					this.transform = 0;
					this.sheet = this.backImage;
					this.frameRows = 4;
					this.offsetX = 0;
					this.offsetY = -47;
					this.frames = BossSevenSprite.frameSeqBack;
					break;
				case 1:
					this.transform = 0;
					this.sheet = this.frontImage;
					this.frameRows = 4;
					this.offsetX = 0;
					this.offsetY = -47;
					this.frames = BossSevenSprite.frameSeqFront;
					break;
				case 2:
					this.transform = 0;
					this.sheet = this.sideImage;
					this.frameRows = 4;
					this.offsetX = -25;
					this.offsetY = -53;
					this.frames = BossSevenSprite.frameSeqSide;
					break;
				case 3:
					this.transform = 2;
					this.sheet = this.sideImage;
					this.frameRows = 4;
					this.offsetX = -7;
					this.offsetY = -53;
					this.frames = BossSevenSprite.frameSeqSideMirrored;
				}
				break;
			case 1:
				this.active = true;
				this.sheet = this.frontImage;
				this.frameRows = 4;
				this.offsetX = 0;
				this.offsetY = -47;
				this.frames = BossSevenSprite.frameSeqFrontHold;
			}

			// Computed after the variant switch, so the frame size always follows whichever sheet
			// state 1 ended up with.
			this.frameWidth = this.sheet.getWidth();
			this.frameHeight = this.sheet.getHeight() / this.frameRows;
			break;
		case 2:
			this.flipped = false;
			this.transform = 0;
			this.frames = BossSevenSprite.frameSeqReflect;
			this.sheet = this.reflectImage;
			this.frameRows = 2;
			this.offsetX = 0;
			this.offsetY = -46;
			this.showEyes = false;
			this.solid = false;
			this.frameWidth = this.sheet.getWidth();
			this.frameHeight = this.sheet.getHeight() / this.frameRows;
			break;
		case 5:
			this.showEyes = false;
			this.transform = 0;
			this.sheet = this.sinkImage;
			this.frameRows = 1;
			this.offsetX = 0;
			this.offsetY = -60;
			this.frames = BossSevenSprite.frameSeqSink;
			this.spawnX = this.posX;
			this.riseY = this.posY;
			// No other state in this class resets frameDelay, so the slower pace stays after state
			// 5.
			this.frameDelay = 2;
			this.active = true;
			this.frameWidth = this.sheet.getWidth();
			this.frameHeight = this.sheet.getHeight() / this.frameRows;
			break;
		case 6:
			this.transform = 0;
			this.sheet = this.chuilenImage;
			this.frameRows = 4;
			this.offsetX = -22;
			this.offsetY = -63;
			this.frames = BossSevenSprite.frameSeqEmerge;
			this.active = true;
			this.solid = true;
			this.frameWidth = this.sheet.getWidth();
			this.frameHeight = this.sheet.getHeight() / this.frameRows;
			break;
		// State 7 keeps the previous sheet and frames, because drawSheet() draws only a hatch in
		// this state.
		case 7:
			this.active = true;
			this.flipped = true;
			break;
		case 9:
			this.sheet = this.frontImage;
			this.frameRows = 4;
			this.offsetX = 0;
			this.offsetY = -47;
			this.frames = BossSevenSprite.frameSeqFrontHold;
			this.showEyes = false;
			this.frames = BossSevenSprite.frameSeqFrontBlink;
			this.frameWidth = this.sheet.getWidth();
			this.frameHeight = this.sheet.getHeight() / this.frameRows;
		case 3:
		case 4:
		case 8:
		}

	}

	/**
	 * State 7 draws a 28x28 hatch when idleTimer is a multiple of 4. Every other state draws
	 * sandIceImage 4 px below the boss first, so the frame is painted over it.
	 */
	protected void drawSheet(Graphics graphics, int originX, int originY) {
		if (this.active) {
			if (this.state == 7) {
				if (this.idleTimer % 4 == 0) {
					GraphicsUtil.drawHatch(graphics, 0x0099ff, this.posX + originX, this.posY + originY, 28, 28);
				}
			} else {
				graphics.drawImage(this.sandIceImage, this.posX + originX, this.posY + originY + 4, 0);
				if (this.state == 5) {
					// The clip is saved into the shared clipBuffer and restored after the draw, so
					// later drawing is not cut off.
					GraphicsUtil.saveClip(graphics, GraphicsUtil.clipBuffer);
					// The clip is a sheet-sized box whose bottom edge lies 24 px below posY, so
					// the sprite vanishes as riseY carries it down. drawOffsetX and drawOffsetY are added
					// to the draw position, and offsetX/offsetY are not used.
					graphics.setClip(this.posX + originX, this.posY + originY - this.sheet.getHeight() + 24, this.sheet.getWidth(), this.sheet.getHeight());
					graphics.drawRegion(this.sheet, 0, this.frames[this.frame] * this.frameHeight, this.frameWidth, this.frameHeight, this.transform, this.spawnX + this.drawOffsetX + originX, this.riseY + this.drawOffsetY + originY, 0);
					GraphicsUtil.restoreClip(graphics, GraphicsUtil.clipBuffer);
				} else {
					// Source y is the sequence's row index times frameHeight; row 3 with 40 px
					// frames starts at y 120.
					graphics.drawRegion(this.sheet, 0, this.frames[this.frame] * this.frameHeight, this.frameWidth, this.frameHeight, this.transform, this.posX + originX + this.offsetX, this.posY + originY + this.offsetY, 0);
				}

				if (this.showEyes) {
					// Two copies of the eye image, 12 px apart and 27 px below the frame's
					// top-left corner.
					graphics.drawImage(this.eyesImage, this.posX + originX + this.offsetX, this.posY + originY + this.offsetY + 27, 0);
					graphics.drawImage(this.eyesImage, this.posX + originX + this.offsetX + 12, this.posY + originY + this.offsetY + 27, 0);
				}
			}
		}

	}

	public byte getVariant() {
		return this.variant;
	}

	public void setVariant(byte variant) {
		// Takes effect at the next setState() or restoreState(); the assets already chosen for the
		// current state are kept.
		this.variant = variant;
	}

	static {
		// Most sequences repeat each row twice, so a row shows for two animation steps. The side,
		// mirrored side, front and back sequences share the 12-step pattern
		// 0,0,1,1,2,2,3,3,2,2,3,3, each in its own array.
		byte[] seq = new byte[12];
		seq[2] = 1;
		seq[3] = 1;
		seq[4] = 2;
		seq[5] = 2;
		seq[6] = 3;
		seq[7] = 3;
		seq[8] = 2;
		seq[9] = 2;
		seq[10] = 3;
		seq[11] = 3;
		frameSeqSide = seq;
		seq = new byte[12];
		seq[2] = 1;
		seq[3] = 1;
		seq[4] = 2;
		seq[5] = 2;
		seq[6] = 3;
		seq[7] = 3;
		seq[8] = 2;
		seq[9] = 2;
		seq[10] = 3;
		seq[11] = 3;
		frameSeqSideMirrored = seq;
		seq = new byte[12];
		seq[2] = 1;
		seq[3] = 1;
		seq[4] = 2;
		seq[5] = 2;
		seq[6] = 3;
		seq[7] = 3;
		seq[8] = 2;
		seq[9] = 2;
		seq[10] = 3;
		seq[11] = 3;
		frameSeqFront = seq;
		seq = new byte[12];
		seq[2] = 1;
		seq[3] = 1;
		seq[4] = 2;
		seq[5] = 2;
		seq[6] = 3;
		seq[7] = 3;
		seq[8] = 2;
		seq[9] = 2;
		seq[10] = 3;
		seq[11] = 3;
		frameSeqBack = seq;
		// Emerge plays rows 0 to 3 twice each; its end moves the boss into state 1.
		seq = new byte[8];
		seq[2] = 1;
		seq[3] = 1;
		seq[4] = 2;
		seq[5] = 2;
		seq[6] = 3;
		seq[7] = 3;
		frameSeqEmerge = seq;
		// Six steps of row 0; only riseY moves the sink frame.
		seq = new byte[]{0, 0, 0, 0, 0, 0};
		frameSeqSink = seq;
		// Alternates rows 0 and 1 five times, switching between the original and inverted halves
		// of reflectImage.
		seq = new byte[10];
		seq[1] = 1;
		seq[3] = 1;
		seq[5] = 1;
		seq[7] = 1;
		seq[9] = 1;
		frameSeqReflect = seq;
		// Rows 0 to 3 twice each, then row 3 held for eight more steps, during which the eyes turn
		// on in variant 1.
		seq = new byte[16];
		seq[2] = 1;
		seq[3] = 1;
		seq[4] = 2;
		seq[5] = 2;
		seq[6] = 3;
		seq[7] = 3;
		seq[8] = 3;
		seq[9] = 3;
		seq[10] = 3;
		seq[11] = 3;
		seq[12] = 3;
		seq[13] = 3;
		seq[14] = 3;
		seq[15] = 3;
		frameSeqFrontHold = seq;
		// Alternates rows 0 and 1 twice, then state 9 moves on to state 5.
		seq = new byte[4];
		seq[1] = 1;
		seq[3] = 1;
		frameSeqFrontBlink = seq;
	}
}
