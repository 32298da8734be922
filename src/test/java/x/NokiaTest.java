/*
 * With com.nokia classes on the classpath, the program draws on NokiaCanvas, which is a
 * FullCanvas. The test checks its height, the backlight report printed at start, the soft-key
 * labels the canvas paints itself, and that the soft keys open and close the menu and turn on read
 * more.
 */
package x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.menu.MenuController;
import app.ui.MainCanvas;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** With the Nokia UI API, NokiaCanvas draws full-screen, labels its soft keys and lights up. */
public class NokiaTest {

	@Test
	public void nokiaCanvasDrawsFullScreenAndMapsTheSoftKeys() throws Exception {
		MainCanvas engine = Phone.start();
		Canvas canvas = engine.getCanvas();
		assertTrue(canvas instanceof NokiaCanvas);
		assertTrue(canvas instanceof FullCanvas);
		// The canvas uses the full 220 px screen height, leaving no soft-key bar.
		assertEquals(220, canvas.getHeight());
		assertTrue(Phone.out.toString().contains("DeviceControl: light 0 at 100"));

		Phone.game(Canvas.RIGHT);
		Phone.game(Canvas.RIGHT);
		Phone.Screen screen = Phone.paint();
		// The label pair is drawn twice, each time left then right. The test pins down only that
		// the text ends with both pairs.
		assertTrue(screen.text(), screen.text().endsWith("index read more index read more"));
		// the labels sit on the canvas itself, at its bottom corners
		assertTrue(labelled(screen, MainCanvas.labelColor));

		MenuController menu = MenuController.getInstance();
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(menu.isActive());
		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(menu.isActive());
		// With the menu closed on page 3, the right soft key acts as read more.
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(menu.getSelected().getHighlighted());
	}

	/**
	 * Scans the 30 x 15 px bottom-left corner for any pixel of the label colour, and returns true
	 * on the first match.
	 */
	private static boolean labelled(Phone.Screen screen, int color) {
		for (int y = 205; y < 220; y++) {
			for (int x = 0; x < 30; x++) {
				if (screen.rgb(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}
}
