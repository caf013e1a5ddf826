/*
 * Sends the player's name, email, country and last score to a score server over HTTP, and shows
 * progress and failure text in this form. OK starts a worker thread that runs run; Back returns to
 * the menu. The worker and the Back handler share okCommand. Back sets it to null, and after a
 * successful send the worker then leaves the display alone. showSummary appends the same values as
 * one text item and is not called within this class.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreSubmitForm extends Form
implements CommandListener, Runnable {
    DemolitionMan_N240_320 midlet;
    Command okCommand;
    Command backCommand;
    Thread worker;
    HttpConnection connection;
    Alert emptyAlert;

    ScoreSubmitForm(DemolitionMan_N240_320 midlet) {
        super("Achkolar");
        this.midlet = midlet;
        this.emptyAlert = new Alert("Achkolar");
        this.emptyAlert.setString("Hech narsa kiritilmadi");
        this.emptyAlert.setType(AlertType.ERROR);
        this.emptyAlert.setTimeout(1000);
        this.okCommand = new Command("OK", Command.OK, 1);
        this.backCommand = new Command("Ortga", Command.CANCEL, 2);
        this.addCommand(this.okCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            // Each OK press starts a new thread. OK is then removed so this form does not offer it
            // again while the send runs.
            this.worker = new Thread(this);
            this.worker.start();
            this.removeCommand(this.okCommand);
        } else if (command == this.backCommand) {
            // Nulling okCommand is the signal run checks after a send finishes.
            this.okCommand = null;
            this.backCommand = null;
            this.midlet.menuCanvas.screenState = "menu";
            this.midlet.menuCanvas.selectedIndex = 0;
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
        }
    }

    public final void showSummary() {
        this.append("Ism: " + this.midlet.playerName + "\nEmail: " + this.midlet.playerEmail + "\nMamlakat: " + this.midlet.country + "\nAchko : " + this.midlet.gameResult.score);
    }

    public final void run() {
        try {
            // Clears any summary or earlier failure message before the progress text is shown.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.append("\nAchko qo'shilmoqda...");
            this.append("\nIsm " + this.midlet.playerName + "\nAchko " + this.midlet.gameResult.score + "\nE-mail " + this.midlet.playerEmail + "\nMamlakat " + this.midlet.country + "\n");
            // Spaces in the name and the country become '_'; the email goes into the query unchanged.
            this.connection = (HttpConnection)Connector.open("http://scores.example/backend/scoresubmission.asp?game=DemolitionMan&name=" + this.midlet.playerName.replace(' ', '_') + "&score=" + this.midlet.gameResult.score + "&series=N240_320&email=" + this.midlet.playerEmail + "&country=" + this.midlet.country.replace(' ', '_'));
            // Asking for the response code makes the connection send the request, and throws when
            // the server cannot be reached (getLength would answer -1 instead); any status but
            // 200 is a failure too. The response body is never read.
            if (this.connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + this.connection.getResponseCode());
            }
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            // Back was pressed while the score was sent: its commands are gone and the menu is
            // already shown.
            if (this.okCommand == null) {
                return;
            }
            // OK was already removed when it was pressed, so removing it again changes nothing.
            // Both commands are then dropped before the menu returns.
            this.removeCommand(this.okCommand);
            this.okCommand = null;
            this.backCommand = null;
            this.midlet.menuCanvas.screenState = "menu";
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // On failure the form shows only the failure text. Back stays, so the user can still
            // leave, but OK is not added back.
            while (this.size() >= 1) {
                this.delete(this.size() - 1);
            }
            this.append("Bugun ishlamayapti\n");
        }
        finally {
            // Closes the connection if the field holds one; close errors are swallowed so they
            // cannot replace the outcome above.
            if (this.connection != null) {
                try {
                    this.connection.close();
                }
                catch (Exception exception) {}
            }
        }
    }
}
