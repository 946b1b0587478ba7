/*
 * Animates a hatch that opens over a tile and then idles. The constructor stamps tile values into
 * the map row around the given column. In state 0, tick grows the drawn cover and the revealed
 * part of the inside image by 2 each tick until the cover is full, then switches to state 2, where
 * the inside image alternates between its two halves. paint draws the inside first and the cover
 * on top, both anchored bottom-centre.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hatch
    extends AnimatedTile
{
    private Image insideImage;
    private AnimatedTile insideAnimation;
    
    private int coverHeight = 11;
    private int revealHeight = 1;
    
    private int imageWidth;
    private int imageHalfHeight;

    public Hatch(Image image, int col, int row, int width,
            int height, TileMap map) 
    {
        insideImage = ImageLoader.load("/images/objects/inside");
        this.image = image;
        posX = col * map.tileWidth;
        // posY is the bottom edge of the tile row, which suits the bottom anchor used in paint.
        posY = row * map.tileHeight + map.tileHeight;
        // overwrite the tiles around this sprite in its row
        byte[] rowArray = map.tiles[row];
        // The row is written from col - 2 to col + 1, so col must be at least 2 and col + 1 must
        // lie inside the row; rowArray is the same array as map.tiles[row].
        map.tiles[row][col] = 7;
        rowArray[col - 1] = 7;
        map.tiles[row][col + 1] = 56;
        rowArray[col - 2] = 56;
        
        this.width = width;
        this.height = height;
        imageWidth = insideImage.getWidth();
        // The inside image holds two frames stacked vertically, so one frame is half its height.
        imageHalfHeight = insideImage.getHeight() >> 1;
        // start in the opening state
        setState((byte)0);
        
        // animation for the inside the hatch reveals
        insideAnimation = new AnimatedTile(insideImage, posX, posY, 
                insideImage.getWidth(), insideImage.getHeight() >> 1);
        insideAnimation.setDelay(3);
        insideAnimation.anchor = Graphics.BOTTOM | Graphics.HCENTER;
    }
    
    public void tick() {
        switch(state) {
        case 0:
            // e.g. with height 21 the cover goes 11, 13, 15, 17, 19, 21 over five ticks, then
            // revealHeight jumps to the full frame.
            coverHeight += 2;
            revealHeight += 2;
            if(coverHeight >= height) {
                coverHeight = height;
                revealHeight = imageHalfHeight;
                setState((byte)2);
            }
        break;
        default:
            tickCount++;
            // The counter resets after passing 3, so frameValue toggles between 0 and 1 every
            // fourth tick.
            if(tickCount > 3) {
                tickCount = 0;
                frameValue++;
                if(frameValue > 1) {
                    frameValue = 0;
                }
            }
        }
    }
    
    public void setState(byte state) {
        this.state = state;
        switch(state) {
        case 2:
            frameValue = 0;
        break;
        }
    }

    public void paint(Graphics g, int camX, int camY) {
        switch(state) {
        case 0:
            // While opening, only the bottom revealHeight rows of the first inside frame are
            // drawn, so the visible strip grows upward from the anchor.
            GraphicsUtil.drawImageAligned(g, insideImage, 0, 
                    imageHalfHeight - revealHeight, 
                    imageWidth, revealHeight, 
                    posX + camX, posY + camY, 
                    Graphics.BOTTOM | Graphics.HCENTER);
            // Only the top coverHeight rows of the cover are shown, anchored at the same bottom
            // point.
            GraphicsUtil.drawImageAligned(g, image, 0, 0, 
                    width, coverHeight, 
                    posX + camX, posY + camY, 
                    Graphics.BOTTOM | Graphics.HCENTER);
        break;
        default:
            GraphicsUtil.drawImageAligned(g, insideImage, 0, frameValue * imageHalfHeight, 
                    imageWidth, imageHalfHeight, 
                    posX + camX, posY + camY, 
                    Graphics.BOTTOM | Graphics.HCENTER);
            // Once open, the full cover image is drawn over the alternating inside frame.
            g.drawImage(image, posX + camX, posY + camY, 
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
