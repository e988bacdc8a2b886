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
public void play(int index, int gain, int type, int loops)  
{
	
}

// No-op
public void stop(int index, int type)
{
	
}

// No-op
public void load(byte[][] soundData)
{
	
}

}
