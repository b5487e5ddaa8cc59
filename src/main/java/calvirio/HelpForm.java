/*
 * Wraps help text into lines and scrolls through them: layoutForm sets fixed metrics, loadImages
 * fetches the page images, wrapText fills the lines array and sets lineTotal, and handleKey moves
 * scrollPos or leaves the page. layoutForm must run before wrapText, which wraps at textWidth plus
 * margin. Leaving through the right soft key drops the images, so loadImages must run again before
 * the next display.
 */
package calvirio;

import javax.microedition.lcdui.Image;

/**
 * HelpForm wraps text for its various pages in help content.
 */
public final class HelpForm {

    int formWidth;

    private int textWidth;

    int lineHeight;
    int margin;
    int formY;
    int titleY;
    int textAreaWidth;
    int padding;
    int scrollTop;
    int currentLine;
    int scrollPos;
    int lineTotal;
    int visibleLines;
    int lineLimit;
    int pageSize;
    /**
     * Starts with five slots and grows by five through growLines; entries past lineTotal can be
     * null or left over from an earlier wrap.
     */
    String[] lines;
    String title;
    String helpLabel;
    MonsterTicTacToe game;
    boolean active;
    Image helpBg;
    Image backImage;
    Image backSelectImage;
    boolean dirty;

    public HelpForm(MonsterTicTacToe midlet) {
        this.lines = new String[]{null, null, null, null, null};
        this.title = "Welcome";
        this.helpLabel = " Help";
        this.game = midlet;
    }

    /** Calculates the layout and metrics for the help form. */
    final public void layoutForm() {
        textWidth = 200;
        formWidth = 240;
        margin = 15;
        formY = 120 + game.screenHeight / 2;
        lineHeight = 19;
        padding = 6;
        textAreaWidth = game.screenWidth - (padding << 1);
        titleY = formY - 30;
    }

    /** Loads all images needed for the help display form. */
    final public void loadImages() {
        // Each image loads in its own try, so one missing resource leaves only that field null.
        try {
            this.helpBg = Image.createImage("/help_bg.jpg");
        } catch (Exception ex) {
        }
        try {
            this.backImage = Image.createImage("/back.png");
        } catch (Exception ex) {
        }
        try {
            this.backSelectImage = Image.createImage("/back_select.png");
        } catch (Exception ex) {
        }
        System.out.println("data form loadImage");
    }

    /** Wraps the input text to fit the given display width. */
    final public void wrapText(String input) {
        int start = 0;
        int wordWidth = 0;
        int lineWidth = 0;
        // After layoutForm this is 215 (200 + 15); a line breaks once its width plus the pending
        // word's width exceeds it.
        int maxWidth = textWidth + margin;
        scrollPos = 0;
        currentLine = 0;
        lines[currentLine] = "";
        // The appended space sends the last word through the space branch, so it reaches lines
        // before the loop ends.
        input = new StringBuffer().append(input).append(" ").toString();
        char[] chars = input.toCharArray();
        boolean boolWrap = false;
        for (int m = 0; m < chars.length; m++) {
            wordWidth += TextRenderer.charWidth(chars[m], TextRenderer.font);

            // A carriage return or newline ends the line at once, so two in a row yield an empty
            // line.
            if (chars[m] == '\r' || chars[m] == '\n') {
                lines[currentLine] = new StringBuffer().append(lines[currentLine]).append(new String(chars, start, m - start)).toString();
                currentLine++;
                growLines(currentLine);
                lines[currentLine] = "";
                lineWidth = 0;
                wordWidth = 0;
                start = m + 1;
                continue;
            }
            // A space commits the pending word and the space to the line and remeasures it;
            // boolWrap marks that the line now has a break point.
            if (chars[m] == ' ') {
                lines[currentLine] = new StringBuffer().append(lines[currentLine]).append(new String(chars, start, m - start)).append(" ").toString();
                wordWidth = 0;
                lineWidth = TextRenderer.stringWidth(lines[currentLine], TextRenderer.font);
                start = m + 1;
                boolWrap = true;
                continue;
            }
            // With a break point, the partial word moves to a new line; without one, as with a
            // word wider than maxWidth, the word is cut at this character.
            if (wordWidth + lineWidth > maxWidth) {
                if (boolWrap) {
                    currentLine++;
                    growLines(currentLine);
                    lines[currentLine] = new String(chars, start, m - start);
                    start = m;
                    boolWrap = false;
                } else {
                    lines[currentLine] = new StringBuffer().append(lines[currentLine]).append(new String(chars, start, m - start)).toString();
                    currentLine++;

                    growLines(currentLine);
                    lines[currentLine] = "";
                    start = m;
                }
                wordWidth = TextRenderer.charWidth(chars[m], TextRenderer.font);
                lineWidth = TextRenderer.stringWidth(lines[currentLine], TextRenderer.font);
            }
        }

        // currentLine ends one past the last line, so lineTotal is the line count; "Hi there"
        // gives 1.
        currentLine++;
        growLines(currentLine);
        lineTotal = currentLine;
    }

    /** Expands the wrapped text lines array if needed. */
    private void growLines(int index) {
        // Grows only when index equals the length, so callers advance one line at a time; the old
        // lines are copied into the longer array.
        if (index == lines.length) {
            String[] newLines = new String[lines.length + 5];
            System.arraycopy(lines, 0, newLines, 0, lines.length);
            lines = null;
            lines = newLines;
            System.gc();
        }
    }

    /** Handles navigation and exit for help text. */
    final public void handleKey(int keyCode) {
        System.out.println(new StringBuffer().append("Dataform keyPressed  ").append(keyCode).toString());
        switch (keyCode) {
            default:
                break;

            case -1:
                if (scrollPos > 0) {
                    scrollPos--;
                }
                break;

            case -2:
                // Scrolls down only while more than visibleLines lines remain from scrollPos
                // onward.
                if (lineTotal - scrollPos > visibleLines) {
                    scrollPos++;
                }
                break;

            case KeyMapper.KEY_SOFT_RIGHT:

                // Leaving prepares the main menu before switching screenState, then drops this
                // form's images for garbage collection.
                active = false;
                this.game.canvas.mainMenuScreen.loadButtons();
                this.game.canvas.mainMenuScreen.resetState();
                this.game.screenState = 1003;

                this.helpBg = null;

                this.backImage = null;

                this.backSelectImage = null;
                System.gc();
                System.out.println("data form unloadImage");
                break;
        }
    }
}
