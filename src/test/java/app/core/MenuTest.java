package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

	@Test
	public void aHeldKeyRepeatsSelectOpensAndBackReturnsToTheMenuBefore() throws Exception {
		BasketGame game = GameHost.start();
		// Held for 1.7 s, down moves at once and then every 480 ms: four items, to Help.
		game.keyPressed(GameHost.DOWN);
		Thread.sleep(1700);
		game.keyReleased(GameHost.DOWN);
		GameHost.key(game, GameHost.FIRE);
		// menuState 5 is the Help menu.
		assertEquals(5, BasketGame.menuState);
		GameHost.key(game, GameHost.RIGHT_SOFT);
		// Right soft backs out to the main menu, menuState 0.
		assertEquals(0, BasketGame.menuState);
		// The menu before comes back with its selection: Help again.
		GameHost.key(game, GameHost.FIRE);
		assertEquals(5, BasketGame.menuState);
	}
}
