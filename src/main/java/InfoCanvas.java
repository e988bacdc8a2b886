/*
 * Full-screen canvas that shows either a scrollable text page or a closing screen, chosen by
 * state. setState picks the mode and rewinds scrolling. loadLines must fill lines before the text
 * page is painted or scrolled, since both read lines.length. In state 1, key presses move
 * scrollOffset a page at a time and repaint at once, and key code -7 switches to another screen.
 * In state 2, the first paint stops two sound channels and starts a thread whose run closes the
 * MIDlet about two seconds later. The drawn area is halfWidth*2 by halfHeight*2, so an odd screen
 * dimension loses one pixel, which is painted white with the rest of the margin.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class InfoCanvas extends FullCanvas implements Runnable
{
    /**
     * Screen mode: 1 is the scrollable text page and 2 is the closing screen. The key handler also
     * reads 3, returning to gameCanvas from it, while paint draws only the white fill and border
     * for that value.
     */
    public int state;
    /**
     * Half the screen size, rounded down by integer division; doubled, these give the drawn area,
     * e.g. a width of 177 gives 88 and an area 176 wide.
     */
    public int halfWidth;
    public int halfHeight;
    public int lineHeight;
    /**
     * Vertical text shift in pixels, 0 at the top and never positive, changed only in whole pages
     * of visibleLines*lineHeight = 12*13 = 156 px.
     */
    public int scrollOffset;
    public int visibleLines;
    public MainMidlet midlet;
    /**
     * Created on the first paint in state 2 and never cleared, so the closing thread starts at
     * most once.
     */
    public Thread thread;
    /**
     * Text rows for state 1; null until loadLines runs. A row right after an empty row is drawn
     * bold as a heading.
     */
    public String[] lines;

    public InfoCanvas(MainMidlet midlet)
    {
        this.midlet = midlet;
        halfWidth = midlet.screenWidth / 2;
        halfHeight = midlet.screenHeight / 2;
        lineHeight = 13;
        visibleLines = 12;
    }

    /**
     * Any switch of mode returns the text page to its top.
     */
    public final void setState(int state)
    {
        scrollOffset = 0;
        this.state = state;
    }

    public final void paint(Graphics g)
    {
        int x, y;
        g.setColor(255, 255, 255);
        // Clears the drawn area; each paint redraws everything from scratch.
        g.fillRect(0, 0, halfWidth * 2, halfHeight * 2);

        if (state == 1)
        {
            //draw background
            if (SplashScreen.backImage2 != null)
            {
                g.drawImage(SplashScreen.backImage2, halfWidth, 0, Graphics.TOP | Graphics.HCENTER);
            }

            int startLine;
            int endLine;

            // Only rows that can be on screen are drawn: at scrollOffset -156 this gives startLine
            // 12 and endLine 25, clamped to 20 for a 20-row text.
            startLine = -scrollOffset / lineHeight;
            endLine = startLine + visibleLines + 1;

            if (endLine > lines.length)
            {
                endLine = lines.length;
            }
            for (int i = startLine; i < endLine; i++)
            {
                //draw Font
                if (i == 0)
                {
                    //draw Title
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                }
                else if (lines[i - 1].equals(""))
                {
                    //line after a blank line is a heading
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                }
                else
                {
                    //draw text
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                }

                //draw text
                g.setColor(255, 255, 255);
                // Each row is drawn twice, white 1 px right and down, then black on top, giving a
                // light shadow. Row i sits at 15 + 13*i + scrollOffset, so after one page row 12
                // lands at y 15, where row 0 was.
                g.drawString(lines[i], halfWidth + 1, 15 + lineHeight * i + scrollOffset + 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0, 0, 0);
                g.drawString(lines[i], halfWidth, 15 + lineHeight * i + scrollOffset, Graphics.TOP | Graphics.HCENTER);
            }

            // The footer band is painted after the text so lines scrolled into the bottom 15 px
            // are covered, and before the scroll arrows that sit on it.
            g.setColor(255, 255, 255);
            g.fillRect(0, halfHeight * 2 - 15, halfWidth * 2, 15);
            g.setColor(0, 0, 0);
            g.drawLine(0, halfHeight * 2 - 15, halfWidth * 2, halfHeight * 2 - 15);

            //draw scroll arrows
            x = halfWidth + 8;
            y = halfHeight * 2 - 15;
            g.setColor(0, 0, 0);
            // The up marker shows only when the page is scrolled away from the top.
            if (scrollOffset < 0)
            {
                g.drawLine(x - 10, y + 3, x - 7, y + 6);
                g.drawLine(x - 9, y + 3, x - 6, y + 6);
                g.drawLine(x - 9, y + 3, x - 12, y + 6);
                g.drawLine(x - 10, y + 3, x - 13, y + 6);
            }
            // Same test as the DOWN key: with 20 rows, offset 0 gives 12 <= 20 and shows the down
            // marker, while offset -156 gives 24 <= 20 and hides it, so only one page step down is
            // possible.
            if (visibleLines - scrollOffset / lineHeight <= lines.length)
            {
                x = halfWidth + 8;
                y = halfHeight * 2 - 15;
                g.drawLine(x - 7, y + 8, x - 10, y + 11);
                g.drawLine(x - 6, y + 8, x - 9, y + 11);
                g.drawLine(x - 12, y + 8, x - 9, y + 11);
                g.drawLine(x - 13, y + 8, x - 10, y + 11);
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Back", halfWidth * 2 - 3, halfHeight * 2 - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }
        else if (state == 2)
        {
            // Both channels are stopped on every paint in this state, not just the first.
            GameScreen.sound.stop(0, 0);
            GameScreen.sound.stop(1, 0);
            // The first paint in this state starts the thread that closes the MIDlet from run.
            if (thread == null)
            {
                thread = new Thread(this);
                thread.start();
            }

            if (SplashScreen.backImage2 != null)
            {
                g.drawImage(SplashScreen.backImage2, halfWidth, 0, Graphics.TOP | Graphics.HCENTER);
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(255, 255, 255);
            // As on the text page, each string is drawn in white and then in black 1 px left and
            // up, so the white shows as an offset highlight.
            g.drawString("Thanks for playing", halfWidth, halfHeight - 19, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("Legend of Fist", halfWidth, halfHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Powered by Lantern", halfWidth + 1, halfHeight + 26 - 11, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("www.lantern.example", halfWidth + 1, halfHeight + 39 - 11, Graphics.BOTTOM | Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0, 0, 0);
            g.drawString("Thanks for playing", halfWidth - 1, halfHeight - 20, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("Legend of Fist", halfWidth - 1, halfHeight - 3, Graphics.BOTTOM | Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Powered by Lantern", halfWidth, halfHeight + 26 - 12, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("www.lantern.example", halfWidth, halfHeight + 39 - 12, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(255, 255, 255);
            g.fillRect(0, halfHeight * 2 - 15, halfWidth * 2, 15);
            g.setColor(0, 0, 0);
            g.drawLine(0, halfHeight * 2 - 15, halfWidth * 2, halfHeight * 2 - 15);
        }

        //fill non-visible area
        g.setColor(255, 255, 255);
        // Paints the strips right of and below the drawn area white, which covers the pixel lost
        // when a screen dimension is odd.
        g.fillRect(halfWidth * 2, 0, 100, getHeight());
        g.fillRect(0, halfHeight * 2, getWidth(), 100);

        //surround canvas with border
        g.setColor(0, 0, 0);
        // Starting at -1 puts the left and top edges off screen and the right and bottom edges
        // just outside the drawn area.
        g.drawRect(-1, -1, halfWidth * 2 + 1, halfHeight * 2 + 1);

        System.gc();
    }

    public final void keyPressed(int c)
    {
        handleKey(c);
    }

    private void handleKey(int c)
    {
        int vkey;

        // The raw code is checked first for screen switches; the game action then drives
        // scrolling, and in state 1 both run on the same press.
        vkey = this.getGameAction(c);

        //prioritize MIDlet action over internal action
        switch (c)
        {
            // In state 1 this returns to splashCanvas and in state 3 to gameCanvas; in state 2 it
            // does nothing.
            case -7:
                if (state == 1)
                {
                    midlet.display.setCurrent(midlet.splashCanvas);
                }
                else if (state == 3)
                {
                    midlet.display.setCurrent(midlet.gameCanvas);
                }
                break;
        }

        if (state == 1)
        {
            switch (vkey)
            {
                case UP:
                    if (scrollOffset < 0)
                    {
                        // Moves one page toward the top; since it only runs while scrollOffset is
                        // negative, the offset stays a multiple of 156 and never rises above 0.
                        scrollOffset += visibleLines * lineHeight;
                    }
                    break;

                case DOWN:
                    if (visibleLines - scrollOffset / lineHeight <= lines.length)
                    {
                        scrollOffset -= visibleLines * lineHeight;
                    }
                    break;
            }
            // serviceRepaints forces the new page to be painted before the key handler returns.
            repaint();
            serviceRepaints();
        }
    }

    public final void run()
    {
        try
        {
            // Keeps the closing screen up for about two seconds; an interruption is ignored and
            // the shutdown still follows.
            Thread.sleep(2000);
        }
        catch (Exception e) { }
        // destroyApp(false) lets the MIDlet clean up before notifyDestroyed tells the platform it
        // has ended.
        midlet.destroyApp(false);
        midlet.notifyDestroyed();
    }

    public final void loadLines()
    {
        // Row 0 is drawn bold as the title, and each row after an empty string is bold as a
        // heading. The 20 rows fill two pages of 12.
        lines = new String[] {"Legend of Fist 1.0", "", "Instructions", "Master Woo Ping has", "taught you the kungfu",
                              "art of the fist.", "It's your duty to prove", "yourself against the top",
                              "10 masters. Move using", "keypad 4 & 6, pressing", "1,2,3 will unleash an", "attack move. Different",
                              "enemies requires", "different moves to", "defeat.", "Watch your stamina.", "", "Powered by:",
                              "Lantern Pte. Ltd.", "www.lantern.example"};
    }
}
