/*
 * Draws a health bar: a blood strip whose width is value percent of maxValue pixels, with a tube
 * image drawn over it, both using the given anchor and transform. setValue clamps negatives to 0
 * and plays sound 5 on an exact zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HealthBar extends Sprite
{

    private Image tubeImage;
    private Image bloodImage;
    private int value;
    private int anchor;
    private int transform;
    private int offsetX;
    private int offsetY;
    private int maxValue;

    public HealthBar(int x, int y, int anchor, int transform)
    {
        maxValue = 60;
        loadImages();
        this.posX = x;
        this.posY = y;
        offsetX = 20;
        offsetY = 10;
        this.anchor = anchor;
        this.transform = transform;
        // With anchor bit 8 (RIGHT) set, offsetX is negated.
        if((anchor & 8) != 0)
            offsetX = -offsetX;
    }

    private void loadImages()
    {
        bloodImage = ImageLoader.load("/images/component/blood");
        tubeImage = ImageLoader.load("/images/component/tube");
    }

    public void paint(Graphics g, int originX, int originY)
    {
        // For example, a value of 50 gives 50*60/100 = 30 pixels of blood, read from source x 8.
        int dx = (value * maxValue) / 100;
        g.drawRegion(bloodImage, 8, 0, dx, bloodImage.getHeight(), transform, offsetX + posX, offsetY + posY, anchor);
        g.drawRegion(tubeImage, 0, 0, tubeImage.getWidth(), tubeImage.getHeight(), transform, posX, posY, anchor);
        g.setColor(0);
        g.fillRect(16, 10, 2, 2);
    }

    public void setValue(int value)
    {
        // The sound check uses the raw argument, so a negative value is clamped to 0 but plays no
        // sound.
        this.value = value >= 0 ? value : 0;
        if(value == 0 && Game.soundEnabled)
            SoundManager2.getInstance().play(5);
    }
}
