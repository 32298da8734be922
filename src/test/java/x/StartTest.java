/*
 * Launches without waiting for the first page, and holds the MainCanvas monitor so the splash
 * stays up. It paints the splash off-screen once loading is one step from done, and checks its
 * colours, text and a loaded image. After the lock is released it waits for the first page and
 * checks the start state: page 1, the index label, and the navigation flags.
 */
package x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.menu.MenuController;
import app.menu.event.Icons;
import app.ui.AppContext;
import app.ui.MainCanvas;

import org.junit.Test;

/** The splash while the images and pages load, then the first page. */
public class StartTest {

	@Test
	public void splashLoadsEverythingThenShowsTheStartPage() throws Exception {
		final MainCanvas engine = Phone.launch();
		Phone.Screen splash = new Phone.Screen();
		// hideSplash waits for this lock, so the splash stays up until it is looked at
		synchronized (engine) {
			assertTrue(engine.isSplashVisible());
			// Progress stops one short of max while the lock is held, so the test waits for
			// exactly that state before painting.
			Phone.waitFor(() -> engine.progressBar.getMax() > 0 && engine.progressBar.getProgress() == engine.progressBar.getMax() - 1);
			// The 7 matches the seven pages.
			assertEquals(8 + 7, engine.progressBar.getMax());
			engine.paintSplash(splash);
			// the bar and the glyphs give back the translation they were handed
			int x = splash.getTranslateX();
			engine.progressBar.redraw();
			// Comparing the translation before and after each call checks that drawing leaves it
			// as it found it.
			assertEquals(x, splash.getTranslateX());
			Icons.drawGlyphPair(splash, 1, 1);
			assertEquals(x, splash.getTranslateX());
		}
		assertEquals(0xff9900, splash.rgb(0, 0));
		// (2, 200) is near the bottom-left corner, so the background colour fills the whole
		// splash, not just the top.
		assertEquals(0xff9900, splash.rgb(2, 200));
		// the bar is filled to its right end
		assertEquals(0xffaa11, splash.rgb(176 - 12 - 2, 8 + 4));
		assertTrue(splash.text(), splash.text().contains("Opening DOCVIEW document..."));
		// Images are loaded while the splash is up, before the first page.
		assertTrue(AppContext.getInstance().getImage("/real/kitchen.png") != null);

		Phone.waitFor(() -> !engine.isSplashVisible());
		MenuController menu = MenuController.getInstance();
		assertEquals(1, menu.getNextIndex());
		String page = Phone.paint().text();
		assertTrue(page, page.contains("Dear Alex,"));
		assertEquals("index", MainCanvas.leftCommandKey);
		assertTrue(menu.hasNext());
		assertFalse(menu.hasPrevious());
	}
}
