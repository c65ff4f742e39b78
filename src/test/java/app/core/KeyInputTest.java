/*
 * Unit tests of KeyInput without the emulator. type presses and releases each character as a key
 * code, which is how KeyInput treats the digits, * and #.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class KeyInputTest {

	/**
	 * The map is split at ^ into one entry per key in the order 0-9, * and #; key 5 gets "JKL5",
	 * so its taps cycle J, K, L, 5.
	 */
	private final KeyInput input = new KeyInput("0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00d16^PQRS7^TUV8^WXYZ9^*^#");

	private void type(String keys) {
		for (char c : keys.toCharArray()) {
			input.press(c);
			input.release(c);
		}
	}

	@Test
	public void multiTapCyclesTheLettersOfAKeyAndAnotherKeyOrAPauseStartsANewCharacter() throws Exception {
		input.setEntry(true, 14);
		type("555");
		assertEquals("L", input.buffer.toString());
		type("22");
		assertEquals("LB", input.buffer.toString());
		// After the 2 a first tap of 5 adds J, and three more taps cycle it to K, L and then 5.
		type("5555");
		assertEquals("LB5", input.buffer.toString());
		type("5");
		assertEquals("LBJ", input.buffer.toString());
		// Longer than the one-second tap window, so the next 5 adds a new J.
		Thread.sleep(1100);
		type("5");
		assertEquals("LBJJ", input.buffer.toString());
		// A soft key between two taps of a key starts a new character too.
		input.press(-7);
		type("5");
		assertEquals("LBJJJ", input.buffer.toString());
	}

	@Test
	public void theEntryStopsAtItsMaximumLengthButStillCycles() {
		input.setEntry(true, 3);
		// The 2, 3 and 4 fill the three places. The 5 is dropped, and lastKey stays 4, so the 4
		// that follows still cycles G to H.
		type("2345");
		assertEquals("ADG", input.buffer.toString());
		type("4");
		assertEquals("ADH", input.buffer.toString());
	}

	@Test
	public void numberKeysTypeWithoutEventsWhileTheEntryIsOnAndAreEventsOtherwise() {
		input.setEntry(true, 14);
		type("5");
		assertFalse(input.hasEvent);
		input.press(-6);
		input.release(-6);
		// The soft key -6 maps to character 0 and gives a press, then a release, while number keys
		// give none.
		assertEquals(0, input.nextChar());
		assertEquals(0, input.eventType);
		assertEquals(0, input.nextChar());
		assertEquals(1, input.eventType);
		assertFalse(input.hasEvent);
		input.setEntry(false, 0);
		// With the entry off, '5' is queued as itself and DOWN (-2) as 6.
		input.press('5');
		input.press(-2);
		assertEquals('5', input.nextChar());
		assertEquals(6, input.nextChar());
		input.press(-8);
		input.clear();
		assertFalse(input.hasEvent);
	}
}
