package PuzzleGame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class PuzzleGame_2 extends MIDlet implements CommandListener
{
	private Command cmdExit = new Command("Exit", Command.SCREEN, 2);	// Exit 명령어 추가
	private PuzzleCanvas canvas = new PuzzleCanvas();
	
	
	public PuzzleGame_2() 
	{
		// Runs after the field initializers construct the canvas, so it overwrites the shared
		// static text set there.
		PuzzleCanvas.mes = "Hirosue";
	}

	
	public void commandAction(Command c, Displayable s) // 명령어 처리
	{
		if (c == cmdExit)
		{
			// notifyDestroyed does not invoke destroyApp, so it is called here first.
			destroyApp(false);
			notifyDestroyed();
		}
	}
	
	public void destroyApp(boolean uncond) {	} // JAM 호출시 자동 실행 함수

	public void init() { } // 초기화 함수
	
	public void pauseApp() { } // JAM 호출시 자동 일시 중지
	
	public void startApp()
	{
		canvas.addCommand(cmdExit); // Exit 명령어 추가
		canvas.setCommandListener(this);	// 명령어 처리 클래스 현재 클래스
		Display.getDisplay(this).setCurrent(canvas);	//	디스플레이에 현재 추가한 명령버튼과 화면 보여주기
	}
	
}
