/*
 * Plays each job of the game through the one shared MIDlet: keys and menu commands go in as a
 * player gives them, and the checks read screenshots through Emulator.shows, pixel colours, the
 * recorded sound calls and GameScreen's static state. Tests run in name order, so the job tests go
 * from loading to pausing, and levelEndsChangeSpeedsAtFiveAndTen, which sorts after every job
 * name, runs last. Emulator.start builds the MIDlet once per JVM, so state carries over between
 * tests, and most of them first go back to the title through Emulator.mainMenu or newGame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One test a job of the game, played through the running MIDlet as a player plays it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	/**
	 * Font arguments are face, style and size: face 0 is SYSTEM, style 1 is BOLD, size 8 is SMALL
	 * and size 0 is MEDIUM.
	 */
	static final Font	PLAIN		= Font.getFont(0, 0, 8);
	static final Font	SMALL_BOLD	= Font.getFont(0, 1, 8);
	static final Font	BOLD		= Font.getFont(0, 1, 0);
	static final int	WHITE		= 0xFFFFFF;

	MainMidlet	midlet;

	@Before
	public void start() throws Exception {
		midlet = Emulator.start();
		// Only the sound calls a test causes itself are checked, so the shared recorder is emptied
		// first.
		Emulator.sound.calls.clear();
	}

	@Test
	public void job01StartLoadsThenShowsTheTitle() throws Exception {
		Image loading = Emulator.loading;
		assertEquals(0x203080, Emulator.rgb(loading, 88, 110));
		// Anchor 40 is BOTTOM|RIGHT, so the text ends at x 173 and its bottom sits at y 205, three
		// pixels in from the 176 × 208 screen's corner.
		assertTrue(Emulator.shows(loading, "Loading ...", PLAIN, 0, 173, 205, 40, false));
		assertNotNull(midlet.gameCanvas);
		assertNotNull(midlet.helpCanvas);
		assertNotNull(Boss.bossImage);

		Image title = Emulator.shot(midlet.splashCanvas::paint);
		assertEquals(0xE07020, Emulator.rgb(title, 88, 97));
		// Anchor 36 is BOTTOM|LEFT: the soft-key labels sit in the bottom corners, Options on the
		// left key that mainMenu presses as -6.
		assertTrue(Emulator.shows(title, "Options", PLAIN, 0, 3, 207, 36, false));
		assertTrue(Emulator.shows(title, "Exit", PLAIN, 0, 173, 207, 40, false));
		assertFalse(Emulator.shows(title, "Loading ...", PLAIN, 0, 173, 205, 40, false));
		// The recorder replaced the game's player only after the title appeared and was then
		// emptied, so this request for clip 0 comes after both.
		assertTrue(Emulator.sound.calls.contains("play 0"));
	}

	@Test
	public void job02MainMenuSelectsLikeTheListAndCancels() throws Exception {
		Emulator.mainMenu();
		// selectCommand is a private field of MainMidlet, read by reflection; choosing item 2 with
		// it must act as selecting item 2 in the list does below.
		Emulator.choose(midlet.mainMenu, 2, Emulator.command("selectCommand"));
		Emulator.awaitShowing(midlet.helpCanvas);
		midlet.helpCanvas.keyPressed(-7);
		Emulator.awaitShowing(midlet.splashCanvas);

		midlet.splashCanvas.keyPressed(-6);
		Emulator.awaitShowing(midlet.mainMenu);
		assertEquals("Options:", midlet.mainMenu.getTitle());
		assertEquals("Instructions", midlet.mainMenu.getString(2));
		// The menu comes back with its first item selected even though item 2 was chosen before.
		assertEquals(0, midlet.mainMenu.getSelectedIndex());
		Emulator.choose(midlet.mainMenu, 2, List.SELECT_COMMAND);
		Emulator.awaitShowing(midlet.helpCanvas);

		Emulator.mainMenu();
		// Cancel goes back to the title whatever item is selected.
		Emulator.choose(midlet.mainMenu, 0, Emulator.command("cancelCommand"));
		Emulator.awaitShowing(midlet.splashCanvas);
	}

	@Test
	public void job03InstructionsScrollByPagesWithArrows() throws Exception {
		Emulator.mainMenu();
		Emulator.choose(midlet.mainMenu, 2, List.SELECT_COMMAND);
		InfoCanvas help = midlet.helpCanvas;
		Emulator.awaitShowing(help);

		Image first = Emulator.shot(help::paint);
		// Anchor 17 is TOP|HCENTER, centring each line on x 88, half of 176; lines sit 13 pixels
		// apart from y 15, so lines[3] lands at 15 + 3 × 13 = 54, each with a white shadow.
		assertTrue(Emulator.shows(first, help.lines[0], SMALL_BOLD, 0, 88, 15, 17, true));
		assertEquals("", help.lines[1]);
		assertTrue(Emulator.shows(first, "Instructions", SMALL_BOLD, 0, 88, 41, 17, true));
		assertTrue(Emulator.shows(first, help.lines[3], PLAIN, 0, 88, 54, 17, true));
		// These two pixels near the bottom middle swap between black and white on the last page.
		assertEquals(0, Emulator.rgb(first, 89, 201));
		assertEquals(WHITE, Emulator.rgb(first, 86, 196));

		// UP on the first page does nothing; DOWN scrolls by 156 = 12 × 13, so lines[12] lands at
		// the top, y 15.
		help.keyPressed(help.getKeyCode(Canvas.UP));
		assertEquals(0, help.scrollOffset);
		help.keyPressed(help.getKeyCode(Canvas.DOWN));
		assertEquals(-156, help.scrollOffset);
		Image second = Emulator.shot(help::paint);
		assertTrue(Emulator.shows(second, help.lines[12], PLAIN, 0, 88, 15, 17, true));
		assertEquals(0, Emulator.rgb(second, 86, 196));
		assertEquals(WHITE, Emulator.rgb(second, 89, 201));
		// A second DOWN stays put, so the text has just two pages.
		help.keyPressed(help.getKeyCode(Canvas.DOWN));
		assertEquals(-156, help.scrollOffset);
		help.keyPressed(help.getKeyCode(Canvas.UP));
		assertEquals(0, help.scrollOffset);

		help.keyPressed(-7);
		Emulator.awaitShowing(midlet.splashCanvas);
	}

	@Test
	public void job04SoundFlipsFromEitherMenu() throws Exception {
		// The player picked at start has the class name n; its private clips array, read by
		// reflection, holds 13 entries, and playing the last one, index 12, must not throw.
		assertEquals("n", Emulator.startSound.getClass().getName());
		Field clips = n.class.getDeclaredField("clips");
		clips.setAccessible(true);
		assertEquals(13, ((Object[]) clips.get(Emulator.startSound)).length);
		Emulator.startSound.play(12, 255, 5, 1);

		assertTrue(GameScreen.sound.enabled);
		Emulator.mainMenu();
		// Item 1 of the main menu turns sound off and stops clip 0; item 1 of the game menu turns
		// it back on and returns to the game.
		Emulator.choose(midlet.mainMenu, 1, Emulator.command("selectCommand"));
		assertFalse(GameScreen.sound.enabled);
		assertTrue(Emulator.sound.calls.contains("stop 0"));
		Emulator.awaitShowing(midlet.splashCanvas);

		GameScreen game = Emulator.newGame();
		game.keyPressed(-6);
		Emulator.choose(midlet.gameMenu, 1, List.SELECT_COMMAND);
		assertTrue(GameScreen.sound.enabled);
		Emulator.awaitShowing(game);
	}

	@Test
	public void job05NewGameStartsLevelOne() throws Exception {
		GameScreen game = Emulator.newGame();
		assertEquals(1, GameScreen.level);
		assertEquals(3, GameScreen.lives);
		assertEquals(0, GameScreen.score);
		assertEquals(30, GameScreen.yellowBar);
		assertEquals(30, GameScreen.redBar);
		assertEquals(30, GameScreen.blueBar);
		assertEquals(MainMidlet.scores.bestScore, game.highScore);

		// The level banner must be caught between tick 10 and tick 30; the check that fewer than
		// 30 ticks have passed shows the shot was taken while it was up.
		Emulator.await(() -> GameScreen.elapsedTicks >= 10);
		Image banner = Emulator.shot(game::paint);
		assertTrue(GameScreen.elapsedTicks < 30);
		assertTrue(Emulator.shows(banner, "Level 1", BOLD, WHITE, 88, 94, 17, false));
		// Anchor 24 is TOP|RIGHT, putting the high score in the top right corner with a white
		// shadow.
		assertTrue(Emulator.shows(banner, "H:" + game.highScore, SMALL_BOLD, 0, 173, 3, 24, true));
		Emulator.await(() -> GameScreen.elapsedTicks >= 22);

		// Item 0 of the game menu, chosen with Select, starts the game again, so the score of 7
		// goes back to 0 and play resumes unpaused.
		GameScreen.score = 7;
		game.keyPressed(-6);
		Emulator.choose(midlet.gameMenu, 0, Emulator.command("selectCommand"));
		assertEquals(0, GameScreen.score);
		Emulator.await(() -> Emulator.current() == game && !game.paused);
	}

	@Test
	public void job06PlayMovesAttacksAndMeetsEnemies() throws Exception {
		GameScreen game = Emulator.newGame();
		GameScreen.elapsedTicks = 31;
		Hero hero = GameScreen.player;
		int left = game.getKeyCode(Canvas.LEFT);
		game.keyPressed(left);
		// Holding LEFT moves the hero, and once the key is released it comes to rest on column 2,
		// at x 43.
		Emulator.await(() -> hero.posX < 70);
		game.keyReleased(left);
		Emulator.await(() -> hero.velocityX == 0);
		assertEquals(2, Hero.column);
		assertEquals(43, hero.posX);

		// 51 is KEY_NUM3, which fires a blue shot: frame 8 once bit 0 is cleared, moving up 10 a
		// step, with the blue bar down from 30 to 21 or below.
		game.keyPressed(51);
		Emulator.await(() -> Emulator.sprites(PlayerBullet.class).size() == 1);
		assertTrue(GameScreen.blueBar <= 21);
		Sprite shot = Emulator.sprites(PlayerBullet.class).get(0);
		assertEquals(8, shot.frame & ~1);
		assertEquals(-10, shot.velocityY);

		// Tick 49 brings an enemy whose centre lies on a column at 25 + 32k, such as 57 or 89,
		// with a colour frame that is a multiple of four, falling 1 a step.
		GameScreen.elapsedTicks = 49;
		Emulator.await(() -> Emulator.sprites(EnemySprite.class).size() == 1);
		Sprite enemy = Emulator.sprites(EnemySprite.class).get(0);
		assertEquals(0, (enemy.posX + enemy.frameWidth / 2 - 25) % 32);
		assertEquals(0, (enemy.frame & ~1) % 4);
		assertEquals(1, enemy.velocityY);
	}

	@Test
	public void job07BossComesFightsAndEndsTheLevel() throws Exception {
		GameScreen game = Emulator.newGame();
		// The extra enemy shows that no enemy is left on the stage once the boss is due.
		GameScreen.stage.addSprite(new EnemySprite(11, 20, 176, 193, 12, 0, 0, 3));
		GameScreen.elapsedTicks = 959;
		Emulator.await(() -> Emulator.sprites(EnemySprite.class).isEmpty());
		Image banner;
		// The timer can step the tick while paint runs, so the tick is set and the shot taken
		// again until it is still 960 after painting.
		do {
			GameScreen.elapsedTicks = 960;
			banner = Emulator.shot(game::paint);
		} while (GameScreen.elapsedTicks != 960);
		assertTrue(Emulator.shows(banner, "BOSS!!!", BOLD, WHITE, 88, 94, 17, false));
		assertTrue(Emulator.sound.calls.contains("play 11"));

		GameScreen.elapsedTicks = 997;
		Boss boss = GameScreen.boss;
		// By tick 997 the boss is on the stage and has moved off x 73, and its shots fall on the
		// same 25 + 32k column grid as the enemies.
		Emulator.await(() -> GameScreen.stage.contains(boss) && boss.posX != 73);
		Emulator.await(() -> Emulator.sprites(EnemyBullet.class).size() > 0);
		Sprite fire = Emulator.sprites(EnemyBullet.class).get(0);
		assertEquals(0, (fire.posX + fire.frameWidth / 2 - 25) % 32);
		assertTrue(fire.velocityY > 0);
		Image gauge = Emulator.shot(game::paint);
		assertEquals(0xFF0000, Emulator.rgb(gauge, 36, 6));
		assertEquals(0, Emulator.rgb(gauge, 35, 3));

		int score = GameScreen.score;
		// With the gauge at 2, one hit scores 5; the last hit scores 10 more, adds a life and
		// moves to level 2 with a gauge of 20, ten per level, as the level-end test also shows
		// with 50 and 100.
		GameScreen.bossGauge = 2;
		hitBoss(boss);
		Emulator.await(() -> GameScreen.bossGauge == 1);
		assertEquals(score + 5, GameScreen.score);
		int lives = GameScreen.lives;
		hitBoss(boss);
		Emulator.await(() -> GameScreen.level == 2 && GameScreen.bossGauge > 0);
		assertEquals(score + 5 + 10, GameScreen.score);
		assertEquals(lives + 1, GameScreen.lives);
		assertEquals(20, GameScreen.bossGauge);
	}

	/** Puts a player shot on the boss once its last hit has passed. */
	private void hitBoss(Boss boss) throws InterruptedException {
		// A boss frame of 3 or more follows a hit, and RulesTest shows frame 5 letting a shot
		// through without harm, so the new shot waits for a lower frame.
		Emulator.await(() -> boss.frame < 3);
		GameScreen.stage.addSprite(new PlayerBullet(boss.posX + 6, 30, 176, 193, 12, 0));
	}

	@Test
	public void levelEndsChangeSpeedsAtFiveAndTen() throws Exception {
		GameScreen game = Emulator.newGame();
		// Tick 1000 ends the level: going from 4 to 5 sets the speed to 8 and leaves the shot
		// speed as it was; going from 9 to 10 sets speed 16 and shot speed 10 without ending the
		// game.
		GameScreen.level = 4;
		int shotSpeed = game.shotSpeed;
		GameScreen.elapsedTicks = 1000;
		Emulator.await(() -> GameScreen.bossGauge == 50);
		assertEquals(5, GameScreen.level);
		assertEquals(8, game.speed);
		assertEquals(shotSpeed, game.shotSpeed);

		GameScreen.level = 9;
		GameScreen.elapsedTicks = 1000;
		Emulator.await(() -> GameScreen.bossGauge == 100);
		assertEquals(10, GameScreen.level);
		assertEquals(16, game.speed);
		assertEquals(10, game.shotSpeed);
		assertFalse(GameScreen.gameOver);
	}

	@Test
	public void job08GameEndsLostOrWon() throws Exception {
		GameScreen game = Emulator.newGame();
		// Losing the last life with a score above the best ends the game and stores that score as
		// the best, shown in brackets under the level and score.
		GameScreen.score = MainMidlet.scores.bestScore + 3;
		GameScreen.lives = 0;
		Emulator.await(() -> GameScreen.gameOver);
		Image lost = Emulator.shot(game::paint);
		int score = GameScreen.score;
		assertTrue(Emulator.shows(lost, "Game Over", BOLD, WHITE, 88, 82, 17, false));
		assertTrue(Emulator.shows(lost, "Level 1 Score " + score, SMALL_BOLD, WHITE, 88, 94, 17, false));
		assertTrue(Emulator.shows(lost, "(Hi: " + score + ")", SMALL_BOLD, WHITE, 88, 106, 17, false));
		assertEquals(score, MainMidlet.scores.bestScore);

		// newGame returns the same gameCanvas, so game still refers to the screen in play.
		Emulator.newGame();
		GameScreen.level = 10;
		// Ending level 10 wins the game, and the win text takes the place of Game Over.
		GameScreen.elapsedTicks = 1000;
		Emulator.await(() -> GameScreen.gameOver);
		Image won = Emulator.shot(game::paint);
		assertTrue(Emulator.shows(won, "Congratulation!!!", BOLD, WHITE, 88, 76, 17, false));
		assertTrue(Emulator.shows(won, "You have won.", SMALL_BOLD, WHITE, 88, 88, 17, false));
		assertFalse(Emulator.shows(won, "Game Over", BOLD, WHITE, 88, 82, 17, false));
	}

	@Test
	public void job09BestScoreIsStoredAndShown() throws Exception {
		GameScreen game = Emulator.newGame();
		int best = MainMidlet.scores.bestScore + 5;
		GameScreen.score = best;
		GameScreen.lives = 0;
		Emulator.await(() -> GameScreen.gameOver);
		Emulator.shot(game::paint);
		// A fresh ScoreStore reads the record store again, so the best must have been written
		// there and not only kept in memory.
		assertEquals(best, new ScoreStore().bestScore);

		Emulator.newGame();
		assertEquals(best, game.highScore);
		assertTrue(Emulator.shows(Emulator.shot(game::paint), "H:" + best, SMALL_BOLD, 0, 173, 3, 24, true));
	}

	@Test
	public void job10PauseAndGameMenu() throws Exception {
		GameScreen game = Emulator.newGame();
		// -6 in play opens the game menu and pauses; cancelling the menu returns to the game still
		// paused, with the tick count held, a red Pause in the middle and the left label reading
		// Resume.
		game.keyPressed(-6);
		Emulator.await(() -> Emulator.current() == midlet.gameMenu && game.paused);
		assertEquals("Back", midlet.gameMenu.getString(2));
		Emulator.choose(midlet.gameMenu, 0, Emulator.command("cancelCommand"));
		Emulator.awaitShowing(game);
		assertTrue(game.paused);
		long ticks = GameScreen.elapsedTicks;
		Image paused = Emulator.shot(game::paint);
		assertTrue(Emulator.shows(paused, "Pause", BOLD, 0xFF0000, 88, 89, 17, false));
		assertTrue(Emulator.shows(paused, "Resume", PLAIN, 0, 3, 207, 36, false));
		assertEquals(ticks, GameScreen.elapsedTicks);

		// -6 on the paused game resumes it at once, without the menu, and the left label goes back
		// to Options.
		game.keyPressed(-6);
		assertFalse(game.paused);
		Emulator.await(() -> GameScreen.elapsedTicks > ticks);
		assertTrue(Emulator.shows(Emulator.shot(game::paint), "Options", PLAIN, 0, 3, 207, 36, false));

		game.keyPressed(-6);
		Emulator.choose(midlet.gameMenu, 2, List.SELECT_COMMAND);
		Emulator.awaitShowing(midlet.splashCanvas);
	}
}
