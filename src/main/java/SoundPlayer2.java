/**
 * Every method ignores its arguments, and nothing here reads enabled.
 */
public class SoundPlayer2
{
// Global Sound Enable (Default false [disabled])
public boolean enabled=false; 

// Constructor
public SoundPlayer2()
{	
	super();
}

// No-op
public void playNote(int songID, int sequenceID, int toneIndex, int tempoDuration)  
{
	
}

// No-op
public void setTempo(int tempo, int duration)
{
	
}

// No-op
public void load(byte[][] soundData)
{
	
}

}
