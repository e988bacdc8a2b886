/*
 * Drives the player sprite each tick by first stepping the animation, with a stun cycle while
 * stunTimer counts down and a death cycle once lives reach 0. It then applies the velocity and
 * clamps a sideways move so it stops centred on the column in the static column field.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Hero extends Sprite {

	public static Image	heroImage;
	public static int		column		= 3;
	/**
	 * Static and shared by every Hero; resolveCollision sets it to 30 on a hit, and each update
	 * lowers it by one.
	 */
	public static int		stunTimer	= 0;
	
	public int		shotColour	= 0;
	public boolean	attacking		= false;

	// Player
	public Hero() {}
	
	public Hero(int x, int y, int areaWidth, int areaHeight, int frameCount, int col) {
		super(heroImage, 0, 1, 0, frameCount, x, y, 0, 0, 30, areaWidth, areaHeight, 0);
		column						= col;
		shotColour					= 0;
		stunTimer					= 0;
	}
	
	public static void loadImage() throws IOException {
		heroImage						= Image.createImage("/Hero.png");
	}

	public int update() {
		if (GameScreen.lives == 0 && frame < 7)	frame = 7;
		if (GameScreen.lives == 0)	velocityX = 0;

		if (stunTimer > 0) {
			if (attacking) {
				frame		= 5;
				attacking		= false;
			} else if (frame == 1) {
				frame		= 2;
			} else if (frame == 2) {
				frame		= 1;
			} else if (frame == 3) {
				frame		= 4;
			} else if (frame == 4) {
				frame		= 3;
			} else if (frame == 5) {
				frame		= 6;
			} else if (frame == 6) {
				frame		= 0;
			} else if (frame == 0) {
				frame		= 10;
			} else if (frame == 10) {
				frame		= 0;
			}
			
			stunTimer--;
			if (stunTimer == 0)	frame = 0;
		} else {
			if      (frame == 1)	frame = 2;
			else if (frame == 2)	frame = 1;
			else if (frame == 3)	frame = 4;
			else if (frame == 4)	frame = 3;
			else if (attacking) {
				// Frame 5 leads to 6 on the next tick, the frame updateAll checks to fire a shot.
				frame					= 5;
				attacking					= false;
			}
			else if (frame == 5) 	frame = 6;
			else if (frame == 6) 	frame = 0;
			else if (frame == 7)	frame = 8;
			else if (frame == 8)	frame = 9;
			else if (frame == 9)	frame = 8;
		}

		if (active <= 0) {
			return 1;
		}

		int x	= posX;
		int y	= posY;
		x		= x + velocityX;
		y		= y + velocityY;

		int bx		= boundsX;
		int br		= boundsWidth;
		if (velocityX < 0)
			bx		= (column - 1) * 32 + 25 - frameWidth/2;
		if (velocityX > 0)
			br		= (column - 1) * 32 + 25 + frameWidth/2;

		if (x < bx || x > bx + br - frameWidth) {
			x		= Math.max(bx, Math.min(x, bx + br - frameWidth));
			setVelocity(0, 0);
			frame	= 0;
		}
		setPosition(x, y);
		return 0;
	}

}
