package app.ui;

import java.io.File;

/** テストの補助: 作業フォルダ(target/test-work)の save/ を空にする */
public final class TestSupport {

	public static void freshSave() {
		File[] files = new File("save").listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
