/*
 * Drives the menu canvas through its keys and waits on its fields, since the MIDlet's thread
 * repaints it every 50 ms and each paint moves the loading bar, the intro and scrolling on by a
 * step. Exit is checked by asking MIDletBridge whether this MIDlet is still the current one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The loading screen, the main menu, help, about and exit.
 */
public class MenuTest {
    @Test
    public void startLoadsWithAGrowingBarThenShowsTheIntroAndTheMenu() {
        DemolitionMan_N240_320 midlet = Phone.start();
        MenuCanvas menu = midlet.menuCanvas;
        Phone.waitFor("the loading screen", () -> menu.isShown());
        Phone.waitFor("the bar to grow", () -> menu.loadProgress >= 20);
        Phone.waitFor("the intro", () -> menu.screenState.equals("intro"));
        assertNotNull(midlet.fourthLoader);
        menu.keyPressed(Phone.SELECT);
        assertEquals("menu", menu.screenState);
    }

    @Test
    public void menuMovesThroughSixItemsAndWraps() {
        MenuCanvas menu = Phone.startAtMenu().menuCanvas;
        // UP from the first item wraps to the sixth, index 5, and 8 moves down, wrapping back to
        // 0.
        menu.keyPressed(Phone.UP);
        assertEquals(5, menu.selectedIndex);
        menu.keyPressed('8');
        assertEquals(0, menu.selectedIndex);
        for(int i = 0; i < 3; i++)
            menu.keyPressed(Phone.DOWN);
        // Three steps down from index 0 select the fourth item, whose screen state is HOF.
        menu.keyPressed(Phone.SELECT);
        assertEquals("HOF", menu.screenState);
    }

    @Test
    public void helpScrollsWhileHeldAndGoesBack() {
        MenuCanvas menu = Phone.startAtMenu().menuCanvas;
        menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.SELECT);
        assertEquals("instruction", menu.screenState);
        menu.keyPressed(Phone.DOWN);
        Phone.waitFor("scrolling down", () -> menu.scrollOffset <= -30);
        menu.keyReleased(Phone.DOWN);
        // Scrolling goes on only while the key is held, so the offset stays where the release left
        // it.
        int stopped = menu.scrollOffset;
        sleep(300);
        assertEquals(stopped, menu.scrollOffset);
        menu.keyPressed(Phone.DOWN);
        // -215 is the end of the help text; holding the key longer keeps it there.
        Phone.waitFor("the end of the text", () -> menu.scrollOffset == -215);
        sleep(300);
        assertEquals(-215, menu.scrollOffset);
        menu.keyReleased(Phone.DOWN);
        menu.keyPressed(Phone.UP);
        Phone.waitFor("the top of the text", () -> menu.scrollOffset == 0);
        menu.keyReleased(Phone.UP);
        menu.keyPressed(Phone.RIGHT_SOFT);
        assertEquals("menu", menu.screenState);
    }

    @Test
    public void aboutScrollsToItsEndAndSelectGoesBack() {
        MenuCanvas menu = Phone.startAtMenu().menuCanvas;
        menu.selectedIndex = 4;
        menu.keyPressed(Phone.SELECT);
        assertEquals("about", menu.screenState);
        menu.keyPressed('8');
        // The about text stops scrolling at -65.
        Phone.waitFor("the end of the about text", () -> menu.scrollOffset == -65);
        menu.keyReleased('8');
        menu.keyPressed(Phone.SELECT);
        assertEquals("menu", menu.screenState);
    }

    @Test
    public void exitEndsTheMidletFromTheMenuAndFromThePauseMenu() {
        DemolitionMan_N240_320 midlet = Phone.startAtMenu();
        midlet.menuCanvas.selectedIndex = 5;
        midlet.menuCanvas.keyPressed(Phone.SELECT);
        // The exit item ends the MIDlet, so MIDletBridge no longer reports one of this class as
        // current.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof DemolitionMan_N240_320);

        DemolitionMan_N240_320 paused = Phone.startLevelOne();
        paused.gameCanvas.keyPressed(Phone.RIGHT_SOFT);
        assertEquals("submenu", paused.menuCanvas.screenState);
        // UP from the first pause item wraps to the last, which exits as well.
        paused.menuCanvas.keyPressed(Phone.UP);
        paused.menuCanvas.keyPressed(Phone.SELECT);
        assertTrue(MIDletBridge.getCurrentMIDlet() != paused);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch(InterruptedException e) {
            // Wrapping the interruption lets tests call sleep without declaring it.
            throw new RuntimeException(e);
        }
    }
}
