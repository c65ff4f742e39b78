package app.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import z.playw.basket.Mid;

/** Starts the real MIDlet in MicroEmulator's headless host, in this process, and plays keys on it. */
final class GameHost {

	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int FIRE = -5;
	static final int UP = -1;
	static final int DOWN = -2;

	/** Starts the MIDlet with the JAD's properties plus these lines, and waits for the main menu. */
	static BasketGame start(String... properties) throws Exception {
		File jad = File.createTempFile("basket", ".jad");
		jad.deleteOnExit();
		try (FileWriter out = new FileWriter(jad)) {
			out.write("MIDlet-1: Basket, , z.playw.basket.Mid\nMIDlet-Name: Basket\nMIDlet-Vendor: playw\nMIDlet-Version: 1.0.0\nHas-Logo: true\nClient-Id: basket\nSession-Key: test\n");
			for (String line : properties) {
				out.write(line + "\n");
			}
		}
		Headless.main(new String[] {"z.playw.basket.Mid", "--appclassloader", "system", "--propertiesjad", jad.getPath()});
		waitFor("the main menu", () -> BasketGame.state == 2 && BasketGame.running);
		return (BasketGame)Display.getDisplay(Mid.midlet).getCurrent();
	}

	interface Condition {
		boolean holds();
	}

	static void waitFor(String what, Condition condition) throws InterruptedException {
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
		Thread.sleep(100);
		game.keyReleased(keyCode);
		Thread.sleep(150);
	}

	static void keys(BasketGame game, String digits) throws InterruptedException {
		for (char c : digits.toCharArray()) {
			key(game, c);
		}
	}
}
