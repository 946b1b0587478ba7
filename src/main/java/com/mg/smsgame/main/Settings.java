package com.mg.smsgame.main;

/**
 * Layout flags set once at start from the screen size.
 */
public class Settings
{
    /** Wide layout (23-column maps, solid menu background): the screen is wider than tall. */
    public static boolean portrait = false;

    /** The camera follows the worm: the map is bigger than the screen (set by TileMap). */
    public static boolean followCamera = false;

    /** Keep the boss on the field. */
    public static boolean keepBoss = false;
}
