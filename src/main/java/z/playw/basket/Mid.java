/*
 * Reads the JAD properties into static fields on the first startApp, loads the saved code from the
 * record store, shows a BasketGame and runs its loop on a new thread. When the loop returns, the
 * MIDlet destroys itself. The static helpers keep one record per named record store, and they
 * convert strings and bytes for the ranking protocol and for URL queries.
 */
package z.playw.basket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.core.BasketGame;

/** The MIDlet: reads the settings from the JAD, starts BasketGame and runs its game loop. */
public class Mid extends MIDlet implements Runnable {

	public static Mid midlet;
	public static String version;
	public static boolean hasLogo;
	public static boolean online;
	public static boolean cheatsEnabled;
	public static String requestCode;
	public static boolean canRequest;
	public static String serverUrl;
	public static String[] titles = {""};
	public static int titleIndex = 0;
	public static String[] menuNames = {};
	public static short[] menuItems = {};
	public static String clientId;
	public static String deviceId;
	public static long sessionId;
	public static String sessionKey;
	public static String code = "";
	public static String pendingCode = "";
	private BasketGame game;

	protected void startApp() {
		// startApp is called again after a pause; this check keeps a single game and a single loop
		// thread.
		if (game != null) {
			return;
		}
		midlet = this;
		version = getAppProperty("MIDlet-Version");
		hasLogo = "true".equals(getAppProperty("Has-Logo"));
		online = "true".equals(getAppProperty("Online"));
		cheatsEnabled = "true".equals(getAppProperty("Cheats"));
		requestCode = getAppProperty("Request-Code");
		// A request can be made only when the Request-Code property is present.
		canRequest = requestCode != null;
		serverUrl = getAppProperty("Server-Url");
		clientId = getAppProperty("Client-Id");
		sessionKey = getAppProperty("Session-Key");
		deviceId = System.getProperty("microedition.platform");
		// The start time in milliseconds serves as the session id.
		sessionId = System.currentTimeMillis();
		try {
			// With no stored record openData returns null, and the exception that follows, like
			// any read error, leaves the code empty.
			code = openData("code").readUTF();
		} catch (Exception e) {
			code = "";
		}
		game = new BasketGame();
		Display.getDisplay(this).setCurrent(game);
		// The loop runs off the system thread, so startApp returns at once.
		new Thread(this).start();
	}

	public void run() {
		game.run();
		// Reached only when game.run returns, for instance after destroyApp clears the running
		// flag.
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// Only clears the flag; the loop thread sees it, finishes and calls notifyDestroyed.
		BasketGame.running = false;
	}

	/** The record of the named record store, or null where there is none. */
	public static DataInputStream openData(String name) {
		try {
			// true creates the store if it is absent; only the first enumerated record is read.
			RecordStore store = RecordStore.openRecordStore(name, true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			byte[] data = records.hasNextElement() ? records.nextRecord() : null;
			store.closeRecordStore();
			return (data != null) ? new DataInputStream(new ByteArrayInputStream(data)) : null;
		} catch (RecordStoreException e) {
			return null;
		}
	}

	public static void saveData(String name, ByteArrayOutputStream data) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			byte[] bytes = data.toByteArray();
			// Overwrites the first record if there is one and adds one otherwise, so each store
			// keeps a single record.
			if (records.hasNextElement()) {
				store.setRecord(records.nextRecordId(), bytes, 0, bytes.length);
			} else {
				store.addRecord(bytes, 0, bytes.length);
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			// Failures are printed and not thrown, so the caller cannot tell the data was not
			// saved.
			e.printStackTrace();
		}
	}

	public static void saveCode() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new DataOutputStream(bos).writeUTF(code);
			saveData("code", bos);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A string as one length byte and its characters. */
	public static byte[] encodeString(String text) {
		byte[] chars = text.getBytes();
		byte[] result = new byte[chars.length + 1];
		// The length goes in one byte before the bytes of the platform encoding: "LAA" gives 3,
		// 'L', 'A', 'A'. readString reads this same layout.
		result[0] = (byte)chars.length;
		System.arraycopy(chars, 0, result, 1, chars.length);
		return result;
	}

	public static String readString(InputStream in) throws IOException {
		byte[] chars = new byte[in.read()];
		new DataInputStream(in).readFully(chars);
		return new String(chars);
	}

	/** The payload codec of the ranking protocol: each byte mixed with its position; decode undoes it. */
	public static byte[] encode(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; ++i) {
			// The mask keeps the low 8 bits of i * 31 + 7, e.g. 7 at position 0 and 38 at position
			// 1. XOR with the same mask twice restores the byte, which is why decode calls encode.
			result[i] = (byte)(data[i] ^ (i * 31 + 7));
		}
		return result;
	}

	public static byte[] decode(byte[] data) {
		return encode(data);
	}

	/** The bytes as hex digits. */
	public static String encodeBytes(byte[] data) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < data.length; ++i) {
			// OR with 0x100 forces three hex digits, and substring(1) drops the leading 1: byte
			// 0x0A gives "10a", then "0a". Each byte becomes exactly two lowercase digits.
			text.append(Integer.toHexString((data[i] & 0xff) | 0x100).substring(1));
		}
		return text.toString();
	}

	/** The text made safe in a URL's query: other characters than letters, digits and -_.* as %XX, a space as + where spaceAsPlus. */
	public static String wrap(String text, boolean spaceAsPlus) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9')) || ("-_.*".indexOf(c) >= 0)) {
				result.append(c);
			} else if ((c == ' ') && spaceAsPlus) {
				result.append('+');
			} else {
				// Percent-encodes the low byte of the character in two uppercase digits: ':'
				// (0x3A) becomes "%3A".
				result.append('%').append(Integer.toHexString((c & 0xff) | 0x100).substring(1).toUpperCase());
			}
		}
		return result.toString();
	}
}
