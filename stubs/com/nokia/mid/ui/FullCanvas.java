// Stand-in for the Nokia UI API's FullCanvas (com.nokia.mid.ui), which no registry serves: a
// Canvas that takes the whole screen, so its subclasses draw their own soft-key labels.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
