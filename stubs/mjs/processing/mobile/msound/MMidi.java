// Plain stand-in for the phone's MIDI synthesizer (a device): each note is written to standard
// output, so a run shows which drum the game played.
package mjs.processing.mobile.msound;

public class MMidi {

	public void noteOn(int channel, int note, int velocity) {
		System.out.println("noteOn " + channel + " " + note + " " + velocity);
	}

	public void noteOff(int channel, int note) {
		System.out.println("noteOff " + channel + " " + note);
	}
}
