package PDFReader;

import static PDFReader.PDFReader_2Test.pdf;
import static PDFReader.PDFReader_2Test.run;
import static PDFReader.PDFReader_2Test.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFSecurtyCheckerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	List<String> check(PDDocument doc) throws IOException {
		File input = save(doc, tmp.newFile());
		List<String> printed = run(PDFSecurtyChecker::main, input.getPath());
		assertEquals("Input File >> " + input.getPath(), printed.get(0));
		return printed;
	}

	/**
	 * The owner password is "owner" and content extraction is denied. With an empty user password
	 * the file still opens, but main should report false.
	 */
	PDDocument protect(PDDocument doc, String user) throws IOException {
		AccessPermission ap = new AccessPermission();
		ap.setCanExtractContent(false);
		doc.protect(new StandardProtectionPolicy("owner", user, ap));
		return doc;
	}

	@Test
	public void plainPdfPermitsExtraction() throws IOException {
		List<String> printed = check(pdf("A", "B", "C"));
		assertEquals("Access permission >> true", printed.get(1));
		assertEquals("Page Count: >> 3", printed.get(2));
	}

	@Test
	public void ownerPasswordForbidsExtraction() throws IOException {
		List<String> printed = check(protect(pdf("A"), ""));
		assertEquals("Access permission >> false", printed.get(1));
		assertEquals("Page Count: >> 1", printed.get(2));
	}

	@Test
	public void userPasswordPrintsError() throws IOException {
		List<String> printed = check(protect(pdf("A"), "user"));
		// Two lines means main stops after printing the error.
		assertEquals(2, printed.size());
		assertTrue(printed.get(1), printed.get(1).startsWith("error >> org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException"));
	}
}
