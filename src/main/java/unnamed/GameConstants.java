package unnamed;

/**
 * Base class of the game's text and number tables (GameScript); holds nothing itself.
 */
public class GameConstants
{
}
