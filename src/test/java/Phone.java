import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once in a headless MicroEmulator (default device, RMS in
 * memory) and works its keys and commands as the phone does.
 */
public class Phone {
	// the key codes of MicroEmulator's default device
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5,
			SOFT1 = -6, SOFT2 = -7;
	static BomMidlet midlet;
	static SunnetCanvas startMenu;

	/**
	 * Synchronized, and it starts only once: the tests all share one MicroEmulator MIDlet.
	 */
	static synchronized BomMidlet start() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] { "--usesystemclassloader", "BomMidlet" });
			// Waits up to 10 s for the MIDlet to start.
			for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == null; i++) {
				Thread.sleep(100);
			}
			midlet = (BomMidlet) MIDletBridge.getCurrentMIDlet();
			startMenu = (SunnetCanvas) waitFor(SunnetCanvas.class, 5000);
		}
		return midlet;
	}

	/**
	 * A fresh English main menu, once painted: before its first paint its
	 * keys throw (menu is set in drawMenu), which stops MicroEmulator's event
	 * thread.
	 */
	static SunnetCanvas menu() throws Exception {
		start();
		// menuLanguage true makes the new menu English.
		midlet.menuLanguage = true;
		SunnetCanvas menu = new SunnetCanvas(midlet);
		show(menu);
		until("menu painted", () -> menu.menu != null);
		return menu;
	}

	/** Key events are handled on MicroEmulator's event thread: poll. */
	static void until(String what, BooleanSupplier done) throws Exception {
		// Up to 5 s.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		// Tested once more, so a condition met during the last sleep still passes.
		if (!done.getAsBoolean()) {
			throw new AssertionError(what);
		}
	}

	static void show(Displayable d) throws Exception {
		midlet.display.setCurrent(d);
		// Up to 5 s; it returns even when d never shows, leaving that for the caller's checks.
		for (int i = 0; i < 100 && current() != d; i++) {
			Thread.sleep(50);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static void key(int code) throws Exception {
		// A press then a release, as a tap; the sleep gives the event thread time.
		display().keyPressed(code);
		display().keyReleased(code);
		Thread.sleep(50);
	}

	/** Walks the main menu down to entry i (0-10) and fires it. */
	static void choose(SunnetCanvas menu, int i) throws Exception {
		// i must be an entry, 0 to 10, or this never ends.
		while (menu.curMenu != i) {
			key(DOWN);
		}
		key(SELECT);
	}

	static void command(Command c) throws Exception {
		// The command goes to the screen shown now.
		display().commandAction(c, current());
		Thread.sleep(50);
	}

	static Displayable current() {
		return midlet.display.getCurrent();
	}

	static Displayable waitFor(Class type, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		if (!type.isInstance(current())) {
			throw new AssertionError("not shown: " + type.getName() + ", but " + current());
		}
		return current();
	}

	/** The progress and high scores saved in the RMS store. */
	static Score saved() throws Exception {
		// A new Score read from the store, so it shows what was saved, not a test's copy.
		Score s = new Score("BOOM");
		s.loadScores();
		return s;
	}
}
