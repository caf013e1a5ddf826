/*
 * Drives the screens around gameplay on a Nokia full-screen canvas: splash loading, intro, main
 * and pause menus, level loading, level result and game-over summaries, help, about, local scores,
 * the world-score prompt and the country picker. A single string field, screenState, selects what
 * paint draws and how keyPressed reacts. Key handlers only change fields and state, while paint
 * both draws and advances timed work such as progress counters, scroll steps, staged loading and
 * some state switches, so that work moves once per repaint. Loading is staged: early paints start
 * image loading and four ResourceLoader threads, and level loading calls loadLevel on each loader
 * in turn before play can start. State is shared with the midlet object: its game canvas fields,
 * loaders, level assets, score board and the forms this canvas switches the display to.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so the first loading paint can hand run() to a new thread and load images
 * outside paint; FullCanvas gives the whole screen, so bottom-corner labels such as "ORQA" are
 * drawn by paint itself.
 */
public final class MenuCanvas extends FullCanvas implements Runnable {
    /**
     * Owner whose fields this canvas reads and writes: the game canvas, the loaders, the level
     * assets, the score board, the display and the forms it creates.
     */
    DemolitionMan_N240_320 midlet;
    /**
     * Captured once in the constructor; horizontal layout centres on these values, while most
     * vertical positions are fixed pixel rows such as 85, 128 and 269.
     */
    int screenWidth;
    int screenHeight;

    // Menyu o'zgaruvchilari
    int selectedIndex = 0;
    /**
     * Step counter advanced by 5 per paint: in "loading" it runs from 0 up to the splash image
     * width, in "levelload" from 0 up to 80. Exact values (5, 10, 15, ...) trigger one-off work,
     * so it must start at 0 and move only in steps of 5 for those matches to fire; "nullingimages"
     * and a new game reset it.
     */
    int loadProgress = 0;
    /**
     * Vertical scroll of the help, about and level 1 texts, always 0 or negative in steps of 5;
     * line i is drawn at 128 + i*15 + scrollOffset and kept only inside a window starting at 128.
     * Set back to 0 when one of those screens is entered.
     */
    int scrollOffset;
    /**
     * 0 stops scrolling, 1 scrolls up, 2 scrolls down; set on key press, cleared on key release,
     * and paint applies one 5-pixel step per frame while it is non-zero.
     */
    int scrollDirection = 0;
    /**
     * Counts paint calls; blinking text and arrows test it modulo 8 (hidden one frame in eight),
     * and the score table tests it modulo 10.
     */
    int frameCounter = 0;
    /**
     * Counts paints spent on "gameover", capped at 20; the select key there is ignored until it
     * reaches 20, so the summary stays up for at least 20 repaints.
     */
    int outroTimer;

    /**
     * Filled by run(); introImage is dropped once the menu is painted, and menuBackground is
     * dropped in hideNotify and reloaded in showNotify. Any of these stays null if its load fails.
     */
    Image arrowUpImage;
    Image arrowDownImage;
    Image introImage;
    Image menuBackground;

    /**
     * Current screen name. paint and keyPressed mix equals and == on it; the == tests match only
     * because every assignment here uses a string literal and Java interns literals, so a string
     * built at runtime would fall through those branches.
     */
    String screenState = "loading";
    
    /**
     * paint rewrites index 0 to "DOVOMIDAN" or "TAKROR" once a game has started, and keyPressed
     * compares that slot by identity against the "DOVOMIDAN" literal to choose between returning
     * to the game canvas and starting a new game.
     */
    String[] mainMenuItems = {"O'YIN", "YORDAM", "ACHKOLAR", "DUNYO ACHKOSI", "O'YIN HAQIDA", "CHIQISH"};
    /**
     * Order matters: keyPressed maps index 0 to returning to the game canvas, 1 to a new game from
     * level 1, 2 to the main menu and 3 to exit.
     */
    String[] submenuItems =
        {"DOVOMIDAN", "YANGI O'YIN", "MENYU", "CHIQISH"};

    /**
     * Level 1 briefing drawn during "levelload"; 28 entries at 15 px give 420 px of text, far
     * taller than the drawing window, so the scroll arrows and limits below apply.
     */
    String[] levelHelpLines =
        {
            "SIZ HOZIR JIMMYGA", "KO'CHA BEZORILARINI", "YO'Q QILISHIGA", "YORDAMLASHING", "SHUNDA BU O'YINNI",
            "MUTLOQ YUTASIZ.", "BU ISH SIZ", "O'YLAGANDEK", "OSON EMAS.", "NIMA BO'LGANDA HAM", "JIMMYGA DUSHMANLARINI",
            "YO'QOTISHIGA YORDAM", "BERING.", "", "SIZ BITTA O'ZINGIZ", "BUTUN BEZORILAR", "TO'DASIGA QARSHI",
            "JANG OLIB", "BORASIZ.", "", "", "", "", "", "", "", "", ""
        };
    /**
     * Scrolling text for "about"; 12 entries give 180 px, and 128 + 180 = 308 exceeds the 244
     * limit, so scrolling is enabled and bottoms out at scrollOffset -65.
     */
    public String[] aboutLines =
        {
            "BU O'YINNI VERSIYASI", "1.6", "O'YIN TARJIMONI", "Jon Doe", "YUKLAMALAR SAYTI", "www.downloads.example", "",
            "", "", "", "", ""
        };
    /**
     * Drawn unscrolled from y 140 at 15 px spacing, with no window test.
     */
    public String[] hallOfFameLines = {"BU YERDA SIZ", "DUNYO ACHKOSI", "BILIB,OLISHINGIZ", "", "MUMKIN.", ""};
    /**
     * Drawn unscrolled from y 140 at 15 px spacing on the "wannacompete" screen.
     */
    public String[] wannaCompeteLines =
        {"SIZ HOZIRGI NATIJANI", "DUNYO ACHKOSIGA ONLAYN", "HOLATDA QO'SHISHNI", "XOHLAYSIZMI", "", "", ""};
    public String[] instructionLines =
        {
            "BU O'YINNI O'YNASH", "", "O'YNASH UCHUN QUYIDAGI", "TUGMALAR KERAK BO'LADI.", "2-TEPAGA SAKRATADI.",
            "3-QUROLNI ALMASHTIRADI", "4-CHAPGA,6-O'NGGA", "HARAKATLANTIRADI.", "8-YERGA O'TIRADI,", "7-OYOQ BILAN",
            "TEPADI,", "0-TUGMASI", "TANLAYDI.", "BU O'YINNI ALBATTA", "YUTASIZ.", "SIZGA OMAD VA", "ZAFARLAR TILAB,",
            "QOLAMIZ.", "", "", "", ""
        };
    
    /**
     * Letter strip for the country picker; its 26 entries line up one-to-one with the 26 rows of
     * countries, both indexed by countryRow.
     */
    String[] letters =
        {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
         "W", "X", "Y", "Z"};
    /**
     * One row per initial letter, each ending in "other"; rows range from 1 to 12 entries, which
     * is why changing row resets countryIndex.
     */
    String[][] countries = {
        {"Algeria", "Argentina", "O'zbekiston", "Australia", "Austria", "Azerbaijan", "other"},
        {"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
        {"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},
        {"Denmark", "other"},
        {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
        {"Finland", "France", "other"},
        {"Germany", "Ghana", "Greece", "other"},
        {"Hong Kong", "Hungary", "other"},
        {"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
        {"Jamaica", "Japan", "Jordan", "other"},
        {"Kazakhstan", "Kenya", "Kuwait", "other"},
        {"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
        {"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
        {"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"},
        {"Oman", "other"},
        {"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"},
        {"Qatar", "other"},
        {"Romania", "Russia", "other"},
        {"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden",
         "Switzerland", "Syria", "other"},
        {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
        {"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
        {"Venezuela", "Vietnam", "other"},
        {"other"},
        {"other"},
        {"Yemen", "other"},
        {"Zambia", "Zimbabwe", "other"}
    };
    
    /**
     * Selected letter, 0 to 25; wraps at both ends in keyPressed.
     */
    int countryRow;
    /**
     * Position inside countries[countryRow]; it must stay below that row's length because paint
     * and the select key index with it.
     */
    int countryIndex;
    /**
     * When true, the score table blinks the row at ScoreBoard.highlightedRow; it is cleared on
     * leaving for "wannacompete".
     */
    boolean scoreFocused;

    /**
     * Set on each "levelload" paint that finds loadProgress at 80 and the game canvas levelReady;
     * the select key starts the level only while it is true, and clears it.
     */
    boolean readyToStart; 

    /**
     * Reads the canvas size once, so later size changes are not seen; TextRenderer.init runs here,
     * before any paint can call TextRenderer.drawText.
     */
    MenuCanvas(DemolitionMan_N240_320 midlet) {
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        TextRenderer.init();
    }

    /**
     * Runs when the canvas becomes visible; reloads the menu background that hideNotify dropped,
     * leaving it null if the resource cannot be read.
     */
    public final void showNotify() {
        try {
            if(menuBackground == null)
                menuBackground = Image.createImage("/menu.png");
        } catch(Exception e) {
        }
    }

    /**
     * Drops the background whenever another displayable, such as the game canvas, takes the
     * screen, so its memory can be reclaimed while hidden.
     */
    public final void hideNotify() {
        if(menuBackground != null) {
            menuBackground = null;
        }
    }

    /**
     * Runs on the thread started by the first "loading" paint. The four loads share one try block,
     * so a failure stops the loads after it and leaves those fields null.
     */
    public final void run() {
        try {
            arrowUpImage = Image.createImage("/arrup.png");
            arrowDownImage = Image.createImage("/arrdown.png");
            introImage = Image.createImage("/intro.png");
            menuBackground = Image.createImage("/menu.png");
        } catch(Exception exception) {
        }
    }

    /**
     * Draws the current screen and also advances per-frame state: counters, scroll steps, staged
     * loading and several state changes happen here, so they progress only as often as the canvas
     * is repainted.
     */
    public final void paint(Graphics graphics) {
        frameCounter++;

        // Loading walk-through: the paint at 0 starts run(), the one at 10 creates four loaders,
        // the one at 15 starts them, and once loadProgress has reached the splash width the state
        // becomes "intro". With a 100 px splash the bar grows 5 px per paint and the switch
        // happens on the 21st paint.
        if(screenState.equals("loading")) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, screenWidth, screenHeight);

            try {
                if(loadProgress == 0)
                    new Thread(this).start();
                else if(loadProgress == 10) {
                    // Loaders are constructed here and started one repaint later at 15;
                    // midlet.firstLoader to fourthLoader must exist before that step and before
                    // "levelload" calls loadLevel on them.
                    midlet.firstLoader = new ResourceLoader(midlet, 1);
                    midlet.secondLoader = new ResourceLoader(midlet, 2);
                    midlet.thirdLoader = new ResourceLoader(midlet, 3);
                    midlet.fourthLoader = new ResourceLoader(midlet, 4);
                } else if(loadProgress == 15) {
                    new Thread(midlet.firstLoader).start();
                    new Thread(midlet.secondLoader).start();
                    new Thread(midlet.thirdLoader).start();
                    new Thread(midlet.fourthLoader).start();
                } else if(loadProgress >= midlet.splashImage.getWidth())
                    screenState = "intro";
            } catch(Exception ex) {
            }

            // Advances after the checks above, so each value is acted on during the paint that
            // first sees it; capped at the splash width so the red bar never runs past the black
            // track.
            loadProgress += 5;
            if(loadProgress >= midlet.splashImage.getWidth())
                loadProgress = midlet.splashImage.getWidth();

            graphics.drawImage(midlet.splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setColor(0, 0, 0);
            // Black track 10 px below the splash, exactly splash-width wide and 5 px tall; the red
            // bar below shares its origin and is loadProgress wide.
            graphics.fillRect(screenWidth / 2 - midlet.splashImage.getWidth() / 2,
                              screenHeight / 2 + midlet.splashImage.getHeight() / 2 + 10,
                              midlet.splashImage.getWidth(), 5);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(screenWidth / 2 - midlet.splashImage.getWidth() / 2,
                              screenHeight / 2 + midlet.splashImage.getHeight() / 2 + 10,
                              loadProgress, 5);
        } else if(screenState.equals("intro")) {
            // The splash is released here rather than in the loading branch because that branch
            // still draws it on the paint where the state switches to "intro".
            if(midlet.splashImage != null)
                midlet.splashImage = null;

            graphics.drawImage(introImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if(screenState.equals("submenu")) {
            // Items start at y 156 with 17 px spacing; the selected one is drawn grey (0x858279)
            // and the rest red.
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            for(int i = 0; i < submenuItems.length; i++) {
                if(i == selectedIndex)
                    graphics.setColor(0x858279);
                else
                    graphics.setColor(255, 0, 0);
                graphics.drawString(submenuItems[i], screenWidth / 2, 156 + i * 17, Graphics.TOP | Graphics.HCENTER);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if(screenState.equals("menu")) {
            // The intro image is not drawn again after the menu appears, so reaching the menu
            // releases it.
            if(introImage != null)
                introImage = null;

            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            // Rewrites the first label from the game canvas flags: started and unfinished gives
            // "DOVOMIDAN", started and finished gives "TAKROR", and before any game the initial
            // label stays. The literal assigned here is the one keyPressed compares by identity.
            if((midlet.gameCanvas.gameStarted == 1) && (midlet.gameCanvas.gameFinished == 0))
                mainMenuItems[0] = "DOVOMIDAN";
            else if((midlet.gameCanvas.gameStarted == 1) && (midlet.gameCanvas.gameFinished == 1))
                mainMenuItems[0] = "TAKROR";

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            for(int i = 0; i < mainMenuItems.length; i++) {
                if(i == selectedIndex)
                    graphics.setColor(0x858279);
                else
                    graphics.setColor(255, 0, 0);
                // Rows start at 131, 25 px higher than the submenu, so six items fit at 17 px
                // spacing.
                graphics.drawString(mainMenuItems[i], screenWidth / 2, 131 + i * 17, Graphics.TOP | Graphics.HCENTER);
            }
        } else if((screenState == "levelload")) {
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(251, 125, 1);
            if(midlet.gameCanvas.level == 1) {
                for(int i = 0; i < levelHelpLines.length; i++) {
                    // A line is drawn only when its y falls between 128 and 243, which acts as the
                    // text window.
                    if((128 + scrollOffset) + i * 15 >= 128)
                        if((128 + scrollOffset) + i * 15 < 244)
                            graphics.drawString(levelHelpLines[i], screenWidth / 2, (128 + scrollOffset) + i * 15,
                                                Graphics.TOP | Graphics.HCENTER);
                }

                // With the current text, 128 + 28*15 = 548 > 229, so this block runs. The down
                // arrow and down step test the content bottom minus 20; scrolling down stops at
                // -300, where 548 - 300 - 20 = 228 no longer exceeds 229.
                if(128 + levelHelpLines.length * 15 > 229) {
                    if(scrollOffset < 0)
                        if(frameCounter % 8 != 0)
                            graphics.drawImage(arrowUpImage, screenWidth - 5, 113, Graphics.TOP | Graphics.RIGHT);

                    if((128 + levelHelpLines.length * 15) + scrollOffset - 20 > 229)
                        if(frameCounter % 8 != 0)
                            graphics.drawImage(arrowDownImage, screenWidth - 5, 269, Graphics.TOP | Graphics.RIGHT);

                    // One 5 px step per paint in the held direction; scrolling up stops at 0.
                    if(scrollDirection == 1) {
                        if(scrollOffset < 0)
                            scrollOffset += 5;
                    } else if(scrollDirection == 2)
                        if((128 + levelHelpLines.length * 15) + scrollOffset - 20 > 229)
                            scrollOffset -= 5;
                }
            }
            // Restores a full-screen clip before the prompts and progress bar are drawn.
            graphics.setClip(0, 0, screenWidth, screenHeight);
            try {
                // One-shot steps keyed to exact values, each firing on the single paint where
                // loadProgress equals it; the four loadLevel calls run inside paint, one per
                // repaint, so each holds up its frame until it returns.
                if(loadProgress == 5)
                    new Thread(midlet.gameCanvas).start();
                else if(loadProgress == 10)
                    midlet.firstLoader.loadLevel();
                else if(loadProgress == 15)
                    midlet.secondLoader.loadLevel();
                else if(loadProgress == 20)
                    midlet.thirdLoader.loadLevel();
                else if(loadProgress == 25)
                    midlet.fourthLoader.loadLevel();
                else if(loadProgress >= 80)
                    if(midlet.gameCanvas.levelReady) {
                        // From here on the select key may start the level.
                        readyToStart = true;
                        graphics.setColor(255, 215, 75);
                        if(frameCounter % 8 != 0)
                            graphics.drawString("5-TUGMASINI BOSING.", screenWidth / 2, screenHeight - 30,
                                                Graphics.TOP | Graphics.HCENTER);
                    }
                // Until ready, a blinking loading prompt shows in the same spot where the start
                // prompt appears once ready.
                if(!readyToStart) {
                    graphics.setColor(255, 255, 255);
                    if(frameCounter % 8 != 0)
                        graphics.drawString("YUKLANMOQDA...", screenWidth / 2, screenHeight - 30,
                                            Graphics.TOP | Graphics.HCENTER);
                }
            } catch(Exception ex) {
            }

            // Capped at 80, the width of the bar track; from 0 it takes 16 paints to get there.
            loadProgress += 5;
            if(loadProgress >= 80)
                loadProgress = 80;
            graphics.setColor(255, 255, 255);
            graphics.fillRect(screenWidth / 2 - 40, screenHeight - 8, 80, 3);
            graphics.setColor(253, 120, 0);
            graphics.fillRect(screenWidth / 2 - 40, screenHeight - 8, loadProgress, 3);
        } else if(screenState == "nullingimages") {
            // "nullingimages" lasts one paint: it clears the screen, releases the game canvas
            // images and the five level assets, resets loadProgress and the score board highlight,
            // and moves to "levelload". It is entered when a new game starts or a finished level
            // is confirmed.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            midlet.gameCanvas.releaseImages();

            // release is called while the field still holds the asset, and only then is the field
            // cleared; the same pattern repeats for each of the five assets.
            if(midlet.firstLevelAsset != null)
                midlet.firstLevelAsset.release();
            if(midlet.firstLevelAsset != null)
                midlet.firstLevelAsset = null;

            if(midlet.secondLevelAsset != null)
                midlet.secondLevelAsset.release();
            if(midlet.secondLevelAsset != null)
                midlet.secondLevelAsset = null;

            if(midlet.thirdLevelAsset != null)
                midlet.thirdLevelAsset.release();
            if(midlet.thirdLevelAsset != null)
                midlet.thirdLevelAsset = null;

            if(midlet.fourthLevelAsset != null)
                midlet.fourthLevelAsset.release();
            if(midlet.fourthLevelAsset != null)
                midlet.fourthLevelAsset = null;

            if(midlet.fifthLevelAsset != null)
                midlet.fifthLevelAsset.release();
            if(midlet.fifthLevelAsset != null)
                midlet.fifthLevelAsset = null;

            // The bar is drawn with the old value just before loadProgress goes back to 0, so
            // "levelload" runs its staged steps from zero.
            if(loadProgress >= 80) {
                loadProgress = 80;
            } else
                loadProgress += 5;
            graphics.setColor(255, 255, 255);
            graphics.fillRect(screenWidth / 2 - 40, screenHeight - 8, 80, 3);
            graphics.setColor(2, 56, 247);
            graphics.fillRect(screenWidth / 2 - 40, screenHeight - 8, loadProgress, 3);
            loadProgress = 0;
            midlet.scoreBoard.highlightedRow = 0;
            screenState = "levelload";
        } else if(screenState == "levelchange") {

            // Level summary, shown after a level is completed; pressing select advances the level
            // and goes through "nullingimages".
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            // Requests a garbage collection on each paint of this summary.
            System.gc();
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString(("VAZIFA " + midlet.gameCanvas.level), screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);

            graphics.drawString("G'ALABA!", screenWidth / 2, 105, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("SUCCESSFULLY", screenWidth / 2, 125, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(255, 215, 75);

            graphics.drawString("ACHKOLAR", screenWidth / 2, 165, Graphics.TOP | Graphics.HCENTER);

            // The enemies row and its number are skipped on level 1; the other rows sit 15 px
            // apart below mid-screen, with each number drawn by gameCanvas.drawNumber 1 px above
            // its label.
            if(midlet.gameCanvas.level != 1) {
                TextRenderer.drawText(graphics, "Dushman o'ldi:", screenWidth / 2 - 10, screenHeight / 2 + 45,
                                      Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            }
            TextRenderer.drawText(graphics, "O'ldirilgan:", screenWidth / 2 - 10, screenHeight / 2 + 60,
                                  Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);

            TextRenderer.drawText(graphics, "Vaqt bonusi:", screenWidth / 2 - 10, screenHeight / 2 + 75,
                                  Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            TextRenderer.drawText(graphics, "Jami achko:", screenWidth / 2 - 20, screenHeight / 2 + 90,
                                  Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);

            graphics.setClip(0, 0, screenWidth, screenHeight);
            if(midlet.gameCanvas.level != 1)
                midlet.gameCanvas.drawNumber(graphics, midlet.gameCanvas.enemiesKilled, screenWidth / 2 + 30 + 10,
                                             screenHeight / 2 + 44);

            midlet.gameCanvas.drawNumber(graphics, midlet.gameCanvas.killedCount, screenWidth / 2 + 30 - 10,
                                         screenHeight / 2 + 59);

            // The time bonus shows ten points per remaining timeLeft unit: 37 left displays 370.
            midlet.gameCanvas.drawNumber(graphics, midlet.gameCanvas.timeLeft * 10, screenWidth / 2 + 50 - 10,
                                         screenHeight / 2 + 74);

            midlet.gameCanvas.drawNumber(graphics, midlet.gameCanvas.totalScore, screenWidth / 2 + 50 - 10,
                                         screenHeight / 2 + 89);
        } else if(screenState == "gameover") {

            // Repeats the release done in "nullingimages" on every paint; after the first paint
            // the asset fields are null, so their blocks do nothing.
            midlet.gameCanvas.releaseImages();

            if(midlet.firstLevelAsset != null)
                midlet.firstLevelAsset.release();
            if(midlet.firstLevelAsset != null)
                midlet.firstLevelAsset = null;

            if(midlet.secondLevelAsset != null)
                midlet.secondLevelAsset.release();
            if(midlet.secondLevelAsset != null)
                midlet.secondLevelAsset = null;

            if(midlet.thirdLevelAsset != null)
                midlet.thirdLevelAsset.release();
            if(midlet.thirdLevelAsset != null)
                midlet.thirdLevelAsset = null;

            if(midlet.fourthLevelAsset != null)
                midlet.fourthLevelAsset.release();
            if(midlet.fourthLevelAsset != null)
                midlet.fourthLevelAsset = null;

            if(midlet.fifthLevelAsset != null)
                midlet.fifthLevelAsset.release();
            if(midlet.fifthLevelAsset != null)
                midlet.fifthLevelAsset = null;

            System.gc();
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("O'YIN", screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);

            // gameWon selects the heading lines; the score rows match the level summary.
            if(midlet.gameCanvas.gameWon) {
                graphics.drawString("G'ALABA!", screenWidth / 2, 105, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("SUCCESSFULLY", screenWidth / 2, 125, Graphics.TOP | Graphics.HCENTER);
            } else
                graphics.drawString("TUGADI", screenWidth / 2, 105, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(255, 215, 75);

            graphics.drawString("ACHKOLAR", screenWidth / 2, 165, Graphics.TOP | Graphics.HCENTER);

            if(midlet.gameCanvas.level != 1) {
                TextRenderer.drawText(graphics, "Dushman o'ldi:", screenWidth / 2 - 10, screenHeight / 2 + 45,
                                      Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            }
            TextRenderer.drawText(graphics, "O'ldirilgan:", screenWidth / 2 - 10, screenHeight / 2 + 60,
                                  Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);

            TextRenderer.drawText(graphics, "Vaqt bonusi:", screenWidth / 2 - 10, screenHeight / 2 + 75,
                                  Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            TextRenderer.drawText(graphics, "Jami achko:", screenWidth / 2 - 20, screenHeight / 2 + 90,
                                  Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);

            graphics.setClip(0, 0, screenWidth, screenHeight);
            if(midlet.gameCanvas.level != 1)
                midlet.gameCanvas.drawNumber(graphics, midlet.gameCanvas.enemiesKilled, screenWidth / 2 + 30 + 10,
                                             screenHeight / 2 + 44);

            midlet.gameCanvas.drawNumber(graphics, midlet.gameCanvas.killedCount, screenWidth / 2 + 30 - 10,
                                         screenHeight / 2 + 59);

            midlet.gameCanvas.drawNumber(graphics, midlet.gameCanvas.timeLeft * 10, screenWidth / 2 + 50 - 10,
                                         screenHeight / 2 + 74);

            midlet.gameCanvas.drawNumber(graphics, midlet.gameCanvas.totalScore, screenWidth / 2 + 50 - 10,
                                         screenHeight / 2 + 89);

            // Counts paints on this screen up to 20 and holds there; keyPressed reads it to accept
            // select only after 20 paints.
            outroTimer++;
            if(outroTimer < 20)
                return;
            outroTimer = 20;
        } else if(screenState.equals("instruction")) {
            // Help screen: the same windowed scrolling as the level 1 briefing, but with a 244
            // bottom limit and arrows at 118 (top-anchored) and 269 (bottom-anchored).
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 0, 0);
            graphics.drawString("YORDAM", screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);

            for(int i = 0; i < instructionLines.length; i++)
                if((128 + i * 15) + scrollOffset >= 128)
                    if((128 + i * 15) + scrollOffset < 244)
                        graphics.drawString(instructionLines[i], screenWidth / 2, (128 + i * 15) + scrollOffset,
                                            Graphics.TOP | Graphics.HCENTER);
            // 128 + 330 = 458 > 244, so arrows and scrolling are active; scrolling down stops at
            // -215.
            if(128 + instructionLines.length * 15 > 244) {
                if(scrollOffset < 0)
                    if(frameCounter % 8 != 0)
                        graphics.drawImage(arrowUpImage, screenWidth - 5, 118, Graphics.TOP | Graphics.RIGHT);

                if(128 + instructionLines.length * 15 + scrollOffset > 244)
                    if(frameCounter % 8 != 0)
                        graphics.drawImage(arrowDownImage, screenWidth - 5, 269, Graphics.BOTTOM | Graphics.RIGHT);

                if(scrollDirection == 1) {
                    if(scrollOffset < 0)
                        scrollOffset += 5;
                } else if(scrollDirection == 2)
                    if(128 + instructionLines.length * 15 + scrollOffset > 244)
                        scrollOffset -= 5;
            }
            graphics.setColor(255, 215, 75);
            // Right-corner label that pairs with key code -7, which returns to the menu from this
            // screen.
            graphics.drawString("ORQA", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
        } else if(screenState.equals("topscore")) {
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            graphics.drawString("ACHKOLAR", screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            // Each paint passes the shared names and scores arrays to ScoreBoard.sortScores before
            // drawing. The loop stops one short of scores.length, so the last entry is not drawn.
            ScoreBoard.sortScores(ScoreBoard.names, ScoreBoard.scores);
            for(int i = 0; i < ScoreBoard.scores.length - 1; i++) {
                // With scoreFocused, the highlighted row is drawn red except on frames divisible
                // by 10, when neither branch draws it, which makes it blink; other rows are white.
                // Rows sit at 142 + i*17, with names centred at a quarter of the width and scores
                // at three quarters.
                if(scoreFocused) {
                    if((ScoreBoard.highlightedRow == i) && (frameCounter % 10 != 0)) {
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("" + ScoreBoard.names[i], screenWidth / 4, i * 17 + 140 + 2,
                                            Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + ScoreBoard.scores[i], 3 * screenWidth / 4, i * 17 + 140 + 2,
                                            Graphics.TOP | Graphics.HCENTER);
                        continue;
                    }
                    if(ScoreBoard.highlightedRow != i) {
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("" + ScoreBoard.names[i], screenWidth / 4, i * 17 + 140 + 2,
                                            Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + ScoreBoard.scores[i], 3 * screenWidth / 4, i * 17 + 140 + 2,
                                            Graphics.TOP | Graphics.HCENTER);
                    }
                    continue;
                }
                // Without focus every row is plain white.
                if(!scoreFocused) {
                    graphics.setColor(255, 255, 255);
                    graphics.drawString("" + ScoreBoard.names[i], screenWidth / 4, i * 17 + 140 + 2,
                                        Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("" + ScoreBoard.scores[i], 3 * screenWidth / 4, i * 17 + 140 + 2,
                                        Graphics.TOP | Graphics.HCENTER);
                }
            }
            graphics.setColor(255, 215, 75);
            graphics.drawString("ORQA", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);

        } else if(screenState.equals("HOF")) {
            // Static text; the bottom labels pair with key codes: -6 (left label) opens a new
            // HighscoreForm, -7 (right label) returns to the menu.
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("DUNYO ACHKOSI", screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);
            for(int i = 0; i < hallOfFameLines.length; i++)
                graphics.drawString("" + hallOfFameLines[i], screenWidth / 2, 140 + i * 15, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(255, 215, 75);
            graphics.drawString("ORQA", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawString("DOVOMIDAN", 5, screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
        } else if(screenState.equals("about")) {
            // About screen: the same scrolling scheme as help; 308 px of content, and scrolling
            // down stops at -65.
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("O'YIN HAQIDA", screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);

            for(int i = 0; i < aboutLines.length; i++)
                if((128 + i * 15) + scrollOffset >= 128)
                    if((128 + i * 15) + scrollOffset < 244)
                        graphics.drawString(aboutLines[i], screenWidth / 2, (128 + i * 15) + scrollOffset,
                                            Graphics.TOP | Graphics.HCENTER);
            if(128 + aboutLines.length * 15 > 244) {
                if(scrollOffset < 0)
                    if(frameCounter % 8 != 0)
                        graphics.drawImage(arrowUpImage, screenWidth - 5, 118, Graphics.TOP | Graphics.RIGHT);

                if(128 + aboutLines.length * 15 + scrollOffset > 244)
                    if(frameCounter % 8 != 0)
                        graphics.drawImage(arrowDownImage, screenWidth - 5, 269, Graphics.BOTTOM | Graphics.RIGHT);

                if(scrollDirection == 1) {
                    if(scrollOffset < 0)
                        scrollOffset += 5;
                } else if(scrollDirection == 2)
                    if(128 + aboutLines.length * 15 + scrollOffset > 244)
                        scrollOffset -= 5;
            }
            graphics.setColor(255, 215, 75);
            graphics.drawString("ORQA", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
        } else if(screenState.equals("wannacompete")) {
            // Reached from "topscore" after a name was submitted; the left label "HA" pairs with
            // -6, which opens a new NameEntryForm, and "YO'Q" pairs with -7, which returns to the
            // menu.
            graphics.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            for(int i = 0; i < wannaCompeteLines.length; i++)
                graphics.drawString(wannaCompeteLines[i], screenWidth / 2, 140 + i * 15, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(255, 215, 75);
            graphics.drawString("HA", 5, screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("YO'Q", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
        } else if(screenState.equals("setcountry")) {
            // Country picker: a letter strip at y 30 between brace glyphs, 10 px per letter from x
            // 18, and the selected letter's countries below at 50 + i*12.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            TextRenderer.drawText(graphics, "select your country", screenWidth / 2, 10, Graphics.TOP | Graphics.LEFT, 0,
                                  TextRenderer.highlightStyle);
            TextRenderer.drawText(graphics, "{", 10, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);

            TextRenderer.drawText(graphics, "}", screenWidth - 9, 30, Graphics.TOP | Graphics.LEFT, 0,
                                  TextRenderer.highlightStyle);
            // Only 15 letters fit; past the 15th the strip scrolls so the selected letter stays last
            for(int i = 0; i < 15; i++)
                if(countryRow < 15) {
                    if(i == countryRow)
                        TextRenderer.drawText(graphics, letters[i], 18 + i * 10, 30, Graphics.TOP | Graphics.LEFT, 0,
                                              TextRenderer.highlightStyle);
                    else
                        TextRenderer.drawText(graphics, letters[i], 18 + i * 10, 30, Graphics.TOP | Graphics.LEFT, 0,
                                              TextRenderer.normalStyle);
                } else if(i == 14) {
                    // Once countryRow is 15 or more, slot i shows letter i + countryRow - 14; with
                    // countryRow 20, slots 0 to 14 show letters 6 to 20 and slot 14 is the
                    // selected one.
                    TextRenderer.drawText(graphics, letters[i + (countryRow - 14)], 18 + i * 10, 30,
                                          Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);
                } else {
                    TextRenderer.drawText(graphics, letters[i + (countryRow - 14)], 18 + i * 10, 30,
                                          Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
            // countryIndex picks the highlighted entry of the current row; the list is
            // left-anchored at mid-screen.
            for(int i = 0; i < countries[countryRow].length; i++)
                if(i == countryIndex) {
                    TextRenderer.drawText(graphics, countries[countryRow][i], screenWidth / 2, 50 + i * 12,
                                          Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);
                } else {
                    TextRenderer.drawText(graphics, countries[countryRow][i], screenWidth / 2, 50 + i * 12,
                                          Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
        }
    }

    /**
     * Each key code shares a branch with a number key: -5 with 5 (select), -2 with 8, -1 with 2,
     * -3 with 4 and -4 with 6; -6 and -7 are handled in default. In the select branch each state's
     * block ends with break, so the first matching state wins.
     */
    public final void keyPressed(int keyCode) {
        switch(keyCode) {
        case -5:
        case KEY_NUM5:
            if(screenState.equals("intro")) {
                screenState = "menu";
                break;
            }
            if(screenState.equals("menu")) {
                if(selectedIndex == 0) {
                    // Identity test against the literal written by paint; on a match the display
                    // switches straight back to the game canvas, otherwise a new game starts from
                    // level 1 through "nullingimages".
                    if(mainMenuItems[0] == "DOVOMIDAN") {
                        midlet.display.setCurrent(midlet.gameCanvas);
                    } else {
                        screenState = "nullingimages";
                        scrollOffset = 0;
                        midlet.gameCanvas.level = 1;
                        loadProgress = 0;
                    }
                } else if(selectedIndex == 1) {
                    // Scroll is reset so help and about open at their first line.
                    scrollOffset = 0;
                    screenState = "instruction";
                } else if(selectedIndex == 2) {
                    screenState = "topscore";
                } else if(selectedIndex == 3) {
                    screenState = "HOF";
                } else if(selectedIndex == 4) {
                    scrollOffset = 0;
                    screenState = "about";
                } else if(selectedIndex == 5)
                    exitGame();
                break;
            }
            // Starts play only once readyToStart is set: startLevel runs, timeLeft is set to 120,
            // and the latch and scroll are cleared so the next load starts fresh.
            if(screenState == "levelload") {
                if(readyToStart) {
                    midlet.scoreBoard.highlightedRow = 0;
                    midlet.gameCanvas.startLevel();
                    midlet.gameCanvas.timeLeft = 120;
                    midlet.display.setCurrent(midlet.gameCanvas);
                    readyToStart = false;
                    scrollOffset = 0;
                }
                break;
            }
            // Confirming a level summary increments the level and loads it through "nullingimages"
            // from step zero.
            if(screenState == "levelchange") {
                System.gc();
                screenState = "nullingimages";
                scrollOffset = 0;
                loadProgress = 0;
                midlet.gameCanvas.level++;
                break;
            }
            if(screenState == "gameover") {
                // Ignored until the summary has been up for 20 paints. Setting both flags to 1
                // makes the menu relabel its first item "TAKROR".
                if(outroTimer >= 20) {
                    screenState = "menu";
                    midlet.gameCanvas.gameStarted = 1;
                    midlet.gameCanvas.gameFinished = 1;
                    selectedIndex = 0;
                    outroTimer = 0;
                    midlet.gameCanvas.resetGame();
                    // A score that makes the five asks for a name to store it under.
                    if(midlet.gameResult.score > ScoreBoard.scores[4])
                        midlet.display.setCurrent(new NameInputForm(midlet));
                }
                break;
            }
            if(screenState.equals("submenu")) {
                // Index 0 switches back to the game canvas without any state change, so this
                // canvas stays in "submenu" for its next showing.
                if(selectedIndex == 0)
                    midlet.display.setCurrent(midlet.gameCanvas);
                else if(selectedIndex == 1) {
                    screenState = "nullingimages";
                    scrollOffset = 0;
                    midlet.gameCanvas.level = 1;
                    loadProgress = 0;
                    selectedIndex = 0;
                } else if(selectedIndex == 2) {
                    screenState = "menu";
                    selectedIndex = 0;
                } else if(selectedIndex == 3)
                    exitGame();
                break;
            }
            // After NameInputForm.submitted is set, leaving the table leads once to the
            // world-score prompt; the flag is cleared so later exits go straight to the menu.
            if(screenState == "topscore") {
                if(NameInputForm.submitted) {
                    screenState = "wannacompete";
                    NameInputForm.submitted = false;
                    scoreFocused = false;
                } else
                    screenState = "menu";
                break;
            }
            // Stores the chosen country on the midlet, then builds a ScoreSubmitForm, calls
            // showSummary and shows it.
            if(screenState.equals("setcountry")) {
                midlet.country = countries[countryRow][countryIndex];
                midlet.scoreSubmitForm = new ScoreSubmitForm(midlet);
                midlet.scoreSubmitForm.showSummary();
                midlet.display.setCurrent(midlet.scoreSubmitForm);
                break;
            }
            // These states never fall back to the menu on select; any other state not handled
            // above, such as help, about, HOF or "wannacompete", returns to "menu".
            if(screenState == "loading" || screenState == "levelload" || screenState == "submenu" || screenState == "gameover")
                break;
            screenState = "menu";
            break;
        case -2:
        case KEY_NUM8:
            // Down: moves the menu selection with wraparound, sets downward scrolling on help,
            // about and "levelload" until release, or moves down the country list with wraparound.
            // With six main items, moving down from 5 goes to 0.
            if(screenState.equals("menu")) {
                selectedIndex++;
                if(selectedIndex > mainMenuItems.length - 1)
                    selectedIndex = 0;
            } else if(screenState.equals("submenu")) {
                selectedIndex++;
                if(selectedIndex > submenuItems.length - 1)
                    selectedIndex = 0;
            } else if(screenState.equals("instruction") || screenState.equals("about") || screenState == "levelload")
                scrollDirection = 2;
            else if(screenState.equals("setcountry")) {
                // From the last entry of the row, wraps to 0.
                countryIndex = countryIndex >= countries[countryRow].length - 1 ? 0 : countryIndex + 1;
            }
            break;
        case -1:
        case KEY_NUM2:
            // Up mirrors down: menu selection wraps from 0 to the last item, the scrolling screens
            // scroll up, and the country list moves up.
            if(screenState.equals("menu")) {
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = mainMenuItems.length - 1;
            } else if(screenState.equals("submenu")) {
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = submenuItems.length - 1;
            } else if(screenState.equals("instruction") || screenState.equals("about") || screenState == "levelload")
                scrollDirection = 1;
            else if(screenState.equals("setcountry")) {
                // From 0, wraps to the last entry of the current row.
                countryIndex = countryIndex <= 0 ? countries[countryRow].length - 1 : countryIndex - 1;
            }
            break;
        case -3:
        case KEY_NUM4:
            if(screenState.equals("setcountry")) {
                // From row 0, wraps to 25, the last letter.
                countryRow = countryRow <= 0 ? countryRow + 25 : countryRow - 1;
            }
            // Reset in every state, not only the picker, so countryIndex stays within the new row:
            // leaving row C at index 8 for row D (2 entries) would otherwise make paint read
            // countries[3][8] and throw.
            countryIndex = 0;
            break;
        case -4:
        case KEY_NUM6:
            if(screenState.equals("setcountry")) {
                // From row 25, wraps to 0.
                countryRow = countryRow >= 25 ? 0 : countryRow + 1;
            }
            countryIndex = 0;
            break;
        default:
            // -6 acts only on HOF and "wannacompete", creating a new form each time.
            if(keyCode == -6) {
                if(screenState.equals("HOF")) {
                    midlet.highscoreForm = new HighscoreForm(midlet);
                    midlet.display.setCurrent(midlet.highscoreForm);
                } else if(screenState.equals("wannacompete")) {
                    midlet.nameEntryForm = new NameEntryForm(midlet);
                    midlet.display.setCurrent(midlet.nameEntryForm);
                }
                break;
            }
            // -7 repeats the select key's "topscore" handling and otherwise returns to the menu;
            // unlike the select fallback, "levelchange" is also excluded here.
            if(keyCode == -7) {
                if(screenState == "topscore") {
                    if(NameInputForm.submitted) {
                        screenState = "wannacompete";
                        NameInputForm.submitted = false;
                        scoreFocused = false;
                    } else
                        screenState = "menu";
                } else if(screenState != "loading" && screenState != "levelload" && screenState != "submenu" &&
                          screenState != "levelchange" && screenState != "gameover")
                    screenState = "menu";
            }
            break;
        }
    }

    /**
     * Releasing up or down ends scrolling on help, about and "levelload"; releasing left or right
     * on the picker sets scrollDirection back to 0 as well.
     */
    public final void keyReleased(int keyCode) {
        switch(keyCode) {
        case -4:
        case KEY_NUM6:
            if(screenState.equals("setcountry")) {
                scrollDirection = 0;
                break;
            }
            break;

        case -3:
        case KEY_NUM4:
            if(screenState.equals("setcountry")) {
                scrollDirection = 0;
                break;
            }
            break;

        case -2:
        case KEY_NUM8:
            // Without this reset, paint would keep stepping 5 px per frame until it hit the scroll
            // limit.
            if(screenState.equals("instruction") || screenState.equals("about") || screenState == "levelload") {
                scrollDirection = 0;
                break;
            }
            break;

        case -1:
        case KEY_NUM2:
            if(screenState.equals("instruction") || screenState.equals("about") || screenState == "levelload") {
                scrollDirection = 0;
                break;
            }
            break;
        }
    }

    /**
     * Ends the MIDlet through notifyDestroyed, which does not call destroyApp; reached from the
     * last item of the main menu and of the submenu.
     */
    final void exitGame() {
        midlet.notifyDestroyed();
    }
}
