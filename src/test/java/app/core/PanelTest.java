/*
 * Opens Help and About from the main menu and checks the PagedView they show. The long help text
 * wraps at spaces and line breaks without losing other characters. Holding key 8 scrolls to the
 * last page and no further, and holding up returns to the top.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class PanelTest {

	@Test
	public void aLongHelpTextWrapsToThePanelScrollsAndStopsAtItsLastLine() throws Exception {
		BasketGame game = GameHost.start();
		GameHost.select(game, 4);
		GameHost.select(game, 0);
		PagedView panel = game.screen;
		assertTrue(panel.scrollable);
		assertTrue(panel.lines.length > panel.visibleLines);
		// Lines break at a space or a line break and keep every other character.
		StringBuilder rejoined = new StringBuilder();
		for (short[] line : panel.lines) {
			rejoined.append(panel.text, line[0], line[1] - line[0]).append(' ');
			// Each line ends at the end of the text, a space or a line break. Rejoining the lines
			// with spaces therefore gives the text with its breaks turned into spaces.
			assertTrue(line[1] == panel.text.length || panel.text[line[1]] == ' ' || panel.text[line[1]] == '\n');
		}
		assertEquals(new String(panel.text).replace('\n', ' ').trim(), rejoined.toString().trim());

		int pitch = panel.renderer.lineHeight + panel.renderer.leading;
		// The furthest scroll puts the last line at the bottom: 20 lines, 8 visible and a pitch of
		// 14 give (20 - 8) * 14 = 168.
		int end = (panel.lines.length - panel.visibleLines) * pitch;
		game.keyPressed('8');
		GameHost.waitFor("the last line", () -> panel.textScroll == end);
		// Holding 300 ms more shows that the scroll stays at its end.
		Thread.sleep(300);
		game.keyReleased('8');
		assertEquals(end, panel.textScroll);
		game.keyPressed(GameHost.UP);
		GameHost.waitFor("the first line", () -> panel.textScroll == 0);
		game.keyReleased(GameHost.UP);
		GameHost.key(game, GameHost.RIGHT_SOFT);
		assertNull(game.screen);
	}

	@Test
	public void aboutShowsTheVersionFromTheJad() throws Exception {
		BasketGame game = GameHost.start();
		GameHost.select(game, 5);
		assertTrue(new String(game.screen.text).contains(" V.1.0.0"));
	}
}
