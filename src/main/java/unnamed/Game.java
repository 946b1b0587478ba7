package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game canvas and its 40 ms loop. Each tick applies a queued screen switch, hands queued
 * keys and taps to the DialogManager, updates the dialog (or the screen when no dialog is up),
 * renders everything into an off-screen image and shows it. Also holds the game-wide statics.
 */
public class Game extends Canvas implements Runnable
{
    /** Internal soft-key and centre codes (directions are 99 up, 98 down, 97 left, 96 right). */
    public static final int KEY_LEFT_SOFT = -6;
    public static final int KEY_RIGHT_SOFT = -7;
    public static final int KEY_CENTER = -5;
    /** Height of the soft-key label strip at the bottom. */
    public static final int SOFTKEY_HEIGHT = 13;
    public static final int TICK_MS = 40;

    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int bgColor = 0;

    public static boolean soundEnabled = true;
    public static boolean soundMuted;
    public static boolean playAllowed;
    public static boolean inGame;
    public static boolean logEnabled;
    public static boolean needsRedraw;
    public static boolean mapShown;
    public static boolean inMiniGame;
    public static int requestCode;
    public static String recordName = "wormlicence";
    public static byte[] savedData;

    private Image buffer;
    private volatile boolean running;

    /** Queued input: key codes, or taps as {x, y} pairs marked by TAP. */
    private static final int TAP = Integer.MIN_VALUE;
    /** Queued hideNotify / showNotify, so the screen hears of them on the game thread. */
    private static final int HIDE = Integer.MIN_VALUE + 1;
    private static final int SHOW = Integer.MIN_VALUE + 2;
    private int[] queue = new int[48];
    private int queued;
    /** Between a hide/pause and the next show/resume: the screen is not updated. */
    private boolean paused;

    public Game()
    {
        setFullScreenMode(true);
    }

    public void start()
    {
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public void stop()
    {
        running = false;
    }

    /** The last rendered frame (screen size). */
    public Image getBuffer()
    {
        return buffer;
    }

    public void run()
    {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                tick();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            long wait = TICK_MS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    private void tick()
    {
        DialogManager dm = DialogManager.getInstance();
        dm.applyPendingScreen();
        int[] input;
        int n;
        synchronized (this) {
            n = queued;
            input = new int[n];
            System.arraycopy(queue, 0, input, 0, n);
            queued = 0;
        }
        for (int i = 0; i < n; i++) {
            if (input[i] == TAP && i + 2 < n) {
                dm.pointerPressed(input[i + 1], input[i + 2]);
                i += 2;
            } else if (input[i] == HIDE) {
                if (!paused) {
                    paused = true;
                    dm.pause();
                }
            } else if (input[i] == SHOW) {
                // A show without a hide before it (the first display) resumes nothing.
                if (paused) {
                    paused = false;
                    dm.resume();
                }
            } else {
                dm.keyPressed(input[i]);
            }
        }
        // A key's command may have queued a switch (and cleared its stage): apply it before the
        // next update, so the old screen is not updated once more.
        dm.applyPendingScreen();
        if (!paused) {
            dm.update();
        }
        if (buffer == null || buffer.getWidth() != screenWidth || buffer.getHeight() != screenHeight) {
            buffer = Image.createImage(screenWidth, screenHeight);
        }
        dm.paint(buffer.getGraphics());
    }

    protected void paint(Graphics g)
    {
        if (buffer != null) {
            g.drawImage(buffer, 0, 0, 0);
        }
    }

    /**
     * Raw codes: -6/-7 soft keys, -5, FIRE or 5 centre; 2/4/6/8 and the arrows map to 99 up,
     * 97 left, 96 right, 98 down. Other keys are dropped.
     */
    protected void keyPressed(int raw)
    {
        int code = mapKey(raw);
        if (code != 0) {
            enqueue(code, 0, 0, 1);
        }
    }

    protected int mapKey(int raw)
    {
        switch (raw) {
            case -6:
                return KEY_LEFT_SOFT;
            case -7:
                return KEY_RIGHT_SOFT;
            case -5:
            case KEY_NUM5:
                return KEY_CENTER;
            case KEY_NUM2:
                return 99;
            case KEY_NUM8:
                return 98;
            case KEY_NUM4:
                return 97;
            case KEY_NUM6:
                return 96;
        }
        int action = 0;
        try {
            action = getGameAction(raw);
        } catch (IllegalArgumentException e) {
        }
        switch (action) {
            case FIRE:
                return KEY_CENTER;
            case UP:
                return 99;
            case DOWN:
                return 98;
            case LEFT:
                return 97;
            case RIGHT:
                return 96;
        }
        return 0;
    }

    protected void pointerPressed(int x, int y)
    {
        enqueue(TAP, x, y, 3);
    }

    private synchronized void enqueue(int code, int x, int y, int count)
    {
        if (queued + count > queue.length) {
            return;
        }
        queue[queued++] = code;
        if (count == 3) {
            queue[queued++] = x;
            queue[queued++] = y;
        }
    }

    protected void hideNotify()
    {
        pause();
    }

    protected void showNotify()
    {
        resume();
    }

    /** The MIDlet is paused or the canvas hidden: the screen pauses on the game thread. */
    public void pause()
    {
        enqueue(HIDE, 0, 0, 1);
    }

    /** The MIDlet or canvas is back: the paused screen resumes on the game thread. */
    public void resume()
    {
        enqueue(SHOW, 0, 0, 1);
    }
}
