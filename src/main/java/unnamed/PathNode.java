package unnamed;

/**
 * Holds a grid tile and its parent's tile. A null parent marks the search start.
 */
public class PathNode {
	
	public IntPair position;
	public IntPair parent;
	
	public PathNode(int x, int y, IntPair p) {
		position = new IntPair(x,y);
		parent = p;
	}
	
	public PathNode(IntPair point, IntPair p) {
		this.position = point;
		parent = p;
	}
	
}
