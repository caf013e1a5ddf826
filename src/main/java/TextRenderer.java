import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws labels with the device font. A style is the colour of the text: normalStyle for plain
 * labels, highlightStyle for the chosen entry and for figures.
 */
final class TextRenderer {
    static final int normalStyle = 0xFFFFFF;
    static final int highlightStyle = 0xFFD74B;
    static Font font;

    /**
     * Picks the device's small system font once, before any text is drawn.
     */
    static void init() {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Draws text at x, y with the given anchor, in the font style fontStyle (Font.STYLE_PLAIN,
     * STYLE_BOLD ...) of the device font and in the colour of style.
     */
    static void drawText(Graphics graphics, String text, int x, int y, int anchor, int fontStyle, int style) {
        graphics.setFont(Font.getFont(font.getFace(), fontStyle, font.getSize()));
        graphics.setColor(style);
        graphics.drawString(text, x, y, anchor);
    }
}
