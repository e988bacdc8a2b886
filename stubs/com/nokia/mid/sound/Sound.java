// Stand-in for the Nokia UI API's Sound (com.nokia.mid.sound), the handset's tone player, which no
// registry serves. It takes what n hands it and makes no sound.
package com.nokia.mid.sound;

public class Sound {

	public Sound(int frequency, long duration) {
	}

	public Sound(byte[] data, int type) {
	}

	public void init(byte[] data, int type) {
	}

	public void setSoundListener(SoundListener listener) {
	}

	public void setGain(int gain) {
	}

	public void play(int loop) {
	}

	public void stop() {
	}
}
