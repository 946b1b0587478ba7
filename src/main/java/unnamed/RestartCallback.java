/*
 * Callback sent with GameScreen's network request; execute refills the timer to 60 seconds,
 * replays the ready countdown and closes the dialog.
 */
package unnamed;

import com.mg.smsgame.main.Callback;

class RestartCallback extends Callback {
    final GameScreen screen;

    RestartCallback(final GameScreen game) {
        screen = game;
    }

    @Override
    public void execute() {
        screen.timer.setSecondsLeft(60);
        GameScreen.setState(screen, (byte) 0);
        GameScreen.setCountdown(screen, 3);
        DialogManager.getInstance().close();
    }
}
