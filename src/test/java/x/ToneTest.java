/*
 * Calls the Nokia canvas's Callback directly with byte streams and counts the lines Sound prints
 * to out. The first stream is read and played, and a second one is left unread while that tone
 * plays. After onDone stops the tone, the second stream plays.
 */
package x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.ui.AppContext;
import app.ui.Callback;
import app.ui.MainCanvas;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The Nokia canvas plays a tone from a stream once, ignores another while it plays. */
public class ToneTest {

	private static int count(String text, String part) {
		// The -1 limit keeps trailing empty parts, so a match at the very end still counts: "a,b,"
		// split on "," gives 3 parts, a count of 2.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void aToneFromTheStreamPlaysOnceUntilDone() throws Exception {
		Phone.start();
		Callback tone = AppContext.getInstance().getCallback();
		assertSame(MainCanvas.getInstance().getCanvas(), tone);

		ByteArrayInputStream first = new ByteArrayInputStream(new byte[] { 2, 74, 58, 81 });
		tone.onEvent(first);
		assertEquals(0, first.available());
		ByteArrayInputStream second = new ByteArrayInputStream(new byte[] { 1, 2, 3 });
		tone.onEvent(second);
		assertEquals(3, second.available());
		String out = Phone.out.toString();
		// Sound prints its array's length, 128, though the stream held four bytes, so the canvas
		// hands Sound a 128-byte array.
		assertEquals(1, count(out, "Sound: playing tone of 128 bytes, loop 1"));

		tone.onDone();
		assertEquals(1, count(Phone.out.toString(), "Sound: stopped"));
		tone.onEvent(second);
		assertEquals(0, second.available());
		// Two plays in all: the first stream, then the second after the stop.
		assertEquals(2, count(Phone.out.toString(), "Sound: playing tone"));
	}
}
