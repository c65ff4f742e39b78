package app.core;

/**
 * The keys as the game reads them: a queue of events, each a character and a type (0 press,
 * 1 release), and the multi-tap text entry of the nickname prompt.
 */
public final class KeyInput {

	private static final String NUMBER_KEYS = "0123456789*#";
	private static final long TAP_MILLIS = 1000L;
	public boolean hasEvent = false;
	public int eventType = -100;
	public StringBuffer buffer = new StringBuffer();
	private String[] letters;
	private StringBuffer queue = new StringBuffer();
	private boolean entry = false;
	private int maxLength;
	private int lastKey = -1;
	private long lastTap;
	private int tapIndex;

	public KeyInput(String keyMap) {
		letters = BasketGame.split(keyMap, '^');
	}

	/**
	 * Soft keys, fire, the arrows and -8 become the small codes 0 to 6 and 9. These never clash
	 * with '0'-'9' (48-57), '*' (42) or '#' (35), which keep their own code. Any other key gives
	 * -1.
	 */
	private static int toChar(int keyCode) {
		switch (keyCode) {
			case -6:
				return 0;
			case -7:
				return 1;
			case -5:
				return 2;
			case -3:
				return 3;
			case -4:
				return 4;
			case -1:
				return 5;
			case -2:
				return 6;
			case -8:
				return 9;
			default:
				return (NUMBER_KEYS.indexOf(keyCode) >= 0) ? keyCode : -1;
		}
	}

	public synchronized void press(int keyCode) {
		int key = toChar(keyCode);
		if (key == -1) {
			return;
		}
		// While the entry is on, a number key types and is no event.
		if (entry && (NUMBER_KEYS.indexOf(key) >= 0)) {
			type((char)key);
			return;
		}
		// Any key that is an event ends the letter being tapped, so the next tap of a digit starts
		// a new character.
		lastKey = -1;
		add(key, 0);
	}

	public synchronized void release(int keyCode) {
		int key = toChar(keyCode);
		// Skips the release of a number key that typed, so entry leaves no lone release event.
		if ((key != -1) && !(entry && (NUMBER_KEYS.indexOf(key) >= 0))) {
			add(key, 1);
		}
	}

	private void add(int key, int type) {
		// An event is two chars, key then type; nextChar takes them off in pairs.
		queue.append((char)key).append((char)type);
		hasEvent = true;
	}

	public synchronized char nextChar() {
		// Only while hasEvent is true: on an empty queue charAt throws.
		char key = queue.charAt(0);
		eventType = queue.charAt(1);
		queue.delete(0, 2);
		hasEvent = queue.length() > 0;
		return key;
	}

	public synchronized void clear() {
		queue.setLength(0);
		hasEvent = false;
	}

	public synchronized void setEntry(boolean on, int maxLength) {
		entry = on;
		this.maxLength = maxLength;
		lastKey = -1;
	}

	/** Multi-tap: the same key again soon after cycles its letters, another key or a pause starts a new character. */
	private void type(char key) {
		// The key map holds twelve groups split at '^', in the order of NUMBER_KEYS.
		String keyLetters = letters[NUMBER_KEYS.indexOf(key)];
		long now = System.currentTimeMillis();
		if ((key == lastKey) && (now - lastTap < TAP_MILLIS) && (buffer.length() > 0)) {
			tapIndex = (tapIndex + 1) % keyLetters.length();
			buffer.setCharAt(buffer.length() - 1, keyLetters.charAt(tapIndex));
		} else if (buffer.length() < maxLength) {
			tapIndex = 0;
			buffer.append(keyLetters.charAt(0));
		} else {
			return;
		}
		lastKey = key;
		lastTap = now;
	}
}
