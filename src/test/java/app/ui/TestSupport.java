/*
 * freshSave empties save/ before a test class; openWindow also loads the data, then builds and
 * shows the frame on the event thread and waits for it.
 */
package app.ui;

import java.io.File;

import javax.swing.SwingUtilities;

import app.data2.GameData;

/** テストの補助: 作業フォルダ(target/test-work)の save/ を空にする、プログラムと同じ順で画面を開く */
public final class TestSupport {

	public static void freshSave() {
		File[] files = new File("save").listFiles();
		// listFiles gives null when save/ does not exist yet.
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** 空の save/ でデータを読み、メインフレームを表示する(右クリックメニューは画面上に出る) */
	public static void openWindow() throws Exception {
		freshSave();
		GameData.load();
		SwingUtilities.invokeAndWait(() -> {
			Main.mainFrame = new SimulatorFrame();
			Main.mainFrame.setVisible(true);
		});
	}
}
