/*
 * Runs the maze game as a MIDlet. A background thread ticks every 50 ms, turning the last released
 * key into btnflag and then into a gameflag change. Unless the game is won or lost, each tick then
 * applies pending board changes and advances the player and enemy one pixel each. Both movers
 * follow the arrow on their cell, 18 pixels per step, and the board is re-dealt on every title
 * tick until 5 starts play. The game state lives in MazeCanvas's static fields.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MazeGame extends MIDlet implements CommandListener, Runnable{
	public static final int moveP = 1;
	public static final int moveE = 1;
	public static final int NULL = -1;

	private volatile Thread thread;

	private Random rand =new Random();
	private Command cmdExit=new Command("Exit", Command.SCREEN, 2);

	private MazeCanvas canvas=new MazeCanvas();

	private int command;

	/**
	 * Digit 1 to 9 from the last key, 100 for select, 0 for none; mazeMain clears it every tick.
	 */
	static int btnflag ;
	static String line;

	/**
	 * init writes MazeCanvas's static arrays, which already exist because the canvas field
	 * initializer runs before this body.
	 */
	public MazeGame(){
		init();

		canvas.addCommand(cmdExit);
		canvas.setCommandListener(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	/**
	 * Taking action and clearing it under the lock of the canvas's keyReleased makes each release
	 * count once, and unknown codes leave btnflag as it was.
	 */
	public void checkAction(){
		int action;
		synchronized (canvas){
			action = canvas.action;
			canvas.action = NULL;
		}
		switch (action){
		case Canvas.KEY_NUM1:
			btnflag = 1;
			break;
		case Canvas.KEY_NUM2:
			btnflag = 2;
			break;
		case Canvas.KEY_NUM3:
			btnflag = 3;
			break;
		case Canvas.KEY_NUM4:
			btnflag = 4;
			break;
		case Canvas.KEY_NUM5:
			btnflag = 5;
			break;
		case Canvas.KEY_NUM6:
			btnflag = 6;
			break;
		case Canvas.KEY_NUM7:
			btnflag = 7;
			break;
		case Canvas.KEY_NUM8:
			btnflag = 8;
			break;
		case Canvas.KEY_NUM9:
			btnflag = 9;
			break;

		case -5://select
			btnflag = 100;
			break;
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdExit) {
			destroyApp(false);
			notifyDestroyed();
		}
	}

	/**
	 * Clearing thread makes the run loop end after its current tick.
	 */
	public void destroyApp(boolean unconditional) {
		MazeCanvas.gameflag = 0;
		canvas.action = NULL;
		thread = null;
	}

	/**
	 * Uses the same stepping rules as playerAction, applied to index 1; the enemy takes no input.
	 */
	public void enemyAction(){
		int ee_card = MazeCanvas.card[MazeCanvas.list[1]];
		switch(MazeCanvas.moveflag[1]){
			case 0:
				if (MazeCanvas.gameflag != 0 && MazeCanvas.gameflag != 2 && MazeCanvas.gameflag != 3){
					if (ee_card == 1){
						if (MazeCanvas.list[1] > 4){
							MazeCanvas.moveP[1] = 18;
							MazeCanvas.moveflag[1] = 1;
						}
					}
					if (ee_card == 2){
						if (MazeCanvas.list[1] != 4 &&
							MazeCanvas.list[1] != 9 &&
							MazeCanvas.list[1] != 14 &&
							MazeCanvas.list[1] != 19 &&
							MazeCanvas.list[1] != 24){
							MazeCanvas.moveP[1] = 18;
							MazeCanvas.moveflag[1] = 2;
						}
					}
					if (ee_card == 3){
						if (MazeCanvas.list[1] < 20){
							MazeCanvas.moveP[1] = 18;
							MazeCanvas.moveflag[1] = 3;
						}
					}
					if (ee_card == 4){
						if (MazeCanvas.list[1] != 0 &&
							MazeCanvas.list[1] != 5 &&
							MazeCanvas.list[1] != 10 &&
							MazeCanvas.list[1] != 15 &&
							MazeCanvas.list[1] != 20){
							MazeCanvas.moveP[1] = 18;
							MazeCanvas.moveflag[1] = 4;
						}
					}
				}
				break;
			//移動中の処理
			case 1://up
				MazeCanvas.cardY[1] -= 1;
				MazeCanvas.moveP[1]--;
				if (MazeCanvas.moveP[1] == 0){
					MazeCanvas.list[1] -= 5;
					MazeCanvas.moveflag[1] = 0;
				}
				break;
			case 2://right
				MazeCanvas.cardX[1] += 1;
				MazeCanvas.moveP[1]--;
				if (MazeCanvas.moveP[1] == 0){
					MazeCanvas.list[1] += 1;
					MazeCanvas.moveflag[1] = 0;
				}
				break;
			case 3://down
				MazeCanvas.cardY[1] += 1;
				MazeCanvas.moveP[1]--;
				if (MazeCanvas.moveP[1] == 0){
					MazeCanvas.list[1] += 5;
					MazeCanvas.moveflag[1] = 0;
				}
				break;
			case 4://left
				MazeCanvas.cardX[1] -= 1;
				MazeCanvas.moveP[1]--;
				if (MazeCanvas.moveP[1] == 0){
					MazeCanvas.list[1] -= 1;
					MazeCanvas.moveflag[1] = 0;
				}
				break;
		}
	}

	public void init(){
		command = NULL;
		btnflag = 0;

		int myLine = 0;
		int myWidth = MazeCanvas.cardW;
		int myHeight = MazeCanvas.cardH;

		int x = 0;
		int y = 0;

		int count = 0;
		for (x = 0; x < 2; x++){
			MazeCanvas.moveflag[x] = 0;
			MazeCanvas.list[x] = 0;
			MazeCanvas.cardX[x] = 0;
			MazeCanvas.cardY[x] = 0;
		}

		y = 0;
		// Cell index is row*5 + column, at pixel (column*18, row*18), so cell 7 is row 1, column 2
		// at (36, 18).
		for (count = 0; count < 5; count++){
			x = 0;
			for (myLine = 0; myLine < 5; myLine++){
				MazeCanvas.x[y] = x;
				MazeCanvas.y[y] = count * myHeight;
				x += myWidth;
				y++;
			}
		}

		try {
			MazeCanvas.orgpict[0] = Image.createImage("/data.gif");
		} catch (IOException e) {}
	}

	public void mazeAction(){
		// Both cards are read before the switch, so in state 0 they come from the previous deal;
		// only case 1 uses them.
		int my_card = MazeCanvas.card[MazeCanvas.list[0]];
		int ee_card = MazeCanvas.card[MazeCanvas.list[1]];
		switch(MazeCanvas.gameflag){
			case 0:
				shuffle();
				canvas.repaint();
				break;
			// Pending turns set by mazeMain are applied in the same tick, and play resumes as
			// state 1.
			case 4:
				turnLEFT();
				canvas.repaint();
				MazeCanvas.gameflag = 1;
				break;
			case 1:
				// The checks run in order and later ones win, so a player reaching the goal in the
				// same tick as a catch still wins. The catch test needs exact pixel equality.
				if (MazeCanvas.cardX[0] == MazeCanvas.cardX[1]&&
					MazeCanvas.cardY[0] == MazeCanvas.cardY[1]){
						MazeCanvas.gameflag = 3;
				}
				if (ee_card == 0){
					MazeCanvas.gameflag = 3;
				}
				if (my_card == 0){
					MazeCanvas.gameflag = 2;
				}
				break;
			case 6:
				turnRIGHT();
				canvas.repaint();
				MazeCanvas.gameflag = 1;
				break;
			case 8:
				turnSHUFFLE();
				canvas.repaint();
				MazeCanvas.gameflag = 1;
				break;
		}
	}

	public void mazeMain(){
		// Key 5 moves from title to play and from won or lost back to title; keys 4, 6 and 8 only
		// request a turn or re-deal in a play state (1, 4, 6 or 8).
		switch(btnflag){
		case 5:
			if (MazeCanvas.gameflag == 0){
				MazeCanvas.gameflag = 1;
			}
			else if (MazeCanvas.gameflag == 2){
				MazeCanvas.gameflag = 0;
			}
			else if (MazeCanvas.gameflag == 3){
				MazeCanvas.gameflag = 0;
			}
			break;
		case 8:
			if (MazeCanvas.gameflag != 0 && MazeCanvas.gameflag != 2 && MazeCanvas.gameflag != 3){
				MazeCanvas.gameflag = 8;
			}
			break;
		case 4:
			if (MazeCanvas.gameflag != 0 && MazeCanvas.gameflag != 2 && MazeCanvas.gameflag != 3){
				MazeCanvas.gameflag = 4;
			}
			break;
		case 6:
			if (MazeCanvas.gameflag != 0 && MazeCanvas.gameflag != 2 && MazeCanvas.gameflag != 3){
				MazeCanvas.gameflag = 6;
			}
			break;
		}
		btnflag = 0;
	}

	public void pauseApp() {
	}

	public void playerAction(){
		int my_card = MazeCanvas.card[MazeCanvas.list[0]];
		switch(MazeCanvas.moveflag[0]){
			// A step starts only when idle, in a play state, and when the arrow stays on the
			// board: up needs a cell above 4, down one below 20, right not the last column, left
			// not the first. The goal card 0 starts nothing, and a blocked arrow is checked again
			// each tick, so a later turn can free the mover.
			case 0:
				if (MazeCanvas.gameflag != 0 && MazeCanvas.gameflag != 2 && MazeCanvas.gameflag != 3){
					if (my_card == 1){
						if (MazeCanvas.list[0] > 4){
							// 18 matches cardW and cardH, so 18 one-pixel ticks cover one cell.
							MazeCanvas.moveP[0] = 18;
							MazeCanvas.moveflag[0] = 1;
						}
					}
					if (my_card == 2){
						if (MazeCanvas.list[0] != 4 &&
							MazeCanvas.list[0] != 9 &&
							MazeCanvas.list[0] != 14 &&
							MazeCanvas.list[0] != 19 &&
							MazeCanvas.list[0] != 24){
							MazeCanvas.moveP[0] = 18;
							MazeCanvas.moveflag[0] = 2;
						}
					}
					if (my_card == 3){
						if (MazeCanvas.list[0] < 20){
							MazeCanvas.moveP[0] = 18;
							MazeCanvas.moveflag[0] = 3;
						}
					}
					if (my_card == 4){
						if (MazeCanvas.list[0] != 0 &&
							MazeCanvas.list[0] != 5 &&
							MazeCanvas.list[0] != 10 &&
							MazeCanvas.list[0] != 15 &&
							MazeCanvas.list[0] != 20){
							MazeCanvas.moveP[0] = 18;
							MazeCanvas.moveflag[0] = 4;
						}
					}
				}
				break;
			//移動中の処理
			case 1://up
				MazeCanvas.cardY[0] -= 1;
				MazeCanvas.moveP[0]--;
				if (MazeCanvas.moveP[0] == 0){
					MazeCanvas.list[0] -= 5;
					MazeCanvas.moveflag[0] = 0;
				}
				break;
			case 2://right
				// The cell index updates only when the step ends, so my_card keeps naming the
				// start cell; from cell 7 heading right, cardX goes from 36 to 54 and list becomes
				// 8.
				MazeCanvas.cardX[0] += 1;
				MazeCanvas.moveP[0]--;
				if (MazeCanvas.moveP[0] == 0){
					MazeCanvas.list[0] += 1;
					MazeCanvas.moveflag[0] = 0;
				}
				break;
			case 3://down
				MazeCanvas.cardY[0] += 1;
				MazeCanvas.moveP[0]--;
				if (MazeCanvas.moveP[0] == 0){
					MazeCanvas.list[0] += 5;
					MazeCanvas.moveflag[0] = 0;
				}
				break;
			case 4://left
				MazeCanvas.cardX[0] -= 1;
				MazeCanvas.moveP[0]--;
				if (MazeCanvas.moveP[0] == 0){
					MazeCanvas.list[0] -= 1;
					MazeCanvas.moveflag[0] = 0;
				}
				break;
		}
	}

	private int rand(int min, int max){
		// The unsigned shift keeps % non-negative. The result runs from min to max, both included,
		// so rand(0,2) gives 0, 1 or 2.
		return (rand.nextInt() >>> 1) % (max - min + 1) + min;
	}

	public void run(){
		// Ends when destroyApp clears thread, or when startApp starts the next one.
		while (thread == Thread.currentThread()){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
			checkAction();
			mazeMain();
			// In states 2 and 3 the board freezes, but keys are still read, so 5 can return to the
			// title.
			if (MazeCanvas.gameflag != 2 && MazeCanvas.gameflag != 3){
				mazeAction();
				playerAction();
				enemyAction();
			}
			canvas.repaint();
		}
	}

	public void setCommand(int command){
		this.command = command;
	}

	public void shuffle(){
		MazeCanvas.hole = 0;

		// One random index picks a matching layout: x = 1 gives player 22, enemy 12, goal 2. Every
		// other cell then gets a random arrow from 1 to 4.
		int x = rand(0,2);

		MazeCanvas.list[0] = MazeCanvas.p_point[x];
		MazeCanvas.list[1] = MazeCanvas.e_point[x];

		int count = 0;
		for (count = 0; count < 2; count++){
			MazeCanvas.cardX[count] = MazeCanvas.x[MazeCanvas.list[count]];
			MazeCanvas.cardY[count] = MazeCanvas.y[MazeCanvas.list[count]];
		}
		MazeCanvas.hole = MazeCanvas.g_point[x];
		MazeCanvas.card[MazeCanvas.hole] = 0;

		for (count = 0; count < 25; count++){
			if (count != MazeCanvas.hole){
				MazeCanvas.card[count] = rand(1,4);
			}
		}
	}

	public void startApp() {
		thread=new Thread(this);
		thread.start();
	}

	/**
	 * Rotates each arrow a quarter turn counterclockwise: right (2) becomes up (1), and up wraps
	 * to left (4). The goal cell is skipped so it stays 0.
	 */
	public void turnLEFT(){
		int count = 0;

		for (count = 0; count < 25; count++){
			if (count != MazeCanvas.hole){
				MazeCanvas.card[count]--;
				if (MazeCanvas.card[count] == 0){
					MazeCanvas.card[count] = 4;
				}
			}
		}
	}

	/**
	 * Clockwise counterpart of turnLEFT: up becomes right, and left (4) wraps to up (1).
	 */
	public void turnRIGHT(){
		int count = 0;
		for (count = 0; count < 25; count++){
			if (count != MazeCanvas.hole){
				MazeCanvas.card[count]++;
				if (MazeCanvas.card[count] == 5){
					MazeCanvas.card[count] = 1;
				}
			}
		}
	}
	/**
	 * Re-deals each arrow at random and keeps the goal in place.
	 */
	public void turnSHUFFLE(){
		int count = 0;
		for (count = 0; count < 25; count++){
			if (count != MazeCanvas.hole){
				MazeCanvas.card[count] = rand(1,4);
			}
		}
	}
}
