/*
 * Writes a three-page PDF with iText, cuts page ranges out of it with PdfUtil.subPdfFile to a file
 * or a stream, and checks the page count and the source page drawn on each output page. Bad ranges
 * and a missing source must return false.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

public class PdfUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The content of the source page that PdfUtil drew on output page n. */
	static String pageText(PdfReader reader, int n) throws Exception {
		// Takes only the first XObject key, so it expects one imported page per output page.
		// ISO-8859-1 maps each content byte to one char, which lets the "(page n)" string operand
		// be matched.
		PdfDictionary xobjects = reader.getPageN(n).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		PdfName name = (PdfName) xobjects.getKeys().iterator().next();
		return new String(PdfReader.getStreamBytes((PRStream) PdfReader.getPdfObject(xobjects.get(name))), "ISO-8859-1");
	}

	@Test
	public void copiesAPageRange() throws Exception {
		File src = new File(tmp.getRoot(), "src.pdf");
		Document doc = new Document();
		PdfWriter.getInstance(doc, new FileOutputStream(src));
		doc.open();
		for (int i = 1; i <= 3; i++) {
			doc.newPage();
			doc.add(new Paragraph("page " + i));
		}
		doc.close();

		PdfUtil util = new PdfUtil();
		File dst = new File(tmp.getRoot(), "sub.pdf");
		// The destination comes first, and the range 2 to 3 is inclusive, giving 2 pages.
		assertTrue(util.subPdfFile(dst.getPath(), src.getPath(), 2, 3));
		PdfReader reader = new PdfReader(dst.getPath());
		assertEquals(2, reader.getNumberOfPages());
		assertTrue(pageText(reader, 1).contains("(page 2)"));
		assertTrue(pageText(reader, 2).contains("(page 3)"));

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(util.subPdfFile(os, src.getPath(), 3));
		assertEquals(1, new PdfReader(new ByteArrayInputStream(os.toByteArray())).getNumberOfPages());
		// A reversed range, a page past the last of 3 and a missing source each return false.
		assertFalse(util.subPdfFile(new ByteArrayOutputStream(), src.getPath(), 3, 2));
		assertFalse(util.subPdfFile(new ByteArrayOutputStream(), src.getPath(), 4));
		assertFalse(util.subPdfFile(new ByteArrayOutputStream(), new File(tmp.getRoot(), "none.pdf").getPath(), 1));
	}
}
