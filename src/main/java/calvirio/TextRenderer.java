package calvirio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Measures and draws text in the phone's system font. A size picks the Font: below 12 small, 12
 * medium, above 12 large.
 */
public final class TextRenderer {

    /** The size the help form wraps its text with. */
    static final int font = 12;

    private static Font fontOf(int size, int style) {
        int fontSize = size < 12 ? Font.SIZE_SMALL : (size > 12 ? Font.SIZE_LARGE : Font.SIZE_MEDIUM);
        return Font.getFont(Font.FACE_SYSTEM, style, fontSize);
    }

    static int charWidth(char ch, int size) {
        return fontOf(size, Font.STYLE_PLAIN).charWidth(ch);
    }

    static int stringWidth(String text, int size) {
        return fontOf(size, Font.STYLE_PLAIN).stringWidth(text);
    }

    /** Draws text in white, in the Font of that size with style (1 bold, 2 italic, 3 both). */
    static void drawText(Graphics g, String text, int x, int y, int anchor, int size, int style) {
        g.setFont(fontOf(size, style));
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, anchor);
    }
}
