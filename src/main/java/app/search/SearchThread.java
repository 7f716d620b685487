/*
 * Base for the search threads. run calls doSearch, and on any Throwable it clears
 * AppState.controller, restores the search button and prints the stack trace. An OutOfMemoryError
 * also shows a message about memory. Subclasses supply doSearch, cancel and isBusy.
 */
package app.search;

import app.core.AppState;
import ui.table.SkillSearchPanel;

public abstract class SearchThread extends Thread {
	@Override
	public final void run() {
		try {
			doSearch();
		} catch (OutOfMemoryError e) {
			AppState.controller.clear();
			SkillSearchPanel.messageView.setMessageText("OutOfMemoryError\n頑張り度を下げて下さい。\n又は、頑シミュ.bat内の説明を参考に利用メモリを増やして起動して下さい。", true);
			SkillSearchPanel.skillList.searchButton.setVisible(true);
			SkillSearchPanel.skillList.stopButton.setVisible(false);
			e.printStackTrace();
		} catch (Throwable t) {
			AppState.controller.clear();
			SkillSearchPanel.skillList.searchButton.setVisible(true);
			SkillSearchPanel.skillList.stopButton.setVisible(false);
			System.out.println("スレッドでエラー？");
			t.printStackTrace();
		}
	}
	
	public abstract void doSearch();
	
	public abstract void cancel();
	
	public abstract boolean isBusy();
}
