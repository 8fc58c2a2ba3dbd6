/*
 * Draws and drives the start menu: a black full-screen canvas with a red, white and yellow
 * gradient frame around a five-row window onto an eleven-entry menu, in English or Vietnamese. Key
 * presses go through KeyCodeAdapter and become moves of curMenu and minMenu or a call to fireKey.
 * fireKey either swaps the Display to another screen, flips the language or sound setting held on
 * the midlet, or ends the app. A Timer started in the constructor runs a SunnetCanvasClosure every
 * 100 ms until clean cancels it. clean also drops the menu arrays and fonts, so it is called only
 * on the paths that start a game or exit; the help, high-score and list screens get this canvas
 * with its state intact.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SunnetCanvas extends Canvas {
	// Menu
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * When false, paint only clears the screen to black and keyPressed ignores every key; clean
	 * sets it false.
	 */
	public boolean isMenu = true;
	/**
	 * Index of the highlighted entry in menu, kept in 0..menu.length-1 by upKey and downKey, and
	 * the value fireKey switches on.
	 */
	int curMenu = 0;
	/**
	 * 0 - en 1 -vi
	 */
	int langId = 1;
	/**
	 * First menu index shown in the five-row window; upKey and downKey keep curMenu within
	 * minMenu..minMenu+4, so with eleven entries it ranges 0..6.
	 */
	int minMenu = 0;
	/**
	 * Step counts that place the yellow marker segments drawn by drawMenu, xL on the top and
	 * bottom edges and yL on the side edges.
	 */
	int xL = 0;
	int yL = 0;
	/**
	 * Points at menuEnglish or menuViet. drawMenu reassigns it on every paint, and upKey and
	 * downKey read its length, so they rely on a paint having run first.
	 */
	public String[] menu;
	/**
	 * Index 7 is both the sound label and the sound state marker: the constructor and fireKey case
	 * 7 rewrite it here and in menuEnglish together.
	 */
	public String[] menuViet = { "Ti\u1ebfp T\u1ee5c",
			"Tr\u00f2 ch\u01a1i m\u1edbi",
			"T\u1ea3i Game kh\u00e1c",
			"T\u1ea3i Theme",
			"T\u1ea3i nh\u1ea1c chu\u00f4ng",
			"Hot girl",
			"English",
			"\u00c2m Thanh B\u1eadt",
			"H\u01b0\u1edbng d\u1eabn",
			"\u0110i\u1ec3m cao",
			"Tho\u00e1t" };

	public String[] menuEnglish = { "Continue",
			"New Game",
			"Other Game",
			"Theme Download",
			"Ringtone",
			"Hot girl",
			"Ti\u1ebfng Vi\u1ec7t",
			"Sound On",
			"Help",
			"Hight Score",
			"Exit" };

	/**
	 * Passed with listGameEnglish to OtherGame by fireKey case 2; the theme, ring and wall pairs
	 * below go the same way in cases 3 to 5.
	 */
	public String[] listGameViet = { "1. Audition", "2. Pikachu",
			"3. Kim C\u01b0\u01a1ng", "4. Contra", "5. Fifa", "6. Mario",
			"7. Pacman", "8. D\u00f2 m\u00ecn", "9. C\u1edd vua",
			"10. C\u1edd t\u01b0\u1edbng", "12. Harry", "13. X\u1ebfp h\u00ecnh",
			"14. X\u1ebfp b\u00e0i", "15. Sudoku", "16. \u0110\u00e0o v\u00e0ng",
			"17. Line 98", "18. Kh\u00f4ng chi\u1ebfn", "19. G\u1ea5u tr\u00fac",
			"20. N\u00f4ng tr\u1ea1i", "21. Tr\u1ed3ng hoa",
			"22. Nu\u00f4i th\u00fa", "23. Gi\u1ea3i c\u1ee9u", "24. Ninja",
			"25. T\u1ea9u tho\u00e1t", "26. Doremon", "27. Gunbound",
			"28. Hugo", "29. Boom", "30. RobinHood", "31. Khi con",
			"32. Alibaba", "33. C\u01b0\u1edbp bi\u1ec3n", "34. X\u00e2y th\u00e0nh",
			"35. Tank", "36. B\u1eafn tr\u00e1i c\u00e2y", "37. Titanic",
			"38. C\u1edd v\u00e2y", "39. C\u00e1 ng\u1ef1a",
			"40. Ph\u00f2ng th\u1ee7", "41. C\u01b0a bom", "42. X\u1ebfp thu\u1ed1c",
			"43. Boxing", "44. Bi s\u1eaft", "45. UFO", "46. H\u1ee9ng tr\u1ee9ng",
			"47. Seven Seas", "48. Tom And Jerry", "49. S\u1eafc m\u00e0u",
			"50. Pacman" };

	public String[] listGameEnglish = { "Audition", "Pikachu", "KimCuong",
			"Contra", "Fifa", "Mario", "Pacman", "Domin", "Covua", "Cotuong",
			"Harry", "Xephinh", "Xepbai", "Sudoku", "Daovang", "Line9",
			"Khongchien", "Gautruc", "Nongtrai", "Tronghoa", "Nuoithu",
			"Giaicuu", "Ninja", "Tauthoat", "Doremon", "Gunbound", "Hugo",
			"Boom", "Robinhood", "Khicon", "Alibaba", "Cuopbien", "Xaythanh",
			"Tank", "bantraicay", "Titanic", "Covay", "Cangua", "phongthu",
			"cuabom", "Xepthuoc", "Boxing", "Bisat", "UFO", "SaveEgg",
			"7Seas", "TomJerry", "Sacmau", "Pacman" };

	public String[] listThemeViet = { "1. Cute", "2. Love", "e. Sexy",
			"4. Sport", "5. Film", "6. Thi\u00ean Nhi\u00ean", "7. T\u1ebft Ng\u00e0y l\u1ec5",
			"8. Ng\u01b0\u1eddi \u0111\u1eb9p", "9. Phim ho\u1ea1t h\u00ecnh",
			"10. V\u0169 kh\u00ed", "11. Bigbang", "12. YouAreHandSome",
			"13. BOF", "14. Logo", "15. Kinh d\u1ecb", "16. Game",
			"17. C\u1ecf 4 l\u00e1", "18. MU", "19. Chelsea", "20. Barca",
			"21. Baby", "22. Bikini", "23. Super Junior",
			"24. Doremon", "25. Pink" };

	public String[] listThemeEnglish = { "Cute", "Love", "Sexy", "Sport",
			"Film", "Nature", "TET", "Woman", "Cartoon", "Weapon", "Bigbang",
			"YouAreHandSome", "BOF", "Logo", "Kinhdi", "Game", "Co4la", "MU",
			"Chelsea", "Barca", "Baby", "Bikini", "suju", "Doremon", "Pink" };

	public String[] listRingViet = { "1. Nh\u1ea1c ch\u1ebf 5",
			"2. Nh\u1ea1c ch\u1ebf 1", "3. Nh\u1ea1c ch\u1ebf 2 ",
			"4. Nh\u1ea1c ch\u1ebf 3", "5. Nh\u1ea1c ch\u1ebf 4",
			"6. Top 1", "7. Top 2", "8. Top 3", "9. Top 4", "10. Top 5",
			"11. Qu\u1ea3ng c\u00e1o 1", "12. Qu\u1ea3ng c\u00e1o 2",
			"13. Qu\u1ea3ng c\u00e1o 3", "14. Qu\u1ea3ng c\u00e1o 4",
			"15. Qu\u1ea3ng c\u00e1o 5" };

	public String[] listRingEnglish = { "nhacdoc5", "nhacdoc1", "nhacdoc2",
			"nhacdoc3", "Nhacdoc4", "top1", "top2", "top3", "top4", "top5",
			"quangcao1", "quangcao2", "quangcao3", "quangcao4", "quangcao5" };

	public String[] listWallViet = { "1. hot girl", "2. hot girl1",
			"e. hot girl2", "4. hot girl3", "5. hot girl4", "6. bikini",
			"7. bikini1", "8. bikini2", "9. bikini3", "10. bikini4" };

	public String[] listWallEnglish = { "hot", "hot1", "hot2", "hot3", "hot4",
			"hot7", "hot8", "hot9", "hot10", "hot11" };

	/**
	 * Only its height is used: it sizes the frame and spaces the text rows, while the text itself
	 * is drawn in fontTextMenu.
	 */
	Font fontMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	// for menu text
	Font fontTextMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	/**
	 * 1 when the screen is at least 200 px wide, otherwise 2; handed on to every MenuNextBattle
	 * built in fireKey.
	 */
	public int sizeMode;
	public BomMidlet midlet;

	public SunnetCanvas(BomMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		if (midlet.menuLanguage)
			langId = 0;
		else {
			langId = 1;
		}

		if (getWidth() >= 200) {
			sizeMode = 1;
		} else {
			sizeMode = 2;
		}
		// The stored sound setting overrides the default 'on' label at index 7, so the menu opens
		// showing the real state.
		if (!midlet.sound) {
			menuEnglish[7] = "Sound Off";
			menuViet[7] = "\u00c2m Thanh T\u1eaft";
		}
		// The task runs once at once and then every 100 ms on the timer's own thread, until clean
		// cancels both.
		timer = new Timer();
		timerTask = new SunnetCanvasClosure(this);
		timer.schedule(timerTask, 0, 100);
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (isMenu) {
			// The text block starts half of five medium-font heights above the vertical centre, so
			// the five rows sit centred.
			drawMenu(g, getWidth() / 2, (getHeight() - 5
					* fontMenu.getHeight()) / 2);
		}
		Runtime.getRuntime().gc();
	}

	public static int VERTICAL = 1;
	public static int HORIZONTAL = 0;

	/**
	 * Draws a frame six medium-font heights tall, between x = width/8 and 7*width/8 and centred
	 * vertically, then the five visible entries, each centred on x starting at y.
	 */
	public void drawMenu(Graphics g, int x, int y) {
		// gradientBox compares its orientation argument with VERTICAL, and every call here passes
		// 0. With VERTICAL = 1 that test fails, so the gradient runs along the width and fills the
		// top and bottom edges. After the swap below, 0 matches VERTICAL and the gradient runs
		// down the height for the side edges.
		VERTICAL = 1;
		HORIZONTAL = 0;
		// Red, white and yellow with alpha 0; midColor drops the alpha byte, so the zero has no
		// effect on what is drawn.
		int color1 = makeColorAsInt(0, 255, 0, 0);
		int color2 = makeColorAsInt(0, 255, 255, 255);
		int colorL = makeColorAsInt(0, 255, 255, 0);

		// Each horizontal edge is split at the middle into two 3/8-width halves, red fading to
		// white and then white to red, so both ends are red and the centre white; the strips are 2
		// px tall.
		gradientBox(g, color1, color2, getWidth() / 8,
				(getHeight() - 6 * fontMenu.getHeight()) / 2, getWidth() * 3
						/ 8 + 1, 2, 0);

		gradientBox(g, color2, color1, getWidth() * 4 / 8,
				(getHeight() - 6 * fontMenu.getHeight()) / 2, getWidth() * 3
						/ 8 + 1, 2, 0);

		gradientBox(g, color1, color2, getWidth() / 8,
				(getHeight() + 6 * fontMenu.getHeight()) / 2, getWidth() * 3
						/ 8 + 1, 2, 0);

		gradientBox(g, color2, color1, getWidth() * 4 / 8,
				(getHeight() + 6 * fontMenu.getHeight()) / 2, getWidth() * 3
						/ 8 + 2, 2, 0);

		// Yellow 8 px marker: on the top edge it starts xL sixteenths of the width right of the
		// left corner, and on the bottom edge it mirrors that from the right corner, minus its own
		// width.
		gradientBox(g, colorL, color2,
				getWidth() / 8 + xL * getWidth() / 16,
				(getHeight() - 6 * fontMenu.getHeight()) / 2, 8, 2, 0);

		gradientBox(g, colorL, color2,
				getWidth() * 7 / 8 - xL * getWidth() / 16 - 8,
				(getHeight() + 6 * fontMenu.getHeight()) / 2, 8, 2, 0);

		VERTICAL = 0;
		HORIZONTAL = 1;

		// Side edges are 2 px wide and split at height/2 into two pieces, each 3 font heights plus
		// 1 tall.
		gradientBox(g, color1, color2, getWidth() / 8,
				(getHeight() - 6 * fontMenu.getHeight()) / 2, 2,
				6 * fontMenu.getHeight() / 2 + 1, 0);

		gradientBox(g, color2, color1, getWidth() / 8, getHeight() / 2, 2,
				6 * fontMenu.getHeight() / 2 + 1, 0);

		gradientBox(g, color1, color2, getWidth() * 7 / 8,
				(getHeight() - 6 * fontMenu.getHeight()) / 2, 2,
				6 * fontMenu.getHeight() / 2 + 1, 0);

		gradientBox(g, color2, color1, getWidth() * 7 / 8, getHeight() / 2, 2,
				6 * fontMenu.getHeight() / 2 + 1, 0);

		gradientBox(g, color2, color1, getWidth() * 7 / 8, getHeight() / 2, 2,
				6 * fontMenu.getHeight() / 2 + 1, 0);

		// Two 2x6 yellow markers move in opposite directions by half a font height per yL step.
		// With yL = 1 the left one ends at the bottom edge, starting at (H+6fh)/2 - 6, while the
		// right one starts on the top edge at (H-6fh)/2.
		gradientBox(g, colorL, color2, getWidth() / 8,
				(getHeight() - 12 + (7 - yL) * fontMenu.getHeight()) / 2,
				2, 6, 0);

		gradientBox(g, colorL, color2,
				getWidth() * 7 / 8,
				(getHeight() + (yL - 7) * fontMenu.getHeight()) / 2, 2, 6,
				0);


		// draw menu
		if (langId == 0)
			menu = menuEnglish;
		else
			menu = menuViet;

		// menu was picked just above from langId, so a language change shows on the next repaint;
		// the text uses the small bold font.
		g.setFont(fontTextMenu);
		// Exactly five rows from minMenu. Row spacing is fontMenu height *57/56 in integer maths,
		// which equals the height itself below 56 px (16*57/56 = 16) and adds a pixel for each
		// whole 56.
		for (int i = minMenu; i < minMenu + 5; i++) {
			if (curMenu == i)
				g.setColor(255, 0, 0);
			else
				g.setColor(255, 255, 255);
			// Anchor 0 means top-left, so x is moved left by half the string width to centre it.
			g.drawString(menu[i], x
					- fontTextMenu.stringWidth(menu[i]) / 2, y
					+ (i - minMenu) * (fontMenu.getHeight() * 57 / 56), 0);
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * This method performs a gradient fill on 'box' based on 'color1' and
	 * 'color2'. Orientation can be either VERTICAL or HORIZONTAL.
	 */
	public static void gradientBox(Graphics g, int color1, int color2,
			int left, int top, int width, int height, int orientation) {

		// max is the number of lines drawn across the gradient axis. Line i gets weight prop =
		// max*(max-1-i)/(max-1), which is max on the first line (pure color1) and 0 on the last
		// (pure color2). For max = 2, i = 0 gives 2 and i = 1 gives 0, so a 2 px strip holds just
		// the two end colours.
		int max = (orientation == VERTICAL) ? height : width;
		for (int i = 0; i < max; i++) {
			int color = midColor(color1, color2, max * (max - 1 - i)
					/ (max - 1), max);
			g.setColor(color);
			// Along the height, each step draws one full-width horizontal line; otherwise each
			// step draws one full-height vertical line.
			if (orientation == VERTICAL)
				g.drawLine(left, top + i, left + width - 1, top + i);
			else
				g.drawLine(left + i, top, left + i, top + height - 1);
		}
	}

	static int midColor(int color1, int color2, int prop, int max) {
		// Each channel is a weighted average, color1 weighted by prop and color2 by max - prop.
		// Red 0xFF0000 with white at prop 1, max 2 gives (255+255)/2 = 255 red and (0+255)/2 = 127
		// green and blue, i.e. 0xFF7F7F; alpha is not carried into the result.
		int red = ((color1 >> 16 & 0xff) * prop + (color2 >> 16 & 0xff)
				* (max - prop))
				/ max;
		int green = ((color1 >> 8 & 0xff) * prop + (color2 >> 8 & 0xff)
				* (max - prop))
				/ max;
		int blue = ((color1 >> 0 & 0xff) * prop + (color2 >> 0 & 0xff)
				* (max - prop))
				/ max;
		return (((red << 8) + green) << 8) + blue;
	}

	/**
	 * makes a color as a single int from the 4 components
	 */
	private int makeColorAsInt(int a, int r, int g, int b) {
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	protected void keyPressed(int keyCode) {

		if (isMenu) {
			// Raw and adapted codes are printed to standard output before dispatch.
			System.out.println(keyCode);
			// KeyCodeAdapter turns the device code into the values tested below. 221 and 222 move
			// the highlight, 225 and -203 both run fireKey, -201 calls menuLeftKey, -202 calls
			// menuRightKey, 223 and 224 only repaint, and any other value does nothing.
			int menuKey = KeyCodeAdapter.getInstance().adoptKeyCode(
					keyCode);
			System.out.println(menuKey);
			System.out.println(-201);
			switch (menuKey) {
			case -201:
				menuLeftKey();
				repaint();
				break;
			case -202:
				menuRightKey();
				repaint();
				break;
			case 221:
				upKey();
				repaint();
				break;
			case 222:
				downKey();
				repaint();
				break;
			case 223:
				repaint();
				break;
			case 224:
				repaint();
				break;
			case 225:
				fireKey();
				repaint();
				break;
			case -203:
				fireKey();
				repaint();
				break;
			}
		}
	}

	public void upKey() {
		// Going up, the window scrolls only when the highlight is on its first row. From entry 0
		// it wraps to the last entry and shows the last five, so with eleven entries curMenu
		// becomes 10 and minMenu 6.
		if (curMenu > 0) {
			if (minMenu == curMenu)
				minMenu--;
			curMenu--;
		} else {
			curMenu = menu.length - 1;
			minMenu = menu.length - 5;
		}
	}

	public void downKey() {
		// The window scrolls down once the highlight passes its fifth row (curMenu == minMenu+4);
		// past the last entry both reset to 0.
		if (curMenu < menu.length - 1) {
			if (curMenu == minMenu + 4)
				minMenu++;
			curMenu++;
		} else {
			curMenu = 0;
			minMenu = 0;
		}
	}

	public void fireKey() {
		// Acts on curMenu only while the menu is live. Cases 0, 1 and 10 call clean first; the
		// rest leave the canvas intact so the other screens can come back to it.
		if (isMenu)
			switch (curMenu) {
			case 0: {
				// Saved progress is read from the Score named "BOOM"; a failed load is only
				// printed, and its fields are still read into the locals.
				Score scoreData = new Score("BOOM");
				try {
					scoreData.loadScores();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				int score = scoreData.score;
				int timePlay = scoreData.timePlay;
				int life = scoreData.countLife;
				int countNeedle = scoreData.countNeedle;
				int countShield = scoreData.countShield;
				int stage = scoreData.prevStage;
				scoreData = null;
				Runtime.getRuntime().gc();
				try {
					// clean stops the menu timer before the game screen takes over; the 2000 ms
					// sleep then blocks the key-event thread for two seconds.
					clean();
					Thread.sleep(2000);
					// Arguments go in the order needles, shields, lives, score, play time, stage,
					// sizeMode, matching the saved fields read above.
					MenuNextBattle gameCanvas = new MenuNextBattle(midlet,
							countNeedle, countShield, life, score, timePlay,
							stage, sizeMode);
					gameCanvas.start();
					midlet.display.setCurrent(gameCanvas);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				break;
			}
			case 1: {
				// new game
				try {
					clean();
					Thread.sleep(2000);
					// A new game starts with 1 needle, 1 shield, 3 lives, score 500, play time 0
					// and stage 0, in the same argument order as case 0.
					MenuNextBattle game = new MenuNextBattle(midlet, 1, 1,
							3, 500, 0, 0, sizeMode);
					game.start();
					midlet.display.setCurrent(game);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				break;
			}
			case 2:
				// Cases 2 to 5 open an OtherGame with a code, a shared second string, one of the
				// list pairs and this canvas, without calling clean, so the timer and menu remain
				// for going back.
				Display.getDisplay(midlet).setCurrent(
						new OtherGame("JAM", "6711", listGameViet,
								listGameEnglish, this, midlet));
				break;
			case 3:
				Display.getDisplay(midlet).setCurrent(
						new OtherGame("TH2", "6711", listThemeViet,
								listThemeEnglish, this, midlet));
				break;
			case 4:
				Display.getDisplay(midlet).setCurrent(
						new OtherGame("HT2", "6711", listRingViet,
								listRingEnglish, this, midlet));
				break;
			case 5:
				Display.getDisplay(midlet).setCurrent(
						new OtherGame("HTH", "6711", listWallViet,
								listWallEnglish, this, midlet));
				break;
			case 6:
				Runtime.getRuntime().gc();
				// The language lives on the midlet as menuLanguage (true means English), so a
				// canvas built later by the constructor starts in the chosen language.
				if (langId == 1) {
					langId = 0;
					menu = menuEnglish;
					midlet.menuLanguage = true;
				} else {
					langId = 1;
					menu = menuViet;
					midlet.menuLanguage = false;
				}
				break;
			case 7:
				// The label in the current language holds the state: 'Sound On' or its Vietnamese
				// pair means sound is on, so selecting it turns sound off and rewrites both
				// labels, and the other way round.
				if (midlet.menuLanguage) {
					if (menuEnglish[7].equals("Sound On")) {
						midlet.sound = false;
						menuEnglish[7] = "Sound Off";
						menuViet[7] = "\u00c2m Thanh T\u1eaft";
					} else {
						midlet.sound = true;
						menuEnglish[7] = "Sound On";
						menuViet[7] = "\u00c2m Thanh B\u1eadt";
					}
				} else {
					if (menuViet[7].equals("\u00c2m Thanh B\u1eadt")) {
						midlet.sound = false;
						menuViet[7] = "\u00c2m Thanh T\u1eaft";
						menuEnglish[7] = "Sound Off";
					} else {
						midlet.sound = true;
						menuViet[7] = "\u00c2m Thanh B\u1eadt";
						menuEnglish[7] = "Sound On";
					}
				}
				Runtime.getRuntime().gc();
				break;
			case 8:
				Runtime.getRuntime().gc();
				try {
					// Help and high scores receive this canvas and run start before being shown;
					// any exception is printed and the menu stays the current screen.
					HelpScreen helpScreen = new HelpScreen(this);
					helpScreen.start();
					midlet.display.setCurrent(helpScreen);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			case 9:
				Runtime.getRuntime().gc();
				try {
					HighScoreScreen highScoreScreen = new HighScoreScreen(this);
					highScoreScreen.start();
					midlet.display.setCurrent(highScoreScreen);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 10:
				// clean runs before destroyApp so the timer no longer fires.
				clean();
				midlet.destroyApp(true);
				break;
			}
	}

	public void menuLeftKey() {
		isMenu = true;
	}

	public void menuRightKey() {
	}

	public void clean() {
		// Cancels the timer and its task, then drops the menu strings and fonts. After this,
		// drawMenu must not run, since menu and both fonts are null; paint avoids it because
		// isMenu is now false.
		timer.cancel();
		isMenu = false;
		timerTask.cancel();
		timer = null;
		timerTask = null;
		menu = null;
		menuViet = null;
		menuEnglish = null;
		fontMenu = null;
		fontTextMenu = null;
		Runtime.getRuntime().gc();
	}
}
