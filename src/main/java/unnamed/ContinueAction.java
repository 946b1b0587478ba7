/*
 * Loads saved data from the game's record store, passes the store id to setLicenseCode, closes the
 * dialog and marks the screen undrawn.
 */
package unnamed;

import com.mg.smsgame.main.Callback;

class ContinueAction extends Callback {
	final GameScreen2 screen;

	ContinueAction(GameScreen2 p) {
		this.screen = p;
	}

	public void execute() {
		RecordIds.open(Game.recordName);
		Game.savedData = RecordIds.readData();
		RecordIds.close();
		this.screen.setLicenseCode(RecordIds.getStoreId());
		DialogManager.getInstance().close();
		GameScreen2.setDrawn(screen, false);
	}
}
