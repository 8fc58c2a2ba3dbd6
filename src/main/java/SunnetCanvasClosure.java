import java.util.TimerTask;

/**
 * Moves the highlight dots round the main menu's frame.
 */
public class SunnetCanvasClosure extends TimerTask {
	SunnetCanvas canvas;

	public SunnetCanvasClosure(SunnetCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.xL = (canvas.xL + 1) % 12;
		canvas.yL = canvas.yL % 12 + 1;
		canvas.repaint();
	}
}
