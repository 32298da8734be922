/*
 * Opens the index menu on the first page and moves DOWN once. It then selects that entry, which
 * the test expects to be EXIT. Finally it waits until MicroEmulator reports a different current
 * MIDlet.
 */
package x;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** EXIT in the index menu ends the MIDlet. */
public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.start();
		final MIDlet reader = MIDletBridge.getCurrentMIDlet();
		assertTrue(reader instanceof Reader);
		Phone.press(Phone.LEFT_SOFT);
		Phone.game(Canvas.DOWN);
		// Only moving the selection must not end the MIDlet.
		assertSame(reader, MIDletBridge.getCurrentMIDlet());
		Phone.press(Phone.LEFT_SOFT);
		// notifyDestroyed hands the phone back to the emulator's launcher
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != reader);
	}
}
