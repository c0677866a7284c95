import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class AFont {

	// BIG_FONT_STRIP holds the glyphs of ' ' to '~' side by side, CHAR_WIDTH each
	static final int FIRST_CHAR = ' ';
	/**
	 * A char draws only if it lies after the space and up to '~'; any other char, the space too,
	 * takes CHAR_WIDTH and draws nothing.
	 */
	static final int LAST_CHAR = '~';
	static final int CHAR_WIDTH = 8;
	static final int LINE_HEIGHT = 20;

	Image BIG_FONT_STRIP;
	boolean scroll = false;
	int lastline = 0;
	int textTop = -1;

	public AFont() {
		try {
			BIG_FONT_STRIP = Image.createImage("/font.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int stringWidth(String s, int type) {
		return s.length() * CHAR_WIDTH;
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor, int type) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > FIRST_CHAR && c <= LAST_CHAR)
				g.drawRegion(BIG_FONT_STRIP, (c - FIRST_CHAR) * CHAR_WIDTH, 0,
						CHAR_WIDTH, BIG_FONT_STRIP.getHeight(), Sprite.TRANS_NONE,
						x, y, Graphics.TOP | Graphics.LEFT);
			x += CHAR_WIDTH;
		}
	}

	// Draws s word-wrapped to maxWidth, a line every LINE_HEIGHT from y, the lines that
	// end above maxHeight; returns how many lines the text takes.
	public int wrapTextBIG(Graphics g, String s, int x, int y, int maxWidth,
			int maxHeight, int type) {
		int lines = 0;
		String line = "";
		int start = 0;
		// An empty word, from two spaces in a row or a trailing space, adds nothing to the line.
		while (start <= s.length()) {
			int end = s.indexOf(' ', start);
			if (end < 0)
				end = s.length();
			String word = s.substring(start, end);
			// A word wider than maxWidth still goes on a line of its own. With room for seven
			// chars, "a longerthanthearea b" takes three lines.
			if (line.length() > 0 && stringWidth(line + " " + word, type) > maxWidth) {
				drawLine(g, line, x, y + lines++ * LINE_HEIGHT, maxHeight, type);
				line = word;
			} else if (word.length() > 0) {
				line = line.length() > 0 ? line + " " + word : word;
			}
			start = end + 1;
		}
		if (line.length() > 0)
			drawLine(g, line, x, y + lines++ * LINE_HEIGHT, maxHeight, type);
		return lines;
	}

	void drawLine(Graphics g, String line, int x, int y, int maxHeight, int type) {
		// A line that does not end at or above maxHeight is not drawn, but it is still counted.
		if (y + LINE_HEIGHT <= maxHeight)
			drawString(g, line, x, y, 0, type);
	}

	// The same; the area runs from where the text was first drawn down to maxHeight:
	// scroll tells that the text is longer, and the text may be moved up a line at a
	// time while the lines moved stay at or under lastline + 1.
	public void wrapTextBIG1(Graphics g, String s, int x, int y, int maxWidth,
			int maxHeight, int type) {
		int lines = wrapTextBIG(g, s, x, y, maxWidth, maxHeight, type);
		// textTop is set only by the first call, so later calls that draw the text moved up keep
		// the same area.
		if (textTop < 0)
			textTop = y;
		// With textTop 100 and maxHeight 200 there is room for 5 lines. Ten lines then give scroll
		// true and lastline 10 - 5 - 1 = 4.
		int shown = (maxHeight - textTop) / LINE_HEIGHT;
		scroll = lines > shown;
		lastline = lines - shown - 1;
	}
}
