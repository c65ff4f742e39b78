package app.core;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import z.playw.basket.Mid;

/** Starts the real MIDlet in MicroEmulator's headless host, in this process, and plays keys on it. */
final class GameHost {

	/**
	 * The codes KeyInput maps to 0, 1, 2, 5 and 6.
	 */
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int FIRE = -5;
	static final int UP = -1;
	static final int DOWN = -2;
	/** The host's record stores: "memory", new at each start, or "file", kept across starts. */
	static String rms = "memory";

	/** Starts the MIDlet with these JAD properties beside the usual ones, and waits for the main menu. */
	static BasketGame start(String... properties) throws Exception {
		// A game that a test before left running ends as Exit ends it.
		BasketGame.running = false;
		// Gives a running loop time to see the flag and end.
		Thread.sleep(200);
		File jad = File.createTempFile("basket", ".jad");
		jad.deleteOnExit();
		try (FileWriter out = new FileWriter(jad)) {
			out.write("MIDlet-1: Basket, , z.playw.basket.Mid\nMIDlet-Name: Basket\nMIDlet-Vendor: playw\n"
				+ "MIDlet-Version: 1.0.0\nHas-Logo: true\nClient-Id: basket\nSession-Key: test\n");
			for (String line : properties) {
				out.write(line + "\n");
			}
		}
		// The system class loader makes the MIDlet use the same BasketGame statics the tests read
		// and set.
		Headless.main(new String[] {"z.playw.basket.Mid", "--rms", rms, "--appclassloader", "system", "--propertiesjad", jad.getPath()});
		// Also waits for running, since state 2 may be left over from the previous game.
		waitFor("the main menu", () -> BasketGame.state == 2 && BasketGame.running);
		// The canvas startApp made current.
		return (BasketGame)Display.getDisplay(Mid.midlet).getCurrent();
	}

	interface Condition {
		boolean holds();
	}

	static void waitFor(String what, Condition condition) throws InterruptedException {
		// Twenty seconds before a wait fails.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited in vain for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** A key pressed and released, then time for the game loop to take it. */
	static void key(BasketGame game, int keyCode) throws InterruptedException {
		game.keyPressed(keyCode);
		// The press is held so the loop sees it; the pause after lets it act before the next key.
		Thread.sleep(100);
		game.keyReleased(keyCode);
		Thread.sleep(150);
	}

	static void keys(BasketGame game, String digits) throws InterruptedException {
		for (char c : digits.toCharArray()) {
			key(game, c);
		}
	}

	/** Exit from the main menu, confirmed. */
	static void exit(BasketGame game) throws InterruptedException {
		// Exit is item 6; left soft confirms it.
		select(game, 6);
		key(game, LEFT_SOFT);
		waitFor("the game loop to end", () -> !BasketGame.running);
	}

	/** Moves the selector down from the top item to item index and selects it. */
	static void select(BasketGame game, int index) throws InterruptedException {
		for (int i = 0; i < index; ++i) {
			key(game, DOWN);
		}
		key(game, FIRE);
	}

	/** Closes the panels that show and passes the "press 5" of a new round until the angle bar swings. */
	static void aim(BasketGame game) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// The angle bar is subState 1 with no panel open. A round after the first waits on fire.
		while (BasketGame.subState != 1 || game.screen != null) {
			if (game.screen != null) {
				key(game, LEFT_SOFT);
			} else if (BasketGame.subState == 0 && BasketGame.round > 1) {
				key(game, FIRE);
			}
			Thread.sleep(10);
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited in vain for the angle bar");
			}
		}
	}

	/** Stops the angle and power bars at once: a weak shot that misses. */
	static void shoot(BasketGame game) throws InterruptedException {
		aim(game);
		key(game, FIRE);
		waitFor("the power bar", () -> BasketGame.subState == 2);
		key(game, FIRE);
		// showShadow marks the ball in flight.
		waitFor("the ball's flight", () -> BasketGame.showShadow);
	}

	/** Three weak shots, each played out. */
	static void missThreeBalls(BasketGame game) throws InterruptedException {
		for (int ball = 0; ball < 3; ++ball) {
			shoot(game);
			nextShot(game);
		}
	}

	/** Waits for the ball to stop and presses fire until the game takes the next shot. */
	static void nextShot(BasketGame game) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// subState 3 lasts while the ball is in play; each key() takes 250 ms.
		while (BasketGame.subState == 3) {
			key(game, FIRE);
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited in vain for the ball to stop");
			}
		}
	}
}
