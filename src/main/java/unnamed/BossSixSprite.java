/*
 * Runs a boss from update() and setState(). The constructor enters state 4, whose strike sequence
 * leads to state 7 and then inactivity, while states 0, 5, 6, 8 and 9 form a chain in which 8 and
 * 9 raise the water pillar by lowering spoutY 10 px per step. update() never enters states 1, 2 or
 * 3. State 1 waits waitLimit updates and then restarts the chain at state 0, raising extra, which
 * getCycleCount() reads, each time it is entered. Saving writes a 31-byte record whose bytes 22 to
 * 30 hold hurtEnabled and the spout position; loading goes through restoreState() so the saved
 * frame is kept.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss run by a byte state machine. Each state picks a sheet, a frame sequence, the row count in
 * frameRows and a draw offset. While spraying is set, the water pillar is drawn above the boss.
 */
public class BossSixSprite extends BossBase {
    private int offsetX;
    private int offsetY;
    /**
     * Counts updates in state 1; from 0 it reaches waitLimit after 20 updates, and the 21st
     * switches to state 0. drawSheet() blinks the hatch from it.
     */
    private int waitCounter;
    private int waitLimit = 20;
    /**
     * Top-left of the pillar image; set on entering states 8 and 9, raised by update(), and saved
     * at bytes 23 and 27.
     */
    private int spoutX;
    private int spoutY;

    private Image idleImage;
    private Image image2;
    private Image image4;
    private Image image3;
    private Image image5;
    private Image reserveImage;
    private Image sprayImage;
    private Image pillarImage;

    /**
     * Each entry is a row index into the sheet of the state that uses the sequence.
     */
    private byte[] idleFrames;
    private byte[] spawnFrames;
    private byte[] bounceFrames;
    private byte[] strikeFrames;
    private byte[] sprayFrames;
    private byte[] sinkFrames;
    private byte[] downFrames;
    private byte[] sprayIdleFrames;
    private byte[] spawnIdleFrames;

    /**
     * Set on entering states 8 and 9 and cleared on entering every other state except 3, which
     * leaves it as it was; drawSheet() draws the pillar while it is set.
     */
    private boolean spraying = false;
    /**
     * Cleared on entering state 2 and set on entering states 0, 3, 5, 6, 8 and 9; states 1, 4 and
     * 7 leave it unchanged. Saved at byte 22.
     */
    public boolean hurtEnabled = true;

    /**
     * The boss starts in state 4, and frameDelay 1 makes frames advance on every second update.
     */
    public BossSixSprite(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.loadAssets();
        this.frameDelay = 1;
        this.setState((byte)4);
        // Set after setState(), which in state 4 leaves flipped unchanged.
        this.flipped = true;
        this.active = true;
        this.hurtEnabled = true;
    }

    /**
     * Reads kind, health, state, frame and the two position ints, skips bytes 12 to 19, then takes
     * active, extra and hurtEnabled from bytes 20 to 22 before rebuilding the state.
     */
    public BossSixSprite(byte[] save) {
        this.loadAssets();
        this.kind = save[0];
        this.health = save[1];
        this.state = save[2];
        this.frame = save[3];

        byte[] intBytes = new byte[4];
        System.arraycopy(save, 4, intBytes, 0, 4);
        this.posX = ByteUtil2.toInt(intBytes);

        intBytes = new byte[4];
        System.arraycopy(save, 8, intBytes, 0, 4);
        this.posY = ByteUtil2.toInt(intBytes);

        // active
        if (save[20] == 1) {
            this.active = true;
        } else {
            this.active = false;
        }

        this.extra = save[21];

        // hurtEnabled
        if (save[22] == 1) {
            this.hurtEnabled = true;
        } else {
            this.hurtEnabled = false;
        }

        // restoreState() rebuilds the sheet, sequence and offsets for the saved state but keeps the
        // saved frame; setState would reset frame to 0.
        this.restoreState(frame, state);
        // Restoring state 1 raises extra in restoreState() as entering it does, but the saved count
        // already holds that raise, so the saved value is put back.
        this.extra = save[21];
        // Read after restoreState(), because states 8 and 9 recompute the spout there and the saved
        // values must overwrite that. The 4-byte buffer is reused, and every byte of it is overwritten.
        System.arraycopy(save, 23, intBytes, 0, 4);
        this.spoutX = ByteUtil2.toInt(intBytes);

        System.arraycopy(save, 27, intBytes, 0, 4);
        this.spoutY = ByteUtil2.toInt(intBytes);

        System.gc();
    }

      /**
       * super.save() refreshes saveBuffer before it is copied to the front of the record; bytes 22
       * to 30 then hold hurtEnabled, spoutX and spoutY at the offsets the save-array constructor
       * reads.
       */
      public byte[] save() {
        super.save();
        byte[] data = new byte[31];
        System.arraycopy(this.saveBuffer, 0, data, 0, this.saveBuffer.length);
        if (this.hurtEnabled) {
            data[22] = 1;
        } else {
            data[22] = 0;
        }

        System.arraycopy(ByteUtil2.toBytes(this.spoutX), 0, data, 23, 4);
        System.arraycopy(ByteUtil2.toBytes(this.spoutY), 0, data, 27, 4);
        return data;
    }


    /**
     * Sets state and frame directly, then picks the same sheet, sequence, row count and offsets as
     * setState() for that state. It does not touch hurtEnabled, so the value loaded from byte 22
     * stays.
     */
    public void restoreState(int savedFrame, byte savedState) {
        this.state = savedState;
        this.frame = savedFrame;
        switch(this.state) {
        case 0:
            this.spraying = false;
            this.sheet = this.idleImage;
            this.frames = this.idleFrames;
            this.frameRows = 3;
            this.offsetX = 0;
            this.offsetY = 0;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            break;
        case 1:
            this.spraying = false;
            ++this.extra;
            this.active = true;
            // State 1 draws only a hatch, so it returns before any frame size is computed from a
            // sheet.
            this.setBounds(null);
            return;
        case 2:
            this.spraying = false;
            this.flipped = false;
            this.sheet = this.image3;
            this.frames = this.downFrames;
            this.frameRows = 5;
            this.offsetX = -11;
            this.offsetY = -19;
            this.setBounds(null);
            break;
        case 3:
            this.sheet = this.reserveImage;
            this.frames = this.sinkFrames;
            this.frameRows = 3;
            this.offsetX = -25;
            this.offsetY = -165;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            break;
        case 4:
            this.spraying = false;
            this.sheet = this.image3;
            this.frames = this.strikeFrames;
            this.frameRows = 5;
            this.offsetX = -11;
            this.offsetY = -19;
            break;
        case 5:
            this.spraying = false;
            this.sheet = this.image2;
            this.frames = this.spawnFrames;
            this.frameRows = 3;
            this.offsetX = -42;
            this.offsetY = -34;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            break;
        case 6:
            this.spraying = false;
            this.sheet = this.image4;
            this.frames = this.bounceFrames;
            this.frameRows = 2;
            this.offsetX = -13;
            this.offsetY = -34;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            break;
        case 7:
            this.spraying = false;
            this.sheet = this.image5;
            this.frames = this.sprayFrames;
            this.frameRows = 6;
            this.offsetX = 0;
            this.offsetY = -18;
            break;
        case 8:
            this.spraying = true;
            this.sheet = this.sprayImage;
            this.frames = this.sprayIdleFrames;
            this.frameRows = 1;
            this.offsetX = -5;
            this.offsetY = -12;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            this.spoutX = this.posX;
            this.spoutY = this.posY - 36;
            break;
        case 9:
            this.spraying = true;
            this.sheet = this.image3;
            this.frames = this.spawnIdleFrames;
            this.frameRows = 5;
            this.offsetX = -11;
            this.offsetY = -19;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            this.spoutX = this.posX + 14;
            this.spoutY = this.posY - this.pillarImage.getHeight();
        }

        // frameRows is the number of frame rows stacked vertically. For example, a 140 px tall sheet
        // with frameRows 5 gives 28 px rows.
        this.frameWidth = this.sheet.getWidth();
        this.frameHeight = this.sheet.getHeight() / this.frameRows;
    }

    /**
     * After the base transition, frame restarts at 0 and the new state's sheet, bounds and
     * hurtEnabled are set.
     */
    protected void setState(byte newState) {
        super.setState(newState);
        this.frame = 0;
        switch(this.state) {
        case 0:
            // update() reaches state 0 only from state 1, which already raised extra, so here
            // extra only goes from 0 to 1.
            if(this.extra == 0) {
                ++this.extra;
            }
            this.spraying = false;
            this.sheet = this.idleImage;
            this.frames = this.idleFrames;
            this.frameRows = 3;
            this.offsetX = 0;
            this.offsetY = 0;
            // Bounds are a 28x28 box at the boss position; states 1 and 2 clear them with null
            // instead.
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            this.hurtEnabled = true;
            break;
        case 1:
            this.spraying = false;
            ++this.extra;
            this.active = true;
            this.setBounds(null);
            return;
        case 2:
            this.spraying = false;
            this.flipped = false;
            this.sheet = this.image3;
            this.frames = this.downFrames;
            this.frameRows = 5;
            this.offsetX = -11;
            this.offsetY = -19;
            this.setBounds(null);
            this.hurtEnabled = false;
            break;
        case 3:
            this.sheet = this.reserveImage;
            this.frames = this.sinkFrames;
            this.frameRows = 3;
            this.offsetX = -25;
            this.offsetY = -165;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            this.hurtEnabled = true;
            break;
        case 4:
            this.spraying = false;
            this.sheet = this.image3;
            this.frames = this.strikeFrames;
            this.frameRows = 5;
            this.offsetX = -11;
            this.offsetY = -19;
            break;
        case 5:
            this.spraying = false;
            this.sheet = this.image2;
            this.frames = this.spawnFrames;
            this.frameRows = 3;
            this.offsetX = -42;
            this.offsetY = -34;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            this.hurtEnabled = true;
            break;
        case 6:
            this.spraying = false;
            this.sheet = this.image4;
            this.frames = this.bounceFrames;
            this.frameRows = 2;
            this.offsetX = -13;
            this.offsetY = -34;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            this.hurtEnabled = true;
            break;
        case 7:
            this.spraying = false;
            this.sheet = this.image5;
            this.frames = this.sprayFrames;
            this.frameRows = 6;
            this.offsetX = 0;
            this.offsetY = -18;
            break;
        case 8:
            this.spraying = true;
            this.sheet = this.sprayImage;
            this.frames = this.sprayIdleFrames;
            this.frameRows = 1;
            this.offsetX = -5;
            this.offsetY = -12;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            // The spout starts 10 px right of the boss and 36 px above it, then climbs in
            // update().
            this.spoutX = this.posX + 10;
            this.spoutY = this.posY - 36;
            this.hurtEnabled = true;
            break;
        case 9:
            this.spraying = true;
            this.sheet = this.image3;
            this.frames = this.spawnIdleFrames;
            this.frameRows = 5;
            this.offsetX = -11;
            this.offsetY = -19;
            this.setBounds(new Rect(this.posX, this.posY, 28, 28));
            // Starts one full pillar height above posY, so with a 120 px pillar it passes posY -
            // 147 after three 10 px steps, six updates at frameDelay 1.
            this.spoutX = this.posX + 16;
            this.spoutY = this.posY - this.pillarImage.getHeight();
            this.hurtEnabled = true;
        }

        // Not reached for state 1, which returns earlier.
        this.frameWidth = this.sheet.getWidth();
        this.frameHeight = this.sheet.getHeight() / this.frameRows;
    }

    /**
     * Loads the sheets and builds the per-state sequences. The highest entry in each sequence
     * stays below the frameRows of its state, so every source row lies inside its sheet.
     */
    public void loadAssets() {
        this.idleImage = ImageLoader.load("/images/boss6/1");
        this.image2 = ImageLoader.load("/images/boss6/2");
        this.image4 = ImageLoader.load("/images/boss6/4");
        this.image3 = ImageLoader.load("/images/boss6/3");
        this.image5 = ImageLoader.load("/images/boss6/5");
        this.sprayImage = ImageLoader.load("/images/boss6/phunnuoc3");
        this.pillarImage = ImageLoader.load("/images/boss6/cotnuoc");
        this.idleFrames = new byte[]{0, 1, 2};

        this.spawnFrames = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2};

        this.bounceFrames = new byte[]{0, 0, 0, 1, 1, 1};

        this.strikeFrames = new byte[]{0, 0, 1, 1, 2, 2, 3, 3, 2, 2};

        this.sprayFrames = new byte[]{0, 1, 2, 3, 4, 5};

        this.sinkFrames = new byte[]{0, 0, 1, 1, 2, 2};

        // Alternates rows 3 and 4 seven times for state 2.
        this.downFrames = new byte[]{3, 4, 3, 4, 3, 4, 3, 4, 3, 4, 3, 4, 3, 4};

        // States 8 and 9 use one-entry sequences because update() never advances their frame; only
        // the spout moves.
        this.sprayIdleFrames = new byte[]{0};

        this.spawnIdleFrames = new byte[]{2};
    }

    /**
     * An animated state advances one step when timer reaches frameDelay and moves on at the end of
     * its sequence. Transitions: 0 to 5, 5 to 6, 6 to 8, 8 to 9, 9 to 4, 4 to 7, 2 and 3 to 4.
     * State 7 ends by going inactive.
     */
    protected void update() {
        if (this.active) {
            switch (this.state) {
                case 0:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        ++this.frame;
                        // idleFrames has three entries, so state 0 ends after three steps, six
                        // updates at frameDelay 1.
                        if (this.frame >= this.frames.length) {
                            this.setState((byte) 5);
                        }
                    }
                    break;
                case 1:
                    if (this.waitCounter < this.waitLimit) {
                        ++this.waitCounter;
                    } else {
                        this.waitCounter = 0;
                        this.setState((byte) 0);
                    }
                    break;
                case 2:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        ++this.frame;
                        if (this.frame >= this.frames.length) {
                            this.setState((byte) 4);
                            // Set after setState(), which in state 4 does not change flipped.
                            this.flipped = true;
                        }
                    }
                    break;
                case 3:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        ++this.frame;
                        if (this.frame >= this.frames.length) {
                            this.setState((byte) 4);
                        }
                    }
                    break;
                case 4:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        ++this.frame;
                        if (this.frame >= this.frames.length) {
                            this.setState((byte) 7);
                        }
                    }
                    break;
                case 5:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        ++this.frame;
                        if (this.frame >= this.frames.length) {
                            this.setState((byte) 6);
                        }
                    }
                    break;
                case 6:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        ++this.frame;
                        if (this.frame >= this.frames.length) {
                            this.setState((byte) 8);
                        }
                    }
                    break;
                case 7:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        ++this.frame;
                        if (this.frame >= this.frames.length) {
                            // frame stays on the last index, so it remains valid for frames when
                            // the boss is drawn or saved later.
                            --this.frame;
                            this.active = false;
                        }
                    }
                    break;
                case 8:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        // Starting from posY - 36, the spout needs six steps (-46 ... -96) to pass
                        // posY - 86. With frameDelay 1 that takes twelve updates.
                        this.spoutY -= 10;
                        if (this.spoutY < this.posY - 86) {
                            this.setState((byte) 9);
                        }
                    }
                    break;
                case 9:
                    if (this.timer < this.frameDelay) {
                        ++this.timer;
                    } else {
                        this.timer = 0;
                        // Continues from the height the spout had on entering state 9 and moves to
                        // state 4 once it rises past posY - 147.
                        this.spoutY -= 10;
                        if (this.spoutY < this.posY - 147) {
                            this.setState((byte) 4);
                        }
                    }
            }
        } else {
            // An inactive boss gets an empty bounds rectangle on every update.
            this.setBounds(new Rect(0, 0, 0, 0));
        }

    }

    /**
     * Outside state 1, the pillar is drawn before the boss frame, so the frame covers its base.
     */
    protected void drawSheet(Graphics graphics, int originX, int originY) {
        if (this.active) {
            if (this.state == 1) {
                if (this.waitCounter % 4 == 0) {
                    GraphicsUtil.drawHatch(graphics, 3355545, this.posX + originX, this.posY + originY, 28, 28);
                }
            } else {
                if (this.spraying) {
                    GraphicsUtil.saveClip(graphics, GraphicsUtil.clipBuffer);
                    // The clip is a sheet-wide column 147 px tall whose bottom edge is the top of
                    // the boss frame, so the pillar only shows above the boss.
                    graphics.setClip(this.posX + originX + this.offsetX, this.posY + originY - 147 + this.offsetY, this.sheet.getWidth(), 147);
                    graphics.drawImage(this.pillarImage, this.spoutX + originX + this.offsetX, this.spoutY + originY + this.offsetY, 0);
                    GraphicsUtil.restoreClip(graphics, GraphicsUtil.clipBuffer);
                }

                // Transform is always 0 here; the source row is frames[frame] times frameHeight.
                graphics.drawRegion(this.sheet, 0, this.frames[this.frame] * this.frameHeight, this.frameWidth, this.frameHeight, 0, this.posX + originX + this.offsetX, this.posY + originY + this.offsetY, 0);
            }
        }
    }

    /**
     * Returns extra, which entering state 1 raises by one.
     */
    public int getCycleCount() {
        return this.extra;
    }

    public void setCycleCount(int count) {
        this.extra = count;
    }
}
