package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds a list of Thorn objects and runs each one's update and drawing in list order. Drawing
 * passes TileMap.origin as the view offset, so thorns move with the map.
 */
public class ThornManager {
	/**
	 * Thorn object list
	 * 
	 * @see ObjectList
	 * 
	 */
	private ObjectList thorns;

	private boolean showActive = false;

	public ThornManager() {
		thorns = new ObjectList();
	}

	/**
	 * Update all thorns
	 * 
	 */
	public void updateThorns() {
		for (int i = 0; i < thorns.size(); i++) {
			Thorn thorn = (Thorn) thorns.get(i);
			thorn.update();
		}
	}

	/**
	 * Add a thorn to object list
	 * 
	 * @param thorn
	 */
	public void addThorn(Thorn thorn) {
		if (thorns == null) {
			thorns = new ObjectList();
		}
		if (thorn != null) {
			thorns.add(thorn);
		} else {
			LogScreen.log("khong co thorn lay dau ac");
		}
	}

	public void setShowActive(boolean show) {
		showActive = show;
	}

	public void drawThorns(Graphics g) {
		for (int i = 0; i < thorns.size(); i++) {
			Thorn thorn = (Thorn) thorns.get(i);
			thorn.draw(g, TileMap.origin.first, TileMap.origin.second);
		}
	}

	public void drawActiveThorns(Graphics g) {
		// When showActive is on, only thorns whose current frame is dangerous are drawn.
		if (!showActive) {
			return;
		}
		for (int i = 0; i < thorns.size(); i++) {
			Thorn thorn = (Thorn) thorns.get(i);
			if (thorn.isDangerous()) {
				thorn.draw(g, TileMap.origin.first, TileMap.origin.second);
			}
		}
	}

	public ObjectList getThorns() {
		if (thorns != null) {
			return thorns;
		} else {
			LogScreen.log("khong co gi lay cai gi");
			return null;
		}
	}

	public void removeThorn(int index) {
		// A negative index or one past the end is ignored rather than passed to the list.
		if (index < 0 || index >= thorns.size()) {
			return;
		}
		thorns.remove(index);
	}
}
