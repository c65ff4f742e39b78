/*
 * Checks the fourth main-menu item (index 3). With a Request-Code property it shows a confirm
 * panel of mode 1, whose left soft key ends the game loop. Without that property it shows the text
 * of strings[38], and the right soft key closes the panel, leaving the game on the main menu.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class MoreGamesTest {

	@Test
	public void withARequestCodeConfirmingHandsTheUrlToTheHostAndEndsTheGame() throws Exception {
		BasketGame game = GameHost.start("Request-Code: 1010a0b0c", "Server-Url: http://127.0.0.1:8077/basket");
		GameHost.select(game, 3);
		assertEquals(1, game.screen.mode);
		GameHost.key(game, GameHost.LEFT_SOFT);
		GameHost.waitFor("the game loop to end", () -> !BasketGame.running);
	}

	@Test
	public void withoutOneTheNotAvailablePanelShowsAndTheGameGoesOn() throws Exception {
		BasketGame game = GameHost.start();
		GameHost.select(game, 3);
		assertEquals(BasketGame.strings[38], new String(game.screen.text));
		GameHost.key(game, GameHost.RIGHT_SOFT);
		assertNull(game.screen);
		assertTrue(BasketGame.running);
		assertEquals(2, BasketGame.state);
	}
}
