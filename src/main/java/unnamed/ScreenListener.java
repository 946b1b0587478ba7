package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen background: a full-screen colour fill painted behind the content.
 */
public class ScreenListener
{
    public int rgb;

    public ScreenListener(int rgb)
    {
        this.rgb = rgb;
    }

    public void paint(Graphics g)
    {
        g.setColor(rgb);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    }
}
