/*
 * Plays game sounds through the Nokia Sound API, and GameScreen.createSound instantiates it by
 * name when that API is present. load turns each byte array into a Sound, and play and stop pick
 * one by index.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

/**
 * Nokia sound player: the clips loaded from byte arrays play with type 1 at full gain, and as
 * effects with type 5 at the caller's gain.
 */
public final class n extends SoundPlayer2
  implements SoundListener
{
  private Sound sound;
  private Sound[] effects;
  private Sound[] clips;

  public n()
  {
    try
    {
      this.sound = new Sound(0, 1L);
      this.sound.setSoundListener(this);
    }
    catch (Exception e)
    {
    }
    this.enabled = true;
  }

  public final void play(int index, int gain, int type, int loops)
  {
    // Other types are ignored; an index outside the loaded array throws, and the callers shown
    // catch it.
    if (this.enabled) {
      if (type == 5)
      {
        this.effects[index].setGain(gain);
        this.effects[index].play(loops);
      }
      else if (type == 1)
      {
        this.clips[index].setGain(100);
        this.clips[index].play(loops);
      }
    }
  }
  public final void soundStateChanged(Sound changedSound, int event)
  {
  }
  public final void stop(int index, int type)
  {
    try
    {
      if (type == 0)
        this.clips[index].stop();
      else
        this.effects[index].stop();
    }
    catch (Exception e)
    {
    }
  }
  public final void load(byte[][] data)
  {
    this.clips = new Sound[data.length];
    // effects is the same array as clips, so types 5 and 1 play the same Sound objects and differ
    // only in gain, and stop reaches the same object for any type.
    this.effects = this.clips;
    for (int i = 0; i < data.length; i++)
    {
      this.clips[i] = new Sound(data[i], 1);
      this.clips[i].setSoundListener(this);
      this.clips[i].init(data[i], 1);
    }
  }
}
