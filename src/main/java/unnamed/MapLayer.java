/*
 * Keeps the walking actors placed on a tile map and ties them to the map's tile grid.
 * placeObject() claims the 2x2 block of tiles at an actor's top-left tile by writing 40 into each
 * one, and removes any skill-set item found on those tiles first. removeObject() sets the nonzero
 * tiles in that block back to 0. On each update, every actor is ticked, and once it is ready,
 * handleTap() is called with the tiles it covers, as long as an event manager is present.
 */
package unnamed;

public class MapLayer extends ActorController {

	protected ObjectList objects = new ObjectList();

	protected SpriteManager sprites;

	public MapLayer(TileMap map) {
		this.map = map;
		init();
	}

	public void init() {
	}

	public void setSprites(SpriteManager sprites) {
		this.sprites = sprites;
	}

	public void update(Snake player) {
		super.update(player);
		for (int n = 0; n < objects.size(); n++) {
			WalkingActor actor = getObject(n);
			actor.tick();
			if (actor.isReady()) {
				// Actors wider than 14 px check two tiles: their own tile and their centre tile,
				// found with half the width across and half the height down. With 8 px tiles, an
				// actor at (32,32) that is 16x16 px checks tiles (4,4) and (5,5).
				if(actor.bounds.width>14){
					int tx = actor.getX() / map.tileWidth;
					int ty = actor.getY() / map.tileHeight;
					if (eventManager != null) {
						handleTap(tx, ty);
					}
					
					int centerCol = (actor.getX()+actor.bounds.width/2) / map.tileWidth;
					int centerRow = (actor.getY()+actor.bounds.height/2) / map.tileHeight;
					if (eventManager != null) {
						handleTap(centerCol, centerRow);
					}
				}else{
					int tx = actor.getBounds().x/map.tileWidth;
					int ty = actor.getBounds().y/map.tileHeight;
					if (eventManager != null) {
						handleTap(tx, ty);
					}
				}
				
				
			}
		}

	}

	/**
	 * danh dau cac o cua actor trong tile grid
	 * 
	 * @param actor
	 */
	public void placeObject(WalkingActor actor) {
		if (objects == null) {
			objects = new ObjectList();
		}
		// The 2x2 scan from (tx, ty) reads map.tiles[ty+1][tx+1], so the actor must not sit on the
		// map's last row or column.
		int tx = actor.getX() / map.tileWidth;
		int ty = actor.getY() / map.tileHeight;

		// With no skill set, the method returns before any tile is marked and before the actor is
		// added to the list.
		if (getSkillSet() == null)
			return;
		for (int x = tx; x <= tx + 1; x++) {
			for (int y = ty; y <= ty + 1; y++) {
				if (map.tiles[y][x] != 0
						&& map.tiles[y][x] != 40) {
					// Each item tile code removes the item listed at that cell from the skill-set
					// list it belongs to; code 22 releases the god fruit instead. Empty tiles (0)
					// and tiles that are already claimed (40) are skipped.
					switch (map.tiles[y][x]) {
					case 11:
						int index = skillSet.indexOfAt(x, y, skillSet.getLeafItems());
						skillSet.getLeafItems().remove(index);
						break;
					case 12:
					case 23:
						skillSet.getPickups().remove(skillSet.indexOfAt(x, y, skillSet.getPickups()));
						break;
					case 13:
						skillSet.getAppleItems().remove(skillSet.indexOfAt(x, y, skillSet.getAppleItems()));
						break;
					case 22:
						skillSet.releaseGodFruit();
						break;
					default:
						break;
					}
				}
				map.tiles[y][x] = 40;
			}
		}
		objects.add(actor);
	}

	public WalkingActor getObject(int index) {
		if (objects != null) {
			return (WalkingActor) objects.get(index);
		}
		return null;
	}

	public void removeObject(int index) {
		if (objects != null) {
			// Dead actors are left in the list and their tiles are left as they are.
			if (((WalkingActor) objects.get(index)).dead) {
				return;
			}
			int tx = ((WalkingActor) objects.get(index)).getX() / map.tileWidth;
			int ty = ((WalkingActor) objects.get(index)).getY() / map.tileHeight;
			for (int x = tx; x <= tx + 1; x++) {
				for (int y = ty; y <= ty + 1; y++) {
					if (map.tiles[y][x] != 0) {
						map.tiles[y][x] = 0;
					}
				}
			}
			objects.remove(index);
		}
	}

	public void clearObjects() {
		if (objects != null) {
			objects.clear();
		}
	}

	public ObjectList getObjects() {
		return objects;
	}

}
