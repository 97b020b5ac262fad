/*
 * Text stripper that also records a CharPosition for each character of each processed glyph, in
 * order, into a list the caller reads and clears.
 */
package PDFReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

class PDFTextCordinateStripper extends PDFTextStripper {

	public List<CharPosition> list_position = new ArrayList<CharPosition>();
	public PDFTextCordinateStripper() throws IOException {
		// Overlapping duplicate glyphs are kept in the text output.
		setSuppressDuplicateOverlappingText(false);
	}
	@Override
	protected void processTextPosition(TextPosition tp) {
		super.processTextPosition(tp);
		list_position.addAll(CharPosition.get_CharPositionList(tp));
	}
}
