/*
 * Vector of Sprite kept sorted by ascending depth: addSprite inserts at a binary-searched slot and
 * paint draws in index order, so higher depths are drawn over lower ones.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteList extends Vector
{
    public Point area;

    public SpriteList(Point area)
    {
        super(20, 5);
        this.area = area;
    }

    public final void paint(Graphics g)
    {
        Point.resetColor(g);
        for (int i = 0; i < size(); i++)
        {
            // A sprite that throws while painting is skipped so the rest still draw.
            try
            {
                ((Sprite) elementAt(i)).paint(g);
            }
            catch (Exception e)
            {
            }
        }
    }

    public final int addSprite(Sprite s)
    {
        int index = 0;
        int to = size();
        int from = 0;
        int val = s.depth;
        // midVal starts above val, so an empty list skips the loop and inserts at 0. For depths
        // [1,3,5] plus 4: index 1 gives 3 and from becomes 2, index 2 gives 5 and to becomes 2,
        // and 4 >= 5 fails, so it goes in at 2.
        int midVal = val + 1;

        while (to > from)
        {
            index = (from + to) / 2;
            midVal = ((Sprite) elementAt(index)).depth;
            if (val < midVal)
            {
                to = index;
            }
            else
            {
                from = index + 1;
            }

            // On an equal depth the search stops and the new sprite goes right after that element,
            // which need not be after all equal ones: [3,3,3] plus 3 lands at index 2.
            if (val == midVal)
            {
                break;
            }
        }
        if (val >= midVal)
        {
            index++;
        }

        insertElementAt(s, index);
        return index;
    }
}
