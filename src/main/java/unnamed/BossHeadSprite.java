/*
 * Drives a two-part boss whose head and body move together. loadImages reads the sheets, builds
 * body sheets that carry colour-inverted copies, and places the body from kind; setDirection
 * repeats that placement with its own offsets. setState and restoreState choose step, flip and
 * frame tables. update advances frames every frameDelay calls, moves head and body by step along
 * the kind's axis and rebuilds both hit rectangles, and drawSheet paints the body and then the
 * head. save and the byte-array constructor round-trip a 41-byte layout, and both constructors
 * call loadImages before anything that divides by headRows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss drawn as two parts: a body from sheet at posX/posY and a head from headSheet at
 * headX/headY. The whole boss slides by step pixels per update in the direction picked by kind.
 */
public class BossHeadSprite extends BossBase {
    private Image headSheet;
    /**
     * Head row indices, either BLINK_FRAMES or EYE_FRAMES. frameIndex points into it, and each row
     * is multiplied by headFrameHeight to find the source y in headSheet.
     */
    public byte[] frameSequence;
    private int frameIndex;
    /**
     * Set to 4 in loadImages and used as the divisor for headFrameHeight, so it must be set before
     * any placement code runs.
     */
    private int headRows;

    private int headFrameWidth;
    private int headTransform = 0;
    private int headFrameHeight;
    /**
     * Head hit rectangle, kept apart from the body rectangle passed to setBounds. It stays null
     * until the first update.
     */
    private Rect headBounds;

    /**
     * Body row indices into a sheet cut into frameRows 8 rows. The body sheets are twice the
     * source height, so rows 0-3 hold the original art and rows 4-7 the inverted copies.
     */
    public static final byte[] DIR_RIGHT_FRAMES = {
        0, 1, 2, 3
    };

    public static final byte[] DIR_LEFT_FRAMES = {
        3, 2, 1, 0
    };

    public static final byte[] DOWN_FRAMES = {
        0, 1, 2, 3
    };

    public static final byte[] UP_FRAMES = {
        0, 1, 2, 3
    };


    /**
     * These rows, 4 to 7, select the inverted half of the body sheet that loadImages builds.
     */
    public static final byte[] HIT_FRAMES_A = {
        4, 5, 6, 7
    };

    public static final byte[] HIT_FRAMES_B = {
        7, 6, 5, 4
    };


    public static final byte[] IDLE_FRAMES_A = {
        4, 5, 6, 7
    };


    public static final byte[] IDLE_FRAMES_B = {
        4, 5, 6, 7
    };

    /**
     * Head rows 0, 1 and 2, each shown for two animation steps, out of the four head rows.
     */
    public static final byte[] BLINK_FRAMES = {
        0, 0, 1, 1, 2, 2
    };


    /**
     * Both entries show head row 3. setState and restoreState install this for state 2.
     */
    public static final byte[] EYE_FRAMES = {
        3, 3
    };



    /**
     * Top-left of the head. The body's posX/posY are derived from these plus the offsets and the
     * frame size.
     */
    public int headX;
    public int headY;
    private Image bodyLrSheet;
    private Image bodyLrSource;
    private Image bodyUdSheet;
    private Image bodyUdSource;
    private Image headSheetLarge;
    private Image headSheetAlt;
    private Image headSheetSmall;

    /**
     * In state 3, once this many animation steps have passed, the sprite switches to state 0. With
     * frameDelay 4 that is 20 update calls.
     */
    private long maxIdleTicks = 5;
    private int idleTicks = 0;
    /**
     * Gap between head and body that the placement code uses. It is also saved and restored.
     */
    private int offsetX;
    private int offsetY;


    public BossHeadSprite(int x, int y, int kind) {
        // kind must be set before loadImages, because loadImages switches on it to place the body.
        this.headX = x;
        this.headY = y;
        this.kind = kind;
        // setState(3) below sets step to 0, so this 3 is overwritten. The boss stays still until
        // state 0 sets step to 2.
        this.step = 3;
        this.frameDelay = 4;
        this.flipped = true;
        loadImages();
        setState((byte) 3);
    }

    /**
     * Restores from the 41-byte layout written by save(): 0 kind, 1 health, 2 state, 3 frame, 4-7
     * posX, 8-11 posY, 12-15 drawOffsetX, 16-19 drawOffsetY, 20 active, 21 extra, 22 frameIndex,
     * 23-38 headX, headY, offsetX, offsetY, 39 step, 40 idleTicks. Shorter arrays throw.
     */
    public BossHeadSprite(byte[] data) {
        loadImages();
        frameDelay = 4;
        loadImages();
        this.kind = data[0];
        // Must follow loadImages, since it divides by headRows and reads the sheets. It runs
        // before posX/posY are read back, so the saved positions replace the ones it computes.
        setDirection(data[0]);
        this.health = data[1];
        this.state = data[2];
        this.frame = data[3];

        byte[] intBuffer = new byte[4];
        System.arraycopy(data, 4, intBuffer, 0, 4);
        this.posX = ByteUtil2.toInt(intBuffer);
        intBuffer = new byte[4];
        System.arraycopy(data, 8, intBuffer, 0, 4);
        this.posY = ByteUtil2.toInt(intBuffer);

        System.arraycopy(data, 12, intBuffer, 0, 4);
        this.drawOffsetX = ByteUtil2.toInt(intBuffer);

        intBuffer = new byte[4];
        System.arraycopy(data, 16, intBuffer, 0, 4);
        this.drawOffsetY = ByteUtil2.toInt(intBuffer);

        // Only the byte 1 counts as active; any other value, including 2, means inactive.
        if (data[20] == 1) {
            this.active = true;
        } else
            this.active = false;

        this.extra = data[21];
        this.frameIndex = data[22];
        intBuffer = new byte[4];
        System.arraycopy(data, 23, intBuffer, 0, 4);
        this.headX = ByteUtil2.toInt(intBuffer);
        intBuffer = new byte[4];
        System.arraycopy(data, 27, intBuffer, 0, 4);
        this.headY = ByteUtil2.toInt(intBuffer);
        intBuffer = new byte[4];
        System.arraycopy(data, 31, intBuffer, 0, 4);
        this.offsetX = ByteUtil2.toInt(intBuffer);
        intBuffer = new byte[4];
        System.arraycopy(data, 35, intBuffer, 0, 4);
        this.offsetY = ByteUtil2.toInt(intBuffer);
        // step and idleTicks come back as signed bytes, matching the one-byte truncation in save.
        this.step = data[39];
        this.idleTicks = data[40];
        // Reapplies the frame tables for the restored state without setState's counter reset or
        // dialog call. In state 3 it still zeroes frameIndex and step.
        restoreState(frame, state);
    }

    /**
     * Sets frame tables and flip for a state like setState does, but keeps frameIndex and never
     * touches step except in state 3.
     */
    public void restoreState(int spriteIndex, byte state) {
        this.state = state;
        this.frame = spriteIndex;
        // States 0 and 1 only set the flip; unlike setState, they leave frames, frameSequence and
        // step unchanged.
        switch (this.state) {
            case 0:
                this.flipped = true;
                return;
            case 1:
                this.flipped = true;
                return;
            case 2:
                this.flipped = false;
                this.frameSequence = EYE_FRAMES;
                // A kind outside 0-3 keeps the previous frames table while frameSequence still
                // switches to EYE_FRAMES.
                switch (this.kind) {
                    case 0:
                        this.frames = IDLE_FRAMES_A;
                        return;
                    case 1:
                        this.frames = IDLE_FRAMES_B;
                        return;
                    case 2:
                        this.frames = HIT_FRAMES_A;
                        return;
                    case 3:
                        this.frames = HIT_FRAMES_B;
                        return;
                }
                return;
            case 3:
                this.frameIndex = 0;
                this.step = 0;
                this.flipped = true;
                return;
        }
    }

    /**
     * Picks the sheets for a facing and places the body next to the head: below for 0, above for
     * 1, right for 2, left for 3. Needs loadImages first, because headRows 0 would throw on
     * division.
     */
    public void setDirection(byte direction) {
        flipped = true;
        this.kind = direction;
        frameSequence = BLINK_FRAMES;
        // Each case picks sheets and tables, derives frame sizes, then places the body from
        // headX/headY. A kind outside 0-3 changes only flipped, kind and frameSequence.
        switch (this.kind) {
            case 0:
                transform = 0;
                headTransform = 0;
                sheet = bodyUdSheet;
                headSheet = headSheetLarge;
                frames = DOWN_FRAMES;
                frameRows = 8;
                headFrameWidth = headSheet.getWidth();
                headFrameHeight = headSheet.getHeight() / headRows;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                offsetX = 7;
                offsetY = -5;
                posX = headX + offsetX;
                posY = headY + headFrameHeight + offsetY;
                break;
            case 1:
                transform = 0;
                headTransform = 0;
                sheet = bodyUdSheet;
                headSheet = headSheetSmall;
                frames = UP_FRAMES;
                frameRows = 8;
                headFrameWidth = headSheet.getWidth();
                headFrameHeight = headSheet.getHeight() / headRows;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                offsetX = 7;
                offsetY = 10;
                posX = headX + offsetX;
                // The body sits above the head: with a 24-pixel body frame and headY 100, posY is
                // 100 - 24 + 10 = 86.
                posY = headY - frameHeight + offsetY;
                break;
            case 2:
                transform = 0;
                headTransform = 0;
                sheet = bodyLrSheet;
                headSheet = headSheetAlt;
                frames = DIR_RIGHT_FRAMES;
                frameRows = 8;
                headFrameWidth = headSheet.getWidth();
                headFrameHeight = headSheet.getHeight() / headRows;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                offsetX = -2;
                offsetY = 5;
                // The body sits to the right of the head, starting 2 pixels inside the head's
                // right edge.
                posX = headX + headFrameWidth + offsetX;
                posY = headY + offsetY;
                flipped = true;
                break;
            case 3:
                // Transform 2 mirrors both the head and the body horizontally, so the right-facing
                // art serves for the left.
                transform = 2;
                headTransform = 2;
                sheet = bodyLrSheet;
                headSheet = headSheetAlt;
                frames = DIR_LEFT_FRAMES;
                frameRows = 8;
                headFrameWidth = headSheet.getWidth();
                headFrameHeight = headSheet.getHeight() / headRows;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                offsetX = 2;
                offsetY = 5;
                // The body sits to the left: with a 40-pixel body frame and headX 200, posX is 200
                // - 40 + 2 = 162.
                posX = headX - frameWidth + offsetX;
                posY = headY + offsetY;
                break;
        }

    }

    public void loadImages() {
        this.bodyLrSource = ImageLoader.load("/images/boss4/bodylr");
        this.bodyUdSource = ImageLoader.load("/images/boss4/bodyud");
        this.headSheetLarge = ImageLoader.load("/images/boss4/head2");
        this.headSheetSmall = ImageLoader.load("/images/boss4/head1");
        this.headSheetAlt = ImageLoader.load("/images/boss4/head3");
        int width, height, idx, x;

        // Build a sheet twice the source height: original frames on top, colour-inverted copies below
        width = this.bodyLrSource.getWidth();
        height = 2 * this.bodyLrSource.getHeight();
        int[] srcPixels = new int[width * (height / 2)];
        int[] sheetPixels = new int[width * height];

        this.bodyLrSource.getRGB(srcPixels, 0, width, 0, 0, width, height / 2);
        idx = 0;
        for (int y = 0; y < bodyLrSource.getHeight(); y++) {
            for (x = 0; x < width; x++) {
                idx = x + y * width;
                // Only pixels with nonzero alpha are copied. The rest stay 0 in the new array,
                // which is fully transparent because the image is created with alpha.
                if ((srcPixels[idx] >>> 24) != 0) {
                    sheetPixels[idx] = srcPixels[idx];
                    // Subtraction binds before OR, so the RGB is inverted and the alpha forced
                    // opaque: 0xFF102030 becomes 0xFFEFDFCF. The added width * source height puts
                    // the copy on the same row in the lower half.
                    sheetPixels[idx + width * bodyLrSource.getHeight()] = 0xFFFFFF - srcPixels[idx] | 0xFF000000;
                }
            }

        }
        this.bodyLrSheet = Image.createRGBImage(sheetPixels, width, height, true);

        width = this.bodyUdSource.getWidth();
        height = 2 * this.bodyUdSource.getHeight();
        srcPixels = new int[width * bodyUdSource.getHeight()];

        this.bodyUdSource.getRGB(srcPixels, 0, width, 0, 0, width, height / 2);
        idx = 0;

        sheetPixels = new int[width * height];
        for (int y = 0; y < bodyUdSource.getHeight(); y++) {
            for (x = 0; x < width; x++) {
                idx = x + y * width;
                if ((srcPixels[idx] >>> 24) != 0) {
                    sheetPixels[idx] = srcPixels[idx];
                    sheetPixels[idx + width * bodyUdSource.getHeight()] = 0xFFFFFF - srcPixels[idx] | 0xFF000000;
                }
            }
        }
        this.bodyUdSheet = Image.createRGBImage(sheetPixels, width, height, true);
        System.gc();
        // Must be set before the switch below, which divides by it.
        headRows = 4;
        frameSequence = BLINK_FRAMES;
        // Same placement as setDirection, except kind 0 uses offsetY -10 here and -5 there.
        switch (this.kind) {
            case 0:
                transform = 0;
                headTransform = 0;
                sheet = bodyUdSheet;
                headSheet = headSheetLarge;
                frames = DOWN_FRAMES;
                frameRows = 8;
                headFrameWidth = headSheet.getWidth();
                headFrameHeight = headSheet.getHeight() / headRows;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                offsetX = 7;
                offsetY = -10;
                posX = headX + offsetX;
                posY = headY + headFrameHeight + offsetY;
                break;
            case 1:
                transform = 0;
                headTransform = 0;
                sheet = bodyUdSheet;
                headSheet = headSheetSmall;
                frames = UP_FRAMES;
                frameRows = 8;
                headFrameWidth = headSheet.getWidth();
                headFrameHeight = headSheet.getHeight() / headRows;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                offsetX = 7;
                offsetY = 10;
                posX = headX + offsetX;
                posY = headY - frameHeight + offsetY;
                break;
            case 2:
                transform = 0;
                headTransform = 0;
                sheet = bodyLrSheet;
                headSheet = headSheetAlt;
                frames = DIR_RIGHT_FRAMES;
                frameRows = 8;
                headFrameWidth = headSheet.getWidth();
                headFrameHeight = headSheet.getHeight() / headRows;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                offsetX = -2;
                offsetY = 5;
                posX = headX + headFrameWidth + offsetX;
                posY = headY + offsetY;
                flipped = true;
                break;
            case 3:
                transform = 2;
                headTransform = 2;
                sheet = bodyLrSheet;
                headSheet = headSheetAlt;
                frames = DIR_LEFT_FRAMES;
                frameRows = 8;
                headFrameWidth = headSheet.getWidth();
                headFrameHeight = headSheet.getHeight() / headRows;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                offsetX = 2;
                offsetY = 5;
                posX = headX - frameWidth + offsetX;
                posY = headY + offsetY;
                break;
        }
    }

    protected void setState(byte state) {
        super.setState(state);
        this.frame = 0;
        this.frameIndex = 0;
        // Unlike restoreState, this always restarts frame and frameIndex at 0 before the per-state
        // setup.
        switch (state) {
            case 0:
                // State 0 is where the boss starts moving at 2 pixels per update, once state 3
                // times out in update.
                this.step = 2;
                this.flipped = true;
                return;
            case 1:
                this.flipped = true;
                return;
            case 2:
                // State 2 moves faster, at 4 pixels per update, and shows the inverted or
                // head-row-3 frames.
                this.step = 4;
                this.flipped = false;
                this.frameSequence = EYE_FRAMES;
                switch (this.kind) {
                    case 0:
                        this.frames = IDLE_FRAMES_A;
                        return;
                    case 1:
                        this.frames = IDLE_FRAMES_B;
                        return;
                    case 2:
                        this.frames = HIT_FRAMES_A;
                        return;
                    case 3:
                        this.frames = HIT_FRAMES_B;
                        return;
                }
                return;
            case 3:
                this.frameIndex = 0;
                this.step = 0;
                this.flipped = true;
                // Only entering state 3 does this, not restoring into it through restoreState().
                DialogManager.vibrate(50);
                return;
        }
    }

    /**
     * super.save fills saveBuffer first. Its length must be at most 41, and its bytes from 22 on
     * are overwritten. frameIndex, step and idleTicks are cut to one byte each.
     */
    public byte[] save() {
        // Bytes 0-21 come from the superclass buffer and bytes 22-40 are the fields this class
        // adds, in the order the byte-array constructor reads them.
        super.save();

        byte[] data = new byte[41];

        System.arraycopy(this.saveBuffer, 0, data, 0, this.saveBuffer.length);
        data[22] = (byte) this.frameIndex;

        System.arraycopy(ByteUtil2.toBytes(this.headX), 0, data, 23, 4);
        System.arraycopy(ByteUtil2.toBytes(this.headY), 0, data, 27, 4);
        System.arraycopy(ByteUtil2.toBytes(this.offsetX), 0, data, 31, 4);
        System.arraycopy(ByteUtil2.toBytes(this.offsetY), 0, data, 35, 4);

        data[39] = (byte) this.step;
        data[40] = (byte) this.idleTicks;
        // saveBuffer is replaced by the full 41-byte copy, so a later caller reading saveBuffer
        // sees the extended layout.
        this.saveBuffer = new byte[data.length];
        System.arraycopy(data, 0, this.saveBuffer, 0, data.length);
        return this.saveBuffer;
    }

    /**
     * Advances animation once every frameDelay calls, then moves the boss by step and rebuilds both
     * hit rectangles.
     */
    protected void update() {
        try {
            this.timer++;
            if (this.timer >= this.frameDelay) {
                this.timer = 0;

                // idleTicks counts animation steps, not update calls, because it runs only after
                // timer reaches frameDelay.
                if (this.state == 3) {
                    this.idleTicks++;
                    if (this.idleTicks >= this.maxIdleTicks) {
                        setState((byte) 0);
                        // setState does not reset idleTicks, so this reset lets a later entry to
                        // state 3 count from zero.
                        this.idleTicks = 0;
                    }

                }
                this.frameIndex++;
                if (this.frameIndex >= this.frameSequence.length) {

                    // In state 3 the sequence restarts at index 1, so with BLINK_FRAMES index 6
                    // wraps to 1 and the first entry is shown only once after entering the state.
                    if (this.state == 3) {
                        this.frameIndex = 1;
                    } else {
                        this.frameIndex = 0;
                    }
                }
                this.frame++;
                if (this.frame >= this.frames.length) {
                    this.frame = 0;
                }
            }
        } catch (Exception e) {
            this.frameIndex = 0;
            this.frame = 0;
        }

        Rect headRect;
        Rect bodyRect;
        // kind 0 moves up, 1 down, 2 left and 3 right, head and body by the same step so the gap
        // between them stays fixed.
        switch (this.kind) {

            case 0:
                this.posY -= this.step;
                this.headY -= this.step;
                bodyRect = new Rect(this.posX, this.posY, this.frameWidth, this.frameHeight);
                setBounds(bodyRect);
                // On head row 0 the rectangle is narrowed: a 30 by 20 head frame gives x + 4,
                // width 22 and height 16. Otherwise it is width 26 at full height.
                if (this.frameSequence[this.frameIndex] == 0) {
                    headRect = new Rect(this.headX + 4, this.headY, this.headFrameWidth - 8, this.headFrameHeight - 4);
                    setHeadBounds(headRect);

                } else {
                    headRect = new Rect(this.headX, this.headY, this.headFrameWidth - 4, this.headFrameHeight);
                    setHeadBounds(headRect);
                }

                break;
            case 1:
                this.posY += this.step;
                this.headY += this.step;
                bodyRect = new Rect(this.posX, this.posY, this.frameWidth, this.frameHeight);
                setBounds(bodyRect);
                if (this.frameSequence[this.frameIndex] == 0) {
                    headRect = new Rect(this.headX + 4, this.headY, this.headFrameWidth - 8, this.headFrameHeight - 4);
                    setHeadBounds(headRect);

                } else {
                    headRect = new Rect(this.headX, this.headY, this.headFrameWidth - 4, this.headFrameHeight);
                    setHeadBounds(headRect);
                }

                break;
            case 2:
                this.posX -= this.step;
                this.headX -= this.step;
                bodyRect = new Rect(this.posX, this.posY, this.frameWidth, this.frameHeight);
                setBounds(bodyRect);
                if (this.frameSequence[this.frameIndex] == 0) {
                    // Side-facing kinds shrink the head rectangle vertically instead, starting 4
                    // pixels lower and 8 pixels shorter.
                    headRect = new Rect(this.headX, this.headY + 4, this.headFrameWidth - 4, this.headFrameHeight - 8);
                    setHeadBounds(headRect);

                } else {
                    headRect = new Rect(this.headX, this.headY, this.headFrameWidth - 4, this.headFrameHeight);
                    setHeadBounds(headRect);
                }

                break;
            case 3:
                this.posX += this.step;
                this.headX += this.step;
                bodyRect = new Rect(this.posX, this.posY, this.frameWidth, this.frameHeight);
                setBounds(bodyRect);
                if (this.frameSequence[this.frameIndex] == 0) {
                    headRect = new Rect(this.headX, this.headY + 4, this.headFrameWidth - 4, this.headFrameHeight - 8);
                    setHeadBounds(headRect);

                } else {
                    headRect = new Rect(this.headX, this.headY, this.headFrameWidth - 4, this.headFrameHeight);
                    setHeadBounds(headRect);
                }

                break;

        }
    }


    protected void drawSheet(Graphics g, int dx, int dy) {
        if (this.sheet != null) {
            try {
                // Source y is the body row from frames times frameHeight; the x source is always
                // 0, so the sheet holds one frame per row.
                g.drawRegion(this.sheet, 0, this.frames[this.frame] * this.frameHeight, this.frameWidth, this.frameHeight, this.transform, this.posX + dx, this.posY + dy, 0);
            } catch (Exception e) {
                // If the frame lookup or the draw fails, for example frame past the table end, row
                // frames[0] is drawn instead.
                g.drawRegion(this.sheet, 0, this.frames[0] * this.frameHeight, this.frameWidth, this.frameHeight, this.transform, this.posX + dx, this.posY + dy, 0);
            }

        }


        // The head is drawn after the body, so it covers the body where they overlap.
        if (this.headSheet != null) {
            try {
                g.drawRegion(this.headSheet, 0, this.frameSequence[this.frameIndex] * this.headFrameHeight, this.headFrameWidth, this.headFrameHeight, this.headTransform, this.headX + dx, this.headY + dy, 0);

            } catch (Exception e) {
                g.drawRegion(this.headSheet, 0, this.frameSequence[0] * this.headFrameHeight, this.headFrameWidth, this.headFrameHeight, this.headTransform, this.headX + dx, this.headY + dy, 0);
            }
        }


        return;

    }

    /**
     * Returns null until update has run once, because only update sets it.
     */
    public Rect getHeadBounds() {
        return this.headBounds;
    }

    public void setHeadBounds(Rect rect) {
        this.headBounds = rect;
    }
}
