package pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a one-page PDF. Coordinates are PDF points with the origin at the bottom left.
 * Plain text is drawn in Helvetica; encoded text in the CID font named by {@link #setFont},
 * through the predefined CMap UniJIS-UCS2-H of the Adobe-Japan1 collection, so that a reader
 * substitutes a Japanese font. The font is not embedded.
 */
public class PdfDocument {

	private final int width;
	private final int height;
	private String fontName = "Meiryo";
	private final StringBuilder content = new StringBuilder();

	/**
	 * @param width page width in points
	 * @param height page height in points
	 */
	public PdfDocument(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Names the font of the encoded text.
	 * @param name font name, such as "Meiryo"
	 */
	public void setFont(final String name) {
		fontName = name;
	}

	/** Draws a 1-point line. */
	public void drawLine(final int x1, final int y1, final int x2, final int y2) {
		content.append(x1).append(' ').append(y1).append(" m ")
			.append(x2).append(' ').append(y2).append(" l S\n");
	}

	/**
	 * Draws ASCII text with its baseline starting at (x, y).
	 */
	public void drawText(final int x, final int y, final int fontSize, final String text) {
		final String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
		drawString("F1", x, y, fontSize, "(" + escaped + ")");
	}

	/**
	 * Draws text given by {@link PdfText#encode} with its baseline starting at (x, y).
	 */
	public void drawEncodedText(final int x, final int y, final int fontSize, final String encoded) {
		drawString("F2", x, y, fontSize, encoded);
	}

	private void drawString(final String font, final int x, final int y, final int fontSize, final String string) {
		content.append("BT /").append(font).append(' ').append(fontSize).append(" Tf ")
			.append(x).append(' ').append(y).append(" Td ").append(string).append(" Tj ET\n");
	}

	/**
	 * Returns the whole file. Every char stands for one byte, so the caller writes it with
	 * ISO-8859-1.
	 */
	public String output() {
		final String[] objects = {
			"<< /Type /Catalog /Pages 2 0 R >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "]"
				+ " /Resources << /Font << /F1 4 0 R /F2 5 0 R >> >> /Contents 8 0 R >>",
			"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
			"<< /Type /Font /Subtype /Type0 /BaseFont /" + fontName
				+ " /Encoding /UniJIS-UCS2-H /DescendantFonts [6 0 R] >>",
			"<< /Type /Font /Subtype /CIDFontType2 /BaseFont /" + fontName
				+ " /CIDSystemInfo << /Registry (Adobe) /Ordering (Japan1) /Supplement 2 >>"
				+ " /FontDescriptor 7 0 R /DW 1000 /W [1 95 500] >>",
			"<< /Type /FontDescriptor /FontName /" + fontName + " /Flags 4"
				+ " /FontBBox [0 -141 1000 859] /ItalicAngle 0 /Ascent 859 /Descent -141"
				+ " /CapHeight 700 /StemV 80 >>",
			"<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
		};
		final StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		final List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		final int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (final int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
			.append(xref).append("\n%%EOF\n");
		return pdf.toString();
	}
}
