import java.util.TimerTask;

/**
 * Moves the highlight dots round the list's frame.
 */
public class OtherGameClosure extends TimerTask {
	OtherGame canvas;

	public OtherGameClosure(OtherGame canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.xL = (canvas.xL + 1) % 12;
		canvas.yL = (canvas.yL + 1) % 14;
		canvas.repaint();
	}
}
