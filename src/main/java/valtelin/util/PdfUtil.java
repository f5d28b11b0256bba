package valtelin.util;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extract some pages from a PDF file. Using iText Java API.
 */
public class PdfUtil {
	/**
	 * Extract some pages from a PDF file. 
	 * @param os The result pdf file will be written to this OutputStream.
	 * @param srcFile The input PDF fileName.
	 * @param fromPage Start from this page.
	 * @return true-succeed; false-failed.
	 */
	public boolean subPdfFile(OutputStream os, String srcFile, int fromPage) {
		// A toPage of -1 means "through the last page" (any toPage below 1 does).
		return subPdfFile(os, srcFile, fromPage, -1);
	}
	
	/**
	 * Extract some pages from a PDF file.
	 * @param os The result pdf file will be written to this OutputStream.
	 * @param srcFile The input PDF fileName.
	 * @param fromPage Start from this page.
	 * @param toPage End of this page.
	 * @return true-succeed; false-failed.
	 */
	public boolean subPdfFile(OutputStream os, String srcFile, int fromPage, int toPage) {
		// This overload closes only the input file it opens; os is left to the caller.
		FileInputStream fis = null;
        //Create input streams
        try {
            fis = new FileInputStream(srcFile);
            return subPdfFile(os, fis, fromPage, toPage);            
        } catch (FileNotFoundException e) {
            // A missing source file is reported as false, not thrown.
            ADebug.printStackTrace(ADebug.DEBUG1, e);
            return false;
        } finally {
            // Close errors are ignored; the result is already decided.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
	}

	/**
	 * Extract some pages from a PDF file.
	 * @param dstFile The result pdf file fileName will be written.
	 * @param srcFile The input PDF fileName.
	 * @param fromPage Start from this page.
	 * @param toPage End of this page.
	 * @return true-succeed; false-failed.
	 */
	public boolean subPdfFile(String dstFile, String srcFile, int fromPage, int toPage) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
        //Create input streams
        try {
            fis = new FileInputStream(srcFile);
            // The destination is created or truncated before the source is parsed, so a failed
            // extraction still leaves a file at dstFile.
            fos = new FileOutputStream(dstFile);
            return subPdfFile(fos, fis, fromPage, toPage);            
        } catch (FileNotFoundException e) {
            ADebug.printStackTrace(ADebug.DEBUG1, e);
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
	}
	
	/**
	 * Extract some pages from a PDF file. 
	 * @param os The result pdf file will be written to this OutputStream.
	 * @param is The input PDF file InputStream.
	 * @param fromPage Start from this page.
	 * @return true-succeed; false-failed.
	 */
	public boolean subPdfFile(OutputStream os, InputStream is, int fromPage) {
		return subPdfFile(os, is, fromPage, -1);
	}
	
	/**
	 * Extract some pages from a PDF file. Using iText Java API.
	 * @param os The result pdf file will be written to this OutputStream.
	 * @param is The input PDF file InputStream.
	 * @param fromPage Start from this page.
	 * @param toPage End of this page.
	 * @return true-succeed; false-failed.
	 */
	public boolean subPdfFile(OutputStream os, InputStream is, int fromPage, int toPage) {
		boolean ret = false;
		// A reversed range is rejected only when toPage is given; with toPage below 1 only
		// fromPage is checked, against the page count.
		if (toPage > 0 && fromPage > toPage) return false;
		try {
            //Create readers
            PdfReader reader = new PdfReader(is);
            int totPages = reader.getNumberOfPages();
            //Check pages
            if (fromPage > totPages) {
                return false;
            }
            int endPage = toPage;
            if (toPage < 1) endPage = totPages;
            
            //Create a document
            Document doc = new Document();
            // The writer has to be attached before doc.open(); getDirectContent is used only after
            // open.
            PdfWriter writer = PdfWriter.getInstance(doc, os);
            doc.open();

            // Hold each page
            PdfContentByte cb = writer.getDirectContent();
            PdfImportedPage page;
            
            // Both ends are inclusive: fromPage 2, toPage 4 copies pages 2, 3 and 4.
            for (int i = fromPage; i <= endPage; i++) {
                // A new page before each import puts every source page on its own output page.
                doc.newPage();
                page = writer.getImportedPage(reader, i);
                // The imported page is drawn at the origin, without scaling.
                cb.addTemplate(page, 0, 0);
            }
            doc.close();
            ret = true;
		} catch(Exception e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
		}
		return ret;
	}
	
	/**
	 * Manual run: copies pages 1 to 2 of a fixed file and logs the elapsed milliseconds.
	 */
	public static void main(String[] args) {
        long t1 = System.currentTimeMillis();
		ADebug.println(ADebug.DEBUG1, "Copy pdf pages ...  " + t1);
		try {
			//Input file name
			String srcFile = "C:/WLL120091001.pdf";
			//Will create this file
			String outFile = "C:/sub12.pdf";
			//sub pdf file name
			FileOutputStream fos = new FileOutputStream(outFile);
			PdfUtil util = new PdfUtil();
			util.subPdfFile(fos, srcFile, 1, 2);			
		} catch(FileNotFoundException e1) {
			ADebug.printStackTrace(ADebug.DEBUG1, e1);
		}
		long t2 = System.currentTimeMillis();
		ADebug.println(ADebug.DEBUG1, "Copy over . " + t2);
        ADebug.println(ADebug.DEBUG1, "time:  " + (t2-t1));
	}
}
