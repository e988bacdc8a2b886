import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs MainMidlet in MicroEmulator, once per JVM, with no display, and reads what its screens
 * draw. The game's sound player is swapped for a recorder once loading is done.
 */
final class Emulator {

	static MainMidlet	midlet;
	/** The player that GameScreen.createSound picked. */
	static SoundPlayer2	startSound;
	/** The splash screen as painted while the MIDlet was loading. */
	static Image		loading;
	static final Recorder	sound	= new Recorder();

	/** Records what the game asks of its sound player. */
	static final class Recorder extends SoundPlayer2 {
		final Vector<String>	calls	= new Vector<String>();

		public void play(int clip, int gain, int type, int loops) {
			calls.add("play " + clip);
		}

		public void stop(int clip, int type) {
			calls.add("stop " + clip);
		}
	}

	static synchronized MainMidlet start() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
					"--resizableDevice", "176", "208", "MainMidlet"});
			midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
			loading = shot(midlet.splashCanvas::paint);
			await(() -> midlet.splashCanvas.state == 1 && current() == midlet.splashCanvas);
			startSound = GameScreen.sound;
			sound.enabled = startSound.enabled;
			GameScreen.sound = sound;
		}
		return midlet;
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	static Displayable current() {
		return midlet.display.getCurrent();
	}

	static void awaitShowing(Displayable screen) throws InterruptedException {
		await(() -> current() == screen);
	}

	/** Shows the title, as the menus' Back and Cancel do. */
	static void title() throws InterruptedException {
		midlet.display.setCurrent(midlet.splashCanvas);
		awaitShowing(midlet.splashCanvas);
	}

	/** From the title, opens the main menu with the left soft key. */
	static void mainMenu() throws InterruptedException {
		title();
		midlet.splashCanvas.keyPressed(-6);
	}

	static Command command(String name) throws Exception {
		Field f = MainMidlet.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Command) f.get(midlet);
	}

	/** Chooses an item of a menu that is showing, with the Select command or in the list. */
	static void choose(List menu, int index, Command command) throws InterruptedException {
		awaitShowing(menu);
		menu.setSelectedIndex(index, true);
		midlet.commandAction(command, menu);
	}

	/** From the title, opens the main menu and starts a game with "Enter". */
	static GameScreen newGame() throws Exception {
		mainMenu();
		choose(midlet.mainMenu, 0, List.SELECT_COMMAND);
		awaitShowing(midlet.gameCanvas);
		return midlet.gameCanvas;
	}

	static Image shot(Consumer<Graphics> paint) {
		Image image = Image.createImage(176, 208);
		paint.accept(image.getGraphics());
		return image;
	}

	static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	/**
	 * True when the shot holds text as paint draws it, in rgb, with a white shadow one pixel
	 * down and right if asked: drawn again on the colour of its box's top left pixel, it gives the
	 * shot's pixels wherever it changes that colour above its baseline.
	 */
	static boolean shows(Image shot, String text, Font font, int rgb, int x, int y, int anchor,
			boolean shadow) {
		int w = font.stringWidth(text);
		int h = font.getBaselinePosition();
		int left = (anchor & Graphics.HCENTER) != 0 ? x - w / 2 : (anchor & Graphics.RIGHT) != 0 ? x - w : x;
		int top = (anchor & Graphics.BOTTOM) != 0 ? y - font.getHeight() : y;
		Image again = Image.createImage(176, 208);
		Graphics g = again.getGraphics();
		g.setColor(rgb(shot, left, top));
		g.fillRect(left, top, w, h);
		g.setFont(font);
		if (shadow) {
			g.setColor(0xFFFFFF);
			g.drawString(text, x + 1, y + 1, anchor);
		}
		g.setColor(rgb);
		g.drawString(text, x, y, anchor);
		int[] before = new int[w * h];
		int[] after = new int[w * h];
		shot.getRGB(before, 0, w, left, top, w, h);
		again.getRGB(after, 0, w, left, top, w, h);
		boolean drawn = false;
		for (int i = 0; i < before.length; i++) {
			if (after[i] != after[0]) {
				if (before[i] != after[i])
					return false;
				drawn = true;
			}
		}
		return drawn;
	}

	static Vector<Sprite> sprites(Class<?> type) {
		Vector<Sprite> found = new Vector<Sprite>();
		for (Object sprite : GameScreen.stage.toArray())
			if (sprite.getClass() == type)
				found.add((Sprite) sprite);
		return found;
	}
}
