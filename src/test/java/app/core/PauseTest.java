/*
 * Checks that the pause menu, opened by the right soft key during a timed round from main-menu
 * item 1, stops the round clock. A round paused for longer than its time left resumes with about
 * the same time left and the same attempt count.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {

	private static long timeLeft() {
		// The limit minus the game time elapsed since the round started.
		return BasketGame.timeLimit - (BasketGame.gameTime - BasketGame.gameStartTime);
	}

	@Test
	public void resumeGoesOnWhereTheGameWasAndTheClockStoodStillMeanwhile() throws Exception {
		BasketGame game = GameHost.start();
		GameHost.select(game, 1);
		GameHost.shoot(game);
		GameHost.nextShot(game);
		GameHost.aim(game);
		int attempts = BasketGame.attempts;
		GameHost.key(game, GameHost.RIGHT_SOFT);
		// A pause longer than the time left: the round must not end under the pause menu.
		BasketGame.timeLimit -= timeLeft() - 1500;
		long left = timeLeft();
		assertEquals(6, BasketGame.subState);
		assertEquals(7, BasketGame.menuState);
		Thread.sleep(2000);
		assertEquals(6, BasketGame.subState);
		GameHost.key(game, GameHost.FIRE);
		GameHost.waitFor("the angle bar", () -> BasketGame.subState == 1);
		// Allows 700 ms for the key presses and polling around the pause.
		assertEquals(left, timeLeft(), 700);
		assertEquals(attempts, BasketGame.attempts);
		assertTrue(BasketGame.timedMode);

		GameHost.key(game, GameHost.RIGHT_SOFT);
		GameHost.select(game, 1);
		GameHost.waitFor("the main menu", () -> BasketGame.state == 2);
	}
}
