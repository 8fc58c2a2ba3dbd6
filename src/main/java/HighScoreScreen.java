/*
 * Shows the three top score entries, each with name, stage and time, and offers Reset and Back
 * commands. init reads the entries from a Score store named "BOOM", and a thread started by start
 * redraws them about every 75 ms. Reset clears the store and reads it again, so the next frame
 * shows the cleared table. Back paints a loading message, releases the screen through clean and
 * returns to the owning canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class HighScoreScreen extends GameCanvas implements CommandListener,
		Runnable {
	private boolean isPlay = true;
	private long delay = 75;
	private Thread gameThread = null;
	SunnetCanvas sunnetCanvas;
	Command resetCommand = new Command("Reset", Command.OK, 0);
	Command backCommand = new Command("Back", Command.BACK, 0);

	/**
	 * These arrays are replaced by the ones read from Score in init; index 0 is first place.
	 */
	String[] names = new String[3];
	int[] stages = new int[3];
	/**
	 * Time for each entry in seconds; drawScreen shows it split into h, p and s parts.
	 */
	int[] time = new int[3];

	String[] note;
	boolean isCommand = false;
	int cX;
	int cY;
	Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);

	public HighScoreScreen(SunnetCanvas sunnetCanvas) throws Exception {
		super(false);
		this.sunnetCanvas = sunnetCanvas;
		note = new String[6];
		// Scores load before the labels and commands are set up, so a failure to read them aborts
		// construction.
		init();
		initLang();
		addCommand(backCommand);
		addCommand(resetCommand);
		setCommandListener(this);
		cX = getWidth() / 4;
		cY = getHeight() / 2;
	}

	/**
	 * Labels 0 to 2 head the three ranks; labels 3 to 5 caption the name, stage and time rows
	 * under each rank.
	 */
	public void initLang() {
		if (sunnetCanvas.midlet.menuLanguage == true) {
			note[0] = "1st Position";
			note[1] = "2nd Position";
			note[2] = "3th Position";
			note[3] = " ";
			note[4] = "Stage ";
			note[5] = "Time";
		} else if (sunnetCanvas.midlet.menuLanguage == false) {
			note[0] = "Vị trí số 1";
			note[1] = "Vị trí số 2";
			note[2] = "Vị trí số 3";
			note[3] = " ";
			note[4] = "Cửa ";
			note[5] = "Số Giờ";
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == resetCommand) {
			try {
				// Scores are loaded before reset, and init then reads the store again so the
				// arrays shown come from the cleared data.
				Score score = new Score("BOOM");
				score.loadScores();
				score.reset();
				initLang();
				init();
				score = null;
				Runtime.getRuntime().gc();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (c == backCommand) {
			try {
				Graphics mg = getGraphics();
				mg.setColor(0, 0, 0);
				mg.fillRect(0, 0, getWidth(), getHeight());
				mg.setColor(255, 0, 0);
				mg.setFont(Font
						.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
								Font.SIZE_MEDIUM));
				mg.drawString("NOW LOADING...", getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.TOP);
				flushGraphics();
				clean(mg);
				Thread.sleep(3000);
				this.sunnetCanvas.midlet.display.setCurrent(this.sunnetCanvas);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Stops drawing and ends the run loop, then removes both commands and drops the score and
	 * label arrays.
	 */
	public void clean(Graphics g) {
		isPlay = false;
		gameThread = null;

		removeCommand(resetCommand);
		resetCommand = null;
		removeCommand(backCommand);
		backCommand = null;
		stages = null;
		names = null;
		time = null;
		note = null;
		font = null;
		g = null;
		Runtime.getRuntime().gc();
	}

	public void init() throws Exception {
		Score score = new Score("BOOM");
		score.loadScores();
		names = score.getNames();
		stages = score.stage;
		time = score.time;
	}

	public void start() {
		gameThread = new Thread(this);
		gameThread.start();
	}

	private void drawScreen(Graphics g) {

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(255, 0, 0);
		// Each rank takes four rows of height len (15 in size mode 2, otherwise 20): a header at
		// row 4i, then the name, stage and time rows. For example, rank 2 with len 20 has its
		// header at y 80 and its time at y 140.
		int lenY = 0;
		int len = 0;
		if (sunnetCanvas.sizeMode == 2) {
			lenY = 0;
			len = 15;
		} else {
			lenY = 0;
			len = 20;
		}
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		for (int i = 0; i < 3; i++) {
			g.drawString(note[i] + "", 10, lenY + len * 4 * i, Graphics.TOP | Graphics.LEFT);
		}

		g.setColor(0, 255, 0);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));
		for (int i = 0; i < 3; i++) {
			g.drawString(note[3] + "", 30, lenY + len * (4 * i + 1), Graphics.TOP | Graphics.LEFT);
			g.drawString(note[4] + "", 30, lenY + len * (4 * i + 2), Graphics.TOP | Graphics.LEFT);
			g.drawString(note[5] + "", 30, lenY + len * (4 * i + 3), Graphics.TOP | Graphics.LEFT);
		}

		g.setColor(255, 255, 255);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		for (int i = 0; i < 3; i++) {
			// Splits seconds into parts; for example, 3725 gives h = 1, p = 2 and s = 5, drawn as
			// " 1h 2p 5s".
			int h = time[i] / 3600;
			int p = (time[i] - 3600 * h) / 60;
			int s = time[i] - 3600 * h - 60 * p;
			// Values sit 3 pixels below their captions and further right: names at x 50, and stage
			// and time at x 90.
			g
					.drawString(names[i], 50, lenY + len * (4 * i + 1) + 3,
							Graphics.TOP | Graphics.LEFT);
			g
					.drawString(" " + stages[i], 90, lenY + len * (4 * i + 2) + 3,
							Graphics.TOP | Graphics.LEFT);
			g
					.drawString(" " + h + "h " + p + "p " + s + "s", 90, lenY
							+ len * (4 * i + 3) + 3, Graphics.TOP | Graphics.LEFT);
		}
		flushGraphics();
	}

	public void run() {
		Graphics g = getGraphics();
		Thread currentThread = Thread.currentThread();
		long startTime = 0;
		long timeTake = 0;

		try {
			// Keeps running until clean or a later start replaces gameThread; while the screen is
			// hidden it skips drawing but keeps pace.
			while (currentThread == gameThread) {
				startTime = System.currentTimeMillis();
				if (isShown() && isPlay)
				{
					drawScreen(g);
					Runtime.getRuntime().gc();
				} // end of if game screen
					// sleep with pause value
				timeTake = System.currentTimeMillis() - startTime;
				// Waits out the rest of the 75 ms frame on this object's monitor, and only yields
				// when drawing took longer.
				if (timeTake < delay) {
					synchronized (this) {
						this.wait(delay - timeTake);
					}
				} else {
					// enough time has passed, so
					// do nothing, just give control
					// to the other threads
					Thread.currentThread().yield();

				}

			}// end of while
			g = null;
			currentThread = null;
			Runtime.getRuntime().gc();
		}// end of try
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
