/*
 * Applies the battle score effect's choice, sets a new centre command with id 14, closes the
 * dialog and requests a redraw.
 */
package unnamed;

import com.mg.smsgame.main.Callback;

class UseItemAction extends Callback {
	final GameScreen2 screen;

	UseItemAction(GameScreen2 owner) {
		this.screen = owner;
	}

	public void execute() {
		GameScreen2.getPlayField(screen).battle.scoreEffect.applyChoice();
		screen.setCenterCommand(new MenuCommand("Sử Dụng", 14));
		DialogManager.getInstance().close();
		GameScreen2.setRedrawNeeded(screen, true);
	}
}
