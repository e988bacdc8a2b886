/*
 * Animates and moves one falling enemy built from the static enemyImage, so loadImage must run
 * before any enemy is created. update() steps the animation, steers the enemy towards the hero in
 * the lower half of the area and moves it. It returns 1 when the sprite should stop and 0
 * otherwise.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class EnemySprite extends Sprite
{
  public static Image enemyImage;

  public EnemySprite()
  {
  }
  public EnemySprite(int x, int y, int areaWidth, int areaHeight, int frameCount, int speed, int startFrame, int frameDelay)
  {
    super(enemyImage, startFrame, 1, frameDelay, frameCount, x, y, 0, speed, 20, areaWidth, areaHeight, 3);
  }
  public static void loadImage() throws IOException
  {
    enemyImage = Image.createImage("/Enemy.png");
  }
  public final int update()
  {
    // Frames 0/1, 4/5 and 8/9 alternate, so frame 5 becomes 5 - (5 - 4) = 4. Frames 2, 6 and 10
    // step once to 3, 7 and 11, and one more delay on any of those returns 1.
    if (this.frameDelay > 0)
    {
      this.frameTimer -= 1;
      if (this.frameTimer <= 0)
      {
        this.frameTimer = this.frameDelay;
        if ((this.frame == 3) || (this.frame == 7) || (this.frame == 11)) {
          return 1;
        }
        if (this.frame < 2)
          this.frame = (1 - this.frame);
        else if (this.frame == 2)
          this.frame = 3;
        else if (this.frame < 6)
          this.frame = (5 - (this.frame - 4));
        else if (this.frame == 6)
          this.frame = 7;
        else if (this.frame < 10)
          this.frame = (9 - (this.frame - 8));
        else if (this.frame == 10) {
          this.frame = 11;
        }
      }
    }
    if (this.active <= 0) {
      return 1;
    }
    // In the lower half of the screen the enemy steers towards the player.
    if (this.posY > this.boundsHeight / 2) {
      // Integer division closes a tenth of the gap each tick: a hero point at 120 and an enemy
      // centre at 92 give 28 / 10 = 2 pixels.
      this.velocityX = (((GameScreen.player.posX + Hero.heroImage.getWidth() / 14) - (this.posX + this.frameWidth / 2)) / 10);

    }

    int x = this.posX;
    int y = this.posY;
    x += this.velocityX;
    y += this.velocityY;

    if (this.mode == 3)
    {

        // In mode 3 the step is refused, and 1 returned, once the new position is wholly past any
        // edge.
        if ((x + this.frameWidth < this.boundsX) || (x > this.boundsWidth) || (y + this.imageHeight < this.boundsY) || (y > this.boundsHeight))
        {
            return 1;
        }
    }

    setPosition(x, y);
    return 0;
  }
}
