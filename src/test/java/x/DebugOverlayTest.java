/*
 * Starts with Debug set to true and paints each of the seven pages in turn. On each it looks for
 * the overlay's page counter, free-memory entry and platform name, then moves on with RIGHT.
 */
package x;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Debug: true shows the overlay on every page. */
public class DebugOverlayTest {

	@Test
	public void everyPageShowsItsNumberMemoryAndPlatform() throws Exception {
		Phone.start("Debug: true");
		for (int page = 1; page <= 7; page++) {
			String text = Phone.paint().text();
			assertTrue(text, text.contains("page: " + page + " / 7 max m:"));
			assertTrue(text, text.contains("m-free:"));
			assertTrue(text, text.contains("Plat: MicroEmulator"));
			Phone.game(Canvas.RIGHT);
		}
	}
}
