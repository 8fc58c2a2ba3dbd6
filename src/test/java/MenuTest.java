/*
 * Checks how the main menu starts and moves, and that a pause and resume leave the shown screen in
 * place.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MenuTest {
	@Test
	public void startShowsTheMenuWhoseEntriesWrap() throws Exception {
		Phone.start();
		// menuLanguage starts false, so the first menu is Vietnamese.
		assertEquals("Vietnamese first", 1, Phone.startMenu.langId);
		SunnetCanvas menu = Phone.menu();
		int x = menu.xL;
		Thread.sleep(350);
		assertTrue("the frame's dots move", x != menu.xL);
		// The eleven entries wrap: DOWN from 10 goes to 0, and UP from 0 goes back to 10.
		for (int i = 1; i <= 11; i++) {
			Phone.key(Phone.DOWN);
			assertEquals(i % 11, menu.curMenu);
		}
		Phone.key(Phone.UP);
		assertEquals(10, menu.curMenu);
		assertEquals(6, menu.minMenu);
	}

	@Test
	public void resumeKeepsTheCurrentScreen() throws Exception {
		SunnetCanvas menu = Phone.menu();
		MIDletAccess access = MIDletBridge.getMIDletAccess(Phone.midlet);
		access.pauseApp();
		// startApp replaces the screen only when none is current, so the menu survives the resume.
		access.startApp();
		Thread.sleep(300);
		assertSame(menu, Phone.current());
	}
}
