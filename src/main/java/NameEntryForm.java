/*
 * Collects the player's name and an optional email, stores them on the midlet and sends the menu
 * canvas to its country screen. ScoreSubmitForm later reads the stored values. Back drops the
 * form's controls and returns to the menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameEntryForm extends Form
implements CommandListener {
    DemolitionMan_N240_320 midlet;
    TextField nameField;
    TextField emailField;
    Command okCommand;
    Command backCommand;
    Alert emptyAlert;

    NameEntryForm(DemolitionMan_N240_320 midlet) {
        super("Dunyo achkosi");
        this.midlet = midlet;
        this.emptyAlert = new Alert("Dunyo achkosi");
        this.emptyAlert.setString("Hech narsa kiritmadingiz");
        this.emptyAlert.setType(AlertType.ERROR);
        this.emptyAlert.setTimeout(1000);
        // The name is limited to 10 characters and is the only field checked before OK is
        // accepted.
        this.nameField = new TextField("* Ismingizni yozing:", "", 10, TextField.ANY);
        // Email uses the email input constraint, allows up to 50 characters and may be left empty.
        this.emailField = new TextField("E-mail:", "", 50, TextField.EMAILADDR);
        this.okCommand = new Command("OK", Command.OK, 1);
        this.backCommand = new Command("Ortga", Command.CANCEL, 2);
        this.append(this.nameField);
        this.append(this.emailField);
        this.addCommand(this.okCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            // Only an exactly empty name is refused. The alert shows for 1000 ms and then returns
            // to this form with the text kept.
            if (this.nameField.getString().equals("")) {
                this.midlet.display.setCurrent(this.emptyAlert, this);
                return;
            }
            this.midlet.playerName = this.nameField.getString();
            this.midlet.playerEmail = this.emailField.getString();
            this.midlet.menuCanvas.screenState = "setcountry";
            this.midlet.menuCanvas.selectedIndex = 0;
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
        } else if (command == this.backCommand) {
            // Back releases the form's references before the menu canvas is shown with its first
            // entry selected.
            this.okCommand = null;
            this.backCommand = null;
            this.nameField = null;
            this.emailField = null;
            this.midlet.menuCanvas.screenState = "menu";
            this.midlet.menuCanvas.selectedIndex = 0;
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
        }
    }
}
