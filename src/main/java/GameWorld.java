/**
 * Sprite list that moves every sprite each tick, spawns player shots and applies collision
 * effects.
 */
public final class GameWorld extends SpriteList {

	/**
	 * These instances serve only as class references for the getClass() comparisons below.
	 */
	public EnemySprite	enemy			= new EnemySprite();
	public PlayerBullet	playerShot		= new PlayerBullet();
	public EnemyBullet	enemyShot			= new EnemyBullet();
	
	public GameWorld(Point o) {
		super(o);
	}
	
	/**
	 * a is the sprite at index i, and b is the player or player shot found by findCollider. This
	 * always returns false, so the caller never restores a's position.
	 */
	private boolean resolveCollision(int i, int j) {
		Sprite	a	= (Sprite)elementAt(i);
		Sprite	b	= (Sprite)elementAt(j);
		
		// Enemy and shot interact only when both are in the same colour group. Both then switch to
		// that group's hit frame and stop. Mismatched colours pass through.
		if (a.getClass() == enemy.getClass() && b.getClass() == playerShot.getClass()) {
			// Both in the first colour
			if ((a.frame == 0 || a.frame == 1) && (b.frame == 0 || b.frame == 1)) {
				GameScreen.score++;
				a.frame				= 2;
				a.setVelocity(0, 0);
				b.frame				= 2;
				b.setVelocity(0, 0);
				try {
					if (GameScreen.gameOver == false)	GameScreen.sound.play(8, 0xFF, 1, 1);
				} catch (Exception e) {}
			}
			// Both in the second colour
			else if ((a.frame == 4 || a.frame == 5) && (b.frame == 4 || b.frame == 5)) {
				GameScreen.score++;
				a.frame				= 6;
				a.setVelocity(0, 0);
				b.frame				= 6;
				b.setVelocity(0, 0);
				try {
					if (GameScreen.gameOver == false)	GameScreen.sound.play(8, 0xFF, 1, 1);
				} catch (Exception e) {}
			}
			// Both in the third colour
			else if ((a.frame == 8 || a.frame == 9) && (b.frame == 8 || b.frame == 9)) {
				GameScreen.score++;
				a.frame				= 10;
				a.setVelocity(0, 0);
				b.frame				= 10;
				b.setVelocity(0, 0);
				try {
					if (GameScreen.gameOver == false)	GameScreen.sound.play(8, 0xFF, 1, 1);
				} catch (Exception e) {}
			}
		}
		
		// The enemy hits the player
		else if (a.getClass() == enemy.getClass() && b.getClass() == GameScreen.player.getClass() && GameScreen.player.stunTimer <= 0 && GameScreen.player.frame < 7) {
			// Still has spare lives
			if (GameScreen.lives > 1) {
				// Losing a spare life gives 30 ticks of stun. Later hits are ignored while
				// stunTimer is above 0.
				GameScreen.lives--;
				GameScreen.player.stunTimer			= 30;
				try {
					if (GameScreen.gameOver == false)	GameScreen.sound.play(3, 0xFF, 1, 1);
				} catch (Exception e) {}
			}
			// No spare lives left
			else if (GameScreen.lives == 1) {
				// The last life starts the death frames at 7. This sound plays even after game
				// over.
				GameScreen.lives--;
				GameScreen.player.frame = 7;
				try {
					GameScreen.sound.play(1, 0xFF, 1, 1);
				} catch (Exception e) {}
			}
			
			// The enemy is deactivated after any contact that reaches this branch.
			a.active	= 0;
		} 

		// A player shot hits the boss
		else if (a.getClass() == GameScreen.boss.getClass() && a.frame < 4 && b.getClass() == playerShot.getClass() && b.posY > 10) {
			// The boss can be hit only while its frame is below 4 and the shot is below y = 10. A
			// shot of any colour counts.
			boolean	go			= false;
			// First colour
			if ((b.frame == 0 || b.frame == 1))	{
				b.frame = 2;
				go		= true;
			}
			// Second colour
			else if ((b.frame == 4 || b.frame == 5)) {
				b.frame = 6;
				go		= true;
			}
			// Third colour
			else if ((b.frame == 8 || b.frame == 9))	{
				b.frame = 10;
				go		= true;
			}

			if (go) {
				a.frame				= 3;
				b.setVelocity(0, 0);

				// When the gauge reaches exactly 0, the score gains level * 10 (30 at level 3),
				// the boss is defeated and the player gains a life. Any other hit gives 5
				// points.
				GameScreen.bossGauge--;
				// Boss is dead
				if (GameScreen.bossGauge == 0) {
					// Update score
					GameScreen.score		+= GameScreen.level * 10;
					GameScreen.boss.defeated		= true;
					GameScreen.boss.setVelocity(0, 0);
					GameScreen.elapsedTicks			= 1000;
					GameScreen.lives++;
					// Play a sound
					if (GameScreen.level == 10) {
						try {
							if (GameScreen.gameOver == false)	GameScreen.sound.play(12, 0xFF, 1, 1);
						} catch (Exception e) {} 
					} else {
						try {
							if (GameScreen.gameOver == false)	GameScreen.sound.play(10, 0xFF, 1, 1);
						} catch (Exception e) {} 
					}
				} else {
					GameScreen.score		+= 5;
					try {
						if (GameScreen.gameOver == false)	GameScreen.sound.play(9, 0xFF, 1, 1);
					} catch (Exception e) {} 
				}
			}
		}

		// The player is hit
		else if (a.getClass() == enemyShot.getClass() && b.getClass() == GameScreen.player.getClass() && GameScreen.player.posY < GameScreen.player.boundsHeight - 10 && GameScreen.player.stunTimer <= 0 && GameScreen.player.frame < 7) {
			// The shot counts only while the player is more than 10 px above boundsHeight, not
			// stunned and still alive. Lives then drop as for enemy contact.
			boolean	go			= false;
			// First colour
			if ((a.frame == 0 || a.frame == 1))	{
				a.frame = 2;
				go		= true;
			}
			// Second colour
			else if ((a.frame == 4 || a.frame == 5)) {
				a.frame = 6;
				go		= true;
			}
			// Third colour
			else if ((a.frame == 8 || a.frame == 9))	{
				a.frame = 10;
				go		= true;
			}
			
			if (go) {
				// Still has spare lives
				if (GameScreen.lives > 1) {
					GameScreen.lives--;
					GameScreen.player.stunTimer			= 30;
					try {
						if (GameScreen.gameOver == false)	GameScreen.sound.play(3, 0xFF, 1, 1);
					} catch (Exception e) {}
				}
				// No spare lives left
				else if (GameScreen.lives == 1) {
					GameScreen.lives--;
					GameScreen.player.frame = 7;
					try {
						GameScreen.sound.play(1, 0xFF, 1, 1);
					} catch (Exception e) {}
				}
			}
		}
		
		// The player shot kills the enemy shot
		else if (a.getClass() == enemyShot.getClass() && b.getClass() == playerShot.getClass()) {
			// Shots cancel each other only when their colours match.
			boolean	go			= false;
			// Both in the first colour
			if ((a.frame == 0 || a.frame == 1) && (b.frame == 0 || b.frame == 1)) {
				a.frame				= 2;
				b.frame				= 2;
				go					= true;
			}
			// Both in the second colour
			else if ((a.frame == 4 || a.frame == 5) && (b.frame == 4 || b.frame == 5)) {
				a.frame				= 6;
				b.frame				= 6;
				go					= true;
			}
			// Both in the third colour
			else if ((a.frame == 8 || a.frame == 9) && (b.frame == 8 || b.frame == 9)) {
				a.frame				= 10;
				b.frame				= 10;
				go					= true;
			}
			try {
				if (go == true && GameScreen.gameOver == false)	GameScreen.sound.play(7, 0xFF, 1, 1);
			} catch (Exception e) {}
		}

		return false;
	}
	
	/**
	 * Index-based loop over a list that changes during the pass. A removal uses continue without
	 * i++, so the next sprite moves into slot i. An exception skips to the next sprite.
	 */
	public void updateAll() {
		int			i	= 0;
		while (i < size()) {
		try {
			Sprite	a	= (Sprite)elementAt(i);

			int oldX	= a.posX;
			int oldY	= a.posY;	

			// Status bit 1 means remove the sprite. Bit 2 means return it to its previous
			// position.
			int status	= a.update();
			if ((status & 2) == 2)
				a.setPosition(oldX, oldY);

			if (GameScreen.elapsedTicks == 10 && a.getClass() == GameScreen.boss.getClass()) {
				removeElementAt(i);
				continue;
			}
			
			// Process shooting here
			if (a.getClass() == GameScreen.player.getClass() && a.frame == 6) {
				// Create a new shot here
				boolean go		= false;
				// shotColour (0, 4 or 8) picks which bar pays 10 per shot. It is also passed to
				// the shot as col.
				if (GameScreen.player.shotColour == 0 && GameScreen.yellowBar >= 10) {
					go			= true;
					GameScreen.yellowBar	-= 10;
					try {
						if (GameScreen.gameOver == false)	GameScreen.sound.play(4, 0xFF, 1, 1);
					} catch (Exception e) {}
				} else if (GameScreen.player.shotColour == 4 && GameScreen.redBar >= 10) {
					go			= true;
					GameScreen.redBar		-= 10;
					try {
						if (GameScreen.gameOver == false)	GameScreen.sound.play(5, 0xFF, 1, 1);
					} catch (Exception e) {}
				} else if (GameScreen.player.shotColour == 8 && GameScreen.blueBar >= 10) {
					go			= true;
					GameScreen.blueBar		-= 10;
					try {
						if (GameScreen.gameOver == false)	GameScreen.sound.play(6, 0xFF, 1, 1);
					} catch (Exception e) {}
				}
				// Adjust to the color here
				if (go == true) {
					// For example, frameWidth 28 places the shot at posX + 2 + 2.
					PlayerBullet	shot		= new PlayerBullet(a.posX + a.frameWidth/14 + 2, a.posY, a.boundsWidth, a.boundsHeight, 12, GameScreen.player.shotColour);
					int	insertedAt			= addSprite(shot);
					// An insert at or before i pushes the current sprite to i + 1, so i is
					// advanced to avoid updating it twice.
					if (insertedAt <= i)	++i;
				}
			} else {
				// process removal of dead sprite
				if ((status & 1) == 1) {
					removeElementAt(i);
					continue;
				}
				
				// At tick 960, every enemy sprite is removed.
				if (GameScreen.elapsedTicks == 960 && a.getClass() == enemy.getClass()) {
					removeElementAt(i);
					continue;
				}
			}

			// Only enemies (after tick 30), enemy shots and the boss look for collisions.
			if ((GameScreen.elapsedTicks > 30 && a.getClass() == enemy.getClass()) || 
					a.getClass() == enemyShot.getClass() || 
					a.getClass() == GameScreen.boss.getClass()) {
				int	index	= findCollider(a);
				if (index >= 0) {
					// There's a collision, so resolve it
					if (resolveCollision(i, index))
						a.setPosition(oldX, oldY);
				}
			}
			
			i++;
		} catch (Exception e) {
			i++;
		}}
	}
		
	/**
	 * Returns the index of the first player or player shot that overlaps a, or -1. Elements that
	 * throw are skipped.
	 */
	private int findCollider(Sprite a) {
		for (int j = 0; j < size(); j++) {
			try {
			Sprite		b	= (Sprite)elementAt(j);
	
			// skip over the same object
			if (b == a)				continue;
			// skip over the non-player and non-player-shot objects
			if (b.getClass() != GameScreen.player.getClass() && b.getClass() != playerShot.getClass())
				continue;
			// check this is a collision
			if (a.collidesWith(b))
				return j;
		} catch (Exception e) {
		}}
		// there's no collision
		return -1;
	}

}
