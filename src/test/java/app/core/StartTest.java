package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void startsOnTheMenuAndExitEndsTheLoop() throws Exception {
		BasketGame game = GameHost.start();
		assertEquals(0, BasketGame.menuState);
		for (int i = 0; i < 6; ++i) {
			GameHost.key(game, GameHost.DOWN);
		}
		GameHost.key(game, GameHost.FIRE);
		GameHost.waitFor("the exit confirm", () -> game.screen != null);
		GameHost.key(game, GameHost.LEFT_SOFT);
		GameHost.waitFor("the game loop to end", () -> !BasketGame.running);
	}
}
