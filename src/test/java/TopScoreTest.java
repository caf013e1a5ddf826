/*
 * Checks the local top-five list through the running MIDlet: rows stay highest first, equal scores
 * keep their order with a newcomer placed below them, the list is read back from the record store,
 * and a winning game score goes through the name form into the list. The first and third tests
 * start the emulator through Phone and then set ScoreBoard's static arrays and the menu's fields
 * from the test thread, calling keyPressed directly instead of sending real key events.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/**
 * The local top scores, kept across restarts, and a new entry after a game.
 */
public class TopScoreTest {
    @Test
    public void topScoresListFiveRowsHighestFirstAndAreLoadedBackFromTheRecordStore() {
        // startAtMenu has already waited for the intro and pressed SELECT, so the menu is showing.
        MenuCanvas menu = Phone.startAtMenu().menuCanvas;
        // Slot 5 is the spare sixth place that addEntry sorts in; a score one above the current
        // best must rise to the top.
        ScoreBoard.names[5] = "KEPT";
        ScoreBoard.scores[5] = ScoreBoard.scores[0] + 1;
        ScoreBoard.addEntry(ScoreBoard.names, ScoreBoard.scores);
        // Spoils the in-memory first name after the save, so the expected KEPT after the reload
        // can only come from the record store.
        ScoreBoard.names[0] = "LOST";
        // What a restart of the MIDlet loads; a restart of the emulator here would also drop its
        // record stores, which it keeps in memory.
        new ScoreBoard();

        // Row 2 is expected to open the top-score screen.
        menu.selectedIndex = 2;
        menu.keyPressed(Phone.SELECT);
        assertEquals("topscore", menu.screenState);
        assertEquals("KEPT", ScoreBoard.names[0]);
        // Each of the five shown rows must be no lower than the row below it.
        for(int i = 0; i < 4; i++)
            assertTrue(ScoreBoard.scores[i] >= ScoreBoard.scores[i + 1]);
        // The right soft key leaves the top scores for the menu.
        menu.keyPressed(Phone.RIGHT_SOFT);
        assertEquals("menu", menu.screenState);
    }

    @Test
    public void equalScoresKeepTheirOrderAndANewEntryLandsBelowThem() {
        // Traced: NEW ties with B and C at 40 and must land after both at index 3, pushing D and E
        // down by one, with index 3 recorded as the row to highlight.
        String[] names = {"A", "B", "C", "D", "E", "NEW"};
        int[] scores = {50, 40, 40, 30, 20, 40};
        ScoreBoard.addEntry(names, scores);
        assertArrayEquals(new String[] {"A", "B", "C", "NEW", "D", "E"}, names);
        assertArrayEquals(new int[] {50, 40, 40, 40, 30, 20}, scores);
        assertEquals(3, ScoreBoard.highlightedRow);
    }

    @Test
    public void aGameScoreThatMakesTheFiveIsStoredUnderANameAndBlinks() {
        // The last level with no thugs to come and a total 100 above the best score sets up a
        // finished game that must rank first; update lets the game act on it.
        DemolitionMan_N240_320 midlet = GameTest.startLevelAndTakeOver();
        MenuCanvas menu = midlet.menuCanvas;
        GameCanvas game = midlet.gameCanvas;
        game.level = GameCanvas.LAST_LEVEL;
        game.startLevel();
        game.thugsToCome = 0;
        game.totalScore = ScoreBoard.scores[0] + 100;
        game.update();
        Phone.waitFor("20 paints", () -> menu.outroTimer == 20);
        menu.keyPressed(Phone.SELECT);
        Phone.waitFor("the name form", () -> midlet.display.getCurrent() instanceof NameInputForm);
        NameInputForm form = (NameInputForm) midlet.display.getCurrent();
        // OK with the empty name must bring up an Alert before the form returns.
        form.commandAction(form.okCommand, form);
        Phone.waitFor("the alert", () -> midlet.display.getCurrent() instanceof Alert);
        Phone.waitFor("the form again", () -> midlet.display.getCurrent() == form);

        form.nameField.setString("ALI");
        form.commandAction(form.okCommand, form);
        assertEquals("topscore", menu.screenState);
        assertTrue(menu.scoreFocused);
        assertEquals(0, ScoreBoard.highlightedRow);
        assertEquals("ALI", ScoreBoard.names[0]);
        // Waits until the menu is shown and the display's queue has run, so the key press below is
        // not overtaken by that earlier work.
        Phone.waitShown(midlet, menu);
        menu.keyPressed(Phone.SELECT);
        assertEquals("wannacompete", menu.screenState);
        assertFalse(menu.scoreFocused);

        // A fresh name form that is left with Back must also lead on to the online offer.
        menu.screenState = "menu";
        NameInputForm skipped = new NameInputForm(midlet);
        midlet.display.setCurrent(skipped);
        Phone.waitShown(midlet, skipped);
        skipped.commandAction(skipped.backCommand, skipped);
        assertEquals("wannacompete", menu.screenState);
    }
}
