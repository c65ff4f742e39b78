/*
 * Draws text in a handset font whose face, style, size, leading and per-mode colours come from a
 * small binary file. load parses that file and selects mode 0. The drawText overloads measure
 * characters one by one with the font widths plus spacing. The boxed form calls wrap to get start
 * and end indexes per line, then drawLines, which can also draw only a window of lines for
 * scrolling. Each character is drawn separately at the top-left anchor, and the graphics colour is
 * restored afterwards.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font: the glyphs are the handset's own; a .pifont file holds the face, style and size, the
 * leading, and a colour for each mode: byte face, byte style, byte size, byte leading, byte mode
 * count, then an int RGB colour a mode.
 */
public final class TextRenderer {

	/**
	 * Taken from the font's height in load; one line step is lineHeight plus leading.
	 */
	public int lineHeight;
	public int leading;
	/**
	 * Extra pixels between characters, zero unless set by the caller; used in both measuring and
	 * drawing so the two agree.
	 */
	public int spacing;
	private Font font;
	private int[] colours;
	private int colour;

	public static TextRenderer load(byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			TextRenderer renderer = new TextRenderer();
			renderer.font = Font.getFont(in.readByte(), in.readByte(), in.readByte());
			renderer.leading = in.readByte();
			renderer.colours = new int[in.readByte()];
			for (int i = 0; i < renderer.colours.length; ++i) {
				renderer.colours[i] = in.readInt();
			}
			renderer.lineHeight = renderer.font.getHeight();
			renderer.setMode(0);
			return renderer;
		} catch (IOException e) {
			throw new RuntimeException("bad font");
		}
	}

	/**
	 * mode indexes the colours read from the file, so it must be below their count; load selects
	 * mode 0, so the file needs at least one colour.
	 */
	public void setMode(int mode) {
		colour = colours[mode];
	}

	private int width(char[] text, int start, int end) {
		int width = 0;
		for (int i = start; i < end; ++i) {
			width += font.charWidth(text[i]) + spacing;
		}
		// The loop adds spacing after every character, so the last one is taken off: widths 5, 6
		// and 5 with spacing 1 give 19 - 1 = 18, and an empty range gives 0.
		return (end > start) ? width - spacing : 0;
	}

	private void drawChars(Graphics graphics, char[] text, int start, int end, int x, int y) {
		int previous = graphics.getColor();
		graphics.setColor(colour);
		graphics.setFont(font);
		for (int i = start; i < end; ++i) {
			graphics.drawChar(text[i], x, y, Graphics.TOP | Graphics.LEFT);
			x += font.charWidth(text[i]) + spacing;
		}
		graphics.setColor(previous);
	}

	/**
	 * For a single line room is 0, so HCENTER centres on x (x - width/2) and RIGHT ends at x; for
	 * wrapped lines room is the box width.
	 */
	private static int alignX(int x, int room, int width, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			return x + ((room - width) >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			return x + room - width;
		}
		return x;
	}

	public void drawText(Graphics graphics, String text, int x, int y, int anchor) {
		char[] chars = text.toCharArray();
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= lineHeight >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= lineHeight;
		}
		drawChars(graphics, chars, 0, chars.length, alignX(x, 0, width(chars, 0, chars.length), anchor), y);
	}

	public void drawText(Graphics graphics, String text, int x, int y, int width, int height, int anchor) {
		drawText(graphics, text.toCharArray(), x, y, width, height, anchor);
	}

	public void drawText(Graphics graphics, char[] text, int x, int y, int width, int height, int anchor) {
		short[][] lines = wrap(text, width);
		// Leading sits only between lines: 3 lines of height 12 with leading 2 give 3 * 14 - 2 =
		// 40.
		int textHeight = lines.length * (lineHeight + leading) - leading;
		if ((anchor & Graphics.VCENTER) != 0) {
			y += (height - textHeight) >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y += height - textHeight;
		}
		drawLines(graphics, text, lines, x, y, width, anchor, 0, lines.length);
	}

	public void drawLines(Graphics graphics, char[] text, short[][] lines, int x, int y, int width, int anchor, int first, int count) {
		// Stops at lines.length, so first plus count may run past the end.
		for (int i = first; (i < first + count) && (i < lines.length); ++i) {
			int start = lines[i][0];
			int end = lines[i][1];
			drawChars(graphics, text, start, end, alignX(x, width, width(text, start, end), anchor), y);
			y += lineHeight + leading;
		}
	}

	/** Breaks the text into lines no wider than width: an entry a line, its start and end. */
	public short[][] wrap(char[] text, int width) {
		Vector lines = new Vector();
		int start = 0;
		// A line always takes at least one character, because the width check only breaks once end
		// is past start; the loop therefore always advances.
		while (start < text.length) {
			int end = start;
			int lastSpace = -1;
			while ((end < text.length) && (text[end] != '\n')) {
				if (text[end] == ' ') {
					lastSpace = end;
				}
				if ((end > start) && (width(text, start, end + 1) > width)) {
					break;
				}
				++end;
			}
			int next = end;
			// A stop at a line break drops the break character. A stop for width backs up to the
			// last space after start and drops that space. With no such space the line is cut at
			// the character that did not fit, which then starts the next line.
			if ((end < text.length) && (text[end] == '\n')) {
				next = end + 1;
			} else if ((end < text.length) && (lastSpace > start)) {
				end = lastSpace;
				next = lastSpace + 1;
			}
			// For "ab cd" with room for four characters, the width check fails at 'd' (index 4),
			// lastSpace is 2, so the line is [0, 2] and the next starts at 3.
			lines.addElement(new short[] {(short)start, (short)end});
			start = next;
		}
		short[][] result = new short[lines.size()][];
		lines.copyInto(result);
		return result;
	}
}
