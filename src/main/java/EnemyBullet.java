/*
 * Advances an enemy shot by its velocity each tick and animates it by colour group: frames 0/1,
 * 4/5 or 8/9 alternate in flight, a burst frame 2, 6 or 10 steps once to 3, 7 or 11, and the next
 * tick returns 1 so updateAll removes the shot.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class EnemyBullet extends Sprite {
	
	public static Image	shotImage;
	/**
	 * When set, the next update jumps from the in-flight pair to that group's burst frame.
	 */
	public boolean	aimed		= false;
	
	public EnemyBullet() {}
	
	public EnemyBullet(int x, int y, int areaWidth, int areaHeight, int frameCount, int speed, int col) {
		super(shotImage, col, 1, 1, frameCount, x, y, 0, speed, 20, areaWidth, areaHeight, 3);
		aimed					= false;
	}

	public static void loadVariant(int level) {
		try {
			shotImage				= Image.createImage("/EnemyShoot" + level + ".png");
		} catch (Exception e) {
			// Ignore
		}
	}
	
	public static void loadImage() throws IOException {
		shotImage					= Image.createImage("/EnemyShoot1.png");
	}

	public int update() {
		if (active <= 0) {
			return 1;
		}

		if (aimed && (frame == 0 || frame == 1))	frame = 2;
		else if (aimed && (frame == 4 || frame == 5))	frame = 6;
		else if (aimed && (frame == 8 || frame == 9))	frame = 10;
		else if (frame == 2 || frame == 6 || frame == 10)	frame++;
		else if (frame == 3 || frame == 7 || frame == 11) {
			return 1;
		} else {
			// Example: frame 4 gives 4 + (1 - 0) = 5, and frame 5 gives 4.
			if (frame < 2) {
				frame = 1 - frame;
			} else if (frame < 6) {
				frame = 4 + (1 - (frame - 4));
			} else if (frame < 10) {
				frame = 8 + (1 - (frame - 8));
			}
		}
		
		int x	= posX;
		int y	= posY;
		x		= x + velocityX;
		y		= y + velocityY;

		// In mode 3, an out-of-range next position drops the shot without moving it.
		if (mode == 3) {
			// gone once outside the horizontal boundaries
			if (x + frameWidth < boundsX || x > boundsWidth)
				return 1;
			// gone once outside the vertical boundaries
			if (y + imageHeight < boundsY || y > boundsHeight)
				return 1;
		}

		setPosition(x, y);
		
		return 0;
	}

}
