/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves: a plain MIDP
 * Canvas in full-screen mode, so the game runs in MicroEmulator. A Nokia phone brings its own.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
