// Stand-in for the Nokia UI API's SoundListener (com.nokia.mid.sound), which no registry serves.
package com.nokia.mid.sound;

public interface SoundListener {

	void soundStateChanged(Sound sound, int event);
}
