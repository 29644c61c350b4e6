import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The 3x3 sliding picture puzzle drawn by PuzzleCanvas. The hole holds piece 8, so the board is
 * solved when every card[i] is i.
 */
public class PuzzleGame extends MIDlet implements CommandListener, Runnable{
	private volatile Thread thread;

	private Random rand =new Random();
	private Command cmdExit=new Command("Exit", Command.SCREEN, 2);

	private PuzzleCanvas canvas=new PuzzleCanvas();

	public PuzzleGame(){
		init();

		canvas.addCommand(cmdExit);
		canvas.setCommandListener(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdExit) {
			destroyApp(false);
			notifyDestroyed();
		}
	}

	public void destroyApp(boolean unconditional) {
		thread = null;
	}

	public void init(){
		int count = 0;
		for (count = 0; count < 9; count++){
			// Cell index is row*3+column.
			PuzzleCanvas.x[count] = count % 3 * PuzzleCanvas.cardW;
			PuzzleCanvas.y[count] = count / 3 * PuzzleCanvas.cardH;
		}

		try {
			PuzzleCanvas.orgpict[0] = Image.createImage("/puzzle.png");
		} catch (IOException e) {}
	}

	public void pauseApp() {
	}

	/**
	 * -5 is the select (i-mode) key: it starts from the title, gives up in play, and goes back to
	 * the title from 2 or 3.
	 */
	public void puzzleMain(int key){
		switch(PuzzleCanvas.gameflag){
			case 0:
				if (key == -5){
					shuffle();
					PuzzleCanvas.gameflag = 1;
				}
				break;
			case 1:
				if (key == -5){
					PuzzleCanvas.gameflag = 3;
					break;
				}
				slide(key);
				int count = 0;
				while (count < 9 && PuzzleCanvas.card[count] == count){
					count++;
				}
				if (count == 9){
					PuzzleCanvas.gameflag = 2;
				}
				break;
			case 2:
			case 3:
				if (key == -5){
					PuzzleCanvas.gameflag = 0;
				}
				break;
		}
	}

	public void run(){
		// Ends when destroyApp clears thread, or when startApp starts the next one.
		while (thread == Thread.currentThread()){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
			int key;
			// keyReleased sets action under the same lock.
			synchronized (canvas){
				key = canvas.action;
				canvas.action = PuzzleCanvas.NULL;
			}
			puzzleMain(key);
			canvas.repaint();
		}
	}

	/**
	 * Random slides from the solved order, so the board stays solvable.
	 */
	public void shuffle(){
		int count = 0;
		for (count = 0; count < 9; count++){
			PuzzleCanvas.card[count] = count;
		}
		PuzzleCanvas.hole = 8;
		for (count = 0; count < 100; count++){
			// KEY_NUM2, 4, 6 or 8.
			slide(Canvas.KEY_NUM2 + rand.nextInt(4) * 2);
		}
	}

	/**
	 * Keys 2, 8, 4 and 6 move the piece below, above, right of or left of the hole into it, and
	 * the hole takes its place. A key with no piece on that side does nothing.
	 */
	public void slide(int key){
		int from = PuzzleCanvas.NULL;
		if (key == Canvas.KEY_NUM2 && PuzzleCanvas.hole < 6){
			from = PuzzleCanvas.hole + 3;
		}
		if (key == Canvas.KEY_NUM8 && PuzzleCanvas.hole > 2){
			from = PuzzleCanvas.hole - 3;
		}
		if (key == Canvas.KEY_NUM4 && PuzzleCanvas.hole % 3 != 2){
			from = PuzzleCanvas.hole + 1;
		}
		if (key == Canvas.KEY_NUM6 && PuzzleCanvas.hole % 3 != 0){
			from = PuzzleCanvas.hole - 1;
		}
		if (from != PuzzleCanvas.NULL){
			PuzzleCanvas.card[PuzzleCanvas.hole] = PuzzleCanvas.card[from];
			PuzzleCanvas.card[from] = 8;
			PuzzleCanvas.hole = from;
		}
	}

	public void startApp() {
		thread=new Thread(this);
		thread.start();
	}
}
