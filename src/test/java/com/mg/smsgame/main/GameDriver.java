package com.mg.smsgame.main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet under MicroEmulator's Headless host (240x320 resizable device, app classes
 * from target/classes through MicroEmulator's own MIDlet class loader) and drives it by keys.
 * The game's classes live in that loader, so they are reached by name through reflection.
 */
public class GameDriver
{
    /** Raw MIDP key codes as MicroEmulator sends them. */
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    private static MIDlet midlet;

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
        Object s = call(manager(), "getScreen");
        return s == null ? null : s.getClass().getName().replaceAll(".*\\.", "");
    }

    /** Simple class name of the dialog on top, or null. */
    public static String dialog() throws Exception
    {
        Object d = call(manager(), "getDialog");
        return d == null ? null : d.getClass().getName().replaceAll(".*\\.", "");
    }

    public static Object currentScreen() throws Exception
    {
        return call(manager(), "getScreen");
    }

    /** Presses and releases a raw key, then lets the game run a few ticks. */
    public static void key(int code)
    {
        DisplayAccess da = MIDletBridge.getMIDletAccess(start()).getDisplayAccess();
        da.keyPressed(code);
        da.keyReleased(code);
        sleep(200);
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
