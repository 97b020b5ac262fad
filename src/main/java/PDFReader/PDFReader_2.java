/*
 * Extracts the text of a range of PDF pages and writes each character with its position, size and
 * font size to a UTF-8 file, echoing every line to the console. For each page it writes a header
 * with the trim box size, then runs the coordinate stripper on that single page. It walks the
 * stripped text and the stripper's recorded positions in step. Any failure is caught and printed
 * rather than thrown.
 */
package PDFReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PDFReader_2 {
	public static void main(String[] args) throws IOException {	
		try {
			String f_pdf = args[0];
			String f_output = args[1];
			// Without a third and fourth argument, pages 1 to 1000000 are asked for, and the clamp
			// below cuts that to the real page count.
			Integer start = 1;
			Integer count = 1000000;
			if (args.length > 2) {
				start = new Integer(args[2]);
				count = new Integer(args[3]);
			}
			System.out.println("Input File >> "+f_pdf);
			System.out.println("Output File >> "+f_output);
			File f = new File(f_pdf);
			PDDocument document;
			try {
				document = PDDocument.load(f);
			} catch (NoClassDefFoundError e) {
				System.out.println("PDF Open Security Error >> "+e.getClass().getName()+": "+e.getMessage());
				return;
			}
			System.out.println("Page Count: >> "+document.getPages().getCount());
			PDFTextCordinateStripper stripper = new PDFTextCordinateStripper();
			File f_o = new File(f_output);
			FileOutputStream os = new FileOutputStream(f_o);
			OutputStreamWriter w = new OutputStreamWriter(os, "UTF-8");			
			int page_count = document.getNumberOfPages();
			// Last page is start+count-1, e.g. start 3 and count 2 give pages 3 and 4, clamped to the
			// document's page count.
			int last_page = start+count-1;
			if (last_page > page_count) {
				last_page = page_count;
			}
			for (int page=start;page<=last_page;page++) {
				// getPage is zero-based while page numbers start at 1.
				PDPage p = document.getPage(page-1);				
				PDRectangle rect = p.getTrimBox();
				String s_page_num = "PageNum: "+page;
				Float page_w = rect.getWidth();
				Float page_h = rect.getHeight();
				// Taking the rotation modulo 180 makes 90 and 270 both swap width and height, e.g.
				// 270 % 180 = 90.
				int rotation = p.getRotation()%180;
				if (rotation == 90) {
					Float w_backup = page_w;
					page_w = page_h;
					page_h = w_backup;					
				}
				
				String s_page_siz = "Width: "+page_w+"	Height: "+page_h;
				w.write(s_page_num+"	"+s_page_siz+"\n");
				System.out.println(s_page_num+"	"+s_page_siz);
				
				System.out.println("Rotation >> "+p.getRotation());
				// The stripper is reused across pages, so the previous page's positions must be
				// cleared or the index c would point into old entries.
				stripper.list_position.clear();
				stripper.setStartPage(page);
				stripper.setEndPage(page);
				String text = stripper.getText(document);
				
				// Splitting on the empty string yields one UTF-16 unit per entry, the same way
				// CharPosition splits glyph text, so both sides compare like units.
				List<String> list_text = Arrays.asList(text.split(""));
				int c = 0;
				List<CharPosition> list_c = stripper.list_position;
				int c_max = list_c.size();				
				// characters without a matching recorded position (e.g. inserted line breaks) are written without coordinates
				for (String s: list_text) {
					String s_text = "Text: "+s;
					if (c<c_max) {
						CharPosition cp = list_c.get(c);
						// c advances only on a match, so an unmatched character leaves the same
						// position to be tried against the next one.
						if (s.equals(cp.text)) {
							s_text += "	x: "+cp.x+"	y: "+cp.y;
							s_text += "	w: "+cp.w+"	h: "+cp.h;
							s_text += "	font_size: "+cp.font_size;
							c++;
						}
					}
					w.write(s_text+"\n");
					System.out.println(s_text);
				}
			}
			w.close();
			os.close();
			document.close();
		} catch(Throwable t) {
			System.out.println("error >> "+t.getClass().getName()+": "+t.getMessage());
		}	
	}
}
