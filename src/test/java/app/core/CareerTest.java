package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class CareerTest {

	@Test
	public void aBasketMovesToTheNextRoundOnAnotherCourt() throws Exception {
		BasketGame game = GameHost.start("Cheats: true");
		GameHost.select(game, 0);
		GameHost.shoot(game);
		int court = BasketGame.courtIndex;
		GameHost.keys(game, "118107");
		assertTrue(game.cheatOn);
		GameHost.key(game, '4');
		GameHost.nextShot(game);
		assertEquals(2, BasketGame.round);
		assertEquals(0, BasketGame.roundsPlayed);
		assertNotEquals(court, BasketGame.courtIndex);
		assertEquals(0, BasketGame.subState);
	}

	@Test
	public void threeMissedBallsCostALifeAndWithNoneLeftTheGameIsOver() throws Exception {
		BasketGame game = GameHost.start();
		GameHost.select(game, 0);
		GameHost.aim(game);
		BasketGame.lives = 1;
		for (int ball = 0; ball < 3; ++ball) {
			GameHost.shoot(game);
			GameHost.nextShot(game);
		}
		assertEquals(0, BasketGame.lives);
		assertEquals(1, BasketGame.round);
		for (int ball = 0; ball < 3; ++ball) {
			GameHost.shoot(game);
			GameHost.nextShot(game);
		}
		assertEquals(4, BasketGame.subState);
		GameHost.waitFor("the game-over screen", () -> BasketGame.courtType == 14);
		GameHost.key(game, GameHost.FIRE);
		GameHost.waitFor("the main menu", () -> BasketGame.state == 2);
	}
}
