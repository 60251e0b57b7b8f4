// Stand-in for Mobile Processing's Phone library: vibrate() hands on to the MIDlet's Display.
package processing.phone;

import javax.microedition.lcdui.Display;

import processing.core.PMIDlet;

public class Phone {

	private final PMIDlet midlet;

	public Phone(PMIDlet midlet) {
		this.midlet = midlet;
	}

	public void vibrate(int duration) {
		Display.getDisplay(midlet).vibrate(duration);
	}
}
