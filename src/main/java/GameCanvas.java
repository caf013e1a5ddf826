import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The street fight: Jimmy alone against the level's thugs on one street a screen wide. Each level
 * runs on its own thread, which the level-loading screen starts; the menu canvas shows the
 * figures between the levels and at the end of the game.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    static final int LAST_LEVEL = 3;
    static final int FIGHTER_WIDTH = 24;
    /**
     * Indexed by the blow: 0 the fist, 1 the stick (the two weapons 3 switches between), 2 the
     * kick.
     */
    static final int[] REACH = {20, 34, 28};
    static final int[] DAMAGE = {10, 20, 15};
    static final int[] STRIKE_TICKS = {4, 8, 6};

    DemolitionMan_N240_320 midlet;
    int screenWidth;
    int screenHeight;
    /**
     * The y of the fighters' feet.
     */
    int ground;

    int level = 1;
    volatile boolean levelReady;
    int gameStarted;
    int gameFinished;
    boolean gameWon;
    /**
     * The thugs beaten in all levels so far; killedCount counts this level's.
     */
    int enemiesKilled;
    int killedCount;
    int timeLeft;
    int totalScore;

    /**
     * The newest level's thread. An older one ends as soon as it finds another thread here.
     */
    volatile Thread levelThread;
    /**
     * Set by startLevel and cleared when the level ends.
     */
    volatile boolean playing;
    int ticks;

    int jimmyX;
    /**
     * -1 facing left, 1 facing right; moveDirection is the same while a move key is held, else 0.
     */
    int facing;
    int moveDirection;
    int jumpHeight;
    int jumpSpeed;
    boolean crouching;
    int energy;
    int weapon;
    /**
     * The blow under way, an index into REACH, and the ticks it is still shown.
     */
    int strike;
    int strikeTimer;

    /**
     * Two places for thugs on the street; an energy of 0 or less leaves the place free.
     */
    int[] thugX = new int[2];
    int[] thugEnergy = new int[2];
    int[] thugCooldown = new int[2];
    int thugsToCome;
    int spawnDelay;
    int hitX;
    int hitY;
    int hitTimer;

    Image street;
    Image jimmyImage;
    Image jimmyDuckImage;
    Image thugImage;
    Image hitImage;
    /**
     * The fist, the stick and the foot, drawn in front of whoever strikes.
     */
    Image[] strikeImages;

    GameCanvas(DemolitionMan_N240_320 midlet) {
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        ground = screenHeight - 40;
    }

    /**
     * Waits for the loaders to fill the level assets, takes their images and sets levelReady,
     * then runs the level from startLevel until it ends, updating and repainting while the game
     * canvas is shown.
     */
    public final void run() {
        Thread thread = Thread.currentThread();
        levelThread = thread;
        playing = false;
        try {
            while(levelThread == thread && (midlet.firstLevelAsset == null || midlet.secondLevelAsset == null ||
                  midlet.thirdLevelAsset == null || midlet.fourthLevelAsset == null || midlet.fifthLevelAsset == null))
                Thread.sleep(50);
            if(levelThread != thread)
                return;
            street = midlet.firstLevelAsset.images[0];
            jimmyImage = midlet.secondLevelAsset.images[0];
            jimmyDuckImage = midlet.secondLevelAsset.images[1];
            thugImage = midlet.thirdLevelAsset.images[0];
            strikeImages = midlet.fourthLevelAsset.images;
            hitImage = midlet.fifthLevelAsset.images[0];
            levelReady = true;
            while(levelThread == thread && !playing)
                Thread.sleep(50);
            while(levelThread == thread && playing) {
                if(isShown()) {
                    update();
                    repaint();
                }
                Thread.sleep(50);
            }
        } catch(InterruptedException e) {
        }
    }

    /**
     * Begins the shown level; level 1 begins a fresh game.
     */
    final synchronized void startLevel() {
        if(level == 1)
            resetGame();
        gameStarted = 1;
        gameFinished = 0;
        killedCount = 0;
        energy = 100;
        jimmyX = (screenWidth - FIGHTER_WIDTH) / 2;
        facing = 1;
        moveDirection = 0;
        jumpHeight = 0;
        jumpSpeed = 0;
        crouching = false;
        weapon = 0;
        strikeTimer = 0;
        hitTimer = 0;
        thugEnergy[0] = 0;
        thugEnergy[1] = 0;
        thugsToCome = 2 + level;
        spawnDelay = 20;
        ticks = 0;
        playing = true;
    }

    /**
     * Makes the next game start fresh at level 1.
     */
    final void resetGame() {
        level = 1;
        totalScore = 0;
        enemiesKilled = 0;
        killedCount = 0;
        gameWon = false;
    }

    final void releaseImages() {
        levelReady = false;
        street = null;
        jimmyImage = null;
        jimmyDuckImage = null;
        thugImage = null;
        hitImage = null;
        strikeImages = null;
    }

    /**
     * One step of the level, twenty a second: the clock, Jimmy's moves, the thugs, and the end of
     * the level once Jimmy or the clock gives out or no thug is left.
     */
    final synchronized void update() {
        ticks++;
        if(ticks % 20 == 0)
            timeLeft--;
        if(!crouching)
            jimmyX = Math.max(0, Math.min(screenWidth - FIGHTER_WIDTH, jimmyX + moveDirection * 4));
        if(jumpHeight > 0 || jumpSpeed > 0) {
            jumpHeight += jumpSpeed;
            jumpSpeed -= 2;
            if(jumpHeight <= 0) {
                jumpHeight = 0;
                jumpSpeed = 0;
            }
        }
        if(strikeTimer > 0)
            strikeTimer--;
        if(hitTimer > 0)
            hitTimer--;
        if(spawnDelay > 0)
            spawnDelay--;

        for(int i = 0; i < thugX.length; i++) {
            if(thugEnergy[i] <= 0) {
                // The thugs come in turn from the right and from the left.
                if(thugsToCome > 0 && spawnDelay == 0) {
                    thugEnergy[i] = 20 + 10 * level;
                    thugX[i] = thugsToCome % 2 == 0 ? -FIGHTER_WIDTH : screenWidth;
                    thugCooldown[i] = 0;
                    thugsToCome--;
                    spawnDelay = 40;
                }
                continue;
            }
            int distance = thugX[i] - jimmyX;
            if(distance > FIGHTER_WIDTH)
                thugX[i] -= 1 + level / 2;
            else if(distance < -FIGHTER_WIDTH)
                thugX[i] += 1 + level / 2;
            else if(thugCooldown[i] == 0) {
                // A thug's blow goes over a crouching Jimmy and under a jumping one.
                thugCooldown[i] = thugPause();
                if(!crouching && jumpHeight == 0) {
                    energy -= 4 + level;
                    showHit(jimmyX + FIGHTER_WIDTH / 2, ground - 36);
                }
            }
            if(thugCooldown[i] > 0)
                thugCooldown[i]--;
        }

        if(energy <= 0 || timeLeft <= 0)
            endGame(false);
        else if(thugsToCome == 0 && thugEnergy[0] <= 0 && thugEnergy[1] <= 0) {
            totalScore += timeLeft * 10;
            if(level == LAST_LEVEL)
                endGame(true);
            else
                endLevel("levelchange");
        }
    }

    /**
     * The ticks between two blows of a thug; they hit faster in later levels.
     */
    final int thugPause() {
        return 24 - 3 * level;
    }

    /**
     * Jimmy's blow lands on the first thug in front of him within the blow's reach. A beaten thug
     * scores 100 for each level.
     */
    final void strike(int blow) {
        if(strikeTimer > 0)
            return;
        strike = blow;
        strikeTimer = STRIKE_TICKS[blow];
        for(int i = 0; i < thugX.length; i++) {
            if(thugEnergy[i] <= 0)
                continue;
            int gap = facing == 1 ? thugX[i] - (jimmyX + FIGHTER_WIDTH) : jimmyX - (thugX[i] + FIGHTER_WIDTH);
            if(gap < -FIGHTER_WIDTH || gap > REACH[blow])
                continue;
            thugEnergy[i] -= DAMAGE[blow];
            thugX[i] += facing * 8;
            showHit(thugX[i] + FIGHTER_WIDTH / 2, ground - 30);
            if(thugEnergy[i] <= 0) {
                killedCount++;
                totalScore += 100 * level;
                spawnDelay = 40;
            }
            return;
        }
    }

    final void showHit(int x, int y) {
        hitX = x;
        hitY = y;
        hitTimer = 3;
    }

    final void endGame(boolean won) {
        gameWon = won;
        midlet.gameResult.score = totalScore;
        endLevel("gameover");
    }

    /**
     * Ends the level's thread and shows the menu canvas's screen for the end of the level.
     */
    final void endLevel(String screen) {
        playing = false;
        enemiesKilled += killedCount;
        midlet.menuCanvas.screenState = screen;
        midlet.display.setCurrent(midlet.menuCanvas);
    }

    /**
     * The keys of the help text; the right soft key pauses the game on the menu canvas's submenu.
     */
    public final synchronized void keyPressed(int key) {
        switch(key) {
        case -3:
        case KEY_NUM4:
            moveDirection = facing = -1;
            break;
        case -4:
        case KEY_NUM6:
            moveDirection = facing = 1;
            break;
        case -1:
        case KEY_NUM2:
            if(jumpHeight == 0 && !crouching)
                jumpSpeed = 14;
            break;
        case -2:
        case KEY_NUM8:
            crouching = true;
            break;
        case KEY_NUM7:
            strike(2);
            break;
        case KEY_NUM3:
            weapon = 1 - weapon;
            break;
        case -5:
        case KEY_NUM5:
            strike(weapon);
            break;
        case -7:
            moveDirection = 0;
            crouching = false;
            midlet.menuCanvas.screenState = "submenu";
            midlet.menuCanvas.selectedIndex = 0;
            midlet.display.setCurrent(midlet.menuCanvas);
            break;
        }
    }

    public final synchronized void keyReleased(int key) {
        if(((key == -3 || key == KEY_NUM4) && moveDirection == -1) || ((key == -4 || key == KEY_NUM6) && moveDirection == 1))
            moveDirection = 0;
        else if(key == -2 || key == KEY_NUM8)
            crouching = false;
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if(!levelReady)
            return;
        graphics.drawImage(street, 0, 0, Graphics.TOP | Graphics.LEFT);
        for(int i = 0; i < thugX.length; i++) {
            if(thugEnergy[i] <= 0)
                continue;
            graphics.drawImage(thugImage, thugX[i], ground, Graphics.BOTTOM | Graphics.LEFT);
            if(thugCooldown[i] > thugPause() - 4)
                drawStrike(graphics, strikeImages[0], thugX[i], thugX[i] > jimmyX ? -1 : 1, ground - 36);
        }
        Image body = crouching ? jimmyDuckImage : jimmyImage;
        graphics.drawImage(body, jimmyX, ground - jumpHeight, Graphics.BOTTOM | Graphics.LEFT);
        if(strikeTimer > 0)
            drawStrike(graphics, strikeImages[strike], jimmyX, facing,
                       strike == 2 ? ground - jumpHeight - 14 : ground - jumpHeight - body.getHeight() + 10);
        if(hitTimer > 0)
            graphics.drawImage(hitImage, hitX, hitY, Graphics.HCENTER | Graphics.VCENTER);

        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, 22);
        TextRenderer.drawText(graphics, "KUCH", 4, 4, Graphics.TOP | Graphics.LEFT, Font.STYLE_PLAIN,
                              TextRenderer.normalStyle);
        graphics.setColor(255, 0, 0);
        graphics.fillRect(36, 8, Math.max(0, energy) / 2, 6);
        TextRenderer.drawText(graphics, "VAQT", 94, 4, Graphics.TOP | Graphics.LEFT, Font.STYLE_PLAIN,
                              TextRenderer.normalStyle);
        drawNumber(graphics, timeLeft, 126, 4);
        drawNumber(graphics, totalScore, 162, 4);
        graphics.drawImage(strikeImages[weapon], screenWidth - 4, 11, Graphics.VCENTER | Graphics.RIGHT);
    }

    /**
     * Draws a blow's image at the front of the fighter at x who faces in direction.
     */
    final void drawStrike(Graphics graphics, Image image, int x, int direction, int y) {
        graphics.drawImage(image, direction == 1 ? x + FIGHTER_WIDTH : x - image.getWidth(), y,
                           Graphics.TOP | Graphics.LEFT);
    }

    final void drawNumber(Graphics graphics, int number, int x, int y) {
        TextRenderer.drawText(graphics, String.valueOf(number), x, y, Graphics.TOP | Graphics.LEFT, Font.STYLE_BOLD,
                              TextRenderer.highlightStyle);
    }
}
