import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator without a display, as its user would, and waits for what the
 * game's own threads do.
 */
final class Phone {
    static final int SELECT = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    /**
     * Ends the MIDlet that runs, if any, and starts it anew.
     */
    static DemolitionMan_N240_320 start() {
        if(MIDletBridge.getCurrentMIDlet() instanceof DemolitionMan_N240_320)
            MIDletBridge.getCurrentMIDlet().notifyDestroyed();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DemolitionMan_N240_320"});
        return (DemolitionMan_N240_320) MIDletBridge.getCurrentMIDlet();
    }

    static DemolitionMan_N240_320 startAtMenu() {
        DemolitionMan_N240_320 midlet = start();
        waitFor("the intro", () -> midlet.menuCanvas.screenState.equals("intro"));
        midlet.menuCanvas.keyPressed(SELECT);
        return midlet;
    }

    /**
     * Chooses O'YIN on the menu and starts level 1.
     */
    static DemolitionMan_N240_320 startLevelOne() {
        DemolitionMan_N240_320 midlet = startAtMenu();
        midlet.menuCanvas.keyPressed(SELECT);
        playLevel(midlet);
        return midlet;
    }

    /**
     * From the level-loading screen: waits for the prompt, presses 5 and waits for the level.
     */
    static void playLevel(DemolitionMan_N240_320 midlet) {
        waitFor("the level to be ready", () -> midlet.menuCanvas.readyToStart);
        midlet.menuCanvas.keyPressed('5');
        waitShown(midlet, midlet.gameCanvas);
    }

    /**
     * Waits until the screen is shown and the display has run what it queued before, such as the
     * hideNotify of the screen shown until then.
     */
    static void waitShown(DemolitionMan_N240_320 midlet, Displayable screen) {
        waitFor("the screen to show", () -> screen.isShown());
        AtomicBoolean queueRun = new AtomicBoolean();
        midlet.display.callSerially(() -> queueRun.set(true));
        waitFor("the display's queue", () -> queueRun.get());
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while(!done.getAsBoolean()) {
            if(System.currentTimeMillis() > end)
                fail("waited in vain for " + what);
            try {
                Thread.sleep(20);
            } catch(InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
