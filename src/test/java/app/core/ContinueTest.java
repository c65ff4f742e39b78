/*
 * Checks that a round left mid-career survives a restart: file-backed record stores under a
 * temporary home keep the save between the two starts, and the second Play opens menuState 1,
 * whose first item continues on the saved round and court.
 */
package app.core;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

public class ContinueTest {

	@Test
	public void afterARestartPlayOffersContinueAndContinuesTheSavedRound() throws Exception {
		// A fresh user.home keeps the file stores of this run apart from any earlier run.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		GameHost.rms = "file";
		BasketGame game = GameHost.start("Cheats: true");
		GameHost.select(game, 0);
		GameHost.shoot(game);
		GameHost.keys(game, "118107");
		GameHost.key(game, '4');
		GameHost.nextShot(game);
		int court = BasketGame.courtIndex;
		GameHost.aim(game);
		GameHost.key(game, GameHost.RIGHT_SOFT);
		GameHost.select(game, 1);
		GameHost.waitFor("the main menu", () -> BasketGame.state == 2);
		// Ends the first game as Exit does, so the second start begins from the stored records.
		GameHost.exit(game);

		game = GameHost.start();
		GameHost.select(game, 0);
		assertEquals(1, BasketGame.menuState);
		GameHost.select(game, 0);
		GameHost.aim(game);
		assertEquals(2, BasketGame.round);
		assertEquals(court, BasketGame.courtIndex);
		assertEquals(4, BasketGame.lives);
	}
}
