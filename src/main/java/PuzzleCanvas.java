/*
 * Draws a 3x3 sliding picture puzzle of 30-pixel tiles from static state shared with the game
 * code. The title state cuts the picture into nine tiles and resets card to solved order on each
 * repaint. Play draws each cell's tile, blacks out the hole cell and overlays grid lines. States 2
 * and 3 show the whole picture, state 2 with a message box.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PuzzleCanvas extends Canvas{
	static int gameflag;

	static Image orgpict[];
	static Image pict[];

	static int list[];
	static int card[];
	static int hole;

	static int x[];
	static int y[];

	static int cardW;
	static int cardH;

	public static final int NULL = -1;

	public int action;

	public PuzzleCanvas(){
		super();
		gameflag = 0;
		action = NULL;
		orgpict = new Image[1];
		pict = new Image[9];
		list = new int[9];
		card = new int[9];
		x = new int[9];
		y = new int[9];
		cardW = 30;
		cardH = 30;
	}

	protected synchronized void keyReleased(int keyCode){
		action = keyCode;
	}
	public void paint(Graphics g){
		switch(gameflag){
			case 0:
				for(int i=0; i<9; i++){
					Image wPict = Image.createImage(cardW,cardH);
					Graphics wGraphics = wPict.getGraphics();
					// Each tile is cut from the picture at its own cell's (x[i], y[i]), the same
					// offsets used to place it on screen, so tile i belongs in cell i.
					wGraphics.drawImage(orgpict[0], x[i]*-1, y[i]*-1,Graphics.TOP | Graphics.LEFT);
					pict[i] = wPict;
					card[i] = i;
				}
				g.setColor(255,    0,    0);
				g.fillRect(12, 55, 70, 30);
				g.setColor(255, 255, 255);
				g.fillRect(13, 56, 68, 28);
				g.setColor(255,    0,    0);
				g.drawString("PUSH i-mode", 16, 58, Graphics.TOP | Graphics.LEFT);
				g.drawString("BUTTON", 29, 70, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				for(int i=0; i<9; i++){
					if (i != hole){
						g.drawImage(pict[card[i]], x[i]+2,y[i]+2,Graphics.TOP | Graphics.LEFT);
					}
					else{
						g.setColor(0,    0,    0);
						g.fillRect(x[i]+2, y[i]+2, cardW, cardH);
					}
				}
				g.setColor(255,    0,    0);
				// Red lines one pixel past the black ones at 30 and 60 give each tile border two
				// tones.
				g.drawLine(31,2,31,90);
				g.drawLine(61,2,61,90);
				g.drawLine(2,31,90,31);
				g.drawLine(2,61,90,61);
				g.setColor(0,    0,    0);
				g.drawLine(30,2,30,90);
				g.drawLine(60,2,60,90);
				g.drawLine(2,30,90,30);
				g.drawLine(2,60,90,60);
				break;
			case 2:
				g.drawImage(orgpict[0], 2,2,Graphics.TOP | Graphics.LEFT);

				g.setColor(255,    0,    0);
				g.fillRect(12, 55, 70, 30);
				g.setColor(255, 255, 255);
				g.fillRect(13, 56, 68, 28);
				g.setColor(255,    0,    0);
				g.drawString("PASSWORD", 18, 58, Graphics.TOP | Graphics.LEFT);
				g.drawString("P5830", 31, 70, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.drawImage(orgpict[0], 2,2,Graphics.TOP | Graphics.LEFT);
				break;
		}
	}
}
