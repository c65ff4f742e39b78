/*
 * Career tests that start the MIDlet through GameHost and play it by keys. The first turns cheats
 * on, passes a round with key 4 and checks the move to round 2 on another court and the win after
 * round 21. The second misses balls until the lives run out.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class CareerTest {

	@Test
	public void aBasketMovesToTheNextRoundOnAnotherCourtAndInRound21WinsTheCareer() throws Exception {
		BasketGame game = GameHost.start("Cheats: true");
		GameHost.select(game, 0);
		GameHost.shoot(game);
		int court = BasketGame.courtIndex;
		// This digit sequence, allowed by Cheats: true, turns cheatOn on, as the next line checks.
		GameHost.keys(game, "118107");
		assertTrue(game.cheatOn);
		GameHost.key(game, '4');
		GameHost.nextShot(game);
		assertEquals(2, BasketGame.round);
		assertEquals(0, BasketGame.roundsPlayed);
		assertNotEquals(court, BasketGame.courtIndex);
		assertEquals(0, BasketGame.subState);

		// Set directly to reach the last round without playing the others.
		BasketGame.round = 21;
		GameHost.shoot(game);
		GameHost.key(game, '4');
		GameHost.nextShot(game);
		assertEquals(5, BasketGame.subState);
		GameHost.key(game, GameHost.FIRE);
		GameHost.waitFor("the main menu", () -> BasketGame.state == 2);
	}

	@Test
	public void threeMissedBallsCostALifeAndWithNoneLeftTheGameIsOver() throws Exception {
		BasketGame game = GameHost.start();
		GameHost.select(game, 0);
		GameHost.aim(game);
		BasketGame.lives = 1;
		// Three misses with one life cost that life but keep the round at 1; the next three
		// misses, with none left, give subState 4.
		GameHost.missThreeBalls(game);
		assertEquals(0, BasketGame.lives);
		assertEquals(1, BasketGame.round);
		GameHost.missThreeBalls(game);
		assertEquals(4, BasketGame.subState);
		GameHost.waitFor("the game-over screen", () -> BasketGame.playerAnim == 14);
		GameHost.key(game, GameHost.FIRE);
		GameHost.waitFor("the main menu", () -> BasketGame.state == 2);
	}
}
