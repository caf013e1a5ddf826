/*
 * Tests the world top 10 and the online submission against a local HTTP server on the port named
 * by the http.proxyPort system property, which must be set or Integer.getInteger returns null and
 * unboxing fails. Listening there is ScoreServer, which keeps and ranks what it is sent, or serve,
 * which gives every request one fixed answer; one test runs with nothing listening. Each test
 * joins a form's worker thread before reading its items, so the network reply has been handled,
 * and stops its server in finally so the port is free for the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/**
 * The world top 10 and the online submission, against the score server stand-in, which the tests
 * reach through the http.proxyHost and http.proxyPort settings.
 */
public class WorldScoreTest {
    @Test
    public void submittedScoresAreListedHighestFirst() throws Exception {
        ScoreServer server = ScoreServer.start(Integer.getInteger("http.proxyPort"));
        try {
            DemolitionMan_N240_320 midlet = Phone.startAtMenu();
            // The test expects row 20 and index 4 of the country picker to send United_States.
            submit(midlet, "Ali Vali", "ali@example.com", 700, 20, 4);
            // Each submission must return to the menu before the next one starts from there.
            Phone.waitShown(midlet, midlet.menuCanvas);
            submit(midlet, "Bob", "", 900, 0, 0);
            Phone.waitShown(midlet, midlet.menuCanvas);
            assertEquals("United_States", server.entries.get(0).get("country"));
            assertEquals("ali@example.com", server.entries.get(0).get("email"));

            MenuCanvas menu = midlet.menuCanvas;
            // Menu row 3 and then the left soft key are expected to open the world list, whose
            // worker thread fetches the scores.
            menu.selectedIndex = 3;
            menu.keyPressed(Phone.SELECT);
            menu.keyPressed(Phone.LEFT_SOFT);
            HighscoreForm list = midlet.highscoreForm;
            list.worker.join();
            // Item 0 is not checked; items 1 and 2 hold the ranked rows, with the space in the
            // first name sent shown as an underscore.
            assertEquals("1. Bob - 900\n", ((StringItem) list.get(1)).getText());
            assertEquals("2. Ali_Vali - 700\n", ((StringItem) list.get(2)).getText());
            list.commandAction(list.menuCommand, list);
            assertEquals("menu", menu.screenState);
        } finally {
            server.http.stop(0);
        }
    }

    @Test
    public void withoutTheServerTheListShowsTheAlertAndTheHintAndTheSubmitFormItsMessage() throws Exception {
        DemolitionMan_N240_320 midlet = Phone.startAtMenu();
        // Sets the world-list state on the menu directly instead of navigating to it.
        midlet.menuCanvas.screenState = "HOF";
        midlet.menuCanvas.keyPressed(Phone.LEFT_SOFT);
        HighscoreForm list = midlet.highscoreForm;
        // With no server on the port the fetch fails, so an Alert must be current and the list's
        // first item must carry the hint.
        list.worker.join();
        assertTrue(midlet.display.getCurrent() instanceof Alert);
        assertTrue(((StringItem) list.get(0)).getText().startsWith("Orqa"));

        ScoreSubmitForm form = submit(midlet, "Ali", "", 300, 0, 0);
        form.worker.join();
        assertEquals("Bugun ishlamayapti\n", ((StringItem) form.get(0)).getText());
    }

    @Test
    public void anErrorStatusLeavesTheMessageOnTheSubmitForm() throws Exception {
        // A latch at zero lets the handler answer at once, here with status 500.
        HttpServer server = serve(500, new CountDownLatch(0));
        try {
            DemolitionMan_N240_320 midlet = Phone.startAtMenu();
            ScoreSubmitForm form = submit(midlet, "Ali", "", 300, 0, 0);
            form.worker.join();
            assertEquals("Bugun ishlamayapti\n", ((StringItem) form.get(0)).getText());
            // After the failure the submit form must stay on the display.
            assertSame(form, midlet.display.getCurrent());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backWhileTheServerIsSlowStaysOnTheMenu() throws Exception {
        // The latch holds every reply until Back has been pressed on both forms, so both requests
        // are still open when their forms are left.
        CountDownLatch back = new CountDownLatch(1);
        HttpServer server = serve(200, back);
        try {
            DemolitionMan_N240_320 midlet = Phone.startAtMenu();
            ScoreSubmitForm form = submit(midlet, "Ali", "", 300, 0, 0);
            form.commandAction(form.backCommand, form);
            Phone.waitShown(midlet, midlet.menuCanvas);
            midlet.menuCanvas.screenState = "HOF";
            midlet.menuCanvas.keyPressed(Phone.LEFT_SOFT);
            HighscoreForm list = midlet.highscoreForm;
            Phone.waitShown(midlet, list);
            List<Throwable> thrown = new ArrayList<>();
            // The handler is set before the late reply arrives, so any exception that reply raises
            // on the list's worker ends up in thrown.
            list.worker.setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
            list.commandAction(list.backCommand, list);
            back.countDown();
            form.worker.join();
            list.worker.join();
            // ArrayList equality compares elements, so this asserts that nothing was thrown.
            assertEquals(new ArrayList<Throwable>(), thrown);
            // The score was sent, so the abandoned form holds no failure message.
            assertEquals(0, form.size());
            // The late replies must leave the menu on the display.
            Phone.waitShown(midlet, midlet.menuCanvas);
        } finally {
            server.stop(0);
        }
    }

    /**
     * A score server on the proxy port that answers every request with the status and one score
     * once go is open.
     */
    static HttpServer serve(int status, CountDownLatch go) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", exchange -> {
            try {
                // If interrupted, the flag is restored and the reply is still sent.
                go.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The body uses ScoreServer.top's name~~score format with one row.
            byte[] body = "Ali~~300".getBytes("US-ASCII");
            // Passing the length sets Content-Length for the body written next; close then ends
            // the exchange.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * From the online offer: the name form (first with no name), the country picker at row and
     * index, and OK on the summary.
     */
    static ScoreSubmitForm submit(DemolitionMan_N240_320 midlet, String name, String email, int score, int row,
                                  int index) {
        MenuCanvas menu = midlet.menuCanvas;
        // The submission sends whatever score gameResult holds, so it is set before the offer.
        midlet.gameResult.score = score;
        menu.screenState = "wannacompete";
        menu.keyPressed(Phone.LEFT_SOFT);
        NameEntryForm entry = midlet.nameEntryForm;
        Phone.waitShown(midlet, entry);
        // OK with the name still empty must raise an Alert before the fields are filled.
        entry.commandAction(entry.okCommand, entry);
        Phone.waitFor("the alert", () -> midlet.display.getCurrent() instanceof Alert);
        entry.nameField.setString(name);
        entry.emailField.setString(email);
        entry.commandAction(entry.okCommand, entry);
        assertEquals("setcountry", menu.screenState);
        // Row and index count key presses from the picker's first place; with both 0, SELECT takes
        // the first choice.
        for(int i = 0; i < row; i++)
            menu.keyPressed(-4);
        for(int i = 0; i < index; i++)
            menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.SELECT);
        ScoreSubmitForm form = midlet.scoreSubmitForm;
        Phone.waitShown(midlet, form);
        // OK sends the score on the form's worker, so callers join form.worker before checking the
        // outcome.
        form.commandAction(form.okCommand, form);
        return form;
    }
}
