// Stand-in for Mobile Processing's PFont: a MIDP Font that PMIDlet.textFont makes current.
package processing.core;

import javax.microedition.lcdui.Font;

public class PFont {

	final Font font;

	PFont(Font font) {
		this.font = font;
	}
}
