import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once in a headless MicroEmulator and presses its keys.
 */
public class Phone {
	static BomMidlet midlet;

	static synchronized BomMidlet start() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] { "--usesystemclassloader", "BomMidlet" });
			for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == null; i++) {
				Thread.sleep(100);
			}
			midlet = (BomMidlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current() {
		return midlet.display.getCurrent();
	}
}
