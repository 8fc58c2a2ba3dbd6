/*
 * Starts the game: the constructor binds the display, and startApp shows a new main menu only when
 * no screen is current, so a resume keeps the screen shown.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BomMidlet extends MIDlet {
	Display display;
	/**
	 * true - English, false - Vietnamese
	 */
	boolean menuLanguage = false;
	boolean sound = true;

	public BomMidlet() {
		display = Display.getDisplay(this);
	}

	public void startApp() {
		if (display.getCurrent() == null) {
			display.setCurrent(new SunnetCanvas(this));
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
