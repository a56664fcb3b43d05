/*
 * Checks XMLProcessor's mapping of XML elements and attributes onto plain objects by field name.
 * startProcessing returns the first element with the given tag, startListProcessing returns all of
 * them, and a String type instead leaves the text for getSingleString. Box covers the nested,
 * list, number and boolean fields, and malformed input is expected to give null, not a partial
 * result.
 */
package net.meldelio.library.backend.web.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.meldelio.library.entities.Edition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLProcessorTest {

	/**
	 * Fields are filled from attributes or from child elements of the same name; the tests show
	 * that the attribute Name fills name, so names match regardless of case.
	 */
	public static class Box {
		String name;
		int n;
		long big;
		boolean on;
		Box inner;
		ArrayList<Box> box;
		ArrayList<String> tag;
	}

	static InputStream in(String xml) {
		return new ByteArrayInputStream(xml.getBytes());
	}

	static InputStream editions() throws Exception {
		return new FileInputStream("stubs/content/www.app-vendor.example/epaper/editions.xml");
	}

	@Test
	public void job21_oneEntityListOfEntitiesOrSingleString() throws Exception {
		// The first of the file's three editions.
		Edition first = new XMLProcessor<Edition>(Edition.class, "edition").startProcessing(editions());
		assertEquals("bk-2026-12-17", first.getID());
		assertEquals("Ausgabe 17.12.2026", first.getTitle());
		assertTrue(first.isFree());
		assertEquals("http://www.app-vendor.example/epaper/files/bk-2026-12-17/seite2.pdf", first.getFile().get(1));
		ArrayList<Edition> all = new XMLProcessor<Edition>(Edition.class, "edition").startListProcessing(editions());
		assertEquals(3, all.size());
		assertEquals("bk-sonder-1", all.get(2).getID());
		assertFalse(all.get(2).isFree());
		XMLProcessor<String> string = new XMLProcessor<String>(String.class, "id");
		// With String as the type, startProcessing returns null and the element's text is kept for
		// getSingleString.
		assertNull(string.startProcessing(in("<?xml version=\"1.0\"?><r><id>abc-123</id></r>")));
		assertEquals("abc-123", string.getSingleString());
	}

	@Test
	public void entityHandlerFillsNestedEntitiesAndListsSkipsUnknownAndFailsWhole() throws Exception {
		// Unknown <x> is skipped along with its tag "no", and markup inside a tag cuts its text to
		// "t1". Entities are decoded, long text is trimmed before parsing, and on='1' gives true.
		// Only the first top-level box is returned, so "later" is ignored.
		Box b = new XMLProcessor<Box>(Box.class, "box").startProcessing(in("<r><box Name='a' n='7' on='1'><big> 9000000000 </big>"
				+ "<x><tag>no</tag></x><inner name='i'><tag>t0</tag></inner><tag>t1<b>fett</b></tag><box name='c1'/>"
				+ "<tag>M&uuml;nchen &Auml;</tag><box name='c2'><box name='g'/></box></box><box name='later'/></r>"));
		assertEquals("a", b.name);
		assertEquals(7, b.n);
		assertEquals(9000000000L, b.big);
		assertTrue(b.on);
		assertEquals("i", b.inner.name);
		assertEquals(Arrays.asList("t0"), b.inner.tag);
		assertEquals(Arrays.asList("t1", "M\u00fcnchen \u00c4"), b.tag);
		assertEquals(2, b.box.size());
		assertEquals("c1", b.box.get(0).name);
		assertEquals("g", b.box.get(1).box.get(0).name);
		// Unterminated input makes the whole result null, not a part-filled list or object.
		assertNull(new XMLProcessor<Box>(Box.class, "box").startListProcessing(in("<r><box name='a'/><box>")));
		assertNull(new XMLProcessor<Box>(Box.class, "box").startProcessing(in("<r><box name='a'><tag></r>")));
	}

	@Test
	public void editionMetadataReadsBackWithUmlautsAndMarkup() throws Exception {
		Edition e = new XMLProcessor<Edition>(Edition.class, "edition").startProcessing(
				in("<edition id='a' title='M&uuml;nchen &amp; &lt;Land&gt; \"1\"'><file>http://h/a?x=1&amp;y=2</file></edition>"));
		// toXML must escape &, <, > and quotes so that parsing its output gives back the same
		// values; free defaults to false when absent.
		Edition back = new XMLProcessor<Edition>(Edition.class, "edition").startProcessing(in(e.toXML()));
		assertEquals("M\u00fcnchen & <Land> \"1\"", back.getTitle());
		assertEquals("a", back.getID());
		assertFalse(back.isFree());
		assertEquals(Arrays.asList("http://h/a?x=1&y=2"), back.getFile());
	}
}
