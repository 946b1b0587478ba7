package com.mg.smsgame.main;

import javax.microedition.lcdui.Display;

import unnamed.DialogManager;
import unnamed.Game;
import unnamed.SoundManager;

/**
 * The game's MIDlet (entry point). The first startApp builds the canvas, sets the screen-size
 * statics and layout flags, shows the loading screen and starts the 40 ms game loop.
 */
public class RSMMidlet extends MGMIDlet
{
    private Game canvas;

    public RSMMidlet()
    {
    }

    protected void startApp()
    {
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new Game();
            canvas.setFullScreenMode(true);
            // GraphicsUtil's static clip rectangles read these, so they are set before it loads.
            Game.screenWidth = canvas.getWidth();
            Game.screenHeight = canvas.getHeight();
            Settings.portrait = Game.screenWidth > Game.screenHeight;
            Settings.keepBoss = false;
            DialogManager.getInstance().setCanvas(canvas);
            DialogManager.getInstance().setScreen(new SplashScreen(), 1);
            display.setCurrent(canvas);
            canvas.start();
        } else {
            // Set again only when another displayable took its place: a device may answer
            // setCurrent of the current canvas with showNotify and then hideNotify.
            if (display.getCurrent() != canvas) {
                display.setCurrent(canvas);
            }
            canvas.resume();
        }
    }

    protected void pauseApp()
    {
        if (canvas != null) {
            canvas.pause();
        }
    }

    protected void destroyApp(boolean unconditional)
    {
        if (canvas != null) {
            canvas.stop();
        }
        SoundManager.getInstance().stopAll();
    }

    /**
     * Plays a background music track; loops -1 repeats it forever. The track length is not
     * needed to loop it.
     */
    public static void playTrack(String track, int loops, int lengthMs)
    {
        SoundManager.getInstance().setTrack(track, loops);
    }
}
