/*
 * Starts the game and checks that it opens on menu state 0, that choosing menu item 6 switches the
 * screen to mode 1, and that the left soft key then stops the game loop.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void startsOnTheMainMenuAndExitConfirmedEndsTheGame() throws Exception {
		BasketGame game = GameHost.start();
		assertEquals(0, BasketGame.menuState);
		GameHost.select(game, 6);
		assertEquals(1, game.screen.mode);
		GameHost.key(game, GameHost.LEFT_SOFT);
		GameHost.waitFor("the game loop to end", () -> !BasketGame.running);
	}
}
