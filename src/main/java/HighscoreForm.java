/*
 * Downloads a global top-ten list over HTTP on a background thread and shows it in this form. The
 * constructor builds the form and starts the worker at once, so the download runs while a
 * placeholder line is on screen. run reads the whole response body into a string, and showScores
 * splits it into name/score rows and rebuilds the form's items. The UI thread's Back handler and
 * the worker share the command and alert fields. Back sets them to null, and the worker checks for
 * null before it touches the display, so a late finish does not pull the user away from the menu.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class HighscoreForm extends Form implements CommandListener, Runnable {
    /**
     * Owning midlet; both the Back handler and the worker switch its display and its menuCanvas.
     */
    DemolitionMan_N240_320 midlet;
    Command backCommand;
    Command menuCommand;
    Thread worker;
    /**
     * Parsed rows as {name, score}, filled by showScores from response; there are 11 rows, but
     * only the first 10 are shown.
     */
    private String[][] scores;
    /**
     * Whole response body, built by run one byte per char.
     */
    private String response;
    private Alert errorAlert;
    HttpConnection connection;

    HighscoreForm(DemolitionMan_N240_320 midlet) {
        super("Dunyo achkosi");
        this.midlet = midlet;
        this.backCommand = new Command("Ortga", Command.CANCEL, 2);
        this.menuCommand = new Command("Orqa", Command.BACK, 2);
        this.append("Top 10 talikga qo'shilmoqda ... ");
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
        this.errorAlert = new Alert("Connection Error");
        this.errorAlert.setString("Couldn't retrieve data from the server.");
        this.errorAlert.setType(AlertType.ERROR);
        // After 1000 ms the alert goes away and the display returns to this form, the screen run's
        // catch passes to setCurrent.
        this.errorAlert.setTimeout(1000);
        // Started from the constructor, so every new HighscoreForm makes a fresh request.
        this.worker = new Thread(this);
        this.worker.start();
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Both commands leave the same way. Nulling the fields is the signal the worker reads
        // before it touches the display.
        if (command == this.backCommand || command == this.menuCommand) {
            this.backCommand = null;
            this.errorAlert = null;
            this.menuCommand = null;
            this.midlet.menuCanvas.screenState = "menu";
            this.midlet.menuCanvas.selectedIndex = 0;
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
            return;
        }
    }

    public final void run() {
        InputStream stream = null;
        try {
            this.scores = null;
            // Rebuilt on each run, with one row more than is displayed.
            this.scores = new String[11][2];
            this.response = "";
            this.connection = (HttpConnection)Connector.open("http://scores.example/backend/globalhighscore.asp?game=DemolitionMan&series=N240_320&top=10");
            stream = this.connection.openInputStream();
            this.connection.getType();
            // getLength returns -1 when the server sends no length, so length <= 0 means read until
            // end of stream.
            int length = (int)this.connection.getLength();
            // Any status but 200 is a failure, and the error page is not read as scores.
            if (this.connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + this.connection.getResponseCode());
            }
            int total = 0;
            int read;
            while ((length <= 0 || total < length) && (read = stream.read()) != -1) {
                // Each byte is widened to one char with no charset decoding.
                this.response += (char)read;
                ++total;
            }
            this.showScores();
            // Back was pressed during the download: its commands are gone and the menu is shown.
            if (this.menuCommand == null) {
                return;
            }
            this.removeCommand(this.backCommand);
            this.addCommand(this.menuCommand);
        }
        catch (Exception exception) {
            // Back was pressed during the download: the alert is gone and the menu is shown.
            if (this.errorAlert == null) {
                return;
            }
            this.midlet.menuCanvas.screenState = "menu";
            this.midlet.display.setCurrent(this.errorAlert, this);
            // Removes the placeholder before the instruction text is appended.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            exception.printStackTrace();
            this.removeCommand(this.backCommand);
            this.addCommand(this.menuCommand);
            this.append("Orqa tugmasini bossangiz bosh menyuga chiqasiz");
        }
        finally {
            // Runs on both paths so the stream and the connection are always closed; close errors
            // are ignored.
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (Exception exception) {}
            }
            if (this.connection != null) {
                try {
                    this.connection.close();
                }
                catch (Exception exception) {}
            }
        }
    }

    private final void showScores() {
        try {
            // Removes the placeholder added by the constructor. On an empty form this throws, and
            // the outer catch then leaves the form unchanged.
            this.delete(0);
            int row = 0;
            int column = 0;
            this.scores[0][0] = "";
            // The response holds name/score pairs, each field separated by "~~"
            for (int i = 0; i < this.response.length(); ++i) {
                if (this.response.charAt(i) == '~' && i + 1 < this.response.length() && this.response.charAt(i + 1) == '~') {
                    if (column == 1) {
                        ++row;
                        column = 0;
                        // Parsing stops once an 11th row would start, so further pairs are ignored
                        // rather than indexed past the array.
                        if (row >= this.scores.length) {
                            break;
                        }
                    } else {
                        ++column;
                    }
                    this.scores[row][column] = "";
                    // Skips the second '~' of the pair; a lone '~' is kept as text.
                    ++i;
                    continue;
                }
                this.scores[row][column] += this.response.charAt(i);
            }
            try {
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
            }
            catch (Exception exception) {}
            this.append("Top 10 \n");
            for (int i = 0; i < 10; ++i) {
                // Rows with no name are skipped but keep their place, so row i is always labelled
                // as rank i + 1.
                if (this.scores[i][0] == null || this.scores[i][0].length() == 0) continue;
                this.append((i + 1) + ". " + this.scores[i][0] + " - " + this.scores[i][1] + "\n");
            }
        }
        catch (Exception exception) {
        }
    }
}
