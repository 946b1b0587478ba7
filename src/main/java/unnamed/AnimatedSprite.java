/*
 * Draws one frame of a vertically stacked image strip, with the frame sequence preset to 0 then 1
 * for subclasses to step through; tick does nothing here, so any animation comes from subclasses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite
extends AnimatedTile
{
    public AnimatedSprite(Image img, int x, int y, int fWidth, int fHeight) {
        posX = x;
        posY = y;
        width = fWidth;
        height = fHeight;
        image = img;
        frameValue = 0;
        frames = new byte[2];
        frames[0] = 0;
        frames[1] = 1;
        offsetY = 0;
    }
    
    public void tick() {
    }
    
    public void paint(Graphics g, int camX, int camY) {
        if (visible) {
            // Frame N is the strip slice starting at y = N * height; offsetY moves only the drawn
            // position, not posY.
            GraphicsUtil.drawImageAligned(g, image, 0, 
                    frameValue * height, 
                    width, height, 
                    posX, posY + offsetY, anchor); 
        }
    }
}
