package unnamed;

public interface EventHandler
{
	/**
	 * Callback receiving four integers, the hero, an actor controller and a flag.
	 */
	void handleEvent(int n, int n2, int n3, int n4, Snake hero, ActorController ad, boolean b);
}
