package unnamed;

public interface ValueListener
{
	/**
	 * Callback with an action code and the point (x, y) it applies to.
	 */
	void accept(int action, int x, int y);
}
