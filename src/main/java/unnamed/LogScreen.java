/*
 * Keeps one lazily created form that collects log lines for on-screen viewing and also echoes them
 * to standard output. Each static log method runs only when Game.logEnabled is set and its bit in
 * flags is on: 1 for text, 2 for throwables, 4 for memory. Once lineCount reaches 50, every new
 * entry first deletes the oldest item, so the form stays at 51 items.
 */
package unnamed;

import com.mg.smsgame.main.MGMIDlet;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class LogScreen extends Form implements CommandListener {

	private static LogScreen instance;

	/**
	 * All bits are set, so all three log kinds are enabled.
	 */
	private int flags = 255;
	private int lineCount = 0;

	protected LogScreen() {

		super("All log");

		this.setCommandListener(this);
		addCommand(new Command("Back", Command.BACK, 1));
		addCommand(new Command("Clear", Command.OK, 1));

		append("Start at " + new Date(System.currentTimeMillis()).toString());

	}

	public void commandAction(Command command, Displayable disp) {

		// Commands are matched by label, so these strings must match the labels given in the
		// constructor.
		if (command.getLabel().equals("Back")) {
			MGMIDlet.getInstance().display.setCurrent(DialogManager.getDisplayable());
		} else if (command.getLabel().equals("Clear")) {
			this.deleteAll();
			// The start line appended after clearing is not counted.
			lineCount = 0;
			append("Start at " + new Date(System.currentTimeMillis()).toString());
		}

	}

	public static LogScreen getInstance() {
		if (instance == null)
			instance = new LogScreen();
		return instance;
	}

	public static void log(String s) {

		LogScreen screen = LogScreen.getInstance();

		if (Game.logEnabled && (screen.flags & 1) != 0) {
			if (screen.lineCount >= 50) {
				LogScreen.getInstance().delete(0);
			}
			screen.append(s);
			System.out.println(s);
			screen.lineCount++;
		}

	}

	public static void logThrowable(Throwable tr) {

		LogScreen screen = LogScreen.getInstance();

		if (Game.logEnabled && (screen.flags & 2) != 0) {
			if (screen.lineCount >= 50) {
				LogScreen.getInstance().delete(0);
			}
			tr.printStackTrace();
			screen.append(tr.toString());
			screen.lineCount++;
		}

	}

	public static void logMemory(String s) {

		LogScreen screen = LogScreen.getInstance();

		if (Game.logEnabled && (screen.flags & 4) != 0) {

			if (screen.lineCount >= 50) {
				LogScreen.getInstance().delete(0);
			}

			Runtime runtime = Runtime.getRuntime();
			// Used heap in bytes is total minus free memory.
			s = "[MEM] " + s + " " + (runtime.totalMemory() - runtime.freeMemory());

			screen.append(s);
			System.out.println(s);
			screen.lineCount++;

		}

	}

}
