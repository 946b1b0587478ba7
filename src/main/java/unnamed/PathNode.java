/*
 * A grid cell plus its parent cell's coordinates, which the path searches follow to rebuild a
 * route.
 */
package unnamed;

public class PathNode {
	
	public IntPair position;
	public IntPair parent;
	
	public PathNode(int x, int y, IntPair parent) {
		position = new IntPair(x,y);
		this.parent = parent;
	}
	
	public PathNode(IntPair point, IntPair parent) {
		this.position = point;
		this.parent = parent;
	}
	
}
