/*
 * Works the main menu through Phone on MicroEmulator. Each test walks to one entry, fires it, and
 * checks the screen or state it leads to. The tests cover the game list, language, sound, help,
 * high scores, exit and continue.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/** The main menu's entries 0 and 2-10 (jobs 9-15). */
public class MenuJobsTest {
	@Test // job 10
	public void otherGameListMovesWrapsOrdersAndGoesBack() throws Exception {
		SunnetCanvas menu = Phone.menu();
		Phone.choose(menu, 2);
		OtherGame list = (OtherGame) Phone.waitFor(OtherGame.class, 5000);
		assertEquals("JAM", list.shortCode);
		Phone.until("list painted", () -> list.menu != null);
		Phone.key(Phone.DOWN);
		// On the list, key 8 moves down like DOWN, and key 2 moves up.
		Phone.key('8');
		Phone.until("DOWN, 8", () -> list.curMenu == 2);
		Phone.key('2');
		Phone.key(Phone.UP);
		Phone.until("2, UP", () -> list.curMenu == 0);
		Phone.key(Phone.UP);
		// The list has 49 entries: UP from 0 wraps to 48, and DOWN from 48 wraps to 0.
		Phone.until("wraps to the end", () -> list.curMenu == 48);
		Phone.key(Phone.DOWN);
		Phone.until("wraps to the start", () -> list.curMenu == 0);

		// Ordering prints a "fullSMS:" line, so standard output is captured and restored in
		// finally for the tests that follow.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Phone.key(Phone.SELECT);
			Phone.until("SELECT orders", () -> out.toString().contains("fullSMS: JAM Audition"));
			Phone.key(Phone.DOWN);
			// Key 5 orders like SELECT, here the entry below the first.
			Phone.key('5');
			Phone.until("5 orders", () -> out.toString().contains("fullSMS: JAM Pikachu"));
		} finally {
			System.setOut(old);
		}
		// The left soft key goes back to the very same menu object.
		Phone.key(Phone.SOFT1);
		assertSame(menu, Phone.waitFor(SunnetCanvas.class, 5000));

		String[] codes = { "TH2", "HT2", "HTH" };
		// Entries 3 to 5 open the same list class with other short codes. The menu is made fresh
		// each time.
		for (int i = 3; i <= 5; i++) {
			Phone.choose(menu = Phone.menu(), i);
			assertEquals(codes[i - 3], ((OtherGame) Phone.waitFor(OtherGame.class, 5000)).shortCode);
		}
	}

	@Test // job 11
	public void languageSwitchesBothWays() throws Exception {
		SunnetCanvas menu = Phone.menu();
		// Phone.menu sets menuLanguage to true, so the menu starts in English; entry 6 turns it to
		// Vietnamese.
		assertEquals(0, menu.langId);
		Phone.choose(menu, 6);
		Phone.until("Vietnamese", () -> menu.langId == 1 && menu.menu == menu.menuViet);
		assertFalse(Phone.midlet.menuLanguage);
		// The cursor is still on entry 6, so SELECT switches back to English.
		Phone.key(Phone.SELECT);
		Phone.until("English", () -> menu.langId == 0 && menu.menu == menu.menuEnglish);
		assertTrue(Phone.midlet.menuLanguage);
	}

	@Test // job 12
	public void soundSwitchesOffAndOn() throws Exception {
		Phone.start().sound = true;
		SunnetCanvas menu = Phone.menu();
		Phone.choose(menu, 7);
		Phone.until("off", () -> !Phone.midlet.sound);
		Phone.until("Sound Off drawn", () -> "Sound Off".equals(menu.menu[7]));
		Phone.choose(menu, 6);
		// Entry 7's label follows the language, and it still shows off.
		Phone.until("off in Vietnamese too", () -> "\u00c2m Thanh T\u1eaft".equals(menu.menu[7]));
		Phone.choose(menu, 7);
		Phone.until("on", () -> Phone.midlet.sound);
		Phone.choose(menu, 6);
		Phone.until("Sound On drawn", () -> "Sound On".equals(menu.menu[7]));
	}

	@Test // job 13
	public void helpAnimatesAndGoesBack() throws Exception {
		SunnetCanvas menu = Phone.menu();
		Phone.choose(menu, 8);
		HelpScreen help = (HelpScreen) Phone.waitFor(HelpScreen.class, 5000);
		int time = help.time;
		Phone.until("animated", () -> help.time != time);
		// Back sleeps 3 s, so the wait allows 10 s.
		Phone.command(help.backCommand); // sleeps 3 s
		assertSame(menu, Phone.waitFor(SunnetCanvas.class, 10000));
	}

	@Test // job 14
	public void highScoresResetAndGoBack() throws Exception {
		Phone.start();
		new Score("BOOM").reset();
		SunnetCanvas menu = Phone.menu();
		Phone.choose(menu, 9);
		HighScoreScreen high = (HighScoreScreen) Phone.waitFor(HighScoreScreen.class, 5000);
		String[] names = { "ORIN", "TAVA", "VELO" };
		assertArrayEquals(names, high.names);
		assertArrayEquals(new int[] { 3, 2, 1 }, high.stages);
		assertArrayEquals(new int[] { 300, 200, 1000 }, high.time);

		Score score = Phone.saved();
		// The store is changed first, so the check after reset proves that reset also rewrites the
		// store.
		score.updateScores(9, 10, "ZZZZZ");
		Phone.command(high.resetCommand);
		assertArrayEquals(names, high.names);
		assertArrayEquals(new int[] { 3, 2, 1 }, high.stages);
		score = Phone.saved();
		assertArrayEquals("the store is reset too", names, score.getNames());

		Phone.command(high.backCommand); // sleeps 3 s
		assertSame(menu, Phone.waitFor(SunnetCanvas.class, 10000));
	}

	/** A MIDlet whose destroyApp only records the call. */
	static class ExitProbe extends BomMidlet {
		volatile boolean destroyed;

		public void destroyApp(boolean unconditional) {
			// Recording only, without notifyDestroyed, keeps the shared emulator running for the
			// other tests.
			destroyed = unconditional;
		}
	}

	@Test // job 15
	public void exitDestroysTheMidlet() throws Exception {
		Phone.start();
		// MIDlet() registers itself in its thread's MIDlet context (a ThreadLocal):
		// on a thread of its own it cannot take over the game's context.
		ExitProbe[] probe = new ExitProbe[1];
		Thread maker = new Thread(() -> probe[0] = new ExitProbe());
		maker.start();
		maker.join();
		// The probe gets a display of its own, distinct from the game's.
		assertNotNull(probe[0].display);
		assertNotSame(Phone.midlet.display, probe[0].display);

		SunnetCanvas menu = new SunnetCanvas(probe[0]);
		// Entry 10 is exit. fireKey runs it directly, without showing the menu.
		menu.curMenu = 10;
		menu.fireKey();
		assertTrue(probe[0].destroyed);
		assertFalse("the menu is cleaned", menu.isMenu);
		assertSame("the game's MIDlet is untouched", Phone.midlet.display, Display.getDisplay(Phone.midlet));
	}

	@Test // job 9
	public void continueLoadsTheSavedStage() throws Exception {
		Phone.start();
		Score score = Phone.saved();
		// The arguments are stage 4, score 1234, time 60, 2 lives, 3 needles and 1 shield, as the
		// checks below read them back.
		score.saveStage(4, 1234, 60, 2, 3, 1);
		SunnetCanvas menu = Phone.menu();
		Phone.choose(menu, 0); // sleeps 2 s
		MenuNextBattle shop = (MenuNextBattle) Phone.waitFor(MenuNextBattle.class, 10000);
		assertEquals(4, shop.stage);
		assertEquals(1234, shop.score);
		assertEquals(60, shop.time);
		assertEquals(2, shop.countLife);
		assertEquals(3, shop.countNeedle);
		assertEquals(1, shop.countShield);
	}
}
