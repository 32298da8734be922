/*
 * Stand-in for the Nokia device API (com.nokia.mid.ui.FullCanvas). On a Nokia phone this class
 * comes from the device; here it lets the project's code run in the emulator. Not packed into the
 * MIDlet jar.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A canvas that covers the whole screen, soft-key area included.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		super();
		setFullScreenMode(true);
	}
}
