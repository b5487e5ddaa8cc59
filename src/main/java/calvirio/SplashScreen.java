/*
 * Shows the splash image vertically centered for a fixed number of frames, then prepares
 * mainMenuScreen, sets screenState to 1003 and drops the image.
 */
package calvirio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen {

    private MonsterTicTacToe game;   
    private Image img_Bg;    
    private int counter=0;

    public SplashScreen(MonsterTicTacToe game) {
        this.game = game;    
    }

    final void loadImage() {
        try {
            if(img_Bg==null){
                img_Bg = Image.createImage("/splash.jpg");
            }
        } catch (Exception ie) {
        }
        System.out.println("splash loadImage");
    }

    
    protected final void drawSplash(Graphics g) {
        if (img_Bg != null) {
            g.drawImage(img_Bg,0, (game.canvasHeight - img_Bg.getHeight()) / 2, 0);           
        }
        g.setColor(0, 210, 45);
        g.setColor(0x000000);
        // counter is tested before it increments, so calls with counter 0..30 only draw and the
        // 32nd call switches.
        if(counter>30){
            game.canvas.mainMenuScreen.loadButtons();
            game.canvas.mainMenuScreen.resetState();
            game.screenState = 1003;     
            
            img_Bg = null;
            System.out.println("Splash unloadImage");
        }
        counter++;
        
    }
    
}
