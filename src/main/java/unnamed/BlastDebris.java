/*
 * Moves one animated debris piece in a straight line at a fixed step per tick, derived once from
 * its launch angle, and clears alive when its position leaves the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BlastDebris extends AnimatedTile {

    private int dx, dy;
    private int angle;
    public boolean alive = true;
    public int frameCount;

    public BlastDebris(Image img, int cx, int cy, int width, int height, int angle) {
        super(img, cx, cy, width, height);
        this.angle = angle;

        dx = MathUtil.cos(angle) / 500;
        dy = -MathUtil.sin(angle) / 500;
    }

    public void tick() {
        // Checked before moving, so alive turns false one tick after an edge is crossed.
        if (posX < 0 || posY < 0 || posX > Game.screenWidth || posY > Game.screenHeight) {
            alive = false;
        }

        super.tick();

        posX += dx;
        posY += dy;
    }

    public void reset() {
        frameIndex = 0;
        alive = true;
        angle = 0;
    }

    public void paint(Graphics g, int xOffset, int yOffset) {
        super.paint(g, xOffset, yOffset);
    }
}
