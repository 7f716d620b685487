/*
 * Starts the application: it sets the Metal look and feel, installs a process-wide handler for
 * uncaught exceptions, loads game data, and then builds and shows the main frame, which it keeps
 * in a static field.
 */
package app.ui;

import app.crash.CrashHandler;
import app.data2.GameData;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class Main
{
	//STATIC MEMBER
	public static SimulatorFrame mainFrame;

	public static void main(String[] args)
	{
		// If the look and feel is refused, the default one stays in effect.
		try
		{
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
		catch (UnsupportedLookAndFeelException e1)
		{
			//PASS
		}
		
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		
		// Data loading must finish before the frame is built; on any failure the process exits
		// with status 1 and no window opens.
		try
		{
			//リソースのロードなど
			GameData.load();
		}
		catch (Exception e1)
		{
			System.out.println("■初期化失敗！");
			e1.printStackTrace();
			System.exit(1);
		}

		//メインフレームを作成
		mainFrame = new SimulatorFrame();
		mainFrame.setVisible(true);
	}
}
