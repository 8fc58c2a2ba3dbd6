import javax.microedition.lcdui.Canvas;

/**
 * Turns the phone's key codes into the codes the menus switch on.
 */
public class KeyCodeAdapter {
	private static KeyCodeAdapter instance;

	public static KeyCodeAdapter getInstance() {
		if (instance == null) {
			instance = new KeyCodeAdapter();
		}
		return instance;
	}

	public int adoptKeyCode(int keyCode) {
		switch (keyCode) {
		case -6:
			return -201; // left soft key
		case -7:
			return -202; // right soft key
		case -1:
			return 221; // up
		case -2:
			return 222; // down
		case -3:
			return 223; // left
		case -4:
			return 224; // right
		case -5:
			return 225; // select
		}
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			return 200 + keyCode - Canvas.KEY_NUM0;
		}
		return keyCode;
	}
}
