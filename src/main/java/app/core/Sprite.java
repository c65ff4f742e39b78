package app.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Animations whose frames are flat boxes, the art being a placeholder. The file: byte colour
 * count, an int RGB colour each (the palettes), byte animation count, then for each animation
 * byte frame count, short milliseconds a frame, and the box: byte width, byte height and its
 * offset from the drawing point, byte dx, byte dy.
 */
public final class Sprite {

	private int colour;
	private boolean mirrored;
	private byte[] frames;
	private short[] frameMillis;
	private byte[][] boxes;

	public Sprite(byte[] data, int palette) {
		this(data, palette, false);
	}

	public Sprite(byte[] data, int palette, boolean mirrored) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			int[] colours = new int[in.readByte()];
			for (int i = 0; i < colours.length; ++i) {
				colours[i] = in.readInt();
			}
			// Palette -1 is the file's own, its first colour.
			colour = colours[(palette < 0) ? 0 : palette];
			this.mirrored = mirrored;
			// Each animation is one box in one colour; frames holds a frame count, not frame data.
			int count = in.readByte();
			frames = new byte[count];
			frameMillis = new short[count];
			boxes = new byte[count][4];
			for (int i = 0; i < count; ++i) {
				frames[i] = in.readByte();
				frameMillis[i] = in.readShort();
				// Width, height, dx, dy as signed bytes, so dx and dy may be negative.
				in.readFully(boxes[i]);
			}
		} catch (IOException e) {
			throw new RuntimeException("bad sprite");
		}
	}

	public int draw(Graphics graphics, int anim, long time, int x, int y, boolean loop) {
		return draw(graphics, anim, time, x, y, (byte)0, loop);
	}

	/**
	 * Draws the frame of animation anim that shows time ms after it started, and returns its
	 * index. A looping animation starts over; one that does not loop keeps its last frame and
	 * returns -1 once time is past its end. Flag 1 mirrors the box.
	 */
	public int draw(Graphics graphics, int anim, long time, int x, int y, byte flags, boolean loop) {
		// E.g. 4 frames of 150 ms give 600. With loop, time 700 wraps to 100 and frame 0; without
		// loop it gives -1.
		long length = (long)frames[anim] * frameMillis[anim];
		int frame = -1;
		if (time < 0L) {
			time = 0L;
		}
		if (loop) {
			time %= length;
		}
		// Past the end the box is still drawn: only the returned -1 tells that the animation is
		// over.
		if (time < length) {
			frame = (int)(time / frameMillis[anim]);
		}
		byte[] box = boxes[anim];
		// Mirroring flips the box about x: dx 2, width 10 at x 50 fills 38-48 instead of 52-62.
		// The flag and a mirrored sprite cancel out.
		int left = (mirrored ^ ((flags & 1) == 1)) ? x - box[2] - box[0] : x + box[2];
		graphics.setColor(colour);
		graphics.fillRect(left, y + box[3], box[0], box[1]);
		return frame;
	}
}
