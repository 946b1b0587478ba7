package unnamed;

public interface ValueListener
{
	/**
	 * Callback taking three integers. The interface gives them no further meaning.
	 */
	void accept(int i, int y, int bd);
}
