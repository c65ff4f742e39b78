/*
 * Plays against a ranking server that runs as a separate JVM from a single Java source file on a
 * free local port. The first test finishes a career, sends the score, joins with a nickname typed
 * by multi-tap and checks the returned list. The second points the game at a port with nothing
 * listening and checks the error panel, its retry and its way back.
 */
package app.core;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Test;

import z.playw.basket.Mid;

public class RankingTest {

	private static int freePort() throws Exception {
		// Port 0 lets the system choose a free port; the socket closes at once so the server can
		// bind it. The second test uses such a port with no server behind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The ranking stand-in started as the README starts it. */
	private static Process startServer(int port) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/RankingServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		// Blocks until the server prints its first line, which is taken as the sign that it is
		// ready.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		return server;
	}

	@Test
	public void aFinishedCareerSendsItsScoreAfterJoiningAndTheListShowsItAtItsRank() throws Exception {
		int port = freePort();
		Process server = startServer(port);
		try {
			BasketGame game = GameHost.start("Online: true", "Server-Url: http://127.0.0.1:" + port + "/basket");
			GameHost.select(game, 0);
			GameHost.aim(game);
			// With no lives left, three misses end the career; the score is set before the
			// game-over screen shows it.
			BasketGame.lives = 0;
			GameHost.missThreeBalls(game);
			BasketGame.score = 1234;
			GameHost.waitFor("the game-over screen", () -> BasketGame.playerAnim == 14);
			GameHost.key(game, GameHost.FIRE);
			// Send the score? Then join? Yes, yes.
			GameHost.waitFor("the offer", () -> game.screen != null && game.screen.mode == 1);
			GameHost.key(game, GameHost.LEFT_SOFT);
			GameHost.waitFor("the joining confirm", () -> game.screen != null && game.screen.mode == 1);
			GameHost.key(game, GameHost.LEFT_SOFT);
			GameHost.waitFor("the nickname prompt", () -> game.screen != null && game.screen.mode == 3);
			// Taps 5, 5, 5 give L and 2 gives A. After the pause longer than the tap window, 2
			// adds a second A instead of cycling to B.
			GameHost.keys(game, "5552");
			Thread.sleep(1100);
			GameHost.keys(game, "2");
			assertEquals("LAA", BasketGame.input.buffer.toString());
			GameHost.key(game, GameHost.LEFT_SOFT);
			GameHost.waitFor("the ranking list", () -> game.screen != null && game.screen.mode == 4);
			// After joining, the typed nickname becomes the stored player code.
			assertEquals("LAA", Mid.code);
			assertEquals(1, BasketGame.currentRank);
			assertEquals(1, BasketGame.records.length);
			assertEquals(1, BasketGame.records[0].rank);
			assertEquals("LAA", BasketGame.records[0].name);
			assertEquals(1234L, BasketGame.records[0].score);
			GameHost.key(game, GameHost.LEFT_SOFT);
			GameHost.waitFor("the main menu", () -> BasketGame.state == 2 && game.screen == null);
		} finally {
			// Stops the server process even when an assertion fails.
			server.destroy();
		}
	}

	@Test
	public void anUnreachableServerGivesTheErrorPanelWithRetry() throws Exception {
		BasketGame game = GameHost.start("Online: true", "Server-Url: http://127.0.0.1:" + freePort() + "/basket");
		// Item 2 opens the ranking menu, whose first item is chosen and confirmed with the left
		// soft key.
		GameHost.select(game, 2);
		GameHost.select(game, 0);
		GameHost.key(game, GameHost.LEFT_SOFT);
		GameHost.waitFor("the error panel", () -> game.screen != null && game.screen.mode == 1);
		assertTrue(new String(game.screen.text).startsWith("-5: "));
		// Retry: the same error again; No: back to the menu.
		GameHost.key(game, GameHost.LEFT_SOFT);
		GameHost.waitFor("the error panel again", () -> game.screen != null && game.screen.mode == 1);
		GameHost.key(game, GameHost.RIGHT_SOFT);
		GameHost.waitFor("the ranking menu", () -> game.screen == null);
		// The right soft key on the error panel returns to the ranking menu, menuState 6.
		assertEquals(6, BasketGame.menuState);
	}
}
