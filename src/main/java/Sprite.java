/*
 * Moves and draws one sprite whose image holds frameCount frames side by side, each frameWidth
 * wide. update, called once per tick, steps the animation, adds velocity to the position, then
 * applies one of four edge rules chosen by mode against the box given by boundsX, boundsY,
 * boundsWidth and boundsHeight. It returns 1 when the sprite is inactive or, in mode 3, has left
 * that box, and 0 otherwise. paint draws the current frame through a clip, and collidesWith tests
 * box overlap using the frame size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
    public Image image;
    public int					frame;
    public int			frameStep;
    public int			frameDelay;
    public int			frameTimer;
    public int			frameCount;

    public int posX;
    public int posY;

    public int frameWidth;
    public int imageHeight;

    public int	depth;

    public int			velocityX;
    public int			velocityY;
    public int			boundsX;
    public int			boundsY;
    public int			boundsWidth;
    public int			boundsHeight;
    public int			mode;
    public boolean			hidden = false;
    /**
     * update does nothing and returns 1 while this is 0 or less; hidden only skips painting, so
     * the two flags act independently.
     */
    public int				active = 1;	// 1 - active
    // 0 - inactive

    public Sprite()
    {
    }

    public Sprite(Image image, int initFrame, int frameStep, int frameDelay,
                  int frameCount, int x, int y, int initVelX, int initVelY, int depth,
                  int boundsWidth, int boundsHeight, int mode)
    {
        this.frameCount = frameCount;
        this.image = image;
        setPosition(x, y);
        // frameCount must be nonzero; the width is split evenly, so a 96 px strip with 4 frames
        // gives 24 px frames.
        this.frameWidth = image.getWidth() / this.frameCount;
        this.imageHeight = image.getHeight();
        setVelocity(initVelX, initVelY);
        this.frame = initFrame;
        this.frameStep = frameStep;
        this.frameDelay = frameDelay;
        // The timer starts full, so the first frame change comes after frameDelay calls to update.
        frameTimer = frameDelay;
        this.depth = depth;

        // The bounds box starts at the origin with the given size.
        boundsX = 0;
        boundsY = 0;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
        this.mode = mode;
    }

    /**
     * Keeps frameCount and the current frame and recomputes only the frame size, so the new image
     * must hold frameCount frames of equal width.
     */
    public final void setImage(Image image)
    {
        this.image = image;

        this.frameWidth = image.getWidth() / frameCount;
        this.imageHeight = image.getHeight();
    }

    /**
     * A frameDelay of 0 or less freezes the frame. Wrapping is not modulo: with frameCount 4 and
     * step 2, frame 3 goes to 5 and resets to 0, and a negative step that drops below 0 jumps to
     * the last frame.
     */
    private void advanceFrame()
    {
        if (frameDelay > 0)
        {
            if (--frameTimer <= 0)
            {
                frameTimer = frameDelay;
                frame += frameStep;
                if (frame >= frameCount)
                {
                    frame = 0;
                }
                else if (frame < 0)
                {
                    frame = frameCount - 1;
                }
            }
        }
    }

    public final void setPosition(int x, int y)
    {
        posX = x;
        posY = y;
    }

    public final void setVelocity(int velX, int velY)
    {
        velocityX = velX;
        velocityY = velY;
    }

    public int update()
    {
        if (active <= 0)
        {
            return 1;
        }
        advanceFrame();
        int newX = posX;
        int newY = posY;

        //add velocity to move
        newX += velocityX;
        newY += velocityY;

        // Wraps only once the sprite is wholly past an edge: with boundsX 0, boundsWidth 176 and
        // frameWidth 24, x below -24 jumps to 176 and x above 176 jumps to -24.
        if (mode == 1)
        {
            //bounds mode -> move to another part of the screen
            //if it exceeds the boundaries
            if (newX + frameWidth < boundsX)
            {
                newX = boundsX + boundsWidth;
            }
            else if (newX > boundsX + boundsWidth)
            {
                newX = boundsX - frameWidth;
            }

            if (newY + imageHeight < boundsY)
            {
                newY = boundsY + boundsHeight;
            }
            else if (newY > boundsY + boundsHeight)
            {
                newY = boundsY - imageHeight;
            }
        }
        else if (mode == 2)
        {
            //bounce mode -> bounce off walls
            boolean velChanged = false;
            int newVelX = velocityX;
            int newVelY = velocityY;
            // The position is clamped inside the box and the matching velocity component is
            // flipped; setVelocity runs only if a wall was hit.
            if (newX < boundsX)
            {
                velChanged = true;
                newX = boundsX;
                newVelX = -newVelX;
            }
            else if (newX + frameWidth > boundsX + boundsWidth)
            {
                velChanged = true;
                newX = boundsX + boundsWidth - frameWidth;
                newVelX = -newVelX;
            }

            if (newY < boundsY)
            {
                velChanged = true;
                newY = boundsY;
                newVelY = -newVelY;
            }
            else if (newY + imageHeight > boundsY + boundsHeight)
            {
                velChanged = true;
                newY = boundsY + boundsHeight - imageHeight;
                newVelY = -newVelY;
            }

            if (velChanged)
            {
                setVelocity(newVelX, newVelY);
            }
        }
        else if (mode == 3)
        {
            //disappear mode -> disappear if it exceeds boundaries
            if (newX + frameWidth < boundsX)
            {
                // Leaving the box returns 1 before setPosition, so posX and posY keep their last
                // in-box values.
                return 1;
            }
            else if (newX > boundsWidth)
            {
                return 1;
            }
            if (newY + imageHeight < boundsY)
            {
                return 1;
            }
            else if (newY > boundsHeight)
            {
                return 1;
            }
        }
        else
        {
            //default mode
            //if going off screen, stop sprite
            if ((newX < boundsX) || (newX > boundsX + boundsWidth - frameWidth))
            {
                // Clamps to the nearest edge and stops all motion, vertical included, even when
                // only a horizontal edge was hit.
                newX = Math.max(boundsX, Math.min(newX, boundsX + boundsWidth - frameWidth));
                setVelocity(0, 0);
            }
            //if going off screen, stop sprite
            if ((newY < boundsY) || (newY > boundsY + boundsHeight - imageHeight))
            {
                newY = Math.max(boundsY, Math.min(newY, boundsY + boundsHeight - imageHeight));
                setVelocity(0, 0);
            }
        }

        setPosition(newX, newY);
        return 0;
    }

    public final void paint(Graphics g)
    {
        if (hidden)
        {
            return;
        }

        if (frameCount == 1)
        {
            // The clip limits drawing to one frame and stays set on g after return.
            g.setClip(posX, posY, image.getWidth(), image.getHeight());
            g.drawImage(image, posX, posY, Graphics.LEFT | Graphics.TOP);
        }
        else	//animations start here
        {
            g.setClip(posX, posY, image.getWidth()/frameCount, image.getHeight());
            // Shifting the strip left by frame*frameWidth puts the wanted frame under the clip:
            // frame 2 of 24 px frames draws the image from posX - 48.
            g.drawImage(image, posX - frame * image.getWidth()/frameCount, posY, Graphics.LEFT | Graphics.TOP);
        }
    }

    public final boolean collidesWith(Sprite that)
    {
        // A sprite never collides with itself.
        if (that == this)
        {
            return false;
        }

        return overlaps(that.posX, that.posY, that.frameWidth, that.imageHeight);
    }

    private boolean overlaps(int otherX, int otherY, int otherWidth, int otherHeight)
    {
        // Strict comparisons, so boxes that only share an edge do not overlap: a 10 px wide sprite
        // at x 0 and another at x 10 give 10 < 10, false.
        return ((otherX < posX + frameWidth) && (posX < otherX + otherWidth) &&
                (otherY < posY + imageHeight) && (posY < otherY + otherHeight));
    }

}
