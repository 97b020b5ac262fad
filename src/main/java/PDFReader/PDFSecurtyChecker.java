/*
 * Opens the PDF named by the first argument, prints whether its current access permission allows
 * content extraction, then prints its page count and closes it; errors are printed, not thrown.
 */
package PDFReader;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;

public class PDFSecurtyChecker {
	public static void main(String[] args) throws IOException {	
		try {
			String f_pdf = args[0];
			System.out.println("Input File >> "+f_pdf);
			File f = new File(f_pdf);
			PDDocument document;
			try {
				document = PDDocument.load(f);
				AccessPermission ac = document.getCurrentAccessPermission();
				System.out.println("Access permission >> "+ac.canExtractContent());
			} catch (NoClassDefFoundError e) {
				System.out.println("PDF Open Security Error >> "+e.getClass().getName()+": "+e.getMessage());
				return;
			}
			System.out.println("Page Count: >> "+document.getPages().getCount());					
			document.close();
		} catch(Throwable t) {
			System.out.println("error >> "+t.getClass().getName()+": "+t.getMessage());
		}	
	}
}
