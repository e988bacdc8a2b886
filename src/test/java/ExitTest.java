/*
 * Starts a game, presses the right soft key to exit, and checks the thanks screen, the stopped
 * clips, that the MIDlet ends no sooner than two seconds later and that the game timer has been
 * cancelled.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimerTask;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The Exit job ends the MIDlet, so it runs in a JVM of its own. */
public class ExitTest {

	@Test
	public void job11ExitThanksThenEnds() throws Exception {
		MainMidlet midlet = Emulator.start();
		GameScreen game = Emulator.newGame();
		Emulator.sound.calls.clear();
		long pressed = System.currentTimeMillis();
		// -7 is the right soft key, which exits from the game.
		game.keyPressed(-7);
		Emulator.awaitShowing(midlet.helpCanvas);
		assertEquals(2, midlet.helpCanvas.state);
		assertTrue(Emulator.shows(Emulator.shot(midlet.helpCanvas::paint), "Thanks for playing",
				Font.getFont(0, 1, 8), 0, 87, 84, 33, true));
		assertTrue(Emulator.sound.calls.contains("stop 0"));
		assertTrue(Emulator.sound.calls.contains("stop 1"));

		Emulator.await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertTrue(System.currentTimeMillis() - pressed >= 2000);
		try {
			// Timer.schedule throws IllegalStateException once the timer is cancelled, so getting
			// past this call means the timer still runs.
			game.timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			throw new AssertionError("the game timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}
}
