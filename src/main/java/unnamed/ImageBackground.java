/*
 * Viewport that draws one image as the scrollable background, using the image size as the area the
 * view may move over.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageBackground extends Viewport {

    private Image image;

    public ImageBackground(Image image, Rect view,
            int screenX, int screenY) {
        super(view, screenX, screenY);

        if (image == null) {
            throw new NullPointerException(" Hinh cua background la null ");
        }

        this.image = image;
        this.left = 0;
        this.top = 0;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public void paint(Graphics g) {
        g.setClip(offsetX, offsetY, view.width, view.height);
        // Shifting by the screen offset minus the view position scrolls the image; view.x 50 and
        // offsetX 10 draw it at x -40.
        g.drawImage(image, left + (offsetX - view.x),
                top + (offsetY - view.y), 0);
    }
}
