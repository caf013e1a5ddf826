/*
 * Plays the game through the keys of both canvases and, after startLevelAndTakeOver, steps the
 * level with update calls made here alone, so that each check rests on exact numbers. thugBeside
 * sets up the usual fight: one last thug, in reach and ready to strike. The pause test keeps the
 * level's thread and checks it through time instead.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A new game, playing a level, the pause menu and game over, and the rules of the fight. Where a
 * test steps the level itself, it first ends the level's thread.
 */
public class GameTest {
    @Test
    public void newGameScrollsTheLevelHelpLoadsTheLevelAndStartsTheClockAt120() {
        DemolitionMan_N240_320 midlet = Phone.startAtMenu();
        MenuCanvas menu = midlet.menuCanvas;
        menu.keyPressed(Phone.SELECT);
        assertEquals("nullingimages", menu.screenState);
        Phone.waitFor("the level-loading screen", () -> menu.screenState.equals("levelload"));
        menu.keyPressed(Phone.DOWN);
        Phone.waitFor("the level help to scroll", () -> menu.scrollOffset < 0);
        menu.keyReleased(Phone.DOWN);
        Phone.waitFor("the prompt", () -> menu.readyToStart);
        assertNotNull(midlet.fifthLevelAsset);
        menu.keyPressed('5');
        assertEquals(120, midlet.gameCanvas.timeLeft);
        assertEquals(1, midlet.gameCanvas.gameStarted);
        // update lowers timeLeft once every 20 ticks, so the running thread reaches 119 after 20
        // steps of about 50 ms each.
        Phone.waitFor("the clock to run", () -> midlet.gameCanvas.timeLeft == 119);
    }

    @Test
    public void clearingALevelScoresItsKillsAndTimeBonusAndSelectLoadsTheNext() {
        DemolitionMan_N240_320 midlet = startLevelAndTakeOver();
        GameCanvas game = midlet.gameCanvas;
        // Pressing 6 faces Jimmy right and sets moveDirection, so update moves him 4 pixels from
        // the centre where startLevel put him.
        game.keyPressed('6');
        int x = game.jimmyX;
        game.update();
        assertEquals(x + 4, game.jimmyX);
        game.keyReleased('6');
        // Level 1 sends 2 + 1 = 3 thugs of 20 + 10 = 30 energy, three fist blows each; the
        // 3000-tick bound stops a level that never ends.
        for(int tick = 0; tick < 3000 && game.playing; tick++) {
            for(int i = 0; i < game.thugX.length; i++)
                if(game.thugEnergy[i] > 0) {
                    // A press and release only turns Jimmy toward the thug; presses of 5 are
                    // ignored until strikeTimer runs out.
                    int key = game.thugX[i] > game.jimmyX ? '6' : '4';
                    game.keyPressed(key);
                    game.keyReleased(key);
                    game.keyPressed('5');
                }
            game.update();
        }
        assertEquals("levelchange", midlet.menuCanvas.screenState);
        assertEquals(3, game.killedCount);
        assertEquals(3, game.enemiesKilled);
        // Each beaten thug scores 100 times the level, 3 × 100 = 300, and clearing adds 10 for
        // each second left.
        assertEquals(300 + game.timeLeft * 10, game.totalScore);
        Phone.waitShown(midlet, midlet.menuCanvas);
        midlet.menuCanvas.keyPressed(Phone.SELECT);
        Phone.playLevel(midlet);
        assertEquals(2, game.level);
        assertEquals(0, game.killedCount);
    }

    @Test
    public void pauseMenuResumesLeadsToTheMenuAndRestartsAtLevelOne() {
        DemolitionMan_N240_320 midlet = Phone.startLevelOne();
        MenuCanvas menu = midlet.menuCanvas;
        GameCanvas game = midlet.gameCanvas;
        game.keyPressed(Phone.RIGHT_SOFT);
        assertEquals("submenu", menu.screenState);
        Phone.waitShown(midlet, menu);
        int timeLeft = game.timeLeft;
        // The level's thread only updates while the game canvas is shown, so the clock stands
        // still on the pause menu.
        MenuTest.sleep(1100);
        assertEquals(timeLeft, game.timeLeft);
        menu.keyPressed(Phone.SELECT);
        Phone.waitShown(midlet, game);

        game.keyPressed(Phone.RIGHT_SOFT);
        Phone.waitShown(midlet, menu);
        menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.SELECT);
        assertEquals("menu", menu.screenState);
        Phone.waitFor("the resume item", () -> menu.mainMenuItems[0].equals("DOVOMIDAN"));
        menu.keyPressed(Phone.SELECT);
        Phone.waitShown(midlet, game);

        game.totalScore = 700;
        Thread oldLevel = game.levelThread;
        game.keyPressed(Phone.RIGHT_SOFT);
        Phone.waitShown(midlet, menu);
        menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.SELECT);
        Phone.playLevel(midlet);
        assertEquals(1, game.level);
        assertEquals(0, game.totalScore);
        // The new level's run replaced levelThread, so the old thread's loops find another thread
        // and end.
        Phone.waitFor("the old level's thread to end", () -> !oldLevel.isAlive());
    }

    @Test
    public void noEnergyLeftEndsTheGameAndTheMenuThenOffersAFreshGame() {
        DemolitionMan_N240_320 midlet = startLevelAndTakeOver();
        MenuCanvas menu = midlet.menuCanvas;
        GameCanvas game = midlet.gameCanvas;
        game.energy = 5;
        thugBeside(game);
        // The thug at 20 pixels has no cooldown and Jimmy stands, so the blow costs 4 + 1 = 5
        // energy, leaving 0, and update calls endGame(false).
        game.update();
        assertEquals("gameover", menu.screenState);
        assertFalse(game.gameWon);
        menu.keyPressed(Phone.SELECT);
        assertEquals("gameover", menu.screenState);
        Phone.waitFor("20 paints", () -> menu.outroTimer == 20);
        menu.keyPressed(Phone.SELECT);
        assertEquals("menu", menu.screenState);
        Phone.waitFor("the replay item", () -> menu.mainMenuItems[0].equals("TAKROR"));
        menu.keyPressed(Phone.SELECT);
        assertEquals("nullingimages", menu.screenState);
        assertEquals(1, game.level);
    }

    @Test
    public void thugBlowsMissACrouchingOrJumpingJimmy() {
        GameCanvas game = startLevelAndTakeOver().gameCanvas;
        int energy = game.energy;
        thugBeside(game);
        game.keyPressed('8');
        game.update();
        assertEquals(energy, game.energy);
        // Releasing 8 is needed first, as a jump starts only when Jimmy is neither crouching nor
        // in the air.
        game.keyReleased('8');
        game.keyPressed('2');
        game.thugCooldown[0] = 0;
        // update raises the jump to 14 before the thugs act, so this blow passes under Jimmy.
        game.update();
        assertEquals(energy, game.energy);
        while(game.jumpHeight > 0)
            game.update();
        game.thugCooldown[0] = 0;
        game.update();
        assertEquals(energy - 5, game.energy);
    }

    @Test
    public void blowsLandInFrontWithinTheWeaponsReachAndABeatenThugScores() {
        GameCanvas game = startLevelAndTakeOver().gameCanvas;
        thugBeside(game);
        // facing is still 1 from startLevel, so the gap in front is 30: beyond the fist's reach of
        // 20 but within the stick's 34.
        game.thugX[0] = game.jimmyX + GameCanvas.FIGHTER_WIDTH + 30;
        game.keyPressed('5');
        assertEquals(30, game.thugEnergy[0]);
        game.keyPressed('4');
        game.keyReleased('4');
        game.keyPressed('3');
        // The missed blow still set strikeTimer, which would block the next strike; zeroing it
        // lets each press act at once.
        game.strikeTimer = 0;
        game.keyPressed('5');
        assertEquals(30, game.thugEnergy[0]);
        game.keyPressed('6');
        game.keyReleased('6');
        game.strikeTimer = 0;
        game.keyPressed('5');
        assertEquals(10, game.thugEnergy[0]);
        game.thugX[0] = game.jimmyX + GameCanvas.FIGHTER_WIDTH + 10;
        game.strikeTimer = 0;
        // The kick reaches 28 and deals 15 at a gap of 10, taking the thug from 10 to -5: one
        // kill, 100 × level 1.
        game.keyPressed('7');
        assertEquals(1, game.killedCount);
        assertEquals(100, game.totalScore);
    }

    @Test
    public void theClockAtZeroLosesAndClearingTheLastLevelWinsWithTheTimeBonus() {
        DemolitionMan_N240_320 midlet = startLevelAndTakeOver();
        GameCanvas game = midlet.gameCanvas;
        game.timeLeft = 1;
        thugBeside(game);
        // Walking one pixel a tick from far left, the thug cannot reach Jimmy in 20 ticks, yet
        // keeps the level uncleared, so only the clock ends it.
        game.thugX[0] = -100;
        for(int i = 0; i < 20 && game.playing; i++)
            game.update();
        assertEquals("gameover", midlet.menuCanvas.screenState);
        assertFalse(game.gameWon);

        game.level = GameCanvas.LAST_LEVEL;
        game.startLevel();
        game.timeLeft = 50;
        game.totalScore = 1000;
        game.thugsToCome = 0;
        game.update();
        assertTrue(game.gameWon);
        // 1000 plus a bonus of 50 × 10 gives 1500, which endGame copies into the game result.
        assertEquals(1500, midlet.gameResult.score);
    }

    /**
     * Starts level 1 the user's way, then ends its thread so that the test steps the level.
     */
    static DemolitionMan_N240_320 startLevelAndTakeOver() {
        DemolitionMan_N240_320 midlet = Phone.startLevelOne();
        Thread level = midlet.gameCanvas.levelThread;
        // run ends its loops once levelThread holds another thread, here null.
        midlet.gameCanvas.levelThread = null;
        Phone.waitFor("the level's thread to end", () -> !level.isAlive());
        return midlet;
    }

    /**
     * Makes a thug the last of the level and puts him right in front of Jimmy, ready to strike.
     */
    static void thugBeside(GameCanvas game) {
        game.thugsToCome = 0;
        game.thugEnergy[0] = 30;
        game.thugEnergy[1] = 0;
        // At 20 pixels the thug is within FIGHTER_WIDTH and strikes on the next update; with none
        // to come and the other place empty, beating him clears the level.
        game.thugX[0] = game.jimmyX + 20;
        game.thugCooldown[0] = 0;
    }
}
