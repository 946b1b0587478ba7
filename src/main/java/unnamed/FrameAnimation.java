/*
 * Draws one rectangular region of an image and lets it fall under a constant vertical
 * acceleration, stepping every second update. The region starts where it would sit inside the
 * whole image centred on screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameAnimation {

    private int velocityX, velocityY, accelerationX, accelerationY;
    private int frameCounter;
    private int drawX, drawY;
    private Image image;
    private int frameWidth, frameHeight;
    private int sourceX, sourceY;

    public FrameAnimation(Image image,
            int yAcceleration,
            int[] frameProp) {
        // frameProp holds x, y, width and height of the source region, in that order.
        this.frameWidth = frameProp[2];
        this.frameHeight = frameProp[3];
        this.image = image;
        this.sourceX = frameProp[0];
        this.sourceY = frameProp[1];
        centerAt((Game.screenWidth - image.getWidth()) / 2, (Game.screenHeight - image.getHeight()) / 2);
        this.accelerationY = yAcceleration;
    }

    public FrameAnimation(Image image,
            int yAcceleration,
            int frameX,
            int frameY,
            int frameWidth,
            int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.image = image;
        this.sourceX = frameX;
        this.sourceY = frameY;
        centerAt((Game.screenWidth - image.getWidth()) / 2, (Game.screenHeight - image.getHeight()) / 2);
        this.accelerationY = yAcceleration;
    }

    /**
     * Adds the region's offset inside the image to the image's top-left corner.
     */
    private void centerAt(int cx, int cy) {
        this.drawX = cx + sourceX;
        this.drawY = cy + sourceY;
    }

    public void update() {
        frameCounter++;
        // Integration runs on every second call; with acceleration 2 the velocity goes 2, 4, 6, so
        // drawY gains 2, 6 and 12 after two, four and six updates.
        if (frameCounter > 1) {
            velocityX += accelerationX;
            velocityY += accelerationY;
            drawX += velocityX;
            drawY += velocityY;
            frameCounter = 0;
        }
    }

    public void paint(Graphics g) {
        GraphicsUtil.drawImageAligned(g, image, sourceX, sourceY, frameWidth, frameHeight, drawX, drawY, 0);
    }
}
