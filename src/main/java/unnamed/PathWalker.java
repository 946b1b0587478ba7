/*
 * Moves a computer-driven snake over the tile grid. findPathTo and findPathAvoiding run a
 * breadth-first search from the head's tile over four neighbours, skipping blocked tiles, tiles
 * already queued and tiles under the snake (and under opp when cross is set). They then walk the
 * parent links back to the start and append the route to path. chooseDirection consumes path from
 * its end one step at a time, while chooseTurn reacts only to what lies ahead of the head.
 */
package unnamed;

public class PathWalker extends LevelController {

	/**
	 * A route is stored from goal to start, so the last entry is the current tile and the one
	 * before it is the next step.
	 */
	protected ObjectList path = new ObjectList();
	protected ObjectList blockers = new ObjectList();
	
	protected boolean moving = true;
	protected boolean pathFailed = false;
	
	public PathWalker(Snake s, TileMap m) {
		super(s,m);
		mode = 2;
	}
	
	public void update(Snake t) {
		super.update(t);
		
		if (snake.getHead().isAligned())
			onTapped(snake.getCenterX() / map.tileWidth, snake.getCenterY() / map.tileHeight);
		
	}

	protected boolean findPathToAny(Snake opp, boolean cross, ObjectList targets) {
		
		// Targets are tried in list order and the first reachable one wins, not the nearest.
		for (int i=0; i < targets.size(); i++) {
			if (findPathTo(opp,cross,(Sprite) targets.get(i)))
				return true;
		}
		
		return false;
	}
	
	/*
	 * Calculates the shortest path from the snake's position to the target.
	 * Returns true if a path was found.  False if the destination is unreachable.
	 */
	protected boolean findPathTo(Snake opp, boolean cross, Sprite target) {
		
		pathFailed = false;
		
		ObjectList pathNodes = new ObjectList();
		
		PathNode start = new PathNode(
			snake.getHead().getX() / snake.getHead().getWidth(),
			snake.getHead().getY() / snake.getHead().getHeight(), null);
		
		pathNodes.add(start);
		int size = 1;

		// pathNodes is both queue and visited set: i walks forward while new nodes are appended
		// and counted in size, so tiles leave the queue in order of distance and the first match
		// is a shortest route.
		for (int i=0; i < size; i++) {
			PathNode node = (PathNode) pathNodes.get(i);
			
			// The target is compared by map tile, while the start tile comes from the head's own
			// width and height.
			if (samePoint(node.position,new IntPair(target.getX() / map.tileWidth,target.getY() / map.tileHeight))) {
				path.add(node);
				// Each pass scans back for the node at the last entry's parent tile and appends it
				// until the start tile is reached; nodes go after whatever path already holds.
				while (!samePoint(((PathNode) pathNodes.get(0)).position,((PathNode) path.last()).position)) {
					for (int c = size-1; c >= 0; c--) {
						PathNode n = (PathNode) pathNodes.get(c);
						if (samePoint(n.position,((PathNode) path.last()).parent)) {
							path.add(n);
							break;
						}
					}
				}
				
				return true; // found it
			}
				
			// The order up, down, left, right decides which of several equally short routes is
			// found.
			IntPair[] connected = new IntPair[] {
				new IntPair(node.position.first, node.position.second - 1),
				new IntPair(node.position.first, node.position.second + 1),
				new IntPair(node.position.first - 1, node.position.second),
				new IntPair(node.position.first + 1, node.position.second)
			};

			int ccount = connected.length;
			for (int x = 0; x < ccount; x++) {

				if (!isBlocked(connected[x].first, connected[x].second)) {
					// isInOpenList is a linear scan, so each expansion costs time in proportion to
					// the nodes queued so far.
					if (!isInOpenList(connected[x], pathNodes) && !isOccupied(connected[x],snake)) {
						if (!cross) {
							pathNodes.add(new PathNode(connected[x], node.position));
							size++;
						} else {
							if (!isOccupied(connected[x],opp)) {
								pathNodes.add(new PathNode(connected[x], node.position));
								size++;
							}
						}
					}
				}
			}
		}
		return false; // no path found
	}
	
	/*
	 * Calculates the shortest path from the snake's position to the target,
	 * or to the nearest tile taken by an entry of either list.
	 */
	protected void findPathAvoiding(Snake opp, boolean cross, Sprite target, ObjectList t1, ObjectList t2) {
		
		pathFailed = false;
		
		ObjectList pathNodes = new ObjectList();
		
		PathNode start = new PathNode(
			snake.getHead().getX() / snake.getHead().getWidth(),
			snake.getHead().getY() / snake.getHead().getHeight(), null);
		
		pathNodes.add(start);
		int size = 1;

		for (int i=0; i < size; i++) {
			PathNode node = (PathNode) pathNodes.get(i);
			
			// A null target is allowed, and the search then stops only at a tile taken by an entry
			// of t1 or t2; if nothing is reached, path is left unchanged.
			if ((target != null && samePoint(node.position,new IntPair(target.getX() / map.tileWidth,target.getY() / map.tileHeight))) ||
					isBlockedBy(node.position, t1) || isBlockedBy(node.position, t2)) {
				path.add(node);
				while (!samePoint(((PathNode) pathNodes.get(0)).position,((PathNode) path.last()).position)) {
					for (int c = size-1; c >= 0; c--) {
						PathNode n = (PathNode) pathNodes.get(c);
						if (samePoint(n.position,((PathNode) path.last()).parent)) {
							path.add(n);
							break;
						}
					}
				}
				return;
			}
				
			IntPair[] connected = new IntPair[] {
				new IntPair(node.position.first, node.position.second - 1),
				new IntPair(node.position.first, node.position.second + 1),
				new IntPair(node.position.first - 1, node.position.second),
				new IntPair(node.position.first + 1, node.position.second)
			};

			int ccount = connected.length;
			for (int x = 0; x < ccount; x++) {

				if (!isBlocked(connected[x].first, connected[x].second)) {
					if (!isInOpenList(connected[x], pathNodes) && !isOccupied(connected[x],snake)) {
						if (!cross) {
							pathNodes.add(new PathNode(connected[x], node.position));
							size++;
						} else {
							if (!isOccupied(connected[x],opp)) {
								pathNodes.add(new PathNode(connected[x], node.position));
								size++;
							}
						}
					}
				}
			}
		}
	}
	
	protected boolean samePoint(IntPair p1, IntPair p2) {
		return (p1.first == p2.first && p1.second == p2.second);
	}
	
	/**
	 * A tile is occupied when any segment's top-left pixel falls inside it; a null snake occupies
	 * nothing.
	 */
	protected boolean isOccupied(IntPair pt, Snake s) {
		
		if (s == null)
			return false;

		int size = s.getSegmentCount();

		for (int i = 0; i < size; i++) {

			int x = s.getSegment(i).getX() / map.tileWidth;
			int y = s.getSegment(i).getY() / map.tileHeight;

			if (pt.first == x && pt.second == y)
				return true;

		}
		return false;
	}

	protected boolean isInOpenList(IntPair pt, ObjectList list) {
		
		for (int i = list.size() - 1; i >= 0 ; i--) {
			IntPair p = ((PathNode) list.get(i)).position;
			if ((pt.first == p.first) && (pt.second == p.second))
				return true;
		}
		
		return false;
	}

	protected boolean isBlockedBy(IntPair pt, ObjectList targets) {
		
		if (targets == null)
			return false;
		
		int size = targets.size();

		for (int i = 0; i < size; i++) {
			AnimatedTile tile = (AnimatedTile) targets.get(i);
			int x = tile.getX() / map.tileWidth;
			int y = tile.getY() / map.tileHeight;

			if (x == pt.first && y == pt.second)
				return true;

		}
		return false;
	}

	protected boolean isBlocked(int x, int y) {
		// Tiles numbered 23 or more block while the snake is neither running nor growing;
		// otherwise only those above 23 do, so tile 23 becomes passable.
		return (((!snake.running && !snake.growing) ? map.getTile(x, y) >= 23
				: map.getTile(x, y) > 23));
	}
	
	protected void chooseDirection() {
		
		int dx = 0;
		int dy = 0;
		
		if (path.size() >= 2) {
			dx = ((PathNode) path.last()).position.first - ((PathNode) path.get(path.size()-2)).position.first;
			dy = ((PathNode) path.last()).position.second - ((PathNode) path.get(path.size()-2)).position.second;
		} 
		
		// The last step picks the code: +x gives 2, −x 3, −y 1 and +y 0, with −1 when there are
		// fewer than two entries. The last entry is then removed, so the next call reads the
		// following step.
		int dir = (dx > 0) ? 2 : ((dx < 0) ? 3 : ((dy < 0) ? 1 : ((dy > 0) ? 0 : -1)));
		snake.queueDirection((byte)dir);
		
		path.remove(path.size() - 1);
	}
	
	protected void chooseTurn(Snake opp) {

		int headX = snake.getEdgeX() / map.tileWidth;
		int headY = snake.getEdgeY() / map.tileHeight;
		int dir = -1;

		// Nothing is queued unless the tile ahead for the head's state is blocked or held by
		// either snake. Then a side is picked at random, and the other direction is taken when the
		// tile checked on that side holds 56.
		switch (snake.getHead().state) {
			// check forward and pick left or right at random
			case 0:
			
				if (isBlocked(headX, headY - 1) || isOccupied(new IntPair(headX, headY-1),opp) || isOccupied(new IntPair(headX, headY-1),snake)) {
					if (RandomUtil.nextInt(2,3) == 2)
						dir = (map.getTile(headX - 1, headY) == 56 ? 3 : 2);
					else
						dir = (map.getTile(headX + 1, headY) == 56 ? 2 : 3);
					snake.queueDirection((byte) dir);
				}
				
				break;

			case 1:
				
				if (isBlocked(headX,headY + 1) || isOccupied(new IntPair(headX, headY+1),opp) || isOccupied(new IntPair(headX, headY+1),snake)) {
					if (RandomUtil.nextInt(2,3) == 2)
						dir = (map.getTile(headX - 1, headY) == 56 ? 3 : 2);
					else
						dir = (map.getTile(headX + 1, headY) == 56 ? 2 : 3);
					snake.queueDirection((byte) dir);
				}
				break;
				
				
			case 2:
				
				if (isBlocked(headX - 1,headY) || isOccupied(new IntPair(headX-1, headY),opp) || isOccupied(new IntPair(headX-1, headY),snake)) {
					if (RandomUtil.nextInt(0,1) == 0)
						dir = (map.getTile(headX, headY - 1) == 56 ? 1 : 0);
					else
						dir = (map.getTile(headX, headY + 1) == 56 ? 0 : 1);
					snake.queueDirection((byte) dir);
				}
				
				break;
				
			case 3:
				
				if (isBlocked(headX + 1,headY) || isOccupied(new IntPair(headX+1, headY),opp) || isOccupied(new IntPair(headX+1, headY),snake)) {
					if (RandomUtil.nextInt(0,1) == 0)
						dir = (map.getTile(headX, headY - 1) == 56 ? 1 : 0);
					else
						dir = (map.getTile(headX, headY + 1) == 56 ? 0 : 1);
					snake.queueDirection((byte) dir);
				}
				
				break;
		}
	}

	public void onDirectionKey(int command) {}
	
	public void saveState() {
		
		// Record 101 holds the snake's bytes and is deleted when there is no snake.
		if (snake == null)
			RecordStore2.deleteRecord(RecordIds.store, 101);
		else 
			RecordStore2.writeRecord(RecordIds.store, 101, snake.toBytes());
		
	}

}
