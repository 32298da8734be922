/*
 * Types the device-info sequence as raw key codes, then checks that the panel appears, what it
 * shows, and that it goes away.
 */
package x;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Keys * # 6 2 9 # show the device-info panel until the next key is released. */
public class DeviceInfoTest {

	/**
	 * Each char is passed as its own key code, which for digits, '*' and '#' matches Canvas's
	 * KEY_NUM and KEY_STAR/KEY_POUND constants.
	 */
	private static void type(String keys) {
		for (char key : keys.toCharArray()) {
			Phone.press(key);
		}
	}

	@Test
	public void theKeySequenceShowsThePanelAndAWrongKeyStartsOver() throws Exception {
		Phone.start();
		// 1 breaks off the sequence after *#62, so the following 9# does not complete it.
		type("*#621");
		type("9#");
		assertFalse(Phone.paint().text().contains("V:1.1.5"));
		type("*#629#");
		String panel = Phone.paint().text();
		assertTrue(panel, panel.contains("V:1.1.5 D:2004/03/11 10:55 max m:"));
		assertTrue(panel, panel.contains("Plat: MicroEmulator"));
		assertTrue(panel, panel.contains("Wdh: 176 Hgt: 220 Enc:"));
		for (String part : new String[] { "m-free:", "loc:", "conf:", "prof:" }) {
			assertTrue(panel, panel.contains(part));
		}
		// Any key pressed and released after the panel is shown hides it.
		Phone.press('1');
		assertFalse(Phone.paint().text().contains("V:1.1.5"));
	}
}
