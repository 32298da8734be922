/*
 * Stand-in for the Nokia device API (com.nokia.mid.sound.Sound). On a Nokia phone this class comes
 * from the device and drives its speaker; the emulator has none, so this one reports what it would
 * play. Not packed into the MIDlet jar.
 */
package com.nokia.mid.sound;

/**
 * The device's tone player.
 */
public class Sound {

	/** A tone sequence in the device's ringing-tone format. */
	public static final int FORMAT_TONE = 1;

	private final byte[] data;

	/**
	 * type is ignored here; the Nokia class rejects data not in that format.
	 */
	public Sound(byte[] data, int type) {
		this.data = data;
	}

	/**
	 * Plays the sound loop times; 0 plays it until stop.
	 */
	public void play(int loop) {
		System.out.println("Sound: playing tone of " + data.length + " bytes, loop " + loop);
	}

	public void stop() {
		System.out.println("Sound: stopped");
	}
}
