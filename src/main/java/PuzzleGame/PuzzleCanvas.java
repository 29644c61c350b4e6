/*
 * Paints the first of two resource images with a red text message drawn over it, keeping the
 * message and images in static fields.
 */
package PuzzleGame;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PuzzleCanvas extends Canvas
{
	static String mes;
	static String[] icon;
	static Image[] image;
	
	public PuzzleCanvas() 
	{
		mes = new String();
		icon = new String[2];
		image = new Image[2];
		mes = "Hirosue";
		try
		{
			// Loads /data0.png and /data1.png; paint draws only image[0].
			for (int i = 0; i < 2; i++ )
				image[i] = Image.createImage("/data"+i+".png");  // 이미지 로딩
		}
		catch (IOException e) {}
		
	}

	public void paint(Graphics g)
	{
		g.drawImage(image[0],4,4, Graphics.TOP | Graphics.LEFT);  // 게임 화면 붙이기
		g.setColor(255,0,0);  // 문자열 색상 지정(R,G,B)
		// The message is drawn after the image so it appears on top of it.
		g.drawString(mes, 30,60, Graphics.TOP | Graphics.LEFT);
	}
	
}
