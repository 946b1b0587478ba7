package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed message panel over the screen with one button (centre/left soft key) or two (yes on
 * the left, no on the right soft key).
 */
public class ConfirmDialog extends Dialog
{
    public ConfirmDialog(String title, String text, MenuCommand yes, MenuCommand no)
    {
        super(title, text);
        leftCommand = yes;
        rightCommand = no;
        centerCommand = no == null ? yes : null;
    }

    /** A panel 20 px narrower than the screen, as tall as its text, centred above the soft keys. */
    protected void layout()
    {
        int areaH = Game.screenHeight - Game.SOFTKEY_HEIGHT;
        panelW = Game.screenWidth - 20;
        panelX = 10;
        textX = panelX + 10;
        textW = panelW - 20;
        buildLines();
        int titleH = title != null ? titleFont.getHeight() + 6 : 0;
        panelH = 10 + titleH + contentHeight + 10;
        if (panelH > areaH - 10) {
            panelH = areaH - 10;
        }
        panelY = (areaH - panelH) / 2;
        textY = panelY + 10 + titleH;
        textH = panelY + panelH - 8 - textY;
    }

    protected void paintPanel(Graphics g)
    {
        if (background != null) {
            background.paint(g);
        }
        g.setColor(0xffebb8);
        g.fillRect(panelX, panelY, panelW, panelH);
        g.setColor(0x804000);
        g.drawRect(panelX, panelY, panelW - 1, panelH - 1);
        g.drawRect(panelX + 2, panelY + 2, panelW - 5, panelH - 5);
    }
}
