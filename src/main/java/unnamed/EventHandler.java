package unnamed;

public interface EventHandler
{
	/**
	 * Callback receiving a tile id, an event type, a cell (col, row), the hero, an actor controller
	 * and a flag.
	 */
	void handleEvent(int tileId, int eventType, int col, int row, Snake hero, ActorController controller, boolean timeout);
}
