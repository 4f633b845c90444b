package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/*
 * Stand-in for Nokia's full-screen Canvas: a Canvas that turns full-screen mode on.
 */
public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
