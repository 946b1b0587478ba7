package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for outside code: the platform's MIDlet base that the game's MIDlet extends. It adds
 * nothing; callers cast to it to reach the MIDlet methods (platformRequest, notifyDestroyed).
 */
public abstract class MIDhack extends MIDlet
{
}
