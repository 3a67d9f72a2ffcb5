package pdf;

/**
 * Turns text into a PDF hex string for {@link PdfDocument#drawEncodedText}.
 */
public final class PdfText {

	private PdfText() {
	}

	/**
	 * Encodes text as a hex string of its UTF-16BE code units, such as {@code <65E5>} for "日".
	 * The result is plain ASCII.
	 * @param text Japanese or mixed text
	 * @return the hex string, with its angle brackets
	 */
	public static String encode(final String text) {
		final StringBuilder sb = new StringBuilder(text.length() * 4 + 2).append('<');
		for (int i = 0; i < text.length(); i++) {
			sb.append(String.format("%04X", (int) text.charAt(i)));
		}
		return sb.append('>').toString();
	}
}
