/*
 * Plays time-attack rounds with a short clock and a forced score. Each round must show results no
 * sooner than the clock limit. A better score becomes the record, written through the file store
 * so a fresh start reloads it, and a lower one leaves it unchanged.
 */
package app.core;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

public class TimeAttackTest {

	/** A time-attack game with a clock of limit ms whose score is set to score, played to its results. */
	private static void play(BasketGame game, long limit, int score) throws Exception {
		BasketGame.timeLimit = limit;
		GameHost.select(game, 1);
		GameHost.shoot(game);
		// The clock start is read after the first shot, so the elapsed-time check counts from that
		// shot.
		long clockStart = BasketGame.gameStartTime;
		BasketGame.score = score;
		GameHost.waitFor("the results", () -> BasketGame.subState == 7);
		assertTrue(System.currentTimeMillis() - clockStart >= limit);
	}

	@Test
	public void theClockRunsFromTheFirstShotAndABetterScoreBecomesTheRecordKeptAcrossRestarts() throws Exception {
		// A fresh temporary user.home means no record from an earlier run can be found.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		GameHost.rms = "file";
		BasketGame game = GameHost.start();
		play(game, 3000, 500);
		assertTrue(BasketGame.newRecord);
		assertEquals(500, BasketGame.timeRecord);
		GameHost.key(game, GameHost.FIRE);
		GameHost.waitFor("the main menu", () -> BasketGame.state == 2);
		GameHost.exit(game);

		// Clearing the static record means the 500 checked after the restart must have been
		// reloaded.
		BasketGame.timeRecord = 0;
		game = GameHost.start();
		assertEquals(500, BasketGame.timeRecord);
		// 300 is below the stored 500, so no new record is set and 500 stays.
		play(game, 2000, 300);
		assertFalse(BasketGame.newRecord);
		assertEquals(500, BasketGame.timeRecord);
	}
}
