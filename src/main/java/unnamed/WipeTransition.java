/*
 * Draws a black wipe that speeds up with each step. Direction 0 starts with two side bars, each
 * half the screen wide, and narrows them to nothing. Any other direction grows bars from the top
 * and bottom until they meet, then sets finished one tick later. setDirection sets the start
 * sizes, and render draws only for directions 0 and 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class WipeTransition extends AnimatedTile {
    public boolean finished;
    private boolean covered;
    private int extent;
    private int span;

    public WipeTransition() {
        finished = false;
        covered = false;
        reset(true);
        delay = 1;
    }

    public void tick() {
        if (!finished) {
            ++tickCount;
            switch (direction) {
                case 0:
                    if (tickCount > delay) {
                        tickCount = 0;
                        // With delay 1 a step runs every second tick and removes frameIndex
                        // pixels, which grows from 5. A 240-pixel screen takes steps of 5 through
                        // 16, twelve steps in all, to reach 0.
                        extent -= frameIndex;
                        if (extent <= 0) {
                            extent = 0;
                            finished = true;
                        }
                        ++frameIndex;
                    }
                    break;
                default:
                    if (covered) {
                        covered = false;
                        finished = true;
                        return;
                    }
                    // span grows by 5, 6, 7 and so on. On a 320-pixel screen it reaches 143 after
                    // 13 ticks and is clamped to 160 on the 14th.
                    span += frameIndex;
                    if (span > Game.screenHeight >> 1) {
                        span = Game.screenHeight >> 1;
                        covered = true;
                    }
                    ++frameIndex;
                    break;
            }
        }
    }

    /**
     * Only frameIndex is reset, unless the wipe had finished, in which case the side bars are also
     * restored to half width.
     */
    public void reset(final boolean b) {
        if (finished) {
            posX = Game.screenWidth >> 1;
            extent = Game.screenWidth >> 1;
            finished = false;
            frameIndex = 2;
        } else {
            frameIndex = 2;
        }
    }

    public void setDirection(final byte newDirection) {
        finished = false;
        direction = newDirection;
        switch (newDirection) {
            case 0:
                posX = Game.screenWidth >> 1;
                extent = Game.screenWidth >> 1;
                frameIndex = 5;
                break;
            default:
                posY = Game.screenHeight >> 1;
                span = 0;
                frameIndex = 5;
                break;
        }
    }

    public void render(final Graphics g) {
        if (!finished) {
            switch (direction) {
                case 0:
                    g.setColor(0);
                    g.fillRect(0, 0, extent, Game.screenHeight);
                    g.fillRect(Game.screenWidth - extent, 0, extent, Game.screenHeight);
                    break;
                case 1:
                    g.setColor(0);
                    g.fillRect(0, 0, Game.screenWidth, span);
                    g.fillRect(0, Game.screenHeight - span, Game.screenWidth, span);
                    break;
            }
        }
    }
}
