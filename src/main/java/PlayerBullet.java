/*
 * Moves a player shot straight up 10 units per tick with the same colour-group frame cycle as
 * EnemyBullet. It returns 1 when the shot is inactive, has finished its burst frames, or leaves
 * the bounds in mode 3, so updateAll removes it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class PlayerBullet extends Sprite {
	
	public static Image	shotImage;
	public boolean	mirrored	= false;
	
	public PlayerBullet() {}
	
	/**
	 * col arrives from updateAll as shotColour 0, 4 or 8, which resolveCollision treats as the
	 * first, second or third colour.
	 */
	public PlayerBullet(int x, int y, int areaWidth, int areaHeight, int frameCount, int col) {
		super(shotImage, col, 1, 1, frameCount, x, y, 0, -10, 20, areaWidth, areaHeight, 3);
		mirrored				= false;
	}

	public static void loadImage() throws IOException {
		shotImage					= Image.createImage("/Shoot.png");
	}

	public int update() {
		if (active <= 0) {
			return 1;
		}

		if (mirrored && (frame == 0 || frame == 1))	frame = 2;
		else if (mirrored && (frame == 4 || frame == 5))	frame = 6;
		else if (mirrored && (frame == 8 || frame == 9))	frame = 10;
		else if (frame == 2 || frame == 6 || frame == 10)	frame++;
		else if (frame == 3 || frame == 7 || frame == 11) {
			return 1;
		} else {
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
