/*
 * Extends BasePreferenceHelper to reach its save and read helpers. It checks a round trip for each
 * value type and the defaults for missing keys. It also checks that a null context neither saves
 * nor throws, and reads back zero, false or empty.
 */
package com.jalvezo.preferences;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePreferenceHelperTest extends BasePreferenceHelper {

	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void savedValuesAreReadBack() {
		saveFloat(c, "f", 48.1f);
		saveString(c, "s", "Passau");
		saveBoolean(c, "b", true);
		saveInteger(c, "i", 7);
		// A value above the int range checks that the long is not truncated.
		saveLong(c, "l", 1L << 40);
		assertEquals(48.1f, readFloat(c, "f"), 0f);
		assertEquals("Passau", readString(c, "s"));
		assertTrue(readBoolean(c, "b", false));
		assertEquals(7, readInteger(c, "i"));
		assertEquals(1L << 40, readLong(c, "l"));
	}

	@Test
	public void missingKeysAndNullContextGiveTheDocumentedFallbacks() {
		// A missing float key gives -1, unlike the 0 returned when the context is null.
		assertEquals(-1f, readFloat(c, "x"), 0f);
		assertEquals("", readString(c, "x"));
		assertEquals("d", readString(c, "x", "d"));
		assertTrue(readBoolean(c, "x", true));
		assertEquals(0, readInteger(c, "x"));
		assertEquals(5, readInteger(c, "x", 5));
		assertEquals(0L, readLong(c, "x"));

		saveString(null, "s", "v");
		saveInteger(null, "i", 1);
		assertEquals(0f, readFloat(null, "f"), 0f);
		// With a null context the given default is ignored: "" instead of "d", 0 instead of 5, and
		// false instead of true.
		assertEquals("", readString(null, "s", "d"));
		assertFalse(readBoolean(null, "b", true));
		assertEquals(0, readInteger(null, "i", 5));
		assertEquals(0L, readLong(null, "l"));
	}
}
