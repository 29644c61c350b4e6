/*
 * Holds the shared state of a 5x5 arrow maze and draws it; MazeGame's loop writes the static
 * fields and paint only reads them. The title state cuts the sprite sheet into pict, so it must be
 * painted before play can draw tiles. Other states draw the 25 cells, then both movers, then any
 * banner.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MazeCanvas extends Canvas{
	/**
	 * Values are 0 title, 1 playing, 2 won, 3 game over, and 4 or 6 for a pending left or right
	 * turn of every arrow, or 8 for a pending new deal of every arrow.
	 */
	static int gameflag;
	/**
	 * Index 0 is the player and 1 the enemy: 0 when idle, 1 to 4 while stepping up, right, down or
	 * left.
	 */
	static int moveflag[];

	static Image orgpict[];
	static Image pict[];

	static int list[];
	/**
	 * Per cell, 0 for the goal and 1 to 4 for an arrow up, right, down or left; the value is also
	 * the pict index.
	 */
	static int card[];
	static int x[];
	static int y[];

	/**
	 * Mover pixel positions; they move one pixel per tick, so they may lie between cells.
	 */
	static int cardX[];
	static int cardY[];

	static int cardW;
	static int cardH;

	static int moveP[];

	static int hole;

	/**
	 * Three start layouts picked by one shared index: goal, player and enemy cell.
	 */
	static int g_point[]={0,2,4};
	static int p_point[]={24,22,20};
	static int e_point[]={20,12,24};

	public static final int NULL = -1;

	public int action;

	public MazeCanvas(){
		super();
		gameflag = 0;
		moveflag = new int[2];
		action = NULL;
		orgpict = new Image[1];
		pict = new Image[7];
		list = new int[2];
		card = new int[25];
		x = new int[25];
		y = new int[25];
		cardX = new int[2];
		cardY = new int[2];
		moveP = new int[2];
		cardW = 18;
		cardH = 18;
		hole = 0;
	}

	protected synchronized void keyReleased(int keyCode){
		action = keyCode;
	}
	public void paint(Graphics g){
		switch(gameflag){
			case 0:
				for(int i=0; i<7; i++){
					Image wPict = Image.createImage(cardW,cardH);
					Graphics wGraphics = wPict.getGraphics();
					// Shifting the vertical sheet up by i*cardH leaves tile i in the new image, so
					// tile 2 comes from rows 36 to 53.
					wGraphics.drawImage(orgpict[0], 0, i*cardH*-1,Graphics.TOP | Graphics.LEFT);
					pict[i] = wPict;
				}

				for(int i=0; i<25; i++){
					g.drawImage(pict[0], x[i]+2, y[i]+2,Graphics.TOP | Graphics.LEFT);
				}
				g.setColor(255,    0,    0);
				g.fillRect(12, 55, 70, 30);
				g.setColor(255, 255, 255);
				g.fillRect(13, 56, 68, 28);
				g.setColor(255,    0,    0);
				g.drawString("PUSH 5", 29, 58, Graphics.TOP | Graphics.LEFT);
				g.drawString("BUTTON", 29, 70, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
			case 4:
			case 6:
			case 8:
				for(int i=0; i<25; i++){
					g.drawImage(pict[card[i]], x[i]+2,y[i]+2,Graphics.TOP | Graphics.LEFT);
				}
				// Movers go after the cells so they sit on top, with the player drawn last.
				g.drawImage(pict[5], cardX[1]+2, cardY[1]+2,Graphics.TOP | Graphics.LEFT);
				g.drawImage(pict[6], cardX[0]+2, cardY[0]+2,Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				for(int i=0; i<25; i++){
					g.drawImage(pict[card[i]], x[i]+2,y[i]+2,Graphics.TOP | Graphics.LEFT);
				}
				g.drawImage(pict[5], cardX[1]+2, cardY[1]+2,Graphics.TOP | Graphics.LEFT);
				g.drawImage(pict[6], cardX[0]+2, cardY[0]+2,Graphics.TOP | Graphics.LEFT);

				g.setColor(255,    0,    0);
				g.fillRect(18, 68, 60, 16);
				g.setColor(255, 255, 255);
				g.fillRect(19, 69, 58, 14);
				g.setColor(255,    0,    0);
				g.drawString("YOU WIN", 25, 69, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				for(int i=0; i<25; i++){
					g.drawImage(pict[card[i]], x[i]+2,y[i]+2,Graphics.TOP | Graphics.LEFT);
				}
				g.drawImage(pict[5], cardX[1]+2, cardY[1]+2,Graphics.TOP | Graphics.LEFT);
				g.drawImage(pict[6], cardX[0]+2, cardY[0]+2,Graphics.TOP | Graphics.LEFT);

				g.setColor(255,    0,    0);
				g.fillRect(9, 35, 76, 16);
				g.setColor(255, 255, 255);
				g.fillRect(10, 36, 74, 14);
				g.setColor(255,    0,    0);
				g.drawString("GAME OVER", 16, 36, Graphics.TOP | Graphics.LEFT);
				break;
		}
	}
}
