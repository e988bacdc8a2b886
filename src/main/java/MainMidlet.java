/*
 * Sets up the application's screens and routes user commands between them. The constructor builds
 * the commands, splash screen, logo, two implicit menus and the shared ScoreStore; startApp runs
 * the splash screen's loader on a new thread and shows that screen. commandAction then switches
 * displays, starts games through gameCanvas.resetGame and toggles the shared sound flag. The
 * Select command and an implicit list's SELECT_COMMAND lead to the same action for each menu
 * index.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMidlet extends MIDlet implements CommandListener {

	private Command	exitCommand;
	private Command	newCommand;
	private Command	cancelCommand;
	private Command	selectCommand;
	public Display	display;
	public GameScreen	gameCanvas;
	public InfoCanvas	helpCanvas;
	public List		mainMenu;
	public List		gameMenu;
	public SplashScreen	splashCanvas;
	public Image	logoImage;
	/**
	 * Static, so it is reachable as MainMidlet.scores without this instance.
	 */
	public static ScoreStore	scores;

	public int	screenWidth		= 176;
	public int	screenHeight	= 208;
	
	public MainMidlet() {
		// Get display
		display			= Display.getDisplay(this);
		
		// Set Commands
		exitCommand		= new Command("Exit",	Command.EXIT,	2);
		// In MIDP a lower priority number marks a more important command, so Cancel and Select (1)
		// rank above Exit and New (2).
		newCommand		= new Command("New",	Command.OK,	2);
		cancelCommand	= new Command("Cancel",	Command.CANCEL,	1);
		selectCommand	= new Command("Select",	Command.OK,	1);

		
		// --- Create the splash screen ---
		splashCanvas		= new SplashScreen(this);
		// Load logo image
		try {
			// On failure logoImage stays null and only a message is printed.
			logoImage		= Image.createImage("/CompanyLogo.png");
		} catch (IOException e) {
			System.out.println("logo image not found\n" + e);
		}

		// --- Create the main menu ---
		mainMenu			= new List("Options:", Choice.IMPLICIT , new String[] {"Enter", "Sound On/Off", "Instructions"}, null);
		mainMenu.addCommand(selectCommand);
		mainMenu.addCommand(cancelCommand);
		mainMenu.setCommandListener(this);
		
		// --- Create the game menu ---
		gameMenu			= new List("Options:", Choice.IMPLICIT , new String[] {"New", "Sound On/Off", "Back"}, null);
		gameMenu.addCommand(selectCommand);
		gameMenu.addCommand(cancelCommand);
		gameMenu.setCommandListener(this);

		// --- Create the score store --
		scores				= new ScoreStore();
	}
	
	public final void startApp() throws MIDletStateChangeException {
		// The loader thread is started before the splash screen is made current, so loading runs
		// alongside its display.
		splashCanvas.loader	= new Thread(splashCanvas);
		splashCanvas.loader.start();
		display.setCurrent(splashCanvas);
	}
	
	public final void pauseApp() {
	}
	
	public final void destroyApp(boolean unconditional) {
		// The try swallows any failure, including a null gameCanvas or timer, so System.gc still
		// runs.
		try {
			gameCanvas.timer.cancel();
		} catch (Exception e) {}
		System.gc();
	}
	
	public final void commandAction(Command 		command, 
	                          Displayable	displayable) {
		// --- Buttons ---
		// Exit button
		if (command == exitCommand) {
			// destroyApp runs first to cancel the game timer before the MIDlet reports itself
			// destroyed.
			destroyApp(false);
			notifyDestroyed();
		}
		// New game button
		else if (command == newCommand) {
			gameCanvas.resetGame();
		} 
		// Cancel button
		else if (command == cancelCommand) {
			// Cancel backs out one level: the main menu returns to the splash screen, and the game
			// menu resumes the game canvas.
			if (displayable == mainMenu) {
				this.display.setCurrent(splashCanvas);
			} else if (displayable == gameMenu) {
				this.display.setCurrent(gameCanvas);
			}
		} 
		// Select button
		else if (command == selectCommand) {
			// From the main menu
			if (displayable == mainMenu) {
				// Index 0 is Enter: the game is reset before its canvas is shown.
				if (mainMenu.getSelectedIndex() == 0) {
					gameCanvas.resetGame();
					this.display.setCurrent(gameCanvas);
				} 
				else if (mainMenu.getSelectedIndex() == 1) {
					try {
						// Turning sound off stops clip 0 before clearing the flag. Sound
						// exceptions are swallowed so the screen change below still happens.
						if (GameScreen.sound.enabled == true) {
							GameScreen.sound.stop(0, 0);
							GameScreen.sound.enabled	= false;
						} else if (GameScreen.sound.enabled == false) {
							GameScreen.sound.enabled	= true;
						}
					} catch (Exception e) {}
					
					this.display.setCurrent(splashCanvas);
				}
				else if (mainMenu.getSelectedIndex() == 2) {
					// The help canvas is put in state 1, loads its lines and is repainted before
					// it becomes current.
					helpCanvas.setState(1);
					helpCanvas.loadLines();
					helpCanvas.repaint();
					this.display.setCurrent(helpCanvas);
				}
			}
			// From the game menu
			else if (displayable == gameMenu) {
				// Game menu indexes: 0 starts a new game, 1 toggles sound and returns to the game,
				// 2 goes back to the splash screen.
				if (gameMenu.getSelectedIndex() == 0) {
					gameCanvas.resetGame();
					this.display.setCurrent(gameCanvas);
				} 
				else if (gameMenu.getSelectedIndex() == 1) {
					try {
						if (GameScreen.sound.enabled == true) {
							GameScreen.sound.stop(0, 0);
							GameScreen.sound.enabled	= false;
						} else if (GameScreen.sound.enabled == false) {
							GameScreen.sound.enabled	= true;
						}
					} catch (Exception e) {}
					this.display.setCurrent(gameCanvas);
				}
				else if (gameMenu.getSelectedIndex() == 2) {
					this.display.setCurrent(splashCanvas);
				}
			}
		}
		// --- Lists ---
		else if (command == List.SELECT_COMMAND) {
			// From the main menu
			if (displayable == mainMenu) {
				// An IMPLICIT list fires SELECT_COMMAND when an item is chosen directly, so this
				// branch repeats the Select handling above.
				if (mainMenu.getSelectedIndex() == 0) {
					gameCanvas.resetGame();
					this.display.setCurrent(gameCanvas);
				} 
				else if (mainMenu.getSelectedIndex() == 1) {
					try {
						if (GameScreen.sound.enabled == true) {
							GameScreen.sound.stop(0, 0);
							GameScreen.sound.enabled	= false;
						} else if (GameScreen.sound.enabled == false) {
							GameScreen.sound.enabled	= true;
						}
					} catch (Exception e) {}
					this.display.setCurrent(splashCanvas);
				}
				else if (mainMenu.getSelectedIndex() == 2) {
					helpCanvas.setState(1);
					helpCanvas.loadLines();
					helpCanvas.repaint();
					this.display.setCurrent(helpCanvas);
				}
			}
			// From the game menu
			else if (displayable == gameMenu) {
				if (gameMenu.getSelectedIndex() == 0) {
					gameCanvas.resetGame();
					this.display.setCurrent(gameCanvas);
				} 
				else if (gameMenu.getSelectedIndex() == 1) {
					try {
						if (GameScreen.sound.enabled == true) {
							GameScreen.sound.stop(0, 0);
							GameScreen.sound.enabled	= false;
						} else if (GameScreen.sound.enabled == false) {
							GameScreen.sound.enabled	= true;
						}
					} catch (Exception e) {}
					this.display.setCurrent(gameCanvas);
				}
				else if (gameMenu.getSelectedIndex() == 2) {
					this.display.setCurrent(splashCanvas);
				}
			}
		}
	}
}
