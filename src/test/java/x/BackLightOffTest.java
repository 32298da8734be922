/*
 * Starts with Back-Light set to false and checks that DeviceControl printed nothing, meaning the
 * light was never set.
 */
package x;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Back-Light other than true leaves the backlight alone. */
public class BackLightOffTest {

	@Test
	public void backLightFalseKeepsTheLightOff() throws Exception {
		Phone.start("Back-Light: false");
		assertFalse(Phone.out.toString().contains("DeviceControl"));
	}
}
