// Stand-in for Mobile Processing's Sound library: playTone() hands on to MIDP's Manager.playTone.
package processing.sound;

import javax.microedition.media.Manager;

public class Sound {

	public static void playTone(int note, int duration, int volume) {
		try {
			Manager.playTone(note, duration, volume);
		} catch (Exception e) {
			// No tone device (no audio line): the game goes on silent.
		}
	}
}
