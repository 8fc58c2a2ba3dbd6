import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsMenu() throws Exception {
		BomMidlet m = Phone.start();
		Thread.sleep(500);
		assertTrue(Phone.current() instanceof SunnetCanvas);
		SunnetCanvas c = (SunnetCanvas) Phone.current();
		System.out.println("size " + c.getWidth() + "x" + c.getHeight());
		Phone.display().keyPressed(-2);
		Thread.sleep(300);
		assertEquals(1, c.curMenu);
	}
}
