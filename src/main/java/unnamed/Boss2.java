/*
 * Drives a boss that moves one sprite sheet in one of four directions chosen by kind, under a
 * four-state machine. update first moves by step, then advances the frame and rebuilds the hit
 * rectangle for the current state. setState and restoreState pick the frame array, step, facing
 * and active flag for a state. save packs kind, health, state, frame and position into 12 bytes,
 * and the byte-array constructor reads them back at the same offsets before calling restoreState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Boss2 extends BossBase {
    private byte[] idleFrames;
    private byte[] hurtFrames;
    private byte[] restFrames;
    private byte[] attackFrames;

    public Boss2(int posY) {
        // Every entry is 0 to 3, within the four rows loadSprite sets; the attack array alternates
        // 3 and 0 over twenty entries, so at one advance per three updates an attack lasts about
        // 60 updates.
        byte[] idle = new byte[4];
        idle[2] = 1;
        idle[3] = 1;
        this.idleFrames = idle;
        this.hurtFrames = new byte[]{2, 2, 2, 2};
        this.restFrames = new byte[]{1};
        byte[] attack = new byte[20];
        attack[0] = 3;
        attack[2] = 3;
        attack[4] = 3;
        attack[6] = 3;
        attack[8] = 3;
        attack[10] = 3;
        attack[12] = 3;
        attack[14] = 3;
        attack[16] = 3;
        attack[18] = 3;
        this.attackFrames = attack;
        this.posX = 0;
        this.posY = posY;
        this.flipped = true;
        // loadSprite runs before setState because frame size and kind come from it; bounds stay
        // empty until the first update rebuilds them.
        this.loadSprite();
        this.setState((byte)0);
        this.bounds = new Rect(0, 0, 0, 0);
    }

    public Boss2(byte[] data) {
        byte[] idle = new byte[4];
        idle[2] = 1;
        idle[3] = 1;
        this.idleFrames = idle;
        this.hurtFrames = new byte[]{2, 2, 2, 2};
        this.restFrames = new byte[]{1};
        byte[] attack = new byte[20];
        attack[0] = 3;
        attack[2] = 3;
        attack[4] = 3;
        attack[6] = 3;
        attack[8] = 3;
        attack[10] = 3;
        attack[12] = 3;
        attack[14] = 3;
        attack[16] = 3;
        attack[18] = 3;
        this.attackFrames = attack;
        this.loadSprite();
        // loadSprite above forces kind to 3, so data[0] must be read after it or the saved kind
        // would be lost.
        this.kind = data[0];
        if (this.kind == 3) {
            this.transform = 2;
        } else {
            this.transform = 0;
        }

        this.health = data[1];
        this.state = data[2];
        this.frame = data[3];
        byte[] buf = new byte[4];
        // Bytes 4-7 and 8-11 hold posX and posY in the order ByteUtil2 uses, matching the layout
        // save writes.
        System.arraycopy(data, 4, buf, 0, 4);
        this.posX = ByteUtil2.toInt(buf);
        buf = new byte[4];
        System.arraycopy(data, 8, buf, 0, 4);
        this.posY = ByteUtil2.toInt(buf);
        if (data[data.length - 2] == 1) {
            this.active = true;
        } else {
            this.active = false;
        }

        // Rebuilds frame array, step and flags from the saved state, resetting an out-of-range
        // frame to 0.
        this.restoreState(this.frame, this.state);
    }

    public void loadSprite() {
        this.frameDelay = 2;
        this.sheet = ImageLoader.load("/images/boss2/Boss2");
        this.kind = 3;
        this.frameRows = 4;
        this.frameWidth = this.sheet.getWidth();
        // One row of the sheet; a 160-pixel-tall sheet gives 40-pixel rows.
        this.frameHeight = this.sheet.getHeight() / this.frameRows;
    }

    public void update() {
        super.update();
        // Kind picks the direction (up, down, left, right) and step is the move in pixels per
        // update. For example, kind 3 with step 1 moves one pixel right each tick.
        switch(this.kind) {
            case 0:
                this.posY -= this.step;
                break;
            case 1:
                this.posY += this.step;
                break;
            case 2:
                this.posX -= this.step;
                break;
            case 3:
                this.posX += this.step;
        }

        switch(this.state) {
            case 0:
                // switch to state 3 once horizontally centred on the map
                if (!this.active && this.posX == (TileMap.mapWidth >> 1) - (this.sheet.getWidth() >> 1) && this.getKind() == 3
                        || this.posX == (TileMap.mapWidth >> 1) - (this.sheet.getWidth() >> 1) && this.getKind() == 2) {
                    this.setState((byte)3);
                }

                // With frameDelay = 2, the frame advances every third update.
                if (this.timer >= this.frameDelay) {
                    this.timer = 0;
                    ++this.frame;
                    if (this.frame >= this.frames.length) {
                        this.frame = 0;
                    }
                } else {
                    ++this.timer;
                }

                // posY is the bottom edge: the box starts frameHeight - 10 above it, is 14 pixels
                // tall and is inset 10 pixels on each side.
                this.bounds = new Rect(this.posX + 10, this.posY - this.frameHeight + 10, this.frameWidth - 20, 14);
                break;
            case 1:
                if (this.timer >= this.frameDelay) {
                    this.timer = 0;
                    ++this.frame;
                    // restFrames has one entry, so each advance wraps the index back to 0.
                    if (this.frame >= this.frames.length) {
                        this.frame = 0;
                    } else {
                        ++this.frame;
                    }
                } else {
                    ++this.timer;
                }

                this.bounds = new Rect(this.posX + 10, this.posY - this.frameHeight + 10, this.frameWidth - 20, 14);
                break;
            case 2:
                if (this.timer >= this.frameDelay) {
                    this.timer = 0;
                    ++this.frame;
                    if (this.frame >= this.frames.length) {
                        // After all twenty attack entries play, the boss returns to state 0 and
                        // its 1-pixel step.
                        this.setState((byte)0);
                    }
                } else {
                    ++this.timer;
                }

                this.bounds = new Rect(0, 0, 0, 0);
                break;
            case 3:
                if (this.timer >= this.frameDelay) {
                    this.timer = 0;
                    ++this.frame;
                } else {
                    ++this.timer;
                }

                // The side inset grows to 20, so a 60-pixel frame gives a 20-pixel box instead of
                // 40.
                this.bounds = new Rect(this.posX + 20, this.posY - this.frameHeight + 10, this.frameWidth - 40, 14);
        }

    }

    /**
     * Resets the frame but not the timer. State 0 moves 1 pixel per tick, states 1 and 3 stand
     * still, and state 2 takes its step from RandomUtil.nextInt(2, 3).
     */
    protected void setState(byte state) {
        this.state = state;
        this.frame = 0;
        switch(this.state) {
            case 0:
                this.frames = this.idleFrames;
                this.flipped = true;
                this.step = 1;
                this.active = false;
                break;
            case 1:
                this.frames = this.restFrames;
                this.step = 0;
                this.flipped = true;
                this.active = true;
                break;
            case 2:
                this.frames = this.attackFrames;
                this.step = RandomUtil.nextInt(2, 3);
                this.flipped = false;
                this.active = false;
                this.bounds = new Rect(0, 0, 0, 0);
                break;
            case 3:
                this.frames = this.hurtFrames;
                this.flipped = true;
                this.active = false;
                this.step = 0;
        }

    }

    public void drawSheet(Graphics g, int x, int y) {
        super.drawSheet(g, x, y);
    }

    public int getX() {
        return super.getX();
    }

    public int getY() {
        return super.getY();
    }

    public byte[] save() {
        // Always 12 bytes: kind, health, state and frame in bytes 0-3, then posX and posY; health
        // and frame keep only their low 8 bits.
        this.saveBuffer = new byte[12];
        this.saveBuffer[0] = (byte)this.kind;
        this.saveBuffer[1] = (byte)this.health;
        this.saveBuffer[2] = this.state;
        this.saveBuffer[3] = (byte)this.frame;
        byte[] xBytes = ByteUtil2.toBytes(this.posX);
        byte[] yBytes = ByteUtil2.toBytes(this.posY);
        int i = 0;

        // One pass fills both values, j indexing the posX slot and j + 4 the matching posY slot.
        for(int j = 4; j < 8; ++j) {
            this.saveBuffer[j] = xBytes[i];
            this.saveBuffer[j + 4] = yBytes[i];
            ++i;
        }

        return this.saveBuffer;
    }

    public void restoreState(int frame, byte state) {
        this.frame = frame;
        this.state = state;
        // Unlike setState, this clears bounds for every state and keeps the given frame when it
        // lies within the chosen array.
        this.bounds = new Rect(0, 0, 0, 0);
        switch(this.state) {
            case 0:
                this.frames = this.idleFrames;
                if (this.frame >= this.frames.length) {
                    this.frame = 0;
                }

                this.flipped = true;
                this.step = 1;
                this.active = false;
                break;
            case 1:
                this.frames = this.restFrames;
                if (this.frame >= this.frames.length) {
                    this.frame = 0;
                }

                this.step = 0;
                this.flipped = true;
                this.active = true;
                break;
            case 2:
                this.frames = this.attackFrames;
                if (this.frame >= this.frames.length) {
                    this.frame = 0;
                }

                // The step is drawn anew, so a restored attack may move at a different speed than
                // when it was saved.
                this.step = RandomUtil.nextInt(2, 3);
                this.flipped = false;
                this.active = false;
                break;
            case 3:
                this.frames = this.hurtFrames;
                if (this.frame >= this.frames.length) {
                    this.frame = 0;
                }

                this.flipped = true;
                this.active = false;
                this.step = 0;
        }

    }
}
