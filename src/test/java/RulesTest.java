/*
 * Checks the game's rules one update at a time on a stage built before each test, with no game
 * started so no timer moves it: colour matching between shots and sprites, the boss gauge, lives
 * and stun, the cost of an attack, sprite bounds, depth order, the best-score record and the sound
 * table. The setup puts a fresh 176 × 193 stage, hero and boss into GameScreen's statics and
 * resets the counters, so every test starts from the same field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules that the jobs rest on, on a stage of their own: no game is started, so no timer moves
 * it, and each test steps it with GameWorld.updateAll.
 */
public class RulesTest {

	GameWorld	stage;
	Hero		hero;

	@Before
	public void stage() throws Exception {
		Emulator.start();
		// Assigning GameScreen.stage as well makes updateAll and Emulator.sprites work on this
		// stage.
		stage = GameScreen.stage = new GameWorld(new Point(176, 193));
		hero = GameScreen.player = new Hero(75, 158, 176, 193, 9, 3);
		GameScreen.boss = new Boss(73, 15, 9, 160, 193, 4, 6);
		stage.addSprite(hero);
		GameScreen.elapsedTicks = 100;
		GameScreen.lives = 3;
		GameScreen.score = 0;
		GameScreen.level = 1;
		GameScreen.bossGauge = 10;
		GameScreen.redBar = 30;
	}

	private Sprite add(Sprite sprite) {
		stage.addSprite(sprite);
		return sprite;
	}

	/** Leaves the hero alone on the stage, so that the next sprite is the first it meets. */
	private void clear() {
		stage.removeAllElements();
		stage.addSprite(hero);
	}

	/** Steps the stage until the hero's stun is over; returns how many steps that took. */
	private int waitOutStun() {
		int steps = 0;
		for (; Hero.stunTimer > 0; steps++)
			stage.updateAll();
		return steps;
	}

	@Test
	public void aShotDestroysOnlyAnEnemyOfItsColour() {
		// Frames come in colour pairs, 0 yellow, 4 red, 8 blue, with 2 added once hit: the red
		// enemy ignores a yellow shot, while a red shot scores 1, turns it to frame 6 and stops.
		Sprite enemy = add(new EnemySprite(11, 50, 176, 193, 12, 0, 4, 3));
		Sprite yellow = add(new PlayerBullet(13, 60, 176, 193, 12, 0));
		stage.updateAll();
		assertEquals(0, GameScreen.score);
		assertEquals(4, enemy.frame);
		assertEquals(0, yellow.frame & ~1);

		stage.removeElement(yellow);
		Sprite red = add(new PlayerBullet(13, 60, 176, 193, 12, 4));
		stage.updateAll();
		assertEquals(1, GameScreen.score);
		assertEquals(6, enemy.frame);
		assertEquals(0, red.velocityY);
	}

	@Test
	public void enemyShotsCancelOnlyShotsOfTheirColour() {
		// The enemy shot in frame 0 passes through a blue shot, but a yellow one cancels it, both
		// ending on frame 2.
		Sprite fire = add(new EnemyBullet(150, 100, 176, 193, 12, 4, 0));
		Sprite blue = add(new PlayerBullet(150, 100, 176, 193, 12, 8));
		stage.updateAll();
		assertEquals(0, fire.frame & ~1);
		assertEquals(8, blue.frame & ~1);

		stage.removeElement(blue);
		Sprite yellow = add(new PlayerBullet(150, 100, 176, 193, 12, 0));
		stage.updateAll();
		assertEquals(2, fire.frame & ~1);
		assertEquals(2, yellow.frame & ~1);
	}

	@Test
	public void theBossTakesAnyColourUntilItsGaugeEndsTheLevel() {
		Boss boss = GameScreen.boss;
		add(boss);
		// Any colour hits the boss: this blue shot costs a gauge point, 10 to 9, and scores 5.
		add(new PlayerBullet(80, 30, 176, 193, 12, 8));
		stage.updateAll();
		assertEquals(9, GameScreen.bossGauge);
		assertEquals(5, GameScreen.score);

		clear();
		add(boss);
		// At frame 5 the boss takes no hit, leaving the gauge at 9.
		boss.frame = 5;
		add(new PlayerBullet(boss.posX + 6, 30, 176, 193, 12, 4));
		stage.updateAll();
		assertEquals(9, GameScreen.bossGauge);

		clear();
		add(boss);
		boss.frame = 0;
		GameScreen.bossGauge = 1;
		add(new PlayerBullet(boss.posX + 6, 30, 176, 193, 12, 4));
		stage.updateAll();
		// The last point scores 10 more, adds a life and sets the tick to 1000, which ends the
		// level.
		assertEquals(0, GameScreen.bossGauge);
		assertEquals(5 + 10, GameScreen.score);
		assertEquals(4, GameScreen.lives);
		assertEquals(1000, GameScreen.elapsedTicks);
	}

	@Test
	public void aTouchCostsALifeThenStunsAndTheLastLifeEndsIt() {
		// Touching an enemy costs a life, leaves a stun of 29 after this step and deactivates the
		// enemy; while stunned, a touch and a shot together cost nothing.
		Sprite enemy = add(new EnemySprite(75, 158, 176, 193, 12, 0, 0, 3));
		stage.updateAll();
		assertEquals(2, GameScreen.lives);
		assertEquals(29, Hero.stunTimer);
		assertEquals(0, enemy.active);

		clear();
		add(new EnemySprite(75, 158, 176, 193, 12, 0, 8, 3));
		add(new EnemyBullet(80, 150, 176, 193, 12, 4, 4));
		stage.updateAll();
		assertEquals(2, GameScreen.lives);

		clear();
		// The stun stood at 28 after the last step, so 28 more steps run it out.
		assertEquals(28, waitOutStun());
		Sprite fire = add(new EnemyBullet(80, 150, 176, 193, 12, 4, 4));
		stage.updateAll();
		assertEquals(1, GameScreen.lives);
		// Once the stun is over an enemy shot costs a life and turns to frame 6 (4 + 2); losing
		// the last life sets the hero to frame 8.
		assertEquals(6, fire.frame);

		waitOutStun();
		clear();
		add(new EnemySprite(75, 158, 176, 193, 12, 0, 4, 3));
		stage.updateAll();
		assertEquals(0, GameScreen.lives);
		assertEquals(8, hero.frame);
	}

	@Test
	public void anAttackSpendsTenOfItsBarOrFiresNothingUnderTen() {
		// Two updates fire the red attack: the red bar goes from 30 to 20 and one frame-4 shot
		// appears; with the bar at 9 the attack fires nothing and the bar stays.
		hero.shotColour = 4;
		hero.attacking = true;
		stage.updateAll();
		stage.updateAll();
		assertEquals(20, GameScreen.redBar);
		assertEquals(1, Emulator.sprites(PlayerBullet.class).size());
		assertEquals(4, Emulator.sprites(PlayerBullet.class).get(0).frame);

		GameScreen.redBar = 9;
		hero.attacking = true;
		stage.updateAll();
		stage.updateAll();
		stage.updateAll();
		assertEquals(9, GameScreen.redBar);
		assertEquals(1, Emulator.sprites(PlayerBullet.class).size());
	}

	@Test
	public void spritesWrapBounceVanishOrStopAtTheirBounds() {
		Image image = Image.createImage(10, 10);
		// The last constructor argument picks what happens at the 100-pixel bound: 1 wraps to -10
		// and update returns 0, 2 stops at 90 and reverses, 3 makes update return 1, 0 stops at
		// 90.
		Sprite wrap = new Sprite(image, 0, 1, 0, 1, 95, 0, 10, 0, 0, 100, 100, 1);
		Sprite bounce = new Sprite(image, 0, 1, 0, 1, 85, 0, 10, 0, 0, 100, 100, 2);
		Sprite vanish = new Sprite(image, 0, 1, 0, 1, 95, 0, 10, 0, 0, 100, 100, 3);
		Sprite stop = new Sprite(image, 0, 1, 0, 1, 85, 0, 10, 0, 0, 100, 100, 0);
		assertEquals(0, wrap.update());
		assertEquals(-10, wrap.posX);
		bounce.update();
		assertEquals(90, bounce.posX);
		assertEquals(-10, bounce.velocityX);
		assertEquals(1, vanish.update());
		stop.update();
		assertEquals(90, stop.posX);
		assertEquals(0, stop.velocityX);
	}

	@Test
	public void theSpriteListKeepsDepthOrder() {
		SpriteList list = new SpriteList(new Point(0, 0));
		Sprite[] sprites = new Sprite[4];
		// Depths 20, 10, 30, 20 sort to 10, 20, 20, 30, with the two 20s kept in the order they
		// were added.
		int[] depths = {20, 10, 30, 20};
		for (int i = 0; i < 4; i++) {
			sprites[i] = new Sprite();
			sprites[i].depth = depths[i];
			list.addSprite(sprites[i]);
		}
		assertSame(sprites[1], list.elementAt(0));
		assertSame(sprites[0], list.elementAt(1));
		assertSame(sprites[3], list.elementAt(2));
		assertSame(sprites[2], list.elementAt(3));
	}

	@Test
	public void theScoreStoreKeepsOneRecordOfTheBest() throws Exception {
		ScoreStore scores = MainMidlet.scores;
		// Only a higher score replaces the best, and the store keeps a single record however many
		// saves are made.
		scores.saveScore(5);
		scores.saveScore(8);
		scores.saveScore(3);
		assertEquals(8, scores.bestScore);
		assertEquals(8, new ScoreStore().bestScore);
		RecordStore store = RecordStore.openRecordStore("Kungfu Score", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
	}

	@Test
	public void soundDataDecodesItsThirteenClips() {
		// Constructing SoundData fills its static table; each of the 13 clips starts with the same
		// two bytes, and clip 3 is 23 bytes long.
		new SoundData();
		assertEquals(13, SoundData.sounds.length);
		for (int i = 0; i < 13; i++)
			assertEquals(0x024A, (SoundData.sounds[i][0] << 8) | SoundData.sounds[i][1]);
		assertEquals(23, SoundData.sounds[3].length);
		assertEquals((byte) 0xB9, SoundData.sounds[0][5]);
	}
}
