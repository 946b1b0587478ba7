package com.mg.smsgame.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Base of the game's MIDlet: keeps the one running instance and its Display.
 */
public abstract class MGMIDlet extends MIDlet
{
    private static MGMIDlet instance;

    public Display display;

    public MGMIDlet()
    {
        instance = this;
    }

    public static MGMIDlet getInstance()
    {
        return instance;
    }
}
