import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It holds the screens, the loaders and level assets they share, the player's entries
 * and the game result, and its thread keeps the menu canvas repainting, since the menu screens
 * advance one step for each paint.
 */
public final class DemolitionMan_N240_320 extends MIDlet implements Runnable {
    Display display;
    MenuCanvas menuCanvas;
    GameCanvas gameCanvas;
    HighscoreForm highscoreForm;
    NameEntryForm nameEntryForm;
    ScoreSubmitForm scoreSubmitForm;

    String playerName;
    String playerEmail;
    String country;
    GameResult gameResult;
    Image splashImage;

    ResourceLoader firstLoader;
    ResourceLoader secondLoader;
    ResourceLoader thirdLoader;
    ResourceLoader fourthLoader;

    LevelAsset firstLevelAsset;
    LevelAsset secondLevelAsset;
    LevelAsset thirdLevelAsset;
    LevelAsset fourthLevelAsset;
    LevelAsset fifthLevelAsset;

    ScoreBoard scoreBoard;

    /**
     * Builds everything on the first call and shows the loading screen; a later call, after
     * pauseApp, keeps what is there and goes on.
     */
    public final void startApp() {
        if(display != null)
            return;
        display = Display.getDisplay(this);
        try {
            splashImage = Image.createImage("/splash.png");
        } catch(Exception e) {
        }
        gameResult = new GameResult();
        scoreBoard = new ScoreBoard();
        gameCanvas = new GameCanvas(this);
        menuCanvas = new MenuCanvas(this);
        display.setCurrent(menuCanvas);
        new Thread(this).start();
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    /**
     * Repaints the menu canvas about twenty times a second while it is shown.
     */
    public final void run() {
        try {
            while(true) {
                if(menuCanvas.isShown())
                    menuCanvas.repaint();
                Thread.sleep(50);
            }
        } catch(InterruptedException e) {
        }
    }
}
