package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/**
 * Starts the real MIDlet under MicroEmulator's Headless host (240x320 resizable device, app classes
 * from target/classes through MicroEmulator's own MIDlet class loader) and drives it by keys.
 * The game's classes live in that loader, so they are reached by name through reflection. The
 * tests extend it, so each ends by checking that the game printed no exception.
 */
public class GameDriver
{
    /** Raw MIDP key codes as MicroEmulator sends them. */
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    private static MIDlet midlet;

    /**
     * Exceptions the game printed (Game.run and the screens print what they catch and go on):
     * every throwable logged with a frame of the game's own code.
     */
    static final StringBuffer gameErrors = new StringBuffer();

    /** Each test ends with no exception printed by the game. */
    @After
    public void noGameErrors()
    {
        assertEquals("exceptions the game printed", "", gameErrors.toString());
    }

    public static MIDlet start()
    {
        return start(false);
    }

    /**
     * Starts the game once per JVM. With paid, the test-only billing service (src/test/java
     * unnamed.Network) stands before the main stand-in, so purchases are answered "paid".
     */
    public static synchronized MIDlet start(boolean paid)
    {
        if (midlet == null) {
            // the host's class loader turns the game's printStackTrace calls into Logger.error
            Logger.addAppender(new LoggerAppender() {
                public void append(LoggingEvent event)
                {
                    Throwable t = event.getThrowable();
                    StackTraceElement[] s = t == null ? new StackTraceElement[0] : t.getStackTrace();
                    for (int i = 0; i < s.length; i++) {
                        if (s[i].getClassName().startsWith("unnamed.") || s[i].getClassName().startsWith("com.mg.smsgame.main.")) {
                            gameErrors.append(t).append(" at ").append(s[i]).append('\n');
                            break;
                        }
                    }
                }
            });
            String first = paid ? "target/test-classes" : "target/classes";
            Headless.main(new String[] {"--device", "org/microemu/device/resizable/device.xml",
                    "--resizableDevice", "240", "320", "--quiet", "--appclasspath", first,
                    "--appclasspath", "target/classes", "com.mg.smsgame.main.RSMMidlet"});
            long end = System.currentTimeMillis() + 20000;
            while (MIDletBridge.getCurrentMIDlet() == null && System.currentTimeMillis() < end) {
                sleep(50);
            }
            midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet == null) {
                throw new IllegalStateException("MIDlet did not start");
            }
        }
        return midlet;
    }

    public static Class type(String name) throws Exception
    {
        return Class.forName(name, true, start().getClass().getClassLoader());
    }

    public static Object get(Object target, String field) throws Exception
    {
        Class c = target instanceof Class ? (Class) target : target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(field);
    }

    public static void set(Object target, String field, Object value) throws Exception
    {
        Class c = target instanceof Class ? (Class) target : target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                f.set(target instanceof Class ? null : target, value);
                return;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(field);
    }

    public static Object call(Object target, String method) throws Exception
    {
        Class c = target instanceof Class ? (Class) target : target.getClass();
        Method m = c.getMethod(method, new Class[0]);
        return m.invoke(target instanceof Class ? null : target, new Object[0]);
    }

    /** The DialogManager singleton. */
    public static Object manager() throws Exception
    {
        return call(type("unnamed.DialogManager"), "getInstance");
    }

    /** Simple class name of the current screen, or null. */
    public static String screen() throws Exception
    {
        Object s = currentScreen();
        return s == null ? null : s.getClass().getName().replaceAll(".*\\.", "");
    }

    /** Simple class name of the dialog on top, or null. */
    public static String dialog() throws Exception
    {
        Object d = currentDialog();
        return d == null ? null : d.getClass().getName().replaceAll(".*\\.", "");
    }

    public static Object currentScreen() throws Exception
    {
        return get(manager(), "screen");
    }

    public static Object currentDialog() throws Exception
    {
        return get(manager(), "dialog");
    }

    /** Presses and releases a raw key, then waits until the game has handled it and run one update. */
    public static void key(int code)
    {
        press(code);
        settle();
    }

    /** Presses and releases a raw key without waiting. */
    public static void press(int code)
    {
        DisplayAccess da = MIDletBridge.getMIDletAccess(start()).getDisplayAccess();
        da.keyPressed(code);
        da.keyReleased(code);
    }

    /**
     * Waits until the events sent so far have reached the canvas (a callSerially run queued behind
     * them has run) and the game loop has taken them and finished that tick: the canvas' input
     * queue is empty and the loop's thread is back in its sleep. Returns at once once the loop or
     * the MIDlet has ended.
     */
    public static void settle()
    {
        final boolean[] delivered = new boolean[1];
        Display.getDisplay(start()).callSerially(new Runnable() {
            public void run()
            {
                synchronized (delivered) {
                    delivered[0] = true;
                }
            }
        });
        long end = System.currentTimeMillis() + 10000;
        try {
            Object canvas = call(type("unnamed.DialogManager"), "getDisplayable");
            while (System.currentTimeMillis() < end) {
                synchronized (delivered) {
                    if (delivered[0] || MIDletBridge.getCurrentMIDlet() != midlet) {
                        break;
                    }
                }
                sleep(2);
            }
            while (System.currentTimeMillis() < end) {
                Thread t = loopThread();
                if (t == null || MIDletBridge.getCurrentMIDlet() != midlet
                        || ((Number) get(canvas, "queued")).intValue() == 0 && inLoopSleep(t)) {
                    return;
                }
                sleep(2);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
        throw new IllegalStateException("the game took no key within 10 s");
    }

    /** Waits until the game loop has run one whole tick (update and paint) begun after this call. */
    public static void tick()
    {
        long end = System.currentTimeMillis() + 10000;
        Thread t = loopThread();
        while (t != null && t.isAlive() && !inLoopSleep(t) && System.currentTimeMillis() < end) {
            sleep(1);
        }
        while (t != null && t.isAlive() && inLoopSleep(t) && System.currentTimeMillis() < end) {
            sleep(1);
        }
        while (t != null && t.isAlive() && !inLoopSleep(t) && System.currentTimeMillis() < end) {
            sleep(1);
        }
    }

    private static Thread loop;

    /** The thread running Game.run, or null once the loop has ended. */
    static Thread loopThread()
    {
        if (loop != null && loop.isAlive()) {
            return loop;
        }
        loop = null;
        java.util.Iterator i = Thread.getAllStackTraces().entrySet().iterator();
        while (i.hasNext()) {
            java.util.Map.Entry e = (java.util.Map.Entry) i.next();
            StackTraceElement[] s = (StackTraceElement[]) e.getValue();
            for (int k = 0; k < s.length; k++) {
                if ("unnamed.Game".equals(s[k].getClassName()) && "run".equals(s[k].getMethodName())) {
                    loop = (Thread) e.getKey();
                }
            }
        }
        return loop;
    }

    /** Whether t sleeps between two ticks: Thread.sleep called from Game.run itself. */
    static boolean inLoopSleep(Thread t)
    {
        StackTraceElement[] s = t.getStackTrace();
        int k = 0;
        while (k < s.length && "java.lang.Thread".equals(s[k].getClassName())) {
            k++;
        }
        return k > 0 && k < s.length && "unnamed.Game".equals(s[k].getClassName()) && "run".equals(s[k].getMethodName());
    }

    public interface Condition
    {
        boolean holds() throws Exception;
    }

    public static boolean waitFor(Condition c, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                if (c.holds()) {
                    return true;
                }
            } catch (Exception e) {
                // the game is between states (e.g. a stage being built): ask again
            }
            sleep(40);
        }
        return c.holds();
    }

    public static boolean waitForScreen(final String name, long ms) throws Exception
    {
        return waitFor(new Condition() {
            public boolean holds() throws Exception
            {
                // the menu takes keys once its one-time intro is over
                return name.equals(screen()) && (!"MenuScreen".equals(name)
                        || Boolean.TRUE.equals(get(type("com.mg.smsgame.main.MenuScreen"), "introDone")));
            }
        }, ms);
    }

    public static void sleep(long ms)
    {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
