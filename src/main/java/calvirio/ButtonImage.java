package calvirio;

import javax.microedition.lcdui.Image;

/**
 * ButtonImage represents a simple button with a loaded Image and position.
 */
public final class ButtonImage {

    public Image image;
    public int posX;
    public int posY;

    /**
     * Loads the button image from the given resource path.
     */
    public ButtonImage(String resource) {
        try {
            // Callers reading image width or height must allow for a null image.
            this.image = Image.createImage(resource);
        } catch (Exception ex) {
            // image stays null if the resource cannot be loaded
        }
    }

    /** Sets the X position of the button and returns it. */
    public final int setPosX(int x) {
        // Returns the stored value so it can be used inside an expression.
        this.posX = x;
        return this.posX;
    }

    /** Sets the Y position of the button and returns it. */
    public final int setPosY(int y) {
        this.posY = y;
        return this.posY;
    }
}
