import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * One part of the current level's art, loaded by a ResourceLoader and drawn by the game canvas.
 */
final class LevelAsset {
    Image[] images;

    LevelAsset(String[] names) throws IOException {
        images = new Image[names.length];
        for(int i = 0; i < names.length; i++)
            images[i] = Image.createImage(names[i]);
    }

    /**
     * Drops the images so that their memory can be reclaimed before the next level loads.
     */
    final void release() {
        for(int i = 0; i < images.length; i++)
            images[i] = null;
    }
}
