/*
 * Checks how TextWidget picks bundled text by the phone's microedition.locale property. load sets
 * a fallback text, registers one language-to-file entry, loads and paints, and returns the words
 * drawn. Each call builds a new widget, so entries never carry over between calls.
 */
package app.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ScreenBuilder;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import x.Phone;

/** The text bundled for the phone's language. */
public class LocaleTextTest {

	private static String load(String text, String language, String file) throws Exception {
		TextWidget widget = new TextWidget();
		widget.setMaxWidth(0);
		widget.setText(text);
		widget.putLocale(language, language, file);
		widget.loadText();
		Phone.Screen screen = new Phone.Screen();
		widget.paint(screen);
		return screen.text();
	}

	@Test
	public void thePhoneLanguagePicksTheBundledTextAndAMissingFileSaysSo() throws Exception {
		Phone.start();
		// a phone without the setting reads English
		System.clearProperty("microedition.locale");
		// With the property cleared, the en entry is chosen, so the mapped file is read even
		// though it holds German.
		assertEquals("Guten Tag, willkommen", load("plain", "en", "text/de.txt"));
		byte[] raw = { (byte) 0xc4, 'A', (byte) 0xff };
		// readAll hands bytes back unchanged, including values above 127, so no charset conversion
		// happens there.
		assertArrayEquals(raw, ScreenBuilder.readAll(new ByteArrayInputStream(raw)));
		// the phone's setting
		System.setProperty("microedition.locale", "de-DE");
		assertEquals("Guten Tag, willkommen", load("plain", "de", "text/de.txt"));
		// The only entry is for fr, which does not match de, so the text set beforehand stays.
		assertEquals("plain", load("plain", "fr", "text/de.txt"));
		// A matching entry whose file cannot be read replaces the text with the failure message
		// instead of keeping it.
		assertEquals("LOADING OF LOCALE HAS FAILED!!", load("plain", "de", "text/none.txt"));
	}
}
