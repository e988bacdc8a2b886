/*
 * Shows a loading screen while run() loads the shared logo and background images, builds the game
 * screen with its resources and the help canvas, waits 500 ms and switches to the title state.
 * State 0 draws the midlet's logo with Loading ...; state 1 draws the title logo and soft-key
 * labels and accepts keys. backImage is also drawn by GameScreen.paint.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends FullCanvas
  implements Runnable
{
  public int  halfWidth;
  public int  halfHeight;
  public int   state;
  public Thread loader;
  public MainMidlet   midlet;
  public static   Image logoImage;
  public static   Image backImage;
  public static   Image backImage2;

  public final void paint(Graphics g)
  {
    if (this.state == 0)
    {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, 2 * this.halfWidth, 2 * this.halfHeight);
      if (this.midlet.logoImage != null)
     g.drawImage(this.midlet.logoImage, this.halfWidth, this.halfHeight + this.midlet.logoImage.getHeight() / 2, 33);
      g.setColor(0, 0, 0);
      g.setFont(Font.getFont(0, 0, 8));
      g.drawString("Loading ...", 2 * this.halfWidth - 3, 2 * this.halfHeight - 3, 40);
    }
    else {
      // Sound 0 is replayed on every title-state repaint, and any error is ignored.
      try {
        GameScreen.sound.play(0, 255, 1, 1);
      } catch (Exception e) {
      }
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, 2 * this.halfWidth, 2 * this.halfHeight);

      if (logoImage != null)

     g.drawImage(logoImage, this.halfWidth , this.halfHeight - 7, 3);

      g.setColor(255, 255, 255);
      g.fillRect(0, 2 * this.halfHeight - 15, 2 * this.halfWidth, 15);
      g.setColor(0, 0, 0);
      g.drawLine(0, 2 * this.halfHeight - 15, 2 * this.halfWidth, 2 * this.halfHeight - 15);
      g.setFont(Font.getFont(0, 0, 8));
      g.drawString("Options", 3, 2 * this.halfHeight - 1, 36);
      g.drawString("Exit", 2 * this.halfWidth - 3, 2 * this.halfHeight - 1, 40);
      // The midlet's loading logo is dropped so it can be collected once the title is shown.
      this.midlet.logoImage = null;
      System.gc();
    }
    g.setColor(255, 255, 255);
    g.fillRect(2 * this.halfWidth, 0, 100, getHeight());
    g.fillRect(0, 2 * this.halfHeight, getWidth(), 100);
    g.setColor(0, 0, 0);
    g.drawRect(-1, -1, 2 * this.halfWidth + 1, 2 * this.halfHeight + 1);
  }

  /**
   * Keys are ignored until loading ends, since helpCanvas is only built in run().
   */
  public final void keyPressed(int keyCode)
  {
    if (this.state == 1)
      handleKey(keyCode);
  }

  private void handleKey(int keyCode) {
    if (keyCode == -7) {
      this.midlet.helpCanvas.setState(2);
      this.midlet.helpCanvas.repaint();
      this.midlet.helpCanvas.serviceRepaints();
      this.midlet.display.setCurrent(this.midlet.helpCanvas);
    } else if (keyCode == -6) {
      this.midlet.mainMenu.setSelectedIndex(0, true);
      this.midlet.display.setCurrent(this.midlet.mainMenu);
    }
  }

  public final void run()
  {
    this.state = 0;
    try
    {
      logoImage = Image.createImage("/MainLogo.png");

      backImage = Image.createImage("/Back.png");

      backImage2 = Image.createImage("/Back2.png");
    } catch (Exception e) {
      System.out.println("Image not found\n" + e);
    }
    this.midlet.gameCanvas = new GameScreen(this.midlet);
    this.midlet.gameCanvas.loadResources();
    this.midlet.helpCanvas = new InfoCanvas(this.midlet);
    try {
      Thread.sleep(500L);
    }
    catch (Exception e)
    {
    }
    // The state changes only after every resource exists, and the forced repaint shows the title
    // at once.
    this.state = 1;
    repaint();
    serviceRepaints();
    System.gc();
  }

  public SplashScreen(MainMidlet app) {
    this.midlet = app;
    this.state = 0;
    // Halving an odd screen size loses one pixel, which paint's edge fills whiten.
    this.halfWidth = (this.midlet.screenWidth / 2);
    this.halfHeight = (this.midlet.screenHeight / 2);
  }
}
