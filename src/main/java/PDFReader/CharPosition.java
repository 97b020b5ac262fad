package PDFReader;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.text.TextPosition;

/**
 * One entry per UTF-16 character of a glyph's text, as the stripper writes it, with the glyph's
 * position, size and font size in points.
 */
class CharPosition {
	public String text;
	public float x;
	public float y;
	public float w;
	public float h;
	public float font_size;

	public CharPosition(String text,float x,float y,float w,float h ,float font_size) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.font_size = font_size;
	}
	public static List<CharPosition> get_CharPositionList(TextPosition tp) {
		List<CharPosition> list = new ArrayList<CharPosition>();
		// The stripper writes presentation forms, such as the fi ligature, in NFKC form, so the
		// glyph's text is recorded the same way.
		String s = tp.toString();
		if (s.matches(".*[\uFB00-\uFDFF\uFE70-\uFEFF].*")) {
			s = Normalizer.normalize(s, Normalizer.Form.NFKC).trim();
		}
		// split("") yields one string per char. Empty text still yields one empty entry, and a
		// surrogate pair becomes two halves.
		List<String> list_text = Arrays.asList(s.split(""));
		int c = 0;
		// each character of the glyph's text gets the glyph's box, shifted by its index
		for (String text : list_text) {
			list.add(new CharPosition(text,tp.getX()+c,tp.getY(),tp.getWidth(),tp.getHeight(),tp.getFontSizeInPt()));
			c++;
		}
		return list;
	}
}
