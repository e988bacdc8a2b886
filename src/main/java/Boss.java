import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Boss sprite. It bounces between its bounds and may reverse direction at column boundaries.
 */
public final class Boss extends Sprite {

	public static Image	bossImage;
	public boolean			queuedShot	= false;
	public boolean			defeated	= false;
	public boolean			retreating	= false;

	public Boss() {}
	
	/**
	 * The left bound is set after the Sprite constructor.
	 */
	public Boss(int x, int y, int left, int areaWidth, int areaHeight, int speed, int frameCount) {
		super(bossImage, 0, 1, 1, frameCount, x, y, speed, 0, 10, areaWidth, areaHeight, 2);
		boundsX						= left;
		defeated					= false;
		queuedShot					= false;
		retreating					= false;
	}

	/**
	 * Resets the state flags and frame, then loads the level's image. If that image is missing,
	 * the current image is kept.
	 */
	public void spawn(int x, int speed, int level) {
		posX						= x;
		velocityX					= speed;
		defeated					= false;
		queuedShot					= false;
		retreating					= false;
		frame						= 0;
		
		// Load enemy variant image
		try {
			bossImage					= Image.createImage("/EnemyBoss" + level + ".png");
			setImage(bossImage);
		} catch (Exception e) {
			// Ignore
		}
	}
	
	public static void loadImage() throws IOException {
		bossImage						= Image.createImage("/EnemyBoss1.png");
	}

	public int update() {
		if (active <= 0) {
			return 1;
		}

		// With frameDelay at 0 the frame never changes. Once frame 5 or 6 is reached, it
		// alternates between them for good.
		if (frameDelay > 0) {
			if (--frameTimer <= 0) {
				frameTimer			= frameDelay;
				if      (frame == 6) 	frame = 5;
				else if (frame == 5)	frame = 6;
				// defeated
				else if (defeated) {
					// A defeated boss steps one frame every 3 ticks. From frame 3, it goes to 4,
					// then 5, and then alternates 5 and 6.
					frameDelay	= 3;
					
					++frame;
				}
				// follow with a queued shot
				else if (queuedShot) {
					// A queued shot shows frame 2 and a retreat shows frame 3. Both return to 0 on
					// the next step.
					frame			= 2;
					queuedShot		= false;
				}
				// retreating
				else if (retreating) {
					frame			= 3;
					retreating		= false;
				}
				// normal two-frame animation
				else if (frame == 2 || frame == 3)	frame = 0;
				else							frame = 1 - frame;
			}
		}

		int x		= posX;
		int y		= posY;
		x			= x + velocityX;
		y			= y + velocityY;

		// In mode 2 the boss is kept within boundsX to boundsX + boundsWidth, and its horizontal
		// speed is reversed at either edge.
		if (mode == 2) {
			boolean	bounce		= false;
			int vx					= velocityX;
			int vy					= velocityY;
			// bounce against left side
			if (x <= boundsX) {
				x					= boundsX;
				vx					= -vx;
				bounce				= true;
			}
			// bounce against right side
			else if (x + frameWidth >= boundsX + boundsWidth) {
				x					= boundsX + boundsWidth - frameWidth;
				vx					= -vx;
				bounce				= true;
			}
			// set the new speed
			if (bounce)
				setVelocity(vx, vy);
		}

		setPosition(x, y);
		
		// Column boundaries lie at posX = 9 + 32 * pos, so posX 41 is column 1. Only an exact
		// match counts. Columns 0 and 4 (posX 9 and 137) never turn here, and the others reverse
		// about half the time.
		if ((posX - 9) % 32 == 0) {
			int pos				= (posX - 9) / 32;
			// Random turn on a column boundary, except columns 0 and 4
			if (pos != 0 && pos != 4) {
				Random	r		= new Random();
				if (Math.abs(r.nextInt()) % 2 == 1) {
					velocityX	= -velocityX;
				}
			}
		}
		
		return 0;
	}

}
