package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image placed at a fixed point with an lcdui anchor.
 */
public class ImageDrawable
{
    public Image image;
    public int x, y, anchor;

    public ImageDrawable(Image image, int x, int y, int anchor)
    {
        this.image = image;
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }

    public void paint(Graphics g)
    {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }
}
