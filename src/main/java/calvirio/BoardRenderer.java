/*
 * Draws the tic-tac-toe board screen and turns key and touch input into moves, round restarts and
 * screen changes. paint reads shared game state (cursor, board marks, result flags, winning line,
 * scores) and the per-cell RandomSelector state to draw the HUD, the marks, the winning-line
 * animation and, after a delay, the result overlay with continue and menu buttons. keyReleased and
 * the pointer handlers move the cursor, call game.handlePlayerMove, restart the round or set
 * game.screenState to another screen, dropping this screen's images when they leave. loadImages
 * must run before resetBoard, which reads image sizes to lay out the screen, and resetBoard must
 * run before paint. The turn flag is flipped both by the input handlers after a move and by paint
 * once a CPU mark appears.
 */
package calvirio;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BoardRenderer {

	/**
	 * Shared game state: the board, cursor, result flags, scores and screen state are read and
	 * written through this reference.
	 */
	private MonsterTicTacToe game;

	/**
	 * Images are created by loadImages; unloadImages clears most of them, so they stay null from
	 * leaving this screen until the next loadImages call.
	 */
	private ButtonImage dot2;
	private ButtonImage dot3;
	private ButtonImage background;
	private ButtonImage select1;
	private ButtonImage dot4;
	private ButtonImage dot1;
	private ButtonImage backButton;
	private ButtonImage backButtonSelected;
	private ButtonImage resetButton;
	private ButtonImage resetButtonSelected;
	private ButtonImage player;
	private ButtonImage dot;
	private ButtonImage cpu1;
	private ButtonImage small1;
	private ButtonImage small2;
	private ButtonImage small3;
	private ButtonImage small4;
	private ButtonImage numbers;
	private ButtonImage turn;
	private ButtonImage transition;
	private ButtonImage dot2Anim;
	private ButtonImage dot3Anim;
	private ButtonImage dot4Anim;
	private ButtonImage dot1Anim;
	private ButtonImage board;
	private ButtonImage playSelected;
	private ButtonImage cpu;
	private ButtonImage menuButton;
	private ButtonImage continueButton;
	private ButtonImage menuButtonSelected;
	private ButtonImage continueButtonSelected;
	private ButtonImage gameDraw;
	private ButtonImage win;
	/**
	 * The player's monster, drawn for values 1 to 4; being static, every instance shares it.
	 */
	private  static int playerChoice;
	/**
	 * The CPU's monster from random.nextInt(4), so 0 to 3; paint draws it again while it is 0 or
	 * equals playerChoice.
	 */
	private static int cpuChoice;
	private int nextScreen;

	/**
	 * Row boundaries and the two column boundaries that map touches to cells, set by resetBoard;
	 * pressedCell numbers cells 1 to 9 row by row, with 0 meaning none.
	 */
	private int row1Y, column1X, row2Y, column2X, row3Y, row0Y, pressedCell;
	/**
	 * One state object per cell, indexed col + 3 * row, holding the mark owner, monster, delay
	 * counter and animation frame.
	 */
	private RandomSelector[] cells;

	/**
	 * Scratch index reused by the paint loop.
	 */
	private int cellIndex;

	/**
	 * While set, paint overlays the highlighted back or reset image on the plain one.
	 */
	private boolean backPressed = false;
	private boolean resetPressed = false;
	/**
	 * Set by pointerReleased when the release lands in a different cell from the press and cleared
	 * by the next press; pointerDragged plays no move while it is set.
	 */
	private boolean cellChanged;
	/**
	 * Cell number recorded by pointerPressed, -1 after resetBoard.
	 */
	private int lastPressedCell;
	/**
	 * Counts paints after a result is flagged; the overlay appears once it reaches 30.
	 */
	private int animFrame;
	/**
	 * Button last touched: 2 back, 3 reset, 4 continue, 5 menu.
	 */
	private int pressedButton;
	/**
	 * Far corner of the 10 by 10 square from the touch point that hitTest checks against buttons.
	 */
	private int pointerX;
	private int pointerY;
	/**
	 * Set when a press lands on an active button and cleared when the release lands on a different
	 * button; pointerDragged acts on a button only while it is set.
	 */
	private boolean buttonArmed;
	private Random random;

	private int playerX, cpuX, playerY, cpuY, playerScoreX, cpuScoreX;
	private int winsY, winsX, lossesY, lossesX;
	private int cpuMarkX, cpuMarkY, margin, buttonY, resultY, winY;
	/**
	 * Highlighted result button: 1 continue, 2 menu, 0 none, which resetBoard sets while paused.
	 */
	private int selectedButton;
	/**
	 * Chooses whether the player or the CPU icon is drawn beside the turn label.
	 */
	private boolean playerTurn;
	/**
	 * Size of one digit frame in the numbers strip, used by drawScore.
	 */
	private int digitHeight;
	private int digitWidth;
	private int boardOffset;
	private int boardY;
	private int boardX;
	private int playerMarkX;
	private int playerMarkY;
	/**
	 * Set once the result overlay has been drawn; the menu key acts on continue or menu only after
	 * that.
	 */
	private boolean gameOver;
	/**
	 * Cleared by the select screen when it opens a game; GameCanvas starts the first round and sets it.
	 */
	boolean hasStarted;

	/**
	 * Creates the nine cell states with their indices and the random source for the CPU monster;
	 * images are not loaded here, so loadImages must run before resetBoard or paint.
	 */
	public BoardRenderer(MonsterTicTacToe game) {
		this.game = game;
		cells = new RandomSelector[9];
		for (int i = 0; i < 9; i++) {
			cells[i] = new RandomSelector(i);
		}
		this.random = new Random();
	}

	/**
	 * Loads every image this screen draws; resetBoard reads sizes from board, win, continueButton,
	 * player, cpu1, dot, small1 and small4, so it needs this call first.
	 */
	final void loadImages() {
		this.dot = new ButtonImage("/dot.png");
		this.dot1Anim = new ButtonImage("/dot_1_ani.png");
		this.dot2Anim = new ButtonImage("/dot_2_ani.png");
		this.dot3Anim = new ButtonImage("/dot_3_ani.png");
		this.dot4Anim = new ButtonImage("/dot_4_ani.png");
		this.dot1 = new ButtonImage("/dot_1.png");
		this.dot2 = new ButtonImage("/dot_2.png");
		this.dot3 = new ButtonImage("/dot_3.png");
		this.dot4 = new ButtonImage("/dot_4.png");
		this.small1 = new ButtonImage("/small1.png");
		this.small2 = new ButtonImage("/small2.png");
		this.small3 = new ButtonImage("/small3.png");
		this.small4 = new ButtonImage("/small4.png");
		this.select1 = new ButtonImage("/select1.png");
		this.turn = new ButtonImage("/turn.png");
		this.transition = new ButtonImage("/trans.png");
		this.background = new ButtonImage("/game.jpg");
		this.backButton = new ButtonImage("/back.png");
		this.backButtonSelected = new ButtonImage("/back_select.png");
		this.resetButton = new ButtonImage("/reset.png");
		this.resetButtonSelected = new ButtonImage("/reset_select.png");
		this.continueButton = new ButtonImage("/continue.png");
		this.continueButtonSelected = new ButtonImage("/continue_sel.png");
		this.menuButton = new ButtonImage("/menu.png");
		this.menuButtonSelected = new ButtonImage("/menu_sel.png");
		this.player = new ButtonImage("/player.png");
		this.cpu1 = new ButtonImage("/cpu1.png");
		this.numbers = new ButtonImage("/numbers.png");
		this.board = new ButtonImage("/board.png");
		this.playSelected = new ButtonImage("/play00_sel.png");
		this.cpu = new ButtonImage("/cpu.png");
		this.gameDraw = new ButtonImage("/gamedraw.png");
		this.win = new ButtonImage("/win.png");

	}

	/**
	 * Drops the references to most images when leaving the screen; the dot images, animation
	 * strips and continue and menu buttons are kept, and paint needs loadImages again before it
	 * runs.
	 */
	private void unloadImages() {
		this.cpu1 = null;
		this.player = null;
		this.resetButtonSelected = null;
		this.resetButton = null;
		this.backButtonSelected = null;
		this.backButton = null;
		this.dot1 = null;
		this.dot4 = null;
		this.select1 = null;
		this.background = null;
		this.dot3 = null;
		this.dot2 = null;
		this.turn = null;
		this.win = null;
		this.gameDraw = null;
		this.cpu = null;
		this.playSelected = null;
		this.board = null;
		this.numbers = null;
		this.small4 = null;
		this.small3 = null;
		this.transition = null;
		this.small2 = null;
		this.small1 = null;
	}

	/**
	 * Starts a round: clears the result flags, per-cell marks, counters and highlights, takes the
	 * turn from game.playerStart and recomputes every layout position from the screen and image
	 * sizes.
	 */
	public final void resetBoard() {
		GameCanvas.musicTrack = 1;
		game.lostFlag = false;
		game.wonFlag = false;
		game.drawnFlag = false;
		pressedCell = 0;
		cellChanged = false;
		playerTurn = game.playerStart;
		game.wonFlag = false;
		game.drawnFlag = false;
		game.lostFlag = false;
		lastPressedCell = -1;
		cellIndex = 0;

		for (int i = 0; i < 9; i++) {
			cells[i].lastChoice = -1;
			cells[i].counter = 0;
			cells[i].turnPassed = false;
			cells[i].enabled = false;

			// The same value is assigned on each pass: no highlighted button while paused,
			// continue otherwise.
			if (game.paused) {
				selectedButton = 0;
			} else {
				selectedButton = 1;
			}

		}

		animFrame = 0;
		gameOver = false;
		// Rows are 76 pixels apart starting 57 below mid-screen; with screenHeight 320 that gives
		// 217, 293, 369 and 445. Only row1Y to row3Y bound the touch tests.
		row0Y = 57 + game.screenHeight / 2;
		row1Y = row0Y + 76;
		row2Y = row1Y + 76;
		row3Y = row2Y + 76;
		nextScreen = 0;
		// Touch columns split at x = 80 and x = 160.
		column1X = 80;
		column2X = 2 * column1X;
		boardOffset = 0;
		digitHeight = 22;
		digitWidth = 12;
		boardY = 57 + game.screenHeight / 2;
		boardX = 7;
		// resultY, winY and buttonY stack the result image, the win image and the buttons downward
		// from half the board height plus half the screen height.
		resultY = board.image.getHeight() / 2 + game.screenHeight / 2;
		winY = board.image.getHeight() / 2 + 3 * win.image.getHeight() / 2
				+ game.screenHeight / 2;
		buttonY = board.image.getHeight() / 2 + 3 * continueButton.image.getHeight()
				+ game.screenHeight / 2;

		margin = 5;
		// With margin 5, the player icon sits at x = 10 plus half its width, and its score dot
		// nine dot widths further right.
		playerX = 2 * margin + player.image.getWidth() / 2;
		playerY = game.screenHeight / 2 + player.image.getHeight() / 2 + margin;
		cpuX = 147;
		cpuY = playerY;
		playerScoreX = 2 * margin + player.image.getWidth() / 2
				+ (9 * dot.image.getWidth());
		cpuScoreX = game.screenWidth + (1 * margin) - cpu1.image.getWidth() * 3
				/ 2 + (9 * dot.image.getWidth());
		playerMarkY = game.screenHeight / 2 + small4.image.getHeight() / 2 + 3;
		playerMarkX = small4.image.getWidth() / 2 - 6 * margin / 2;
		cpuMarkX = game.screenWidth - (small1.image.getWidth() * 7) / 2 - 2
				* margin;
		cpuMarkY = playerMarkY - 2 * margin;

		// winsX and lossesX place the two score numbers; with margin 5, winsX is 75 plus one small
		// icon width.
		winsY = game.screenHeight / 2 + small1.image.getHeight() / 2 - margin + 4;
		winsX = 15 * margin + small1.image.getWidth();
		lossesY = winsY;
		lossesX = game.screenWidth / 2 + small1.image.getWidth() + 14 * margin;

	}

	/**
	 * Stores the player's monster and draws a first CPU monster from 0 to 3; paint draws again
	 * until it is nonzero and different from the player's.
	 */
	public final void setPlayerChoice(int choice) {
		playerChoice = choice;
		cpuChoice = random.nextInt(4);
	}

	/**
	 * Draws one frame in a fixed order: background, back and reset buttons, HUD icons, scores and
	 * monster marks, turn indicator, cursor and cell marks, then the result overlay. Besides
	 * drawing it advances state: CPU marks count down and pass the turn, winning cells are flagged
	 * for animation, and animFrame counts toward the overlay.
	 */
	public final void paint(Graphics g) {
		int width = game.screenWidth;
		// game.canvasHeight serves as the screen height for every vertical position here.
		int height = game.canvasHeight;
		
		g.setColor(0, 0, 0);
		if (background.image != null)
			g.drawImage(background.image, game.screenWidth / 2, game.canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

		// Buttons are placed through setPosX and setPosY on each paint; hitTest later checks
		// touches against their posX and posY.
		g.drawImage(backButton.image,
				backButton.setPosX(game.screenWidth - backButton.image.getWidth()),
				backButton.setPosY(game.canvasHeight - 2 * backButton.image.getHeight() / 2), 0);

		if (backPressed)
			g.drawImage(
					backButtonSelected.image,
					backButtonSelected.setPosX(game.screenWidth
							- backButtonSelected.image.getWidth()),
					backButtonSelected.setPosY(game.canvasHeight - 2 * backButtonSelected.image.getHeight()
							/ 2), 0);

		g.drawImage(resetButton.image, resetButton.setPosX(0),
				resetButton.setPosY(game.canvasHeight - 2 * resetButton.image.getHeight() / 2), 0);

		if (resetPressed)
			g.drawImage(
					resetButtonSelected.image,
					resetButtonSelected.setPosX(0),
					resetButtonSelected.setPosY(game.canvasHeight - 2 * resetButtonSelected.image.getHeight()
							/ 2), 0);

		// fit a square area into the screen, centred on the longer side
		int offsetX;
		int offsetY;
		// Example: width 240 and height 320 give offsetY 40 and a 240 square; the two insets below
		// shrink it by 10 to 230 and shift it to offsetX 5, offsetY 45. This square only places
		// the cursor highlight, stepping width / 3 per cell.
		if (width <= height) {
			offsetX = 0;
			offsetY = (height - width) / 2;
			height = width;
		} else {
			offsetY = 0;
			offsetX = (width - height) / 2;
			width = height;
		}

		width -= 4;
		height -= 4;
		offsetX += 2;
		offsetY += 2;
		width -= 6;
		height -= 6;
		offsetX += 3;
		offsetY += 3;

		// Runs on every paint, so a CPU monster of 0 or one matching the player's is drawn again
		// until it differs.
		if (playerChoice == cpuChoice || cpuChoice == 0)
			cpuChoice = random.nextInt(4);
		
		g.drawImage(player.image, player.setPosX(playerX),
				player.setPosY(playerY), 0);
		g.drawImage(dot.image, dot.setPosX(playerScoreX),
				player.setPosY(playerY), 0);
		g.drawImage(cpu1.image, cpu1.setPosX(cpuX),
				cpu1.setPosY(cpuY), 0);
		g.drawImage(dot.image, dot.setPosX(cpuScoreX),
				player.setPosY(cpuY), 0);
		// Wins and losses are drawn as one or two digits by drawScore.
		drawScore(g, game.gamesWon, winsX, winsY);
		drawScore(g, game.gamesLost, lossesX, lossesY);
		// The player's mark is drawn 2 * margin above the position set for it; values outside 1 to
		// 4 draw nothing.
		switch (playerChoice) {
		case 1:
			g.drawImage(small1.image, small1.setPosX(playerMarkX),
					small1.setPosY(playerMarkY) - 2 * margin, 0);
			 break;
		case 2:
			g.drawImage(small2.image, small2.setPosX(playerMarkX),
					small2.setPosY(playerMarkY) - 2 * margin, 0);
			 break;
		case 3:
			g.drawImage(small3.image, small3.setPosX(playerMarkX),
					small3.setPosY(playerMarkY) - 2 * margin, 0);
			break;
		case 4:
			
			g.drawImage(small4.image, small4.setPosX(playerMarkX),
					small4.setPosY(playerMarkY) - 2 * margin, 0);
			 break;
		default:
			break;
		}
		switch (cpuChoice) {
		case 1:
			g.drawImage(small1.image, small1.setPosX(cpuMarkX), cpuMarkY, 0);
			break;
		case 2:
			g.drawImage(small2.image, small2.setPosX(cpuMarkX),
					small2.setPosY(cpuMarkY), 0);
			break;
		case 3:
			g.drawImage(small3.image, small3.setPosX(cpuMarkX),
					small3.setPosY(cpuMarkY), 0);
			break;
		case 4:
			g.drawImage(small4.image, small4.setPosX(cpuMarkX),
					small4.setPosY(cpuMarkY), 0);
			break;
		default:
			break;
		}

		// The icon beside the turn label shows whose move it is.
		if (playerTurn) {
			g.drawImage(player.image, player.setPosX(2 * player.image.getWidth() / 2),

			player.setPosY(game.canvasHeight + 3 - player.image.getHeight()), 0);

		} else {
			g.drawImage(cpu1.image, cpu1.setPosX(2 * cpu1.image.getWidth() / 2),

			cpu1.setPosY(game.canvasHeight + 3 - cpu1.image.getHeight()), 0);
		}

		g.drawImage(turn.image, turn.setPosX(6 * turn.image.getWidth() / 2),

		turn.setPosY(game.canvasHeight + 3 - turn.image.getHeight()), 0);

		for (int row = 0; row < 3; ++row) {
			for (int col = 0; col < 3; ++col) {
				// The cursor highlight is hidden while the game is paused.
				if (game.cursor[0] == row && game.cursor[1] == col) {
					g.setColor(183, 137, 104);
					if (!game.paused)
						g.drawImage(select1.image,
								offsetX + 1 + col * (width / 3), offsetY + 8 + row
										* (height / 3), 0);
				}

				// Player marks are drawn on every paint; lastChoice 1 tells drawCell the cell is
				// filled.
				if (game.board.getCell(row, col).equals("X")) {
					cellIndex = col + 3 * row;
					cells[cellIndex].monster = playerChoice;
					cells[cellIndex].lastChoice = 1;
					drawCell(g, cells[cellIndex]);
				}

				if (game.board.getCell(row, col).equals("O")) {
					cellIndex = col + 3 * row;
					cells[cellIndex].monster = cpuChoice;
					cells[cellIndex].lastChoice = 0;

					// the CPU's mark shows up after a short delay, then the turn passes back
					if (cells[cellIndex].counter == 10) {
						drawCell(g, cells[cellIndex]);
						// turnPassed keeps the turn flip and the starter toggle to once per CPU mark,
						// although the mark is redrawn every paint.
						if (!cells[cellIndex].turnPassed) {
							// Setting roundActive lets touch and menu-key moves through again once
							// the CPU mark is shown.
							playerTurn = !playerTurn;
							game.roundActive = true;
							game.starterToggle = !game.starterToggle;
							cells[cellIndex].turnPassed = true;
						}
					} else {
						// counter rises by one per paint from 0, so the mark first shows on the
						// eleventh paint after it is placed.
						cells[cellIndex].counter++;
					}
				}
			}
		}

		// mark the cells of the winning line so they animate
		if (game.roundActive || game.wonFlag) {
			// winRow 0 to 2 and winColumn 0 to 2 name a row or column; winRow 99 is the diagonal
			// 0, 4, 8 and winColumn 99 the diagonal 2, 4, 6. The row check runs apart from the
			// diagonal and column chain, so both can flag cells on one paint.
			if (game.board.winRow == 0) {
				cells[0].enabled = true;
				cells[1].enabled = true;
				cells[2].enabled = true;
			} else if (game.board.winRow == 1) {
				cells[3].enabled = true;
				cells[4].enabled = true;
				cells[5].enabled = true;
			} else if (game.board.winRow == 2) {
				cells[6].enabled = true;
				cells[7].enabled = true;
				cells[8].enabled = true;
			}

			if (game.board.winRow == 99) {
				cells[0].enabled = true;
				cells[4].enabled = true;
				cells[8].enabled = true;
			} else if (game.board.winColumn == 0) {
				cells[0].enabled = true;
				cells[3].enabled = true;
				cells[6].enabled = true;
			} else if (game.board.winColumn == 1) {
				cells[1].enabled = true;
				cells[4].enabled = true;
				cells[7].enabled = true;
			} else if (game.board.winColumn == 2) {
				cells[2].enabled = true;
				cells[5].enabled = true;
				cells[8].enabled = true;
			} else if (game.board.winColumn == 99) {
				cells[2].enabled = true;
				cells[4].enabled = true;
				cells[6].enabled = true;
			}
		}

		if (game.lostFlag || game.wonFlag || game.drawnFlag) {
			// With animFrame stepping once per paint, the overlay appears on the 31st paint after
			// the result and is then redrawn on every paint.
			if (animFrame == 30) {
				// The transition image is tiled from the origin over the whole screen, with a
				// partial tile past each edge.
				for (int tileX = 0; tileX <= game.screenWidth; tileX += transition.image.getWidth()) {
					for (int tileY = 0; tileY <= game.canvasHeight; tileY += transition.image
							.getHeight()) {
						g.drawImage(transition.image, tileX, tileY, 0);
					}
				}

				g.drawImage(board.image, game.screenWidth / 2,
						game.canvasHeight / 2 + 2 * margin - 3, Graphics.HCENTER | Graphics.VCENTER);

				gameOver = true;
				if (game.lostFlag)
					g.drawImage(cpu.image, board.image.getWidth() / 2,
							resultY, Graphics.HCENTER | Graphics.VCENTER);
				else if (game.wonFlag)
					g.drawImage(playSelected.image,
							board.image.getWidth() / 2, resultY, Graphics.HCENTER | Graphics.VCENTER);
				else if (game.drawnFlag) {
					// A draw sets music track 3; a win or loss sets track 2 below.
					GameCanvas.musicTrack=3;
					g.drawImage(gameDraw.image, board.image.getWidth() / 2,
							resultY, Graphics.HCENTER | Graphics.VCENTER);
				}
				if (game.lostFlag || game.wonFlag){
					GameCanvas.musicTrack=2;
					g.drawImage(win.image, board.image.getWidth() / 2, winY, Graphics.HCENTER | Graphics.VCENTER);
				}
				g.drawImage(continueButton.image, continueButton.setPosX(board.image.getWidth()
						/ 4 - continueButton.image.getWidth() / 2 + 10),
						continueButton.setPosY(buttonY), 0);

				g.drawImage(menuButton.image, menuButton.setPosX(board.image.getWidth() * 3
						/ 4 - menuButton.image.getWidth() / 2), menuButton
						.setPosY(buttonY), 0);

				// The highlighted image is drawn over the plain button at the same x; other values
				// highlight nothing.
				switch (selectedButton) {
				case 1:
					g.drawImage(
							continueButtonSelected.image,
							board.image.getWidth() / 4
									- continueButtonSelected.image.getWidth() / 2
									+ 10, buttonY, 0);

					break;
				case 2:
					g.drawImage(
							menuButtonSelected.image,
							board.image.getWidth() * 3 / 4
									- menuButtonSelected.image.getWidth() / 2,
							buttonY, 0);
					break;
				default:
					break;
				}
			} else {
				++animFrame;
			}
		}
	}

	/**
	 * Draws one cell's monster at its grid position: column index % 3 and row index / 3, scaled by
	 * the cell's size and offset by boardX and boardY, so index 5 lands in column 2, row 1.
	 * lastChoice -1 draws nothing; cells flagged enabled draw the animation strip instead of the
	 * still image.
	 */
	private void drawCell(Graphics g, RandomSelector cell) {
		switch (cell.lastChoice) {
		case 0:
		case 1:
			// Monsters 1, 2, 3 and 4 map to the images dot2, dot3, dot4 and dot1 in that order. Any
			// other monster draws nothing.
			switch (cell.monster) {
			case 1:
				if (!cell.enabled) {
					g.drawImage(dot2.image, cell.index % 3
							* cell.cellWidth + this.boardX, cell.index / 3
							* cell.cellHeight + this.boardY, 0);
				} else {
					// Each strip holds two frames side by side, so the frame width is half the
					// image width.
					this.drawClippedFrame(g, dot2Anim.image, this.dot2Anim.image
							.getWidth() / 2, this.dot2Anim.image.getHeight(),
							cell.index % 3 * cell.cellWidth
									+ this.boardX, cell.index / 3 * cell.cellHeight
									+ this.boardY, cell.frame / 2, 0);
					// frame advances once per paint and wraps after 3. frame / 2 then
					// picks strip columns 0, 0, 1, 1.
					++cell.frame;
					if (cell.frame > 3) {
						cell.frame = 0;
					}
				}
				break;
			case 2:
				if (!cell.enabled) {
					g.drawImage(this.dot3.image, cell.index % 3
							* cell.cellWidth + this.boardX, cell.index / 3
							* cell.cellHeight + this.boardY, 0);
				} else {
					this.drawClippedFrame(g, dot3Anim.image,
							this.dot3Anim.image.getWidth() / 2,
							this.dot3Anim.image.getHeight(), cell.index % 3
									* cell.cellWidth + this.boardX, cell.index
									/ 3 * cell.cellHeight + this.boardY,
							cell.frame / 2, 0);
					++cell.frame;
					if (cell.frame > 3) {
						cell.frame = 0;
					}
				}
				break;
			case 3:
				if (!cell.enabled) {
					g.drawImage(this.dot4.image, cell.index % 3
							* cell.cellWidth + this.boardX, cell.index / 3
							* cell.cellHeight + this.boardY, 0);
				} else {
					this.drawClippedFrame(g, dot4Anim.image,
							this.dot4Anim.image.getWidth() / 2,
							this.dot4Anim.image.getHeight(), cell.index % 3
									* cell.cellWidth + this.boardX, cell.index
									/ 3 * cell.cellHeight + this.boardY,
							cell.frame / 2, 0);
					++cell.frame;
					if (cell.frame > 3) {
						cell.frame = 0;
					}
				}
				break;
			case 4:
				if (!cell.enabled) {
					g.drawImage(this.dot1.image, cell.index % 3
							* cell.cellWidth + this.boardX, cell.index / 3
							* cell.cellHeight + this.boardY, 0);

				} else {
					this.drawClippedFrame(g, dot1Anim.image,
							this.dot1Anim.image.getWidth() / 2,
							this.dot1Anim.image.getHeight(), cell.index % 3
									* cell.cellWidth + this.boardX, cell.index
									/ 3 * cell.cellHeight + this.boardY,
							cell.frame / 2, 0);
					++cell.frame;

					if (cell.frame > 3) {
						cell.frame = 0;
					}
				}
				break;
			}
			break;
		}

	}

	/**
	 * Acts on key release after clearing the highlights from keyPressed. The soft keys leave or
	 * restart only mid-round, the menu key plays at the cursor or confirms a result button, and
	 * the four direction codes move the cursor, with -3 and -4 also switching the result button.
	 */
	public final void keyReleased(int keyCode) {
		this.backPressed = false;
		this.resetPressed = false;
		switch (keyCode) {
		case KeyMapper.KEY_SOFT_RIGHT:
			if (!game.lostFlag && !game.wonFlag && !game.drawnFlag) {
				// The select screen's images load before this screen's are dropped.
				game.canvas.selectScreen.loadImages();
				game.canvas.selectScreen.resetState();
				// select screen
				game.screenState = 1007;
				this.unloadImages();
				System.out.println("image unload");
				return;
			}
			break;
		case KeyMapper.KEY_SOFT_LEFT:
			if (!game.lostFlag && !game.wonFlag && !game.drawnFlag) {
				// Mid-round restart: layout and cell state, then the board, then a new round with
				// the same starter.
				this.resetBoard();
				game.board.reset();
				game.startNewRound();
				return;
			}
			break;
		case KeyMapper.KEY_SOFT_MENU:
			if (game.roundActive) {
				// lastChoice is set only by paint, so -1 means no mark had been drawn in the
				// cursor cell yet; pressing on an already drawn mark leaves the turn as it is.
				game.handlePlayerMove();
				int index = game.cursor[1] + 3 * game.cursor[0];
				if (cells[index].lastChoice==-1) {
					playerTurn = !playerTurn;
				}
			}

			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				if (gameOver) {
					// Continue: the next round starts with the other side moving first.
					if (selectedButton == 1) {
						this.resetBoard();
						game.board.reset();
						game.playerStart = !game.playerStart;
						playerTurn = game.playerStart;
						game.startNewRound();
						return;
					}

					if (selectedButton == 2) {
						game.canvas.mainMenuScreen.loadButtons();
						game.canvas.mainMenuScreen.resetState();
						// main menu
						game.screenState = 1003;
						this.unloadImages();

					}
				}
			}
			break;
		// -4 moves the cursor one column toward index 2; on a result it also toggles the
		// highlighted button, with 0 going to 2.
		case -4:
			++game.cursor[1];
			if (game.cursor[1] > 2) {
				game.cursor[1] = 2;
			}

			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				if (selectedButton == 2) {
					selectedButton = 1;
					return;
				}

				selectedButton = 2;
				return;
			}
			break;
		// -3 moves the cursor one column toward index 0; on a result it toggles the button, with 0
		// going to 1.
		case -3:
			--game.cursor[1];
			if (game.cursor[1] < 0) {
				game.cursor[1] = 0;
			}

			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				if (selectedButton == 1) {
					selectedButton = 2;
					return;
				}

				selectedButton = 1;
				return;
			}
			break;
		// -2 and -1 move the cursor row, kept within 0 to 2.
		case -2:
			++game.cursor[0];
			if (game.cursor[0] > 2) {
				game.cursor[0] = 2;
				return;
			}
			break;
		case -1:
			--game.cursor[0];
			if (game.cursor[0] < 0) {
				game.cursor[0] = 0;
			}
			break;
		default:
			break;
	 }
	}

	/**
	 * Only shows the pressed look of the back and reset buttons mid-round; the action itself
	 * happens in keyReleased.
	 */
	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case KeyMapper.KEY_SOFT_RIGHT:
			if (!game.lostFlag && !game.wonFlag && !game.drawnFlag) {
				this.backPressed = true;
				return;
			}
			break;
		case KeyMapper.KEY_SOFT_LEFT:
			if (!game.lostFlag && !game.wonFlag && !game.drawnFlag) {
				this.resetPressed = true;
			}
			break;
		default:
			break;
	  }
	}

	/**
	 * Records what a touch started on: an active button is armed and highlighted, or during an
	 * active round the cell under it becomes pressedCell and lastPressedCell. Touches that hit no
	 * button while no round is active are ignored.
	 */
	protected final void pointerPressed(int x, int y) {
		// hitTest treats the touch as the square from (x, y) to (x + 10, y + 10).
		this.pointerX = x + 10;
		this.pointerY = y + 10;
		this.cellChanged = false;
		if (this.hitTest(backButton, x, y, this.pointerX, this.pointerY)) {
			if (!game.lostFlag && !game.wonFlag && !game.drawnFlag) {
				this.backPressed = true;
				this.pressedButton = 2;
				this.buttonArmed = true;
			}
		} else if (this.hitTest(resetButton, x, y, this.pointerX,
				this.pointerY)
				&& !game.lostFlag && !game.wonFlag && !game.drawnFlag) {
			this.resetPressed = true;
			this.pressedButton = 3;
			this.buttonArmed = true;
		}
		if (this.hitTest(continueButton, x, y, this.pointerX,
				this.pointerY)
				&& (game.lostFlag || game.wonFlag || game.drawnFlag)) {
			System.out.println("in continue");
			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				this.pressedButton = 4;
				this.selectedButton = 1;
				this.buttonArmed = true;
			}
		} else if (this
				.hitTest(menuButton, x, y, this.pointerX, this.pointerY)
				&& (game.lostFlag || game.wonFlag || game.drawnFlag)) {
			System.out.println("in menu");
			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				this.pressedButton = 5;
				this.selectedButton = 2;
				this.buttonArmed = true;
			}
		} else {
				if (!game.roundActive){
					System.out.println("in waitinf");
					return;
				}else{
				if (game.roundActive) {
					// Tests run in order and return on the first match, so cell 2's x > 0 test
					// covers x from 80 up to 160. The top row has no upper bound, and boundary
					// values such as x = 160 match no cell. Example with screenHeight 320: x 100,
					// y 300 lies between row1Y 293 and row2Y 369 and gives cell 5.
					if (x < this.column1X && y < this.row1Y) {
						this.pressedCell = 1;
						this.lastPressedCell = this.pressedCell;
						System.out.println(this.pressedCell);

						return;
					}

					if (x > 0 && x < this.column2X
							&& y < this.row1Y) {
						this.pressedCell = 2;
						this.lastPressedCell = this.pressedCell;
						System.out.println(this.pressedCell);

						return;
					}

					if (x > this.column2X && x < game.screenWidth
							&& y < this.row1Y) {
						this.pressedCell = 3;
						this.lastPressedCell = this.pressedCell;
						System.out.println(this.pressedCell);
						return;
					}

					if (x < this.column1X && y < this.row2Y
							&& y > this.row1Y) {
						this.pressedCell = 4;
						this.lastPressedCell = this.pressedCell;
						System.out.println(this.pressedCell);
						return;
					}

					if (x < this.column2X && x > this.column1X
							&& y < this.row2Y && y > this.row1Y) {
						this.pressedCell = 5;
						this.lastPressedCell = this.pressedCell;
						System.out.println(this.pressedCell);

						return;
					}

					if (x < game.screenWidth && x > this.column2X
							&& y < this.row2Y && y > this.row1Y) {
						this.pressedCell = 6;
						this.lastPressedCell = this.pressedCell;
						System.out.println(this.pressedCell);

						return;
					}

					if (x < this.column1X && y > this.row2Y
							&& y < this.row3Y) {
						this.pressedCell = 7;
						this.lastPressedCell = this.pressedCell;
						System.out.println(this.pressedCell);

						return;
					}

					if (x < this.column2X && x > this.column1X
							&& y > this.row2Y && y < this.row3Y) {
						this.pressedCell = 8;
						this.lastPressedCell = this.pressedCell;
						System.out.println(this.pressedCell);

						return;
					}

					if (x < game.screenWidth && x > this.column2X
							&& y > this.row2Y && y < this.row3Y) {
						this.pressedCell = 9;
						this.lastPressedCell = this.pressedCell;

						System.out.println(this.pressedCell);
					}
				}
				}
			}
	}

	/**
	 * Updates what the touch ends on: releasing on a different button from the pressed one disarms
	 * it, and releasing on a cell sets pressedCell to it and flags cellChanged when it differs
	 * from the cell pressed.
	 */
	protected final void pointerReleased(int x, int y) {
		this.pointerX = x + 10;
		this.pointerY = y + 10;

		if (this.hitTest(backButton, x, y, this.pointerX, this.pointerY)) {

			if (this.pressedButton != 2) {
				this.buttonArmed = false;
			}
			this.pressedButton = 2;

		} else if (this.hitTest(resetButton, x, y, this.pointerX,
				this.pointerY)) {
			if (this.pressedButton != 3) {
				this.buttonArmed = false;
			}
			this.pressedButton = 3;
		}

		if (this.hitTest(continueButton, x, y, this.pointerX,
				this.pointerY)
				&& (game.lostFlag || game.wonFlag || game.drawnFlag)) {
			System.out.println("in continue");
			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				if (this.pressedButton != 4) {
					this.buttonArmed = false;
				}
				this.selectedButton = 1;
				this.pressedButton = 4;
			}
		} else if (this
				.hitTest(menuButton, x, y, this.pointerX, this.pointerY)
				&& (game.lostFlag || game.wonFlag || game.drawnFlag)) {
			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				System.out.println("in menu");
				if (this.pressedButton != 5) {
					this.buttonArmed = false;
				}
				this.pressedButton = 5;
				this.selectedButton = 2;
			}

		} else {
			if (!game.roundActive) {
				System.out.println("in waiting time");
				return;
			}else{
			if (game.roundActive) {
				if (x < this.column1X && y < this.row1Y) {
					this.pressedCell = 1;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}

					System.out.println(this.lastPressedCell);

					return;
				}

				if (x > 0 && x < this.column2X
						&& y < this.row1Y) {
					this.pressedCell = 2;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}

					System.out.println(this.lastPressedCell);
					return;
				}

				if (x > this.column2X && x < game.screenWidth
						&& y < this.row1Y) {
					this.pressedCell = 3;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}

					System.out.println(this.lastPressedCell);
					return;
				}

				if (x < this.column1X && y < this.row2Y
						&& y > this.row1Y) {
					this.pressedCell = 4;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}
					System.out.println(this.lastPressedCell);
					return;
				}

				if (x < this.column2X && x > this.column1X
						&& y < this.row2Y && y > this.row1Y) {
					this.pressedCell = 5;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}
					System.out.println(this.lastPressedCell);
					return;
				}

				if (x < game.screenWidth && x > this.column2X
						&& y < this.row2Y && y > this.row1Y) {
					this.pressedCell = 6;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}

					System.out.println(this.lastPressedCell);
					return;
				}

				if (x < this.column1X && y > this.row2Y
						&& y < this.row3Y) {
					this.pressedCell = 7;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}

					System.out.println(this.lastPressedCell);
					return;
				}

				if (x < this.column2X && x > this.column1X
						&& y > this.row2Y && y < this.row3Y) {
					this.pressedCell = 8;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}

					System.out.println(this.lastPressedCell);
					return;
				}

				if (x < game.screenWidth && x > this.column2X
						&& y > this.row2Y && y < this.row3Y) {
					this.pressedCell = 9;
					if (this.lastPressedCell != this.pressedCell) {
						this.cellChanged = true;
					}

					System.out.println(this.lastPressedCell);
				}
			}
			}
		}
	}

	/**
	 * Passes the touch square and the button's bounds, posX and posY plus the image size, to
	 * game.rectCollide; the button's image must be loaded.
	 */
	private boolean hitTest(ButtonImage button, int x1, int y1, int x2,
			int y2) {

		return game
				.rectCollide(x1, y1, x2, y2, button.posX,
						button.posY, button.posX + button.image.getWidth(), button.posY
								+ button.image.getHeight());
	}

	/**
	 * Commits touches: an armed back, reset, continue or menu button under the pointer performs
	 * its action; otherwise, during an active round with no change of cell flagged, the move for
	 * pressedCell is played. Highlights are cleared on every call.
	 */
	protected final void pointerDragged(int x, int y) {
		this.pointerX = x + 10;
		this.pointerY = y + 10;
		this.backPressed = false;
		this.resetPressed = false;
		if (this.hitTest(backButton, x, y, this.pointerX, this.pointerY)
				&& this.buttonArmed) {
			if (!game.lostFlag && !game.wonFlag && !game.drawnFlag) {
				game.canvas.selectScreen.loadImages();
				game.canvas.selectScreen.resetState();
				// select screen
				game.screenState = 1007;
				this.unloadImages();
				// The board is left, so a cell under the same touch plays no move.
				return;
			}

		} else if (this.hitTest(resetButton, x, y, this.pointerX,
				this.pointerY)
				&& this.buttonArmed
				&& !game.lostFlag && !game.wonFlag && !game.drawnFlag) {
			// resetBoard sets pressedCell to 0, so the move switch below plays nothing after a
			// reset.
			this.resetBoard();
			game.board.reset();
			game.startNewRound();
		}

		if (this.hitTest(continueButton, x, y, this.pointerX,
				this.pointerY)
				&& this.buttonArmed
				&& (game.lostFlag || game.wonFlag || game.drawnFlag)) {
			System.out.println("in continue draag");
			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				// Continue by touch matches the menu key: new round with the other side moving
				// first.
				this.resetBoard();
				game.board.reset();
				game.playerStart = !game.playerStart;
				playerTurn = game.playerStart;
				game.startNewRound();
			}
		} else if (this
				.hitTest(menuButton, x, y, this.pointerX, this.pointerY)
				&& this.buttonArmed
				&& (game.lostFlag || game.wonFlag || game.drawnFlag)) {
			System.out.println("in menu draag");
			if (game.lostFlag || game.wonFlag || game.drawnFlag) {
				game.canvas.mainMenuScreen.loadButtons();
				game.canvas.mainMenuScreen.resetState();
				// main menu
				game.screenState = 1003;
				this.unloadImages();
			}
		} else {
			if (!game.roundActive) {
				System.out.println("in waiting draag");
				return;
			} else{
			if (cellChanged) {
				System.out.println("in dot draw draag");
				return;
			
		}
		}
		}

		int index;
		// pressedCell n sets the cursor to row (n - 1) / 3 and column (n - 1) % 3 before playing,
		// so 6 gives row 1, column 2 and cell index 5; the turn flips by the same lastChoice rule
		// as the menu key.
		switch (this.pressedCell) {
		case 1:
			game.cursor[0] = 0;
			game.cursor[1] = 0;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		case 2:
			game.cursor[0] = 0;
			game.cursor[1] = 1;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		case 3:
			game.cursor[0] = 0;
			game.cursor[1] = 2;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		case 4:
			game.cursor[0] = 1;
			game.cursor[1] = 0;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		case 5:
			game.cursor[0] = 1;
			game.cursor[1] = 1;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		case 6:
			game.cursor[0] = 1;
			game.cursor[1] = 2;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		case 7:
			game.cursor[0] = 2;
			game.cursor[1] = 0;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		case 8:
			game.cursor[0] = 2;
			game.cursor[1] = 1;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		case 9:
			game.cursor[0] = 2;
			game.cursor[1] = 2;
			game.handlePlayerMove();
			index = game.cursor[1] + 3
					* game.cursor[0];
			if (cells[index].lastChoice==-1) {
				playerTurn = !playerTurn;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Scores 0 to 9 draw one digit at (x - 3, y + 4); scores from 10 draw the tens digit at x - 10
	 * and the ones digit at x + 4, both at y + 3. Example: 47 draws frame 4, then frame 7 fourteen
	 * pixels to its right.
	 */
	private void drawScore(Graphics g, int score, int x, int y) {
		int frameIndex = 0;
		if (score / 10 == 0) {
			frameIndex = score % 10;
			drawClippedFrame(g, this.numbers.image, this.digitWidth,
					this.digitHeight, x - 3, y + 4, frameIndex, 0);
		} else {
			frameIndex = score / 10;
			drawClippedFrame(g, this.numbers.image, this.digitWidth,
					this.digitHeight, x - 10, y + 3, frameIndex, 0);
			frameIndex = score % 10;
			drawClippedFrame(g, this.numbers.image, this.digitWidth,
					this.digitHeight, x + 4, y + 3, frameIndex, 0);
		}

	}

	/**
	 * Shows one frame of a strip: the clip limits drawing to the frame's rectangle and the strip
	 * is shifted left by column * frameWidth and up by row * frameHeight, so with frameWidth 12,
	 * column 4 at x = 50 draws the strip at x = 2. The clip then returns to the full screen; any
	 * exception ends the call without drawing further.
	 */
	private void drawClippedFrame(Graphics g, Image image, int frameWidth,
			int frameHeight, int x, int y, int column, int row) {
		try {
			g.setClip(x, y, frameWidth, frameHeight);
			g.drawImage(image, x - column * frameWidth, y - row * frameHeight,
					0);
			g.setClip(0, 0, game.screenWidth, game.canvasHeight);
			return;
		} catch (Exception e) {
			return;
		}
	}
}
