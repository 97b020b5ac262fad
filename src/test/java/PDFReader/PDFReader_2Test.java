/*
 * Tests drive PDFReader_2.main on PDFs built in memory with PDFBox and check the text file it
 * writes. pdf builds the pages, save writes them to a temporary file and closes the document, and
 * run captures standard output while main runs. read joins these steps: it passes the input path,
 * the output path and any page-range arguments, then requires the printed lines, minus any
 * containing ">>", to equal the file's lines. The assertions expect a "PageNum" header for each
 * page, followed by one "Text" line per character giving its position, size and font size.
 */
package PDFReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFReader_2Test {
	/**
	 * Lets run take any main by method reference, such as PDFReader_2::main, including one that
	 * throws IOException.
	 */
	interface Main {
		void main(String[] args) throws IOException;
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** One 200x400 page per text, its lines shown from (50, 300) down, 20 points apart. */
	static PDDocument pdf(String... pages) throws IOException {
		return pdf(PDType1Font.HELVETICA, pages);
	}

	/**
	 * Each line starts 20 points below the previous one. The tests read y from the top of the
	 * page, so on this 400-high page the first baseline at 300 gives y: 100.0 and the second, at
	 * 280, gives y: 120.0.
	 */
	static PDDocument pdf(PDFont font, String... pages) throws IOException {
		PDDocument doc = new PDDocument();
		for (String text : pages) {
			PDPage page = new PDPage(new PDRectangle(200, 400));
			doc.addPage(page);
			PDPageContentStream cs = new PDPageContentStream(doc, page);
			cs.beginText();
			cs.setFont(font, 12);
			cs.newLineAtOffset(50, 300);
			for (String line : text.split("\n")) {
				cs.showText(line);
				cs.newLineAtOffset(0, -20);
			}
			cs.endText();
			// Closing the stream finishes this page's content and must happen before save.
			cs.close();
		}
		return doc;
	}

	/**
	 * Closes the document, so callers must not touch doc afterwards.
	 */
	static File save(PDDocument doc, File file) throws IOException {
		doc.save(file);
		doc.close();
		return file;
	}

	/** Runs a program's main and returns the lines it printed. */
	static List<String> run(Main main, String... args) throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush and UTF-8 match the decoding on the return line, so nothing printed is lost or
		// garbled.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			main.main(args);
		} finally {
			// Restores the real stream even when main throws, so later tests print normally.
			System.setOut(out);
		}
		// split drops trailing empty strings, and empty output yields a single empty string.
		return Arrays.asList(bytes.toString("UTF-8").split("\n"));
	}

	List<String> read(PDDocument doc, String... range) throws IOException {
		File output = new File(tmp.getRoot(), "output.txt");
		// Each call gets a fresh input file, but the output file always has the same name inside
		// this test's folder.
		List<String> args = new ArrayList<String>(Arrays.asList(save(doc, tmp.newFile()).getPath(), output.getPath()));
		args.addAll(Arrays.asList(range));
		List<String> shown = new ArrayList<String>(run(PDFReader_2::main, args.toArray(new String[0])));
		List<String> lines = Arrays.asList(new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8).split("\n"));
		// Lines containing ">>" are status or error messages, so every other printed line must
		// match the file exactly and in order.
		shown.removeIf(s -> s.contains(">>"));
		assertEquals(lines, shown);
		return lines;
	}

	@Test
	public void writesEachPageAndCharacterWithItsPosition() throws IOException {
		List<String> lines = read(pdf("Hi", "Yo"));
		assertEquals("PageNum: 1	Width: 200.0	Height: 400.0", lines.get(0));
		assertTrue(lines.get(1), lines.get(1).matches("Text: H	x: 50.0	y: 100.0	w: 8\\.66[0-9]*	h: [0-9.]+	font_size: 12.0"));
		// The x value is 50 plus the width of H, about 8.664.
		assertTrue(lines.get(2), lines.get(2).startsWith("Text: i	x: 58.664	y: 100.0	"));
		assertEquals("PageNum: 2	Width: 200.0	Height: 400.0", lines.get(5));
		assertTrue(lines.get(6), lines.get(6).startsWith("Text: Y	x: 50.0	y: 100.0	"));
	}

	@Test
	public void ligatureIsWrittenAsItsLettersAndLaterCharactersKeepPositions() throws IOException {
		// Maps code 128 to the glyph "fi" so that Helvetica can show U+FB01.
		COSArray differences = new COSArray();
		differences.add(COSInteger.get(128));
		differences.add(COSName.getPDFName("fi"));
		COSDictionary encoding = new COSDictionary();
		encoding.setItem(COSName.DIFFERENCES, differences);
		COSDictionary font = new COSDictionary();
		font.setItem(COSName.SUBTYPE, COSName.TYPE1);
		font.setName(COSName.BASE_FONT, "Helvetica");
		font.setItem(COSName.ENCODING, encoding);
		List<String> lines = read(pdf(new PDType1Font(font), "\uFB01x"));
		assertTrue(lines.get(1), lines.get(1).startsWith("Text: f	x: 50.0	y: 100.0	"));
		// The test expects the ligature to be split into f and i, with the following x keeping its
		// own position.
		assertTrue(lines.get(2), lines.get(2).startsWith("Text: i	x: 51.0	y: 100.0	"));
		assertTrue(lines.get(3), lines.get(3).startsWith("Text: x	x: 56.0	y: 100.0	"));
	}

	@Test
	public void startAndCountPickPagesClampedToLastPage() throws IOException {
		PDDocument doc = pdf("A", "B", "C", "D");
		doc.getPage(3).setRotation(90);
		// Start 3 and count 3 would run to page 5, but only pages 3 and 4 are written, giving 7
		// lines. The 90-degree rotation of page 4 swaps its reported width and height.
		List<String> lines = read(doc, "3", "3");
		assertEquals("PageNum: 3	Width: 200.0	Height: 400.0", lines.get(0));
		assertTrue(lines.get(1), lines.get(1).startsWith("Text: C	"));
		assertEquals("PageNum: 4	Width: 400.0	Height: 200.0", lines.get(4));
		assertTrue(lines.get(5), lines.get(5).startsWith("Text: D	"));
		assertEquals(7, lines.size());
	}

	@Test
	public void lineBreakWithoutPositionIsBareTextLine() throws IOException {
		List<String> lines = read(pdf("A\nB"));
		assertTrue(lines.get(1), lines.get(1).startsWith("Text: A	x: 50.0	y: 100.0	"));
		assertEquals("Text: ", lines.get(2));
		assertTrue(lines.get(4), lines.get(4).startsWith("Text: B	x: 50.0	y: 120.0	"));
	}

	@Test
	public void thirdArgumentWithoutFourthPrintsError() throws IOException {
		File input = save(pdf("A"), tmp.newFile());
		// Only a start page is given and no count, so main prints a single error line.
		List<String> printed = run(PDFReader_2::main, input.getPath(), new File(tmp.getRoot(), "output.txt").getPath(), "2");
		assertEquals(1, printed.size());
		assertTrue(printed.get(0), printed.get(0).startsWith("error >> java.lang.ArrayIndexOutOfBoundsException"));
	}
}
