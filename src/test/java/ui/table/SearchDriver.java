/*
 * Helpers shared by the UI tests: opening the window, running code on the event thread and waiting
 * for it, running a search from the selected side's rows, and reading the log. waitIdle treats the
 * search button becoming visible again as the sign that a search has ended.
 */
package ui.table;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;


/** シミュレータ画面のテストの補助: 起動、スキルを選んで検索して待つ、表と文字の読み出し */
final class SearchDriver {

	static void open() throws Exception {
		app.ui.TestSupport.openWindow();
	}

	static void edt(Runnable r) throws Exception {
		// invokeAndWait blocks until the runnable has finished and must not be called from the
		// event thread itself.
		SwingUtilities.invokeAndWait(r);
	}

	/** 武器スロ(0 自動 … 4 スロなし)とスキルを選び、検索を押して終わるまで待つ */
	static void search(int slot, String... skills) throws Exception {
		GearSearchPanel p = SkillSearchPanel.skillList;
		// The class selector counts from 1 and the sides from 0, so the gunner (2) uses rows and
		// combos at index 1.
		int side = p.classSelector.getSelectedNumber() - 1;
		edt(() -> {
			p.slotCombos[side].setSelectedIndex(slot);
			// All ten rows are set; rows after the given skills get the placeholder item.
			for (int i = 0; i < 10; i++) {
				p.slotRows[side][i].setSelectedItem(i < skills.length ? skills[i] : "スキル選択");
			}
			p.searchButton.doClick(0);
		});
		waitIdle();
	}

	static void waitIdle() throws Exception {
		// Polls up to 300 times at 20 ms, about 6 seconds, then goes on even if the button is
		// still hidden; each pass also lets queued event-thread work run.
		for (int i = 0; i < 300 && !SkillSearchPanel.skillList.searchButton.isVisible(); i++) {
			Thread.sleep(20);
			edt(() -> {});
		}
		// Two further empty calls let work that the end of the search queued run, including work
		// that itself queued more.
		edt(() -> {});
		edt(() -> {});
	}

	static String messages() {
		return SkillSearchPanel.messageView.textArea.getText();
	}

	/** 先頭の項目で探す、名前のないコンボ(ランクなど) */
	static JComboBox combo(GearSearchPanel panel, String first) {
		for (java.awt.Component c : panel.getComponents()) {
			// Only direct children of the panel are checked; returns null if no combo starts with
			// that item.
			if (c instanceof JComboBox && first.equals(((JComboBox) c).getItemAt(0))) {
				return (JComboBox) c;
			}
		}
		return null;
	}
}
