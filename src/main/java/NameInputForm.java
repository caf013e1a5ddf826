/*
 * Takes a name for a local high-score entry, writes it with the last game's score into
 * ScoreBoard's shared arrays and moves the menu canvas to its top-score screen. Back goes instead
 * to the canvas's compete prompt. The static submitted flag records that an entry was accepted,
 * and other code can read it through the class.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameInputForm extends Form
implements CommandListener {
    DemolitionMan_N240_320 midlet;
    TextField nameField;
    Command okCommand;
    Command backCommand;
    Alert emptyAlert;
    /**
     * Static, so it outlives this form; it is set on every accepted name.
     */
    static boolean submitted;

    NameInputForm(DemolitionMan_N240_320 midlet) {
        super("Achkolar");
        this.midlet = midlet;
        this.emptyAlert = new Alert("Achkolar");
        this.emptyAlert.setString("Ismni kiriting");
        this.emptyAlert.setType(AlertType.ERROR);
        this.emptyAlert.setTimeout(1000);
        // Names are capped at 8 characters.
        this.nameField = new TextField("Ism", "", 8, TextField.ANY);
        this.okCommand = new Command("OK", Command.OK, 1);
        this.backCommand = new Command("Ortga", Command.CANCEL, 1);
        this.append(this.nameField);
        this.addCommand(this.okCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            if (this.nameField.getString().equals("")) {
                this.midlet.display.setCurrent(this.emptyAlert, this);
                return;
            }
            // Index 5 of ScoreBoard.scores and ScoreBoard.names is filled before both arrays are
            // handed to ScoreBoard.addEntry. The score comes from the midlet's gameResult.
            ScoreBoard.scores[5] = this.midlet.gameResult.score;
            ScoreBoard.names[5] = this.nameField.getString();
            submitted = true;
            ScoreBoard.addEntry(ScoreBoard.names, ScoreBoard.scores);
            // Only the name field and OK are cleared here; Back keeps its reference.
            this.nameField = null;
            this.okCommand = null;
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
            // The canvas is already current when its screen state and focus flags are changed, all
            // within this one handler call.
            this.midlet.menuCanvas.screenState = "topscore";
            this.midlet.menuCanvas.scoreFocused = true;
            this.midlet.menuCanvas.selectedIndex = 0;
        } else if (command == this.backCommand) {
            this.okCommand = null;
            this.backCommand = null;
            this.nameField = null;
            this.midlet.menuCanvas.screenState = "wannacompete";
            this.midlet.menuCanvas.selectedIndex = 0;
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
        }
    }
}
