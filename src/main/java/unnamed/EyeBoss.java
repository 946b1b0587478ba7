/*
 * Runs a multi-part boss: a foot image anchored at (anchorX, anchorY), a body drawn from posX,
 * posY, an eye and four eye lights, three fireballs, a blast group and a tinted circle overlay.
 * setState picks each state's image, frame size, frame list and overlay cycle, update advances the
 * tick-driven animation of the current state, and drawSheet and drawOverlay paint it. Both
 * constructors load images first, then build sprites and shift hit boxes from the body and foot
 * positions. save writes a 31-byte header plus the blast bytes, which the byte[] constructor reads
 * back before calling restoreState.
 */
package unnamed;

import com.mg.smsgame.main.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EyeBoss extends BossBase {

	private Image foot;
	private Image hurtSheet;
	private Image eruption;
	private Image eye;
	private Image eyelight;
	/**
	 * Index 0 is the loaded circle image and 1 to 3 are recoloured copies built in loadImages; the
	 * values in the cycle arrays index this array.
	 */
	private Image[] circleFrames;
	private AnimatedTile eyeSprite;
	private AnimatedTile[] eyelightSprites;
	/**
	 * Centres of the four eye lights, relative to the body's top-left corner.
	 */
	private int[][] eyelightOffsets;
	private int eyeOffsetX;
	private int eyeOffsetY;
	/**
	 * Bottom-centre point of the foot image; the hurt, fireball-attack and eruption frames and the
	 * circle overlay are drawn from it.
	 */
	private int anchorX;
	private int anchorY;
	/**
	 * Alternates between row 0 (normal) and row 1 (inverted) of hurtSheet, so the hurt states
	 * flash.
	 */
	private byte[] hurtFrames;
	private byte[] attackFrames;
	private byte[] eruptFrames;
	/**
	 * Overlay sequences: each value selects a circleFrames entry, stepped through by cycleIndex.
	 */
	private byte[] cycleA;
	private byte[] cycleB;
	private byte[] cycleC;
	private byte[] cycleD;
	private byte[] frameSeq;
	private byte[] cycle;
	/**
	 * Each entry is x, y and two further values; x and y start relative to the foot's top-left
	 * corner and are made absolute in the constructors.
	 */
	public int hitBoxes[][];
	private int loops;
	public boolean reversed;
	/**
	 * Set to 0, 1 or 2 on entering state 1, 6 or 7; other states leave it unchanged.
	 */
	public int pattern;
	private int cycleIndex;
	private boolean toggle;
	private int idleTicks;
	/**
	 * Signed horizontal step per update in state 3; its sign flips at the map edges.
	 */
	private int moveSpeed;
	private Image hurtSource;
	/**
	 * State that was active before the last state change.
	 */
	public byte previousState;
	private Image fireballImage;
	/**
	 * Passed to each fireball as its frame sequence.
	 */
	private byte[] fireballSpeed;
	private AnimatedTile[] fireballs;
	/**
	 * Fireball start points, relative to (anchorX - 101, anchorY - 138).
	 */
	private int[][] fireballOrigins;
	
	/**
	 * Places the boss by screen orientation, with the anchor 61 pixels below posY in both cases
	 * (139 - 78 and 153 - 92), then loads images because the body and foot offsets below need
	 * image sizes. Ends in state 3 with previousState 0.
	 */
	public EyeBoss()
	{
		circleFrames = new Image[4];
		eyelightSprites = new AnimatedTile[4];
		eyelightOffsets = (new int[][] {
			{ 30, 41 }, { 95, 48 }, { 108, 48 }, { 173, 41 }
		});
		eyeOffsetX = 102;
		eyeOffsetY = 85;
		hurtFrames = (new byte[] {
			0, 1, 0, 1, 0, 1
		});
		attackFrames = (new byte[] {
			0, 2, 3, 4, 5
		});
		eruptFrames = (new byte[] {
			0, 1, 2, 1, 1, 2, 0
		});
		cycleA = (new byte[] {
			0, 3, 3, 0, 0, 3, 0
		});
		cycleB = (new byte[] {
			0, 0, 1, 1, 0, 0, 1
		});
		cycleC = (new byte[] {
			3, 3, 2, 2, 2, 3, 2
		});
		cycleD = (new byte[] {
			3
		});
		hitBoxes = (new int[][] {
			{
				5, 25, 4, 6
			}, {
				56, 55, 4, 7
			}, {
				144, 55, 4, 7
			}, {
				195, 25, 4, 6
			}, {
				90, 0, 25, 26
			}, {
				115, 0, 10, 23
			}, {
				80, 0, 10, 23
			}
		});
		moveSpeed = 1;
		fireballSpeed = (new byte[] {
			2, 3, 4, 5
		});
		fireballs = new AnimatedTile[3];
		fireballOrigins = (new int[][] {
			{ 43, 40 }, { 99, 52 }, { 157, 39 }
		});
		health = 100;
		if (Settings.portrait)
		{
			posX = 161;
			posY = 78;
			anchorX = 161;
			anchorY = 139;
		} else
		{
			posX = 126;
			posY = 92;
			anchorX = 126;
			anchorY = 153;
		}
		loadImages();
		// Body top-left: posX is the body's horizontal centre and its top is 76 pixels above posY.
		int bodyX = posX - (eruption.getWidth() >> 1);
		int bodyY = posY - 76;
		// Top-left of the foot, whose bottom centre sits on the anchor.
		int footX = anchorX - (foot.getWidth() >> 1);
		int footY = anchorY - foot.getHeight();
		// The eye image holds four frames side by side, so each is a quarter of its width; looping
		// is turned off for it.
		eyeSprite = new AnimatedTile(eye, bodyX + eyeOffsetX, bodyY + eyeOffsetY, eye.getWidth() >> 2, eye.getHeight());
		eyeSprite.setDelay(5);
		eyeSprite.anchor = Graphics.HCENTER | Graphics.VCENTER;
		eyeSprite.looping = false;
		// The eye-light image holds two frames side by side.
		int lightWidth = eyelight.getWidth() >> 1;
		int lightHeight = eyelight.getHeight();
		for (int index = 0; index < eyelightSprites.length; index++)
		{
			int lightX = eyelightOffsets[index][0] + bodyX;
			int lightY = eyelightOffsets[index][1] + bodyY;
			eyelightSprites[index] = new AnimatedTile(eyelight, lightX, lightY, lightWidth, lightHeight);
			eyelightSprites[index].anchor = Graphics.HCENTER | Graphics.VCENTER;
		}

		blasts = new BlastGroup(bodyX, bodyY, null);
		// Each instance shifts its own copy of the array literal, so offsets are added once. For
		// example, with footX 76 the first box's x becomes 5 + 76 = 81.
		for (int index = 0; index < hitBoxes.length; index++)
		{
			hitBoxes[index][0] += footX;
			hitBoxes[index][1] += footY;
		}

		// Entered through setState so the frame size and the phase roll for state 3 are set up.
		setState((byte) 3);
		
	}
	
	/**
	 * Rebuilds a boss from the layout written by save; data must hold at least 31 bytes. Bytes are
	 * read as signed, so kind, health, frame and extra above 127 come back negative.
	 */
	public EyeBoss(byte[] data)
	{
		circleFrames = new Image[4];
		eyelightSprites = new AnimatedTile[4];
		eyelightOffsets = (new int[][] {
			{ 30, 41 }, { 95, 48 }, { 108, 48 }, { 173, 41 }
		});
		eyeOffsetX = 102;
		eyeOffsetY = 85;
		hurtFrames = (new byte[] {
			0, 1, 0, 1, 0, 1
		});
		attackFrames = (new byte[] {
			0, 2, 3, 4, 5
		});
		eruptFrames = (new byte[] {
			0, 1, 2, 1, 1, 2, 0
		});
		cycleA = (new byte[] {
			0, 3, 3, 0, 0, 3, 0
		});
		cycleB = (new byte[] {
			0, 0, 1, 1, 0, 0, 1
		});
		cycleC = (new byte[] {
			3, 3, 2, 2, 2, 3, 2
		});
		cycleD = (new byte[] {
			3
		});
		hitBoxes = (new int[][] {
			{
				5, 25, 4, 6
			}, {
				56, 55, 4, 7
			}, {
				144, 55, 4, 7
			}, {
				195, 25, 4, 6
			}, {
				90, 0, 25, 26
			}, {
				115, 0, 10, 23
			}, {
				80, 0, 10, 23
			}
		});
		moveSpeed = 1;
		fireballSpeed = (new byte[] {
			2, 3, 4, 5
		});
		fireballs = new AnimatedTile[3];
		fireballOrigins = (new int[][] {
			{ 43, 40 }, { 99, 52 }, { 157, 39 }
		});
		// Images load before decoding because loadImages sets active to true, and the saved frameRows
		// read below must win.
		loadImages();
		kind = data[0];
		health = data[1];
		state = data[2];
		frame = data[3];
		byte[] temp = new byte[4];
		System.arraycopy(data, 4, temp, 0, 4);
		posX = ByteUtil2.toInt(temp);
		// temp is reused for each field. Each arraycopy overwrites all four bytes, so no stale bytes
		// carry over.
		System.arraycopy(data, 8, temp, 0, 4);
		posY = ByteUtil2.toInt(temp);
		System.arraycopy(data, 12, temp, 0, 4);
		drawOffsetX = ByteUtil2.toInt(temp);
		System.arraycopy(data, 16, temp, 0, 4);
		drawOffsetY = ByteUtil2.toInt(temp);
		if (data[20] == 1)
			active = true;
		else
			active = false;
		extra = data[21];
		previousState = data[22];
		System.arraycopy(data, 23, temp, 0, 4);
		anchorX = ByteUtil2.toInt(temp);
		System.arraycopy(data, 27, temp, 0, 4);
		anchorY = ByteUtil2.toInt(temp);
		// restoreState does not assign a cycle for state 5, so this default gives the overlay a
		// sequence in that case.
		cycle = cycleA;
		// Sprites and hit boxes are placed from the restored posX, posY and anchor, so they match
		// the saved location.
		int bodyX = posX - (eruption.getWidth() >> 1);
		int bodyY = posY - 76;
		int footX = anchorX - (foot.getWidth() >> 1);
		int footY = anchorY - foot.getHeight();
		eyeSprite = new AnimatedTile(eye, bodyX + eyeOffsetX, bodyY + eyeOffsetY, eye.getWidth() >> 2, eye.getHeight());
		eyeSprite.setDelay(5);
		eyeSprite.anchor = Graphics.HCENTER | Graphics.VCENTER;
		eyeSprite.looping = false;
		int lightWidth = eyelight.getWidth() >> 1;
		int lightHeight = eyelight.getHeight();
		for (int index = 0; index < eyelightSprites.length; index++)
		{
			int lightX = eyelightOffsets[index][0] + bodyX;
			int lightY = eyelightOffsets[index][1] + bodyY;
			eyelightSprites[index] = new AnimatedTile(eyelight, lightX, lightY, lightWidth, lightHeight);
			eyelightSprites[index].anchor = Graphics.HCENTER | Graphics.VCENTER;
		}

		for (int index = 0; index < hitBoxes.length; index++)
		{
			hitBoxes[index][0] += footX;
			hitBoxes[index][1] += footY;
		}

		// anything after the fixed 31-byte header belongs to the blast group
		int extraLength = data.length - 31;
		// A blast record of one byte or less is ignored, and a fresh group is built at the body origin.
		if (extraLength > 1)
		{
			byte[] tailData = new byte[extraLength];
			System.arraycopy(data, 31, tailData, 0, extraLength);
			blasts = new BlastGroup(tailData);
		} else
		{
			blasts = new BlastGroup(bodyX, bodyY, null);
		}
		// Runs last because restoring state 5 uses blasts, and setState for other states needs the
		// images, anchor and sprites built above. This three-argument form overloads
		// BossBase.restoreState rather than overriding it.
		restoreState(frame, state, previousState);
	}

	/**
	 * setState resets frame, state and previousState, so the saved values are written back after
	 * it. Eruption (5) is rebuilt by hand to skip setState's blasts.restart, which would reset the
	 * restored blast group.
	 */
	public void restoreState(int savedFrame, byte savedState, byte savedPreviousState)
	{
		timer = 0;
		cycleIndex = 0;
		// Only state 5 bypasses setState; sheetRow then keeps its current value, which is 0 in a
		// newly built object.
		if (savedState != 5)
			setState(state);
		else
		{
			// Mirrors setState's eruption case without touching cycle, so the constructor's cycleA
			// stays in use.
			frameWidth = eruption.getWidth();
			frameHeight = eruption.getHeight() / 3;
			frameSeq = eruptFrames;
			blasts.finished = false;
			reversed = true;
			toggle = false;
		}
		previousState = savedPreviousState;
		state = savedState;
		frame = savedFrame;
	}

	/**
	 * Loads every boss image except the fireball, which setState(4) loads on first use, then
	 * builds three recoloured circle images and a two-row hurt sheet.
	 */
	private void loadImages()
	{
		active = true;
		sheet = ImageLoader.load("/images/boss9/action");
		eruption = ImageLoader.load("/images/boss9/eruption");
		eye = ImageLoader.load("/images/boss9/eye");
		eyelight = ImageLoader.load("/images/boss9/eyelight");
		foot = ImageLoader.load("/images/boss9/foot");
		hurtSource = ImageLoader.load("/images/boss9/hurt1");
		circleFrames[0] = ImageLoader.load("/images/boss9/circle");
		int height = circleFrames[0].getHeight();
		int width = circleFrames[0].getWidth();
		int pixels[] = new int[width * height];
		int firstTint[] = new int[width * height];
		int secondTint[] = new int[width * height];
		int thirdTint[] = new int[width * height];
		circleFrames[0].getRGB(pixels, 0, circleFrames[0].getWidth(), 0, 0, circleFrames[0].getWidth(), circleFrames[0].getHeight());
		// recolour the circle's key colour into three tinted variants
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int idx = x + y * width;
				// Only pixels exactly equal to the key colour change; every other pixel, including
				// transparent ones, is copied into all three variants.
				if (pixels[idx] == -2489851)
				{
					firstTint[idx] = -1508019;
					secondTint[idx] = -4363524;
					thirdTint[idx] = -16715536;
				} else
				{
					firstTint[idx] = pixels[idx];
					secondTint[idx] = pixels[idx];
					thirdTint[idx] = pixels[idx];
				}
			}

		}

		circleFrames[1] = Image.createRGBImage(firstTint, width, height, true);
		circleFrames[2] = Image.createRGBImage(secondTint, width, height, true);
		circleFrames[3] = Image.createRGBImage(thirdTint, width, height, true);
		System.gc();
		int hurtWidth = hurtSource.getWidth();
		int hurtHeight = hurtSource.getHeight();
		int normalPixels[] = new int[hurtWidth * hurtHeight];
		int invertedPixels[] = new int[hurtWidth * hurtHeight];
		int combinedPixels[] = new int[2 * hurtHeight * hurtWidth];
		int sourcePixels[] = new int[hurtWidth * hurtHeight];
		hurtSource.getRGB(sourcePixels, 0, hurtWidth, 0, 0, hurtWidth, hurtHeight);
		int pixelCount = 0;
		for (int y = 0; y < hurtHeight; y++)
		{
			for (int x = 0; x < hurtWidth; x++)
			{
				int idx = x + y * hurtWidth;
				// Pixels with zero alpha stay 0 in both copies, so they remain fully transparent.
				if (sourcePixels[idx] >>> 24 != 0)
				{
					normalPixels[idx] = sourcePixels[idx];
					// Subtraction binds before the OR, giving inverted RGB with alpha forced
					// opaque: 0xFF102030 becomes 0xFFEFDFCF, and a half-transparent pixel also
					// comes out opaque.
					invertedPixels[idx] = 0xffffff - sourcePixels[idx] | 0xff000000;
				}
			}

		}

		// stack the normal frame above its colour-inverted copy
		for (int n = 0; n < invertedPixels.length; n++)
		{
			combinedPixels[n] = normalPixels[n];
			combinedPixels[n + normalPixels.length] = invertedPixels[n];
		}

		// Row 0 (top half) is the normal frame and row 1 the inverted one; setState divides the
		// height by two to match.
		hurtSheet = Image.createRGBImage(combinedPixels, hurtWidth, 2 * hurtHeight, true);
		// The source is dropped once copied, so only the combined sheet stays referenced.
		hurtSource = null;
		System.gc();
	}

	/**
	 * One call is one tick: timer counts ticks, and each state advances its animation when timer
	 * passes that state's threshold, then resets it.
	 */
	public void update()
	{
		timer++;
		switch (state)
		{
		// Attack: steps through attackFrames every third tick; after the last frame it enters
		// state 5, and sheetRow then comes from eruptFrames[0] because setState swapped frameSeq.
		// cycleIndex, reset by setState, then moves to 1 within cycleA, which state 5 keeps.
		case 1:
			if (timer >= 3)
			{
				frame++;
				if (frame >= frameSeq.length)
				{
					frame = 0;
					setState((byte) 5);
				}
				sheetRow = frameSeq[frame];
				timer = 0;
				cycleIndex++;
				if (cycleIndex >= cycle.length)
					cycleIndex = 0;
			}
			break;

		// Hurt: loops is checked before the wrap, so after two full passes of the six hurtFrames
		// the next step returns to state 3, 13 steps of 3 ticks in all. setState(3) leaves
		// frameSeq as hurtFrames, so the indexing below stays in range.
		case 2:
			if (timer < 3)
				break;
			frame++;
			if (loops == 2)
				setState((byte) 3);
			if (frame >= frameSeq.length)
			{
				frame = 0;
				loops++;
			}
			sheetRow = frameSeq[frame];
			timer = 0;
			toggle = !toggle;
			break;

		// Idle: in portrait only, the body, foot, blasts, hit boxes, eye and eye lights move by
		// moveSpeed together so they stay aligned; the fireballs are not moved.
		case 3:
			if (Settings.portrait)
			{
				posX += moveSpeed;
				anchorX += moveSpeed;
				blasts.moveX(moveSpeed);
				for (int i = 0; i < hitBoxes.length; i++)
					hitBoxes[i][0] += moveSpeed;

				for (int j = 0; j < eyelightSprites.length; j++)
					eyelightSprites[j].moveX(moveSpeed);

				eyeSprite.moveX(moveSpeed);
				// posX and anchorX start equal and move together, so this tests the foot's edges:
				// it reverses once one reaches 0 or comes within 28 pixels of the map width.
				if (posX + foot.getWidth() / 2 >= TileMap.mapWidth - 28 || posX - foot.getWidth() / 2 <= 0)
					moveSpeed = -moveSpeed;
			}
			if (timer > 2)
			{
				toggle = !toggle;
				timer = 0;
			}
			break;

		// Fireball attack: the fireballs tick on every call, so setState(4) must have built them.
		// finished turns true after two passes, but this case never leaves the state.
		case 4:
			for (int k = 0; k < fireballs.length; k++)
				fireballs[k].tick();

			if (timer >= 3)
			{
				frame++;
				if (loops == 2)
					finished = true;
				if (frame >= frameSeq.length)
				{
					frame = 0;
					loops++;
				}
				sheetRow = frameSeq[frame];
				timer = 0;
				toggle = !toggle;
			}
			break;

		// Eruption: sheetRow runs 0, 1, 2, 1, 2 and so on, never back to 0, and this case never
		// leaves the state.
		case 5:
			if (timer > 3)
			{
				sheetRow++;
				if (sheetRow > 2)
					sheetRow = 1;
				cycleIndex++;
				if (cycleIndex >= cycle.length)
					cycleIndex = 0;
				timer = 0;
			}
			break;

		// Eye: idleTicks counts 4-tick steps and after the eleventh returns to state 3; the eye
		// sprite ticks on every call.
		case 6:
			if (timer > 3)
			{
				cycleIndex++;
				if (cycleIndex >= cycle.length)
					cycleIndex = 0;
				idleTicks++;
				if (idleTicks > 10)
				{
					setState((byte) 3);
					idleTicks = 0;
				}
				timer = 0;
			}
			eyeSprite.tick();
			break;

		// Eye lights: only the overlay cycle and the eye-light sprites advance, and this case
		// never leaves the state.
		case 7:
			if (timer > 3)
			{
				cycleIndex++;
				if (cycleIndex >= cycle.length)
					cycleIndex = 0;
				timer = 0;
			}
			for (int l = 0; l < eyelightSprites.length; l++)
				eyelightSprites[l].tick();

			break;

		default:
			break;
		}
	}

	/**
	 * The outgoing state is recorded in previousState, and frame, timer, row and cycle position
	 * reset for every state. Eruption (5) keeps the previous cycle.
	 */
	public void setState(byte newState)
	{
		frame = 0;
		previousState = state;
		state = newState;
		timer = 0;
		sheetRow = 0;
		cycleIndex = 0;
		switch (state)
		{
		case 1:
			cycle = cycleA;
			frameWidth = sheet.getWidth();
			// The action sheet holds six rows of equal height.
			frameHeight = sheet.getHeight() / 6;
			frameSeq = attackFrames;
			reversed = true;
			toggle = false;
			pattern = 0;
			break;

		case 2:
			cycle = cycleD;
			frameWidth = hurtSheet.getWidth();
			frameHeight = hurtSheet.getHeight() >> 1;
			frameSeq = hurtFrames;
			loops = 0;
			reversed = false;
			toggle = true;
			break;

		case 3:
			cycle = cycleD;
			frameWidth = sheet.getWidth();
			frameHeight = sheet.getHeight() / 6;
			reversed = false;
			toggle = true;
			// Runs on each entry into state 3, including the first one from the constructor and
			// restores into state 3.
			BossBrain.rollPhaseLength();
			break;

		// Reuses the hurt sheet and frames, and rebuilds all three fireballs at fixed points from
		// the current anchor, loading their image only once.
		case 4:
			cycle = cycleD;
			frameWidth = hurtSheet.getWidth();
			frameHeight = hurtSheet.getHeight() >> 1;
			frameSeq = hurtFrames;
			loops = 0;
			reversed = false;
			toggle = true;
			if (fireballImage == null)
				fireballImage = ImageLoader.load("/images/boss9/fireball");
			int ballWidth = fireballImage.getWidth();
			int ballHeight = fireballImage.getHeight() / 6;
			int originX = anchorX - 101;
			int originY = anchorY - 138;
			for (int index = 0; index < fireballs.length; index++)
			{
				fireballs[index] = new AnimatedTile(fireballImage, fireballOrigins[index][0] + originX, fireballOrigins[index][1] + originY, ballWidth, ballHeight);
				fireballs[index].setFrames(fireballSpeed);
				fireballs[index].setDelay(3);
				fireballs[index].anchor = Graphics.HCENTER | Graphics.VCENTER;
			}

			break;

		case 5:
			frameWidth = eruption.getWidth();
			// The eruption image holds three rows.
			frameHeight = eruption.getHeight() / 3;
			frameSeq = eruptFrames;
			blasts.restart();
			reversed = true;
			toggle = false;
			break;

		case 6:
			cycle = cycleC;
			frameWidth = sheet.getWidth();
			frameHeight = sheet.getHeight() / 6;
			reversed = true;
			toggle = false;
			pattern = 1;
			// The eye animation restarts from its first frame on each entry.
			eyeSprite.tickCount = 0;
			eyeSprite.frameIndex = 0;
			break;

		case 7:
			cycle = cycleB;
			reversed = true;
			toggle = false;
			frameWidth = sheet.getWidth();
			frameHeight = sheet.getHeight() / 6;
			pattern = 2;
			break;

		default:
			break;
		}
	}

	/**
	 * cycle[cycleIndex] picks one of the four circle images, which all share one size, drawn with
	 * its bottom centre on the anchor.
	 */
	public void drawOverlay(Graphics g, int dx, int dy)
	{
		if (cycle != null)
			g.drawRegion(circleFrames[cycle[cycleIndex]], 0, 0, circleFrames[0].getWidth(), circleFrames[2].getHeight(), 0, anchorX + dx, anchorY + dy, Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * The foot is drawn first so each state's body and effects are painted over it.
	 */
	public void drawSheet(Graphics g, int dx, int dy)
	{
		g.drawImage(foot, anchorX + dx, anchorY + dy, Graphics.HCENTER | Graphics.BOTTOM);
		switch (state)
		{
		case 1:
			GraphicsUtil.drawImageAligned(g, sheet, 0, sheetRow * frameHeight, frameWidth, frameHeight, posX + dx, posY + dy, Graphics.HCENTER | Graphics.BOTTOM);
			break;

		case 2:
			// Hurt frames are drawn from the anchor, not from posX, posY.
			GraphicsUtil.drawImageAligned(g, hurtSheet, 0, sheetRow * frameHeight, frameWidth, frameHeight, anchorX + dx, anchorY + dy, Graphics.HCENTER | Graphics.BOTTOM);
			break;

		case 3:
			GraphicsUtil.drawImageAligned(g, sheet, 0, 0, frameWidth, frameHeight, posX + dx, posY + dy, Graphics.HCENTER | Graphics.BOTTOM);
			break;

		case 4:
			GraphicsUtil.drawImageAligned(g, hurtSheet, 0, sheetRow * frameHeight, frameWidth, frameHeight, anchorX + dx, anchorY + dy, Graphics.HCENTER | Graphics.BOTTOM);
			for (int index = 0; index < fireballs.length; index++)
				if (fireballs[index] != null)
					fireballs[index].paint(g, TileMap.origin.first, TileMap.origin.second);

			break;

		case 5:
			GraphicsUtil.drawImageAligned(g, eruption, 0, sheetRow * frameHeight, frameWidth, frameHeight, anchorX + dx, anchorY + dy, Graphics.HCENTER | Graphics.BOTTOM);
			blasts.paint(g, dx, dy);
			break;

		case 6:
			// A source y of frameHeight selects the sheet's second row.
			GraphicsUtil.drawImageAligned(g, sheet, 0, frameHeight, frameWidth, frameHeight, posX + dx, posY + dy, Graphics.HCENTER | Graphics.BOTTOM);
			eyeSprite.paint(g, dx, dy);
			break;

		case 7:
			GraphicsUtil.drawImageAligned(g, sheet, 0, 0, frameWidth, frameHeight, posX + dx, posY + dy, Graphics.HCENTER | Graphics.BOTTOM);
			for (int index = 0; index < eyelightSprites.length; index++)
				eyelightSprites[index].paint(g, dx, dy);

			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new Rect on each call from the absolute box values; i must be 0 to 6.
	 */
	public Rect getHitBox(int i)
	{
		return new Rect(hitBoxes[i][0], hitBoxes[i][1], hitBoxes[i][2], hitBoxes[i][3]);
	}

	/**
	 * Ignores the stored bounds and returns a fixed 203 by 136 area from the body's top-left,
	 * shifted by the map origin.
	 */
	public Rect getBounds()
	{
		return new Rect((posX - (eruption.getWidth() >> 1)) + TileMap.origin.first, (posY - 76) + TileMap.origin.second, 203, 136);
	}

	/**
	 * The layout is: 0 kind, 1 health, 2 state, 3 frame, 4 posX, 8 posY, 12 drawOffsetX, 16 drawOffsetY,
	 * 20 active, 21 extra, 22 previousState, 23 anchorX, 27 anchorY, then the blast bytes from 31. The
	 * byte[] constructor reads the same offsets, so both must change together. The first 22 bytes
	 * match BossBase.save.
	 */
	public byte[] save()
	{
		saveBuffer = new byte[31];
		saveBuffer[0] = (byte) kind;
		saveBuffer[1] = (byte) health;
		saveBuffer[2] = state;
		saveBuffer[3] = (byte) frame;
		System.arraycopy(ByteUtil2.toBytes(posX), 0, saveBuffer, 4, 4);
		System.arraycopy(ByteUtil2.toBytes(posY), 0, saveBuffer, 8, 4);
		System.arraycopy(ByteUtil2.toBytes(drawOffsetX), 0, saveBuffer, 12, 4);
		System.arraycopy(ByteUtil2.toBytes(drawOffsetY), 0, saveBuffer, 16, 4);
		if (active)
			saveBuffer[20] = 1;
		else
			saveBuffer[20] = 0;
		saveBuffer[21] = (byte) extra;
		saveBuffer[22] = previousState;
		System.arraycopy(ByteUtil2.toBytes(anchorX), 0, saveBuffer, 23, 4);
		System.arraycopy(ByteUtil2.toBytes(anchorY), 0, saveBuffer, 27, 4);
		// The blast group's bytes follow the 31-byte header; if they total one byte or less,
		// loading builds a fresh group instead.
		saveBuffer = ByteUtil2.join(saveBuffer, blasts.serialize());
		return saveBuffer;
	}
}
