/*
 * Plays an explosion in two phases, advanced by update and drawn by paint. While active, a filled
 * two-part arc grows by 8 pixels per axis each update. When both sizes reach their limits, the
 * effect turns to running, shows an outline flash for a few ticks and sends eight debris pieces
 * out at 45-degree steps. Once every piece is off screen, the arcs reset and complete is set. save
 * and load keep the flags and arc sizes in record 118.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BlastEffect extends Sprite {

    private BlastDebris[] blasts = new BlastDebris[8];
    private int[] angles = new int[] {0, 45, 90, 135, 180, 225, 270, 315};
    private Image[] images;
    private int[] blastFrames;
    private boolean running;
    private int doneCount;
    private byte[] frameSequence;
    private boolean finished;
    private int timer;
    private int duration = 10; // flash length in ticks
    private boolean flashing;
    private int color = 0x00f1f1b3;
    public boolean complete;
    private int arcWidth;
    private int arcHeight;

    public BlastEffect(int cx, int cy) {
        images = new Image[] {
            ImageLoader.load("/images/component/blast1"),
            ImageLoader.load("/images/component/blast2")
        };

        blastFrames = new int[] {2, 2, 5, 0, 0, 6, 6, 3};

        frameSequence = new byte[] {
            0, 1, 2, 3, 4, 5
        };

        this.posX = cx;
        this.posY = cy;
        this.arcWidth = 40;
        this.arcHeight = 20;

        for (int i = 0; i < angles.length; i++) {
            // Pieces alternate between the two strips; each strip stacks six frames, so the frame
            // height is a sixth of the image and frameSequence plays cells 0 to 5 once, without
            // looping.
            int imgIndex = i % 2;
            blasts[i] = new BlastDebris(images[imgIndex], cx, cy,
                    images[imgIndex].getWidth(),
                    images[imgIndex].getHeight() / 6,
                    angles[i]);
            blasts[i].setDelay(3);
            blasts[i].anchor = Graphics.HCENTER | Graphics.VCENTER;
            blasts[i].frameCount = blastFrames[i];
            blasts[i].looping = false;
            blasts[i].setFrames(frameSequence);
        }
    }

    public void restart(int x, int y) {
        super.setPosition(x, y);
        for (int i = 0; i < angles.length; i++) {
            blasts[i].setPosition(x, y);
        }
    }

    public void update() {
        // finished is true only for the update in which growth completes, so paint fills the
        // screen for just that one frame.
        finished = false;
        if (active) {
            // Starting from 40 by 20, width reaches 184 and height 164 on the same, eighteenth,
            // update; after reset (30 by 15) both limits are passed on the nineteenth.
            if (arcWidth < 180) {
                arcWidth += 8;
            }

            if (arcHeight < 160) {
                arcHeight += 8;
            }

             if (arcWidth >= 180 && arcHeight >= 160) {
                finished = true;
                active = false;
                running = true;
                flashing = true;
            }
        }

        if (running) {
            if (flashing) { // count down the flash
                timer++;
                // With duration 10 the timer counts 1 to 11, so the outline flash covers eleven
                // running updates.
                if (timer > getDuration()) {
                    flashing = false;
                    timer = 0;
                }
            }

            doneCount = 0;
            for (int i = 0; i < blasts.length; i++) {
                blasts[i].tick();
                if (!blasts[i].alive) {
                    doneCount++;
                }
            }

            if (doneCount >= blasts.length) {
                // reset turns active back on, so clearing it must come after; the effect then
                // rests with the smaller arcs, and the debris stay where they left the screen
                // until restart moves them back.
                reset();
                complete = true;
                active = false;
                running = false;
            }
        }
    }

    public void save() {
        
        // A finished effect leaves no record, so load then returns without changing state.
        if (complete) {
            RecordStore2.deleteRecord(RecordIds.store, 118);
            return;
        }

        /** active: 0
         *  running: 1
         *  finished: 2
         *
         *  arcWidth: 3 - 6
         *  arcHeight: 7 - 10
         */

        byte[] bytes = new byte[1 + 2 + 8];

        int k = 0;
        bytes[k++] = active ? (byte) 1 : (byte) 0;
        bytes[k++] = running ? (byte) 1 : (byte) 0;
        bytes[k++] = finished ? (byte) 1 : (byte) 0;

        System.arraycopy(ByteUtil2.toBytes(arcWidth), 0, bytes, k, 4);
        k += 4;
        System.arraycopy(ByteUtil2.toBytes(arcHeight), 0, bytes, k, 4);

        RecordStore2.writeRecord(RecordIds.store, 118, bytes);
    }

    public void load() {
        if (!RecordStore2.hasRecord(RecordIds.store, 118)) {
            return;
        }

        byte[] bytes = RecordStore2.readRecord(RecordIds.store, 118);

        int k = 0;
        active = (bytes[k++] == 1);
        running = (bytes[k++] == 1);
        finished = (bytes[k++] == 1);

        // A blast saved while running comes back active with full-size arcs, so the next update
        // ends growth at once and turns running and flashing back on.
        if (running) {
            active = true;
            running = false;
        }

        byte[] tmp = new byte[4];

        System.arraycopy(bytes, k, tmp, 0, 4);
        arcWidth = ByteUtil2.toInt(tmp);
        k += 4;

        System.arraycopy(bytes, k, tmp, 0, 4);
        arcHeight = ByteUtil2.toInt(tmp);
    }

    public void reset() {
        active = true;
        arcWidth = 30;
        arcHeight = 15;
        for (int i = 0; i < blasts.length; i++) {
            blasts[i].reset();
        }
    }

    public void paint(Graphics g, int xOffset, int yOffset) {
        if (running) {
            if (flashing) {
                g.setColor(color);
                // Top half of the full ellipse over the bottom half of one half as tall; at 40 by
                // 20 both boxes start 20 left of posX, at posY-9 and posY-6.
                g.drawArc(posX - (arcWidth >> 1) + xOffset,
                        posY - (arcHeight >> 1) + 1 + yOffset,
                        arcWidth, arcHeight, 0, 180);

                g.drawArc(posX - (arcWidth >> 1) + xOffset,
                        posY - (arcHeight >> 2) - 1 + yOffset,
                        arcWidth, (arcHeight >> 1), 0, -180);
            }

            for (int i = 0; i < blasts.length; i++) {
                blasts[i].paint(g, xOffset, yOffset);
            }
        } else {
            g.setColor(color);
            g.fillArc(posX - (arcWidth >> 1) + xOffset,
                    posY - (arcHeight >> 1) + 1 + yOffset,
                    arcWidth, arcHeight, 0, 180);

            g.fillArc(posX - (arcWidth >> 1) + xOffset,
                    posY - (arcHeight >> 2) - 1 + yOffset,
                    arcWidth, (arcHeight >> 1), 0, -180);
        }
        
        if (finished) {
            g.setColor(color);
            g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        }
    }

    public int getDuration() {
        return duration;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
