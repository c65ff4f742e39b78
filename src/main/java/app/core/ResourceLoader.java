/*
 * Reads files from the root of the application jar as byte arrays and keeps chosen ones in memory.
 * preload fills a Hashtable keyed by name. loadBytes and loadImage serve from that table and
 * otherwise read the file again without storing it. release drops an entry, so later loads read
 * the jar again.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

	private static ResourceLoader instance;
	private Hashtable loaded = new Hashtable();

	/**
	 * Created on the first call, without synchronization.
	 */
	public static ResourceLoader getInstance() {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}

	public void preload(String[] names) {
		for (int i = 0; i < names.length; ++i) {
			loaded.put(names[i], read(names[i]));
		}
	}

	public byte[] loadBytes(String name) {
		// A name that was not preloaded is read from the jar all the same.
		byte[] data = (byte[])loaded.get(name);
		return (data != null) ? data : read(name);
	}

	public Image loadImage(String name) {
		byte[] data = loadBytes(name);
		return Image.createImage(data, 0, data.length);
	}

	public void release(String name) {
		loaded.remove(name);
	}

	private byte[] read(String name) {
		try {
			InputStream in = getClass().getResourceAsStream("/" + name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int count;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((count = in.read(chunk)) != -1) {
				out.write(chunk, 0, count);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + name);
		}
	}
}
