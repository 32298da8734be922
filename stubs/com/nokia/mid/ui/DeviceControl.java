/*
 * Stand-in for the Nokia device API (com.nokia.mid.ui.DeviceControl). On a Nokia phone this class
 * comes from the device; the emulator has no backlight, so this one reports the level it is set to.
 * Not packed into the MIDlet jar.
 */
package com.nokia.mid.ui;

/**
 * The device's backlight.
 */
public class DeviceControl {

	/**
	 * Sets light number num (0 is the display) to level, 0 (off) to 100 (full).
	 */
	public static void setLights(int num, int level) {
		// Unchecked here; Nokia's throws IllegalArgumentException outside 0 to 100.
		System.out.println("DeviceControl: light " + num + " at " + level);
	}
}
