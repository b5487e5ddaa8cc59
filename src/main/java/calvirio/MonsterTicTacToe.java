/*
 * Runs the game as a MIDlet: the constructor builds the canvas and board, shows the canvas, gives
 * the welcome prompt its images and sets the first screen state. sound_play and sound_stop share
 * one Player with the soundId, soundPlaying and soundOn flags, and the lifecycle methods start or
 * stop it. A round begins with startNewRound; each accepted placement in handlePlayerMove leads to
 * computerMove, and both pass a win or draw to recordResult, which updates the tallies and result
 * flags.
 */
package calvirio;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet for Monster Tic-Tac-Toe game.
 * Manages screen state, sound playback, and game round logic.
 */
public class MonsterTicTacToe extends MIDlet {

    public String playerName;
    public String compName;

    public boolean playerStart;
    public boolean playerUseX;

    boolean wonFlag;
    boolean lostFlag;
    boolean drawnFlag;

    public MonsterTicTacToe() {
        this.soundOn = false;
        this.soundPlaying = false;
        this.soundStarting = false;

        this.playerName = "Player";
        this.compName = "Noob AI";

        this.gamesWon = 0;
        this.gamesLost = 0;
        this.gamesDrawn = 0;

        this.difficulty = 0;
        this.playerStart = true;
        this.playerUseX = true;
        this.roundActive = false;

        // Cursor coordinates passed to board.placeMove; reset to 0,0 at each new round.
        this.cursor = new int[]{0, 0};

        canvas = new GameCanvas(this);
        board = new Board();
        canvas.display.setCurrent(canvas);

        SoundPrompt intro = canvas.welcomeScreen;
        intro.yesButton = new ButtonImage("/select.png");
        intro.noButton = new ButtonImage("/back.png");
        intro.selectedNoButton = new ButtonImage("/back_select.png");
        intro.selectedYesButton = new ButtonImage("/select_click.png");
        // Images load only while still null, and a failed load leaves the field null without
        // stopping construction.
        try {
            if (intro.backgroundImage == null) {
                intro.backgroundImage = Image.createImage("/help_bg.jpg");
            }
        } catch (Exception ex) {
        }
        try {
            if (intro.logoImage == null) {
                intro.logoImage = Image.createImage("/logo.jpg");
            }
        } catch (Exception ex) {
        }
        System.out.println("welcome loadimage");
        // starterToggle starts equal to playerStart and flips at the end of each startNewRound.
        screenState = 1000;
        starterToggle = playerStart;
    }
    boolean soundStarting;
    private Player midiPlayer;
    boolean soundOn;
    private boolean soundPlaying;
    boolean paused;
    private int soundId;
    int screenWidth;
    int canvasHeight;
    int screenState;
    GameCanvas canvas;
    int screenHeight;
    Board board;
    boolean soundMuted;
    protected boolean roundActive;
    protected int[] cursor;
    public int difficulty;
    public int gamesWon;
    public int gamesLost;
    public int gamesDrawn;
    boolean starterToggle;

    /**
     * Called when the MIDlet is started or restarted.
     */
    public void startApp() {
        try {
            // Resuming restarts clip 1 only with sound enabled; exceptions are printed and
            // ignored.
            if (soundOn) {
                sound_play(1);
            }
        } catch (Exception ex) {
            System.out.print(ex);
        }
    }

    /**
     * Called when the MIDlet is paused.
     */
    public void pauseApp() {
        sound_stop();
    }

    /**
     * Called before the MIDlet is destroyed.
     * @param unconditional true if forced destruction
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Plays a specific sound clip by ID.
     * Deallocates old players as necessary.
     * @param clipId Integer sound ID
     */
    public void sound_play(int clipId) {
        // A different id stops the current player first; repeating the same id while it plays hits
        // the early return below and keeps it going. soundId starts at 0, so a first call with 0
        // skips sound_stop.
        if (soundId != clipId) {
            sound_stop();
            soundId = clipId;
            System.out.println(new StringBuffer().append("sound check== ").append(soundId).toString());
        }
        // With sound off only soundId changes, for later calls to compare against.
        if (!soundOn || soundPlaying) {
            return;
        }
        System.out.println(new StringBuffer().append("IN SOUND PLAY+++++++++++++++++++++++++++++++++++").append(clipId).toString());
        // Ids 1, 2 and the default case loop without end via setLoopCount(-1); ids 3 and 4 keep
        // the default single play; id 0 creates no player. Load failures are swallowed.
        switch (clipId) {
            default:
                try {
                    midiPlayer = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/Splash.mid")), "audio/midi");
                    midiPlayer.setLoopCount(-1);
                } catch (IOException ex) {
                } catch (MediaException ex) {
                }
                break;
            case 0: // No clip
                break;
            case 1: // Main or GamePlay bg loop
                try {
                    midiPlayer = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/GamePlay.mid")), "audio/midi");
                    midiPlayer.setLoopCount(-1);
                } catch (IOException ex) {
                } catch (MediaException ex) {
                }
                break;
            case 2: // Intro/welcome
                try {
                    midiPlayer = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/welcome.mid")), "audio/midi");
                    midiPlayer.setLoopCount(-1);
                } catch (IOException ex) {
                } catch (MediaException ex) {
                }
                break;
            case 3: // Win
                try {
                    midiPlayer = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/yowin.mid")), "audio/midi");
                } catch (IOException ex) {
                } catch (MediaException ex) {
                }
                break;
            case 4: //GameOver
                try {
                    midiPlayer = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/gameover.mid")), "audio/midi");
                } catch (IOException ex) {
                } catch (MediaException ex) {
                }
                break;
        }
        // The 750 ms sleep blocks the caller before start; soundStarting is true only while start
        // runs, and soundPlaying is set only if start returns normally.
        try {
            if (midiPlayer != null) {
                Thread.sleep(750L);
                soundStarting = true;
                midiPlayer.start();
                soundPlaying = true;
                soundStarting = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops currently playing sound, if any.
     */
    public void sound_stop() {
        // Stops, deallocates, closes and nulls the player so the next sound_play builds a fresh
        // one. If stop throws, soundPlaying stays true and the player is kept.
        if (midiPlayer != null && soundOn && soundPlaying) {
            try {
                midiPlayer.stop();
                soundPlaying = false;
                midiPlayer.deallocate();
                midiPlayer.close();
                midiPlayer = null;
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares and starts a new round of Tic-Tac-Toe.
     */
    public void startNewRound() {
        // roundActive stays false while the board is rebuilt and any opening computer move runs.
        roundActive = false;
        board.resetBoard();
        board.setDifficulty(difficulty);
        System.out.println(new StringBuffer().append("startsnewround set diff = ").append(board.getDifficulty()).toString());
        board.playerFirst = playerStart;
        // placeFirstMove runs exactly when playerStart and playerUseX differ.
        if (playerStart) {
            if (!playerUseX) {
                board.placeFirstMove();
            }
        } else {
            if (playerUseX) {
                board.placeFirstMove();
            }
        }
        cursor[0] = 0;
        cursor[1] = 0;
        if (!playerStart) {
            computerMove();
        }
        roundActive = true;
        starterToggle = !starterToggle;
    }

    /**
     * Tracks game winner counts.
     * @param winnerId 0=draw, 1=win, 2=loss
     */
    private void recordResult(int winnerId) {
        // Ids other than 0, 1 and 2 change nothing; recordResult(2), for example, adds one to
        // gamesLost and sets lostFlag.
        switch (winnerId) {
            case 0:
                gamesDrawn++;
                drawnFlag = true;
                break;
            case 1:
                gamesWon++;
                wonFlag = true;
                break;
            case 2:
                gamesLost++;
                lostFlag = true;
                break;
        }
    }

    /**
     * Handles a single player move at the current cursor.
     * Calls for a computer move after input.
     */
    final protected void handlePlayerMove() {
        // Nothing happens unless the board accepts the move at cursor. Then roundActive is cleared
        // and not set again here; a win is checked before a draw, so a last move that completes a
        // line counts as a win.
        if (board.placeMove(cursor[0], cursor[1])) {
            roundActive = false;
            if (board.hasWinner()) {
                recordResult(1);
                return;
            }
            if (board.isDraw()) {
                recordResult(0);
                return;
            }
            computerMove();
        }
    }

    /**
     * Runs the computer's move in the round.
     */
    private void computerMove() {
        // A win right after the computer's turn counts as a loss for the player.
        board.computerTurn();
        if (board.hasWinner()) {
            recordResult(2);
            return;
        }
        if (board.isDraw()) {
            recordResult(0);
            return;
        }
    }

    /**
     * Returns true if two rectangles intersect.
     */
    public boolean rectCollide(int xA1, int yA1, int xA2, int yA2,
            int xB1, int yB1, int xB2, int yB2) {
        // Rectangles overlap unless one lies wholly above, below, left or right of the other.
        // Edges are inclusive: A (0,0,10,10) and B (10,5,20,15) share x=10 and collide, while B
        // starting at x=11 does not.
        return !(yB1 > yA2 || yA1 > yB2 || xB1 > xA2 || xA1 > xB2);
    }
}
