/*
 * Animated help page that shows the player, enemy and item sprites with text labels and loops a
 * small demonstration of each item's effect. The constructor builds every sprite once through init
 * and registers each with a single LayerManager. A thread started by start then calls action and
 * drawScreen about every 75 ms. action advances the shared tick counter time and each sprite
 * group's animation, with some sprites stepping only on every fifth or tenth tick. The Back
 * command paints a loading message, releases the screen through clean and returns the display to
 * the owning canvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class HelpScreen extends GameCanvas implements CommandListener, Runnable {
	private boolean isPlay = true;
	/**
	 * Target length of one frame in milliseconds; run waits out whatever part of it action and
	 * drawing did not use.
	 */
	private long delay = 75;
	/**
	 * The loop in run continues only while this still refers to the thread running it, so setting
	 * it to null or starting a new thread ends the old loop.
	 */
	private Thread gameThread = null;
	SunnetCanvas sunnetCanvas;
	GameDesign gameDesign = new GameDesign();

	Sprite[] player;
	Sprite[] enemy;
	Sprite[] item;
	Sprite shield;
	Sprite[] bom;
	Sprite[] doubleBom;
	String[] note;
	/**
	 * Paint order follows append order: LayerManager draws index 0 on top, so sprites appended
	 * earlier cover those appended later.
	 */
	LayerManager lm = new LayerManager();
	/**
	 * Shared tick counter that wraps from 119 back to 0; phases below use its remainders modulo 5,
	 * 20 and 60, all of which divide 120, so the phases stay continuous across the wrap.
	 */
	int time = 0;
	/**
	 * Counts ticks on which the bomb sprite sits at sequence position 8; the third such tick
	 * triggers the explosion.
	 */
	int timeBom = 0;
	/**
	 * Ticks since the explosion arms appeared; they are hidden again on the fourth.
	 */
	int timeDestroy = 0;
    /**
     * Explosion reach in cells, alternating between 1 and 2. The ticking bomb lives at
     * bom[4*bomLength+1], just after the center and four arms per ring, so it is index 5 for reach
     * 1 and index 9 for reach 2.
     */
    private int bomLength = 1;

	Command backCommand = new Command("Back", Command.BACK, 1);
	boolean isCommand = false;
	Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);

	public HelpScreen(SunnetCanvas sunnetCanvas) throws Exception {
		super(false);
		this.sunnetCanvas = sunnetCanvas;
		init();
		addCommand(backCommand);
		setCommandListener(this);
	}

	private void init() throws IOException {
		// The language flag picks one of two label sets. Slots 0 to 2 head the sprite rows, slots
		// 3 to 11 line up with item[0] to item[8] in drawScreen, and slot 12 is drawn beside the
		// life item.
		note = new String[13];
		if (sunnetCanvas.midlet.menuLanguage == true) {
			note[0] = "PLAYER";
			note[1] = "ENEMY";
			note[2] = "ITEM";
			note[3] = "NEEDLE";
			note[4] = "SHIELD";
			note[5] = "TURTLE";
			note[6] = "HASTE";
			note[7] = "BOM+++";
			note[8] = "SBOM  ";
			note[9] = "LIFE+ ";
			note[10] = "???   ";
			note[11] = "GOLD  ";
			note[12] = "LIFE UP";
		} else if (sunnetCanvas.midlet.menuLanguage == false) {
			note[0] = "NGUỜI CHƠI";
			note[1] = "KẺ THÙ";
			note[2] = "ITEM";
			note[3] = "KIM   ";
			note[4] = "KHIÊN ";
			note[5] = "RÙA   ";
			note[6] = "TĂNG TỐC";
			note[7] = "BOM+++";
			note[8] = "BOM MẠNH  ";
			note[9] = "MẠNG+ ";
			note[10] = "???   ";
			note[11] = "VÀNG  ";
			note[12] = "TĂNG MẠNG";
		}
		// Order matters: enemies, items and bombs are positioned relative to player sprites, and
		// initBom uses the item and bom sprites that initItem creates.
		initPlayer();
		initEnemy();
		initItem();
		initBom();
		Runtime.getRuntime().gc();
	}

	private void action() throws IOException {
		time++;
		if (time == 120)
			time = 0;
		playerAction();
		enemyAction();
		itemAction();
		bomAction();
	}

	private void initPlayer() throws IOException {
		player = new Sprite[11];
		for (int i = 0; i < player.length; i++) {
			// Each sprite starts on the 24-pixel sheet and switches to the 18-pixel sheet in size
			// mode 2, so every later position derived from getWidth or getHeight scales with the
			// mode.
			player[i] = new Sprite(gameDesign.getChar124(), 24, 24);
			if (sunnetCanvas.sizeMode == 2) {
				player[i].setImage(gameDesign.getChar118(), 18, 18);
			}
			lm.append(player[i]);

		}
		// Only the first six sprites form the top row, starting at x 50 and spaced one sprite
		// width apart (50, 74, 98, ... with 24-pixel sprites); initItem places the other five.
		for (int i = 0; i < 6; i++) {
			player[i].setPosition(50 + i * player[i].getWidth(), 0);
		}
		player[0].setFrameSequence(gameDesign.CHAR124seqRight);
		player[1].setFrameSequence(gameDesign.CHAR124seqDown);
		player[2].setFrameSequence(gameDesign.CHAR124seqLeft);
		player[3].setFrameSequence(gameDesign.CHAR124seqUp);
		player[4].setFrameSequence(gameDesign.CHAR124seqWin);
		player[5].setFrameSequence(gameDesign.CHAR124seqLose);
	}

	private void playerAction() {
		// Walk cycles advance every tick, while the win and lose poses advance only on every fifth
		// tick, about every 375 ms.
		for (int i = 0; i < 4; i++) {
			player[i].nextFrame();
		}
		if (time % 5 == 0) {
			player[4].nextFrame();
			player[5].nextFrame();
		}
	}

	private void initEnemy() throws IOException {
		enemy = new Sprite[6];
		for (int i = 0; i < 3; i++) {
			enemy[i] = new Sprite(gameDesign.getChar224(), 24, 24);
			if (sunnetCanvas.sizeMode == 2) {
				enemy[i].setImage(gameDesign.getChar218(), 18, 18);
			}
			lm.append(enemy[i]);
		}
		for (int i = 3; i < 6; i++) {
			enemy[i] = new Sprite(gameDesign.getSnake24(), 24, 24);
			if (sunnetCanvas.sizeMode == 2) {
				enemy[i].setImage(gameDesign.getSnake18(), 18, 18);
			}
			lm.append(enemy[i]);
		}
		enemy[0].setFrameSequence(gameDesign.CHAR224seqRight);
		enemy[1].setFrameSequence(gameDesign.CHAR224seqLeft);
		enemy[2].setFrameSequence(gameDesign.CHAR224seqLose);
		enemy[3].setFrameSequence(gameDesign.SNAKE24seqRight);
		enemy[4].setFrameSequence(gameDesign.SNAKE24seqLeft);
		enemy[5].setFrameSequence(gameDesign.SNAKE24seqLose);
		// Each enemy sits directly under the player with the same index, so this loop reads
		// player[0..5].
		for (int i = 0; i < 6; i++) {
			enemy[i].setPosition(player[i].getX(),
					player[i].getY() + player[i].getHeight());
		}

	}

	private void enemyAction() {
		for (int i = 0; i < enemy.length; i++) {
			// Indices 2 and 5 hold the lose sequences, which step at the slower fifth-tick rate
			// like the player poses.
			if (i!=2&&i!=5)
				enemy[i].nextFrame();
		}

		if (time % 5 == 0) {
			enemy[2].nextFrame();
			enemy[5].nextFrame();
		}
	}

	private void initItem() throws IOException {
		// The shield overlay is appended after all player sprites, so it paints behind player[6],
		// which it surrounds.
		shield = new Sprite(gameDesign.getShield30(), 30, 30);
		if (sunnetCanvas.sizeMode == 2) {
			shield.setImage(gameDesign.getShield24(), 24, 24);
		}
		lm.append(shield);
		item = new Sprite[10];
		for (int i = 0; i < 8; i++) {
			item[i] = new Sprite(gameDesign.getItem24(), 20, 24);
			if (sunnetCanvas.sizeMode == 2) {
				item[i].setImage(gameDesign.getItem18(), 14, 18);
			}
			// Item rows start 20 pixels right of player[0], and the first row sits 10 pixels plus
			// two sprite widths below it. Each row steps down by the item width, e.g. y = 58, 78,
			// 98 with 24-pixel players and 20-pixel-wide items.
			item[i]
					.setPosition(player[0].getX() + 20, player[0].getY() + 10
							+ 2 * player[0].getWidth() + i
							* item[i].getWidth());
			lm.append(item[i]);
		}
		// The two coin sprites sit side by side below the last item row and use the same sheet in
		// both size modes.
		item[8] = new Sprite(gameDesign.getMoney(), 20, 20);
		item[9] = new Sprite(gameDesign.getMoney(), 20, 20);
		item[8].setPosition(item[0].getX(), item[7].getY() + item[7].getHeight());
		item[9].setPosition(item[8].getX()+item[9].getWidth(), item[8].getY());
		
		item[0].setFrameSequence(gameDesign.NEEDLE);
		item[1].setFrameSequence(gameDesign.SHIELD);
		item[2].setFrameSequence(gameDesign.TURTLE);
		item[3].setFrameSequence(gameDesign.HASTESHOES);
		item[4].setFrameSequence(gameDesign.DOUBLEBOM);
		item[5].setFrameSequence(gameDesign.SUPERBOM);
		item[6].setFrameSequence(gameDesign.LIFE);
		item[7].setFrameSequence(gameDesign.BOOM);
		item[8].setFrameSequence(gameDesign.MONEYseq001);
		item[9].setFrameSequence(gameDesign.MONEYseq002);

		// players showing the item effects
		player[6].setFrameSequence(gameDesign.CHAR124seqRight);
		// Each demonstration player stands two sprite widths right of the item row it illustrates.
		player[6].setPosition(item[1].getX() + 2 * player[6].getWidth(),
				item[1].getY());
		
		shield.setPosition(player[6].getX()-3, player[6].getY()-5);

		player[7].setFrameSequence(gameDesign.CHAR124seqLose);
		player[7].setPosition(item[0].getX() + 2 * player[7].getWidth(),
				item[0].getY());
		player[8].setFrameSequence(gameDesign.CHAR124seqRight);
		player[8].setPosition(item[3].getX() + 2 * player[8].getWidth(),
				item[3].getY());
		player[9].setFrameSequence(gameDesign.CHAR124seqRight);
		player[9].setPosition(item[2].getX() + 2 * player[9].getWidth(), item[2]
		                      	.getY()-5);
		// The horse sprite starts 10 pixels below player[9], and itemAction re-pins it there every
		// tick so the pair moves together.
		player[10].setFrameSequence(gameDesign.HORSE124Right);
		player[10].setPosition(player[9].getX(), player[9].getY()+10);

		lm.append(item[8]);
		lm.append(item[9]);

		// Ten slots cover the center, four arms for each of two rings and the bomb itself. All
		// start hidden, and initBom decides which ones show.
		bom = new Sprite[10];
		for (int i = 0; i < 10; i++) {
			bom[i] = new Sprite(gameDesign.getBom24(), 24, 24);
			if (sunnetCanvas.sizeMode == 2) {
				bom[i].setImage(gameDesign.getBom18(), 18, 18);
			}
			bom[i].setVisible(false);
			lm.append(bom[i]);

		}

		// Slot 4*bomLength+1 (5 here, since reach starts at 1) gets a sprite on the 20-pixel bomb
		// sheet to act as the ticking bomb; for reach 2 this slot serves as the outer right arm
		// instead.
		bom[bomLength*4+1] = new Sprite(gameDesign.getBom20(), 20, 20);
		lm.append(bom[bomLength*4+1]);
		doubleBom = new Sprite[4];
		
		// Four bombs in a row beside the double-bomb item; itemAction reveals and hides them on a
		// 60-tick cycle.
		for (int i = 0; i < 4; i++) {
			doubleBom[i] = new Sprite(gameDesign.getBom20(), 20, 20);
			if (sunnetCanvas.sizeMode == 2) {
				doubleBom[i].setImage(gameDesign.getBom16(), 16, 16);
			}
			doubleBom[i].setPosition(item[4].getX() + (2 + i)
					* player[9].getWidth(), item[4].getY());
			doubleBom[i].setVisible(false);
			lm.append(doubleBom[i]);
		}
		doubleBom[0].setVisible(true);
	}

	private void itemAction() {
		for (int i = 0; i < item.length; i++) {
			item[i].nextFrame();
		}
		player[6].nextFrame();
		shield.nextFrame();
		
		// The needle demo flips from the lose pose to facing down every 20 ticks, and back 10
		// ticks later.
		if (time % 20 == 0) {
			player[7].setFrameSequence(gameDesign.CHAR124seqDown);
		} else if (time % 20 == 10) {
			player[7].setFrameSequence(gameDesign.CHAR124seqLose);
		}
		// The haste demo moves a quarter of its width per tick (6 pixels for a 24-pixel sprite)
		// and jumps back to its start once it passes the right screen edge. The turtle demo below
		// moves only a sixth (4 pixels).
		player[8].move(player[8].getWidth() / 4, 0);
		if (player[8].getX() > getWidth()) {
			player[8].setPosition(item[3].getX() + 2 * player[8].getWidth(),
					item[3].getY());
		}
		player[8].nextFrame();
			
		player[9].move(player[9].getWidth() / 6, 0);
		if (player[9].getX() > getWidth()) {
			player[9].setPosition(item[2].getX() + 2 * player[9].getWidth(),
					item[2].getY()-5);
		}
		player[10].setPosition(player[9].getX(), player[9].getY()+10);
		player[9].nextFrame();
		player[10].nextFrame();
		
		// The 60-tick double-bomb cycle works like this: ticks 0-9 hide bomb 1, 10-19 show it,
		// 20-29 add bomb 2, 30-39 add bomb 3, 40-49 hide all four, and 50-59 show bomb 0 again.
		// Visibility set in one band carries over into the following bands.
		if (time % 60 < 10) {
			doubleBom[1].setVisible(false);
		} else if (time % 60 < 20) {
			doubleBom[1].setVisible(true);
		} else if (time % 60 < 30) {
			doubleBom[2].setVisible(true);
		} else if (time % 60 < 40) {
			doubleBom[3].setVisible(true);
		} else if (time % 60 < 50) {
			doubleBom[1].setVisible(false);
			doubleBom[2].setVisible(false);
			doubleBom[3].setVisible(false);
			doubleBom[0].setVisible(false);
		} else
			doubleBom[0].setVisible(true);
		

	}

	private void initBom() throws IOException {
		// The image is set before the frame sequence so the sequence applies to the 20-pixel bomb
		// frames. The bomb lands two player widths right of the super-bomb item row.
		bom[bomLength*4+1].setImage(gameDesign.getBom20(), 20, 20);
		bom[bomLength*4+1].setFrameSequence(gameDesign.BOM20seq001);
		bom[bomLength*4+1].setPosition(item[5].getX() + 2 * player[9].getWidth(),
				item[5].getY());
		bom[bomLength*4+1].setVisible(true);
		initBomDestroy();

	}

	private void initBomDestroy() throws IOException {
		// Hides the center and every arm for the current reach, then lays them out around the
		// bomb's current spot.
		for(int i=0;i<bomLength*4+1;i++){
			bom[i].setVisible(false);
		}
		
		int xBom = bom[bomLength*4+1].getX();
		int yBom = bom[bomLength*4+1].getY();
		// Arm spacing is the bomb's own width, which is 20 after initBom's setImage. With reach 2,
		// the arms therefore sit 20 and 40 pixels from the center.
		int feetMove = bom[bomLength*4+1].getWidth();
		
		bom[0].setFrameSequence(gameDesign.BOM24seqCenter);
		bom[0].setPosition(xBom, yBom);

		// Ring j uses index 1+4j for right, 2+4j for down, 3+4j for left and 4+4j for up; for
		// example, reach 2 puts bom[5] at x + 40.
		for(int j=0;j<bomLength;j++){
			bom[1+j*4].setFrameSequence(gameDesign.BOM24seqRight);
			bom[1+j*4].setPosition(xBom + (j+1)*feetMove, yBom);
		}
		
		for(int j=0;j<bomLength;j++){
			bom[2+j*4].setFrameSequence(gameDesign.BOM24seqDown);
			bom[2+j*4].setPosition(xBom , yBom + (j+1)*feetMove);
		}
		
		for(int j=0;j<bomLength;j++){
			bom[3+j*4].setFrameSequence(gameDesign.BOM24seqLeft);
			bom[3+j*4].setPosition(xBom - (j+1)*feetMove, yBom);
		}
		
		for(int j=0;j<bomLength;j++){
			bom[4+j*4].setFrameSequence(gameDesign.BOM24seqUp);
			bom[4+j*4].setPosition(xBom, yBom - (j+1)* feetMove);
		}
		

	}

	
	/**
	 * State of the demo bomb cycle: readyBom becomes true once the bomb has exploded, destroyBom
	 * is true while the arms show, and nextBom counts the pause before the next cycle.
	 */
	boolean readyBom = false;
	boolean destroyBom = false;
	int nextBom = 0;
	private void bomAction() throws IOException {
		if (!readyBom)
			bom[4*bomLength+1].nextFrame();
		// getFrame returns the position within the sequence, so this counts ticks at position 8.
		// On the third such tick the bomb is hidden, its sheet is swapped, and the center and arms
		// are shown.
		if (bom[4*bomLength+1].getFrame() == 8 && !readyBom) {
			timeBom++;

			if (timeBom == 3) {
				bom[4*bomLength+1].setVisible(false);
				bom[4*bomLength+1].setImage(gameDesign.getBom24(), 24, 24);
				if (sunnetCanvas.sizeMode == 2) {
					bom[4*bomLength+1].setImage(gameDesign.getBom20(), 20, 20);
				}
				readyBom = true;
				for(int i=0;i<bomLength*4+1;i++){
					bom[i].setVisible(true);
					destroyBom = true;
				}
			}
		}

		// timeDestroy first increments on the explosion tick itself, so the arms stay visible for
		// three ticks and vanish on the fourth.
		if (destroyBom) {
			timeDestroy++;
			if (timeDestroy == 4) {
				for(int i=0;i<bomLength*4+1;i++){
					bom[i].setVisible(false);
				}
				destroyBom = false;
				nextBom++;
			}
		}
		// nextBom becomes 1 when the arms vanish and is raised again in the same tick, so it
		// reaches 10 eight ticks later. At that point the counters reset, the reach toggles
		// between 1 and 2, and initBom places the bomb at its new index.
		if(nextBom>0){
			nextBom++;
			if(nextBom==10){
				nextBom=0;
				readyBom = false;
				timeBom = 0;
				timeDestroy = 0;
				if(bomLength==1){
					bomLength=2;
				}else bomLength=1;
				initBom();
			}
			
		}
			

	}

	/**
	 * Stops drawing by clearing isPlay, ends the run loop by clearing gameThread, then drops the
	 * sprite, label and command references for the garbage collector.
	 */
	public void clean(Graphics g) {
		isPlay = false;
		gameThread = null;
		gameDesign = null;
		player = null;
		enemy = null;
		item = null;
		shield = null;
		bom = null;
		doubleBom = null;
		note = null;
		lm = null;
		font = null;
		removeCommand(backCommand);
		backCommand = null;
		g = null;
		Runtime.getRuntime().gc();
	}

	/**
	 * Runs on the UI event thread. The loading text is flushed first so it stays visible during
	 * the 3-second sleep, and only then does control return to the owning canvas.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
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
	 * Must be called after construction to begin animating; each call creates a new thread, and
	 * any earlier loop exits at its next check.
	 */
	public void start() {
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Labels are placed relative to sprite positions: row headings 40 pixels and item names 60
	 * pixels left of their sprites, all anchored top-left.
	 */
	private void drawScreen(Graphics g) {
		// static & animation
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		lm.paint(g, 0, 0);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.setColor(0, 0, 255);
		g.drawString(note[0], player[0].getX() - 40, player[0].getY(), Graphics.TOP | Graphics.LEFT);

		g.setColor(255, 0, 0);
		g.drawString(note[1], enemy[0].getX() - 40, enemy[0].getY(), Graphics.TOP | Graphics.LEFT);

		g.setColor(0, 255, 0);
		g.drawString(note[2], enemy[0].getX() - 40,
				enemy[0].getY() + enemy[0].getHeight(), Graphics.TOP | Graphics.LEFT);

		g.setColor(255, 255, 255);
		g.drawString(note[3], item[0].getX() - 60, item[0].getY() + 5, Graphics.TOP | Graphics.LEFT);

		g.drawString(note[4], item[0].getX() - 60, item[1].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString(note[5], item[0].getX() - 60, item[2].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString(note[6], item[0].getX() - 60, item[3].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString(note[7], item[0].getX() - 60, item[4].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString(note[8], item[0].getX() - 60, item[5].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString(note[9], item[0].getX() - 60, item[6].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString(note[10], item[0].getX() - 60, item[7].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString(note[11], item[0].getX() - 60, item[8].getY() + 5, Graphics.TOP | Graphics.LEFT);
		
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC,
				Font.SIZE_SMALL));
		// Effect captions go to the right of items 6 to 8, two player widths out.
		g.drawString(note[12], item[0].getX() + 2 * player[0].getWidth(), item[6].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString("??????", item[0].getX() + 2 * player[0].getWidth(), item[7].getY() + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString("$+++", item[0].getX() + 2 * player[0].getWidth(), item[8].getY() + 5, Graphics.TOP | Graphics.LEFT);

		flushGraphics();
	}

	public void run() {
		Graphics g = getGraphics();
		Thread currentThread = Thread.currentThread();
		long startTime = 0;
		long timeTake = 0;

		try {
			// While the canvas is hidden or isPlay is false, the loop keeps the same pace but
			// neither updates nor draws.
			while (currentThread == gameThread) {

				startTime = System.currentTimeMillis();
				if (isShown() && isPlay)
				{

					action();
					drawScreen(g);

					Runtime.getRuntime().gc();
				} // end of if game screen
					// sleep with pause value
				timeTake = System.currentTimeMillis() - startTime;
				// Waits out the rest of the frame on this object's monitor; for example, 20 ms of
				// work leaves a 55 ms wait, and an over-long frame only yields.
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
