package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bar whose fill width is value percent of maxValue pixels; a value of 50 fills 30 of 60.
 */
public class HealthBar extends Sprite
{

    private Image tubeImage;
    private Image bloodImage;
    private int value;
    private int transform;
    private int anchor;
    private int offsetY;
    private int offsetX;
    private int maxValue;

    public HealthBar(int x, int y, int t, int anchor)
    {
        maxValue = 60;
        loadImages();
        this.posX = x;
        this.posY = y;
        offsetY = 20;
        offsetX = 10;
        transform = t;
        this.anchor = anchor;
        // With transform bit 8 set, offsetY is negated.
        if((t & 8) != 0)
            offsetY = -offsetY;
    }

    private void loadImages()
    {
        bloodImage = ImageLoader.load("/images/component/blood");
        tubeImage = ImageLoader.load("/images/component/tube");
    }

    public void paint(Graphics g, int originX, int originY)
    {
        int dx = (value * maxValue) / 100;
        g.drawRegion(bloodImage, 8, 0, dx, bloodImage.getHeight(), anchor, offsetY + posX, offsetX + posY, transform);
        g.drawRegion(tubeImage, 0, 0, tubeImage.getWidth(), tubeImage.getHeight(), anchor, posX, posY, transform);
        g.setColor(0);
        g.fillRect(16, 10, 2, 2);
    }

    public void setValue(int value)
    {
        // Negative values clamp to 0. The sound plays only when the value passed in is exactly 0.
        this.value = value >= 0 ? value : 0;
        if(value == 0 && Game.soundEnabled)
            SoundManager2.getInstance().play(5);
    }
}
