/*
 * Runs the game on a full-screen canvas. resetGame starts a timer task only on its first call;
 * each tick it advances elapsedTicks, refills the three attack bars, spawns enemies and the boss,
 * moves sprites through stage.updateAll and requests a repaint. paint then draws the stage and HUD
 * from the same static fields. A level shows its banner for ticks 10-29, spawns enemies until 960
 * and shows a boss banner until 990. The boss phase then holds at 998/999 until elapsedTicks
 * reaches 1000. Key handlers set the hero's lane and attacks and switch to the menu or help
 * canvases.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas
{
  public int   width;
  public int   baseY;
  public Timer     timer;
  public MainMidlet   midlet;
  public  boolean  paused = false;
  public static long  elapsedTicks = 0L;
  public static  int     score;
  public static  int     level = 3;
  public static  int     bossGauge = 10;
  public static  int     lives;
  public static  SoundPlayer2 sound;
  public static  boolean gameOver =  false;
  /**
   * Integer division gives 83 ms between ticks, about 12 ticks a second.
   */
  private int        tickPeriod = (1000 / 12);
  private Image      lifeIcon;
  public  int   highScore;
  /**
   * The boss's speed; enemies fall at a quarter of it. shotSpeed is the boss's shots' speed.
   */
  public  int   speed = 4;
  public  int   tickCounter = 0;
  public  int   shotSpeed = 4;
  /**
   * Each bar holds 0 to 30; the timer adds 1 every second tick up to 30, and paint draws it as
   * three 10-pixel boxes.
   */
  public static  int   yellowBar = 30;
  public static  int   redBar = 30;
  public static  int   blueBar = 30;
  public static  Hero        player;
  public static  Boss        boss;
  public static GameWorld     stage;

  public final void paint(Graphics g)

  {
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, getWidth(), getHeight());

    // Anchor 17 is HCENTER|TOP, so the background is centred on the play area.
    if (SplashScreen.backImage != null)

      g.drawImage(SplashScreen.backImage, this.width / 2, 0, 17);

    stage.paint(g);
    g.setClip(0, 0, getWidth(), getHeight());
    g.setColor(255, 255, 255);
    g.setFont(Font.getFont(0, 1, 8));

    // Each label is drawn white one pixel down-right, then black on top, as a shadow; anchor 20 is
    // TOP|LEFT and 24 is TOP|RIGHT.
    g.drawString(String.valueOf(score), 4, 4, 20);

    g.drawString("H:" + this.highScore, this.width - 2, 4, 24);

    g.setColor(0, 0, 0);

    g.drawString(String.valueOf(score), 3, 3, 20);

    g.drawString("H:" + this.highScore, this.width - 3, 3, 24);

    // Up to three lives draw one icon each, stacked upwards from baseY; more than three draw one
    // icon and an x count.
    if (lives <= 3)

    {

      for (int i = 0; i < lives; i++)

        g.drawImage(this.lifeIcon, 2, this.baseY - 1 - (i * lifeIcon.getWidth() + 1), 36);

    }

    else

    {

      g.setFont(Font.getFont(0, 0, 8));
      g.setColor(255, 255, 255);
      g.drawImage(this.lifeIcon, 2, this.baseY - 2, 36);

      g.drawString("x" + lives, lifeIcon.getWidth() + 2 + 3, this.baseY + 1, 36);

      g.setColor(0, 0, 0);

      g.drawString("x" + lives, lifeIcon.getWidth() + 2 + 2, this.baseY, 36);
    }



    // The boss gauge shows only while elapsedTicks is 998, the value the timer leaves after each
    // boss-phase tick. Each 1-pixel column fades from red to yellow: bossGauge 40 gives green
    // steps of 255 / 40 = 6.
    if (elapsedTicks == 998L){


      for(int s=0; s < bossGauge; s++){

        g.setColor(255, s*(255/bossGauge), 0);

        g.fillRect(s + 36, 4, 1, 8);

      }

      if(bossGauge > 0){

        g.setColor(0, 0, 0);

        g.drawRect(35, 3, bossGauge, 9);

      }

    }




    g.setColor(255,255,0);

    for(int p=0; p < yellowBar; p++){

        g.fillRect(p + 40, this.baseY - 7, 1, 5);

    }


    g.setColor(0,0,0);

    for(int pi=0; pi < 3; pi++){

        g.drawRect(40 + pi*10, this.baseY - 7, 10, 5);

    }






    g.setColor(255,0,0);

    for(int p=0; p < redBar; p++){

        g.fillRect(p + 75, this.baseY - 7, 1, 5);

    }

    g.setColor(0,0,0);

    for(int pi=0; pi < 3; pi++){

        g.drawRect(75 + pi*10, this.baseY - 7, 10, 5);

    }



    g.setColor(0,0,255);

    for(int p=0; p < blueBar; p++){

        g.fillRect(p+110, this.baseY - 7, 1, 5);
    }


    g.setColor(0,0,0);

    for(int pi=0; pi < 3; pi++){

        g.drawRect(110+(pi*10), this.baseY - 7, 10, 5);
    }





    // The timer forces elapsedTicks to 1000 once gameOver is set, so this test fails and the end
    // panel is drawn; arriving here with no lives also sets gameOver.
    if ((lives > 0) && ((!gameOver) || (elapsedTicks < 1000L)))

    {

      if (this.paused) {

        g.setColor(255, 0, 0);

        g.setFont(Font.getFont(0, 1, 0));

        g.drawString("Pause", this.width / 2, this.baseY / 2 - 7, 17);

      }

    }

  else {

      gameOver = true;


      // The win panel needs level 10 or more with lives left. Both panels save the score on every
      // repaint and reload highScore from the store.
      if((level >= 10) && (lives > 0)){


          g.setColor(0, 0, 0);

          g.fillRect(0, this.baseY / 2 - 26, this.width, 60);

          g.setColor(255, 255, 255);

          g.setFont(Font.getFont(0, 1, 0));

          g.drawString("Congratulation!!!", this.width / 2, this.baseY / 2 - 20, 17);

          g.setFont(Font.getFont(0, 1, 8));

          g.drawString("You have won.", this.width / 2, this.baseY / 2 - 8, 17);

          g.setFont(Font.getFont(0, 1, 8));

          g.drawString("Level 10 Score " + score, this.width / 2, this.baseY / 2 + 4, 17);

          this.paused = false;

          MainMidlet.scores.saveScore(score);

          this.highScore = MainMidlet.scores.bestScore;

          g.drawString("(Hi: " + this.highScore + ")", this.width / 2, this.baseY / 2 + 16, 17);

      } else {

          g.setColor(0, 0, 0);

          g.fillRect(0, this.baseY / 2 - 26, this.width, 60);

          g.setColor(255, 255, 255);

          g.setFont(Font.getFont(0, 1, 0));

          g.drawString("Game Over", this.width / 2, this.baseY / 2 - 14, 17);

          g.setFont(Font.getFont(0, 1, 8));

          g.drawString("Level " + level + " Score " + score, this.width / 2, this.baseY / 2 - 2, 17);

          this.paused = false;

          MainMidlet.scores.saveScore(score);

          this.highScore = MainMidlet.scores.bestScore;

          g.drawString("(Hi: " + this.highScore + ")", this.width / 2, this.baseY / 2 + 10, 17);


      }

  }

    if ((lives > 0) && (!gameOver))

    {
      if (!this.paused) {
        // Ticks 10 to 29 announce the level. Ticks 960 to 989 announce the boss and play sound 11
        // once at 960, ignoring any sound error.
        if ((elapsedTicks >= 10L) && (elapsedTicks < 30L)) {
          g.setColor(0, 0, 0);
          g.fillRect(0, this.baseY / 2 - 26, this.width, 60);
          g.setColor(255, 255, 255);
          g.setFont(Font.getFont(0, 1, 0));
          if(level < 10){
            g.drawString("Level " + level, this.width / 2, this.baseY / 2 - 2, 17);
          }else{
            g.drawString("Final Level", this.width / 2, this.baseY / 2 - 2, 17);
          }
        }
        else if ((elapsedTicks >= 960L) && (elapsedTicks < 990L)) {
          if (elapsedTicks == 960L)
            try {
            if (!gameOver)
              sound.play(11, 255, 1, 1);
            }
            catch (Exception e)
            {
            }
          g.setColor(0, 0, 0);
          g.fillRect(0, this.baseY / 2 - 26, this.width, 60);
          g.setColor(255, 255, 255);
          g.setFont(Font.getFont(0, 1, 0));
          g.drawString("BOSS!!!", this.width / 2, this.baseY / 2 - 2, 17);
        }

      }

    }

    // The 15-pixel strip below baseY holds the soft-key labels; the left one reads Resume while
    // paused.
    g.setColor(255, 255, 255);
    g.fillRect(0, this.baseY, this.width, 15);
    g.setColor(0, 0, 0);
    g.drawLine(0, this.baseY, this.width, this.baseY);
    g.setFont(Font.getFont(0, 0, 8));
    g.drawString("Exit", this.width - 3, this.baseY + 14, 40);
    if(!paused){
        g.drawString("Options", 3, this.baseY + 14, 36);
    }else{
        g.drawString("Resume", 3, this.baseY + 14, 36);
    }

    // Areas right of width and below baseY + 15 are whitened, and a border frames the play area.
    g.setColor(255,255,255);
    g.fillRect(this.width, 0, 100, getHeight());
    g.fillRect(0, this.baseY + 15, getWidth(), 100);


    g.setColor(0, 0, 0);
    g.drawRect(-1, -1, this.width + 1, this.baseY + 16);

  }

  /**
   * Sound errors are ignored and an image error is only logged. Must run before resetGame, which
   * sizes the hero from Hero.heroImage.
   */
  public final void loadResources()
  {
    sound = createSound();
    new SoundData();
    try
    {
      sound.load(SoundData.sounds);
    }
    catch (Exception e)
    {
    }
    try
    {
      // All images share one try, so images after a failing one stay unloaded.
      this.lifeIcon = Image.createImage("/SmLive.png");
      Hero.loadImage();
      EnemySprite.loadImage();
      PlayerBullet.loadImage();
      EnemyBullet.loadImage();
      Boss.loadImage();
    }
    catch (IOException e)
    {
      System.err.println("Failed loading images!");
    }
  }

  public final void showNotify() {
      repaint();
  }

  /**
   * Hiding pauses the game, and the timer task skips its whole tick while paused.
   */
  public final void hideNotify()
  {
    this.paused = true;
    repaint();
  }




  public final void keyPressed(int keyCode)
  {
    int code = getGameAction(keyCode);

    // Key code -7 opens the help canvas in state 2. Key code -6 opens the game menu, or only
    // unpauses when the game is paused and still running.
    if (keyCode == -7) {
      midlet.helpCanvas.setState(2);
      midlet.helpCanvas.repaint();
      midlet.helpCanvas.serviceRepaints();
      midlet.display.setCurrent(midlet.helpCanvas);
    }else if (keyCode == -6) {
      if ((!this.paused) || (gameOver) || (lives < 1))
      {
        midlet.gameMenu.setSelectedIndex(0, true);
        midlet.display.setCurrent(midlet.gameMenu);
      }
      else
      {
        this.paused = false;
      }
    }



    // Game keys are ignored until tick 31 of a level, after game over and with no lives left; the
    // two key codes above are still handled.
    if ((elapsedTicks <= 30L) || (gameOver) || (lives < 1)) {
      return;
    }

    // Keys '1' to '3' each start an attack with its own shotColour value, only from frame 0 or 10.
    if ((elapsedTicks > 30L) && (keyCode == KEY_NUM1)) {
      if ((player.frame == 0) || (player.frame == 10)) {
        player.shotColour = 0;
        player.attacking = true;
      }
      return;
    }

    if ((elapsedTicks > 30L) && (keyCode == KEY_NUM2)) {
      if ((player.frame == 0) || (player.frame == 10)) {
        player.shotColour = 4;
        player.attacking = true;
      }
      return;
    }

    if ((elapsedTicks > 30L) && (keyCode == KEY_NUM3)) {
      if ((player.frame == 0) || (player.frame == 10)) {
        player.shotColour = 8;
        player.attacking = true;
      }
      return;
    }

    // Pressing heads for the outer lane; keyReleased picks the lane the hero stops in.
    if (code == LEFT) {
      // Columns 1 and 5 are the outer lanes; no move starts when the hero is already in that lane.
      if (Hero.column > 1) {
        player.setVelocity(-16, 0);
        Hero.column = 1;
        player.frame = 1;
      }
    }
    else if ((code == RIGHT) &&
      (Hero.column < 5)) {
      player.setVelocity(16, 0);
      Hero.column = 5;
      player.frame = 3;
    }

  }



  /**
   * Repeats the movement half of keyPressed, so a held arrow keeps the hero heading outwards;
   * attack and menu keys do not repeat.
   */
  public final void keyRepeated(int keyCode)
  {
    int code = getGameAction(keyCode);

    if ((elapsedTicks <= 30L) || (gameOver) || (lives < 1)) {
      return;
    }

    if (code == LEFT) {
      if (Hero.column > 1) {
        player.setVelocity(-16, 0);
        Hero.column = 1;
        player.frame = 1;
      }
    }
    else if ((code == RIGHT) &&
      (Hero.column < 5)) {
      player.setVelocity(16, 0);
      Hero.column = 5;
      player.frame = 3;
    }
  }

  public final void keyReleased(int keyCode)
  {
    int code = getGameAction(keyCode);

    if ((elapsedTicks <= 30L) || (gameOver) || (lives < 1)) {
        return;
    }

      // Snap the player to the lane (32 pixels wide) under its centre.
      if (code == LEFT) {
        // Example: posX 70 and frameWidth 20 give (80 - 25) / 32 + 1 = 2. Division truncates
        // toward zero, so a centre just left of 25 still gives lane 1.
        Hero.column = ((player.posX + player.frameWidth / 2 - 25) / 32 + 1);
        if (Hero.column < 1) {
            Hero.column = 1;
        }
      }
      else if (code == RIGHT) {
        // RIGHT adds 2 instead of 1, choosing the lane right of the one under the centre, capped
        // at 5.
        Hero.column = ((player.posX + player.frameWidth / 2 - 25) / 32 + 2);
        if (Hero.column > 5) {
          Hero.column = 5;
        }
      }
  }

  /**
   * Resets every per-game static and builds a new world, hero and boss. Later calls reuse the
   * first call's task, which reaches the new objects through the static fields.
   */
  public final void resetGame()
  {
    lives = 3;
    score = 0;
    this.paused = false;
    elapsedTicks = 0L;
    level = 1;
    this.speed = 4;
    gameOver = false;
    bossGauge = 10;
    yellowBar = 30;
    redBar = 30;
    blueBar = 30;

    shotSpeed = 4;
    this.highScore = MainMidlet.scores.bestScore;


    // The world is sized to the play area above the soft-key strip.
    stage = new GameWorld(new Point(this.width, this.baseY));
    // Hero.heroImage must already be loaded here; the hero starts near the middle, 7 pixels above
    // baseY.
    player = new Hero(this.width / 2 - Hero.heroImage.getWidth() / 14 + 4, this.baseY - Hero.heroImage.getHeight() - 7, this.width, this.baseY, 9, 3);

    stage.addSprite(player);


    boss = new Boss(73, 15, 9, 160, this.baseY, this.speed, 6);




    if (this.timer == null) {
      this.timer = new Timer();

    TimerTask task = new TimerTask() {



          public final void run()
          {
            // While paused nothing runs, so the ticks, bars and sprite motion freeze.
            if (!paused) {

              elapsedTicks+= 1L;

              tickCounter++;

              // tickCounter cycles 1, 2, 0, so the bars refill by 1 every second tick.
              if(tickCounter == 1){

                  if(GameScreen.yellowBar < 30){
                      yellowBar++;
                  }

                  if(GameScreen.redBar < 30){
                      redBar++;
                  }

                  if(GameScreen.blueBar < 30){
                      blueBar++;

                  }

              }else if(tickCounter == 2){
                  tickCounter = 0;
              }

              if ((lives > 0) && (!gameOver))
              {
                // Enemies appear at ticks 50, 100, ..., 950, nineteen per level.
                if ((elapsedTicks > 30L) && (elapsedTicks < 960L) && (elapsedTicks % 50L == 0L))
                {
                  Random r = new Random();
                  int colour = Math.abs(r.nextInt()) % 3;
                  int frameDelay = 3;
                  // Faster speeds shorten the enemy animation delay: speeds 4, 8 and 16 give
                  // delays 3, 2 and 1.
                  if (speed == 8)
                    frameDelay = 2;
                  else if (speed == 16)
                    frameDelay = 1;

                  // Start frame 0, 4 or 8, speed / 4 (1, 2 or 4), random lane 0-4 spaced
                  // 32 pixels from x = 25.
                  stage.addSprite(new EnemySprite(25 - EnemySprite.enemyImage.getWidth() / 24 + 32 * (Math.abs(r.nextInt()) % 5), 0 - EnemySprite.enemyImage.getHeight(), width, baseY, 12, speed / 4, colour * 4, frameDelay));
                }


                // Tick 998 loads the level's shot images and spawns the boss with the current
                // speed and level. Tick 999 rolls the counter back to 998, so the timer alternates
                // between these two values for the whole boss phase.
                if (elapsedTicks == 998L)
                {

                  EnemyBullet.loadVariant(level);


                  boss.spawn(73, speed, level);

                  stage.addSprite(boss);
                }
                else if (elapsedTicks == 999L) {
                  Random r = new Random();
                  // The boss fires only when it is aligned with a lane.
                  if (((boss.posX - 9) % 32 == 0) && (Math.abs(r.nextInt()) % 2 == 0))
                  {
                    // Example: boss posX 73 gives (73 - 9) / 32 = 2, so the shot starts in lane 2.
                    int column = (boss.posX - 9) / 32;
                    int variant = Math.abs(r.nextInt()) % 3;

                    boss.queuedShot = true;

                    stage.addSprite(new EnemyBullet(25 - EnemyBullet.shotImage.getWidth() / 24 + 32 * column, 20, width, baseY, 12, shotSpeed, variant * 4));
                  }

                  elapsedTicks = 998L;
                }

                // Reaching 1000 ends the level. At level 10 or more it sets gameOver. Otherwise
                // the level rises, even levels add 1 to shotSpeed, level 5 sets speed 8, and level
                // 10 sets speed 16 with shotSpeed 10.
                if (elapsedTicks >= 1000L)
                {
                    System.gc();

                    if(level >= 10){
                        gameOver = true;
                    }else{
                        elapsedTicks = 0L;
                        level++;

                        if (level % 2 == 0) {
                                        shotSpeed++;



                        }
                        if (level == 5){

                          speed = 8;


                          // Matches the boss speed to the new speed, keeping its direction.
                          boss.setVelocity((boss.velocityX > 0)?speed:-speed, 0);
                        }
                        else if (level == 10){

                          shotSpeed = 10;
                          speed = 16;

                          boss.setVelocity((boss.velocityX > 0)?speed:-speed, 0);
                        }


                        // The boss gauge grows with the level, so level 4 gives 40, capped at 100.
                        bossGauge = level * 10;

                        if(bossGauge > 100){
                            bossGauge = 100;
                        }
                    }
                }
              }

              // Pinning elapsedTicks at 1000 keeps the spawn branches off and makes paint draw the
              // end panel.
              if(gameOver){
                  elapsedTicks = 1000L;
              }

              stage.updateAll();



              repaint();




            }
      }
    };

    // Runs the task at once, then every tickPeriod ms.
    this.timer.schedule(task, 0L, tickPeriod);
    }

    sound.stop(1, 0);
    System.gc();
  }

  // Uses the Nokia sound player when the Nokia sound API is available.
  private static SoundPlayer2 createSound()
  {
    try
    {
      // If the lookup or the instantiation throws, the plain SoundPlayer2 is used instead.
      Class.forName("com.nokia.mid.sound.Sound");
      return (SoundPlayer2)Class.forName("n").newInstance();
    }
    catch (Exception e)
    {
    }
    return new SoundPlayer2();
  }

  public GameScreen(MainMidlet app)
  {
    this.midlet = app;
    this.width = this.midlet.screenWidth;
    // baseY leaves the bottom 15 pixels for the soft-key strip.
    this.baseY = this.midlet.screenHeight - 15;
  }
}
