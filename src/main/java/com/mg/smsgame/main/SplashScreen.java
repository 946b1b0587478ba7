/*
 * Draws the loading screen: a black fill with one centred line of text, then a dashed progress bar
 * whose dash count follows the inherited steps value.
 */
package com.mg.smsgame.main;

import javax.microedition.lcdui.Graphics;

import unnamed.Game;
import unnamed.ProgressBase;
import unnamed.TextRenderer;

public class SplashScreen extends ProgressBase
{
    private int barX, barY;

    public SplashScreen()
    {
        // Centres a 100-pixel bar: on a 240-wide screen, barX is 70.
        barX = Game.screenWidth - 100 >> 1;
        barY = Game.screenHeight / 2;
    }

    public void drawSplash(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

        TextRenderer.defaultFont.drawString(g, "PLAYZONE.EXAMPLE...",
                Game.screenWidth / 2,
                (Game.screenHeight / 2) - TextRenderer.defaultFont.getHeight(),
                Graphics.HCENTER);
    }

    protected void drawProgress(Graphics g)
    {
        drawSplash(g);

        g.setColor(0xffffff);

        // One 5-pixel dash per ten steps, at a 10-pixel pitch; steps 45 gives four dashes, the
        // last ending at barX + 35.
        for (int i = 0; i < (steps / 10); i++) {
            g.drawLine(barX + (i * 10), barY + 5, (i * 10) + 5 + barX, barY + 5);
        }
    }
}
