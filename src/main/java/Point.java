/*
 * Holds a mutable x, y pair, plus a helper re-setting a Graphics colour.
 */
import javax.microedition.lcdui.Graphics;

public final class Point {

	public int x;
	public int y;
	
	public Point(int ax, int ay) {
		x = ax;
		y = ay;
	}
	
	public static void resetColor(Graphics g) {
		g.setColor(g.getColor());
	}

}
