/**
 * Loads one share of a level's art on its own thread. The loading screen starts the thread once;
 * it then waits, and each loadLevel call has it load its share for the game canvas's current
 * level into the MIDlet's level assets.
 */
final class ResourceLoader implements Runnable {
    DemolitionMan_N240_320 midlet;
    /**
     * 1 loads the street, 2 Jimmy, 3 the level's thug, 4 the weapons and the hit flash.
     */
    int share;
    boolean requested;

    ResourceLoader(DemolitionMan_N240_320 midlet, int share) {
        this.midlet = midlet;
        this.share = share;
    }

    /**
     * Returns at once; the thread does the loading.
     */
    final synchronized void loadLevel() {
        requested = true;
        notify();
    }

    public final void run() {
        while(true) {
            try {
                synchronized(this) {
                    while(!requested)
                        wait();
                    requested = false;
                }
                int level = midlet.gameCanvas.level;
                if(share == 1)
                    midlet.firstLevelAsset = new LevelAsset(new String[] {"/street" + level + ".png"});
                else if(share == 2)
                    midlet.secondLevelAsset = new LevelAsset(new String[] {"/jimmy.png", "/jimmyduck.png"});
                else if(share == 3)
                    midlet.thirdLevelAsset = new LevelAsset(new String[] {"/thug" + level + ".png"});
                else {
                    midlet.fourthLevelAsset = new LevelAsset(new String[] {"/fist.png", "/stick.png", "/foot.png"});
                    midlet.fifthLevelAsset = new LevelAsset(new String[] {"/hit.png"});
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
