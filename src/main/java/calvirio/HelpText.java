package calvirio;

/**
 * HelpText holds three sections of static help information for the
 * Monster Tic-Tac-Toe game.
 */
public final class HelpText {

    /**
     * Contains multi-page help text for the main game help dialog.
     * Section 0 is the about text, section 1 the key help, section 2 the touch help.
     */
    public static final String[] helpTexts = {

        "Developed By:\rSample Games Studio, India\r"
        + "Application Name:\rMonster Tic Tac Toe\r"
        + "Version No.: 1.0",

        "Monster Tic Tac Toe is a very addictive and enjoyable game in which you have two modes. "
        + "One is vs player and another is vs CPU\r\r"
        + "Press Left , Right , Up , Down key or 2 , 4 ,6 ,8 key to place the Monsters in respective position.",

        "Monster Tic Tac Toe is a very addictive and enjoyable game in which you have two modes. "
        + "One is vs player and another is vs CPU\r\r"
        + "Tap on the box where you want to place Monsters"
    };
}
