/*
 * Runs the quick search. For each weapon-slot level, it enumerates every expanded variant of a
 * copy of the options with EnumerationSearch, stopping at the first level that gives results or at
 * a cancel. Results get maxCount restored under the lock that cancel uses, and counts and time go
 * to the message view. Unless cancelled, the list is queued to the table through ResultPublisher
 * after AppState.controller.awaitMonitor. isBusy turns false as soon as cancel runs, which ends
 * the ProgressMonitorThread loop.
 */
package app.search;

import app.combo.Loadout;
import app.combo.LoadoutList;
import app.combo.SearchOptions;
import app.core.AppState;
import app.ranking.EnumerationSearch;
import ui.table.SkillSearchPanel;

import java.util.List;

import javax.swing.SwingUtilities;

public final class QuickSearchThread extends SearchThread {
	private SearchOptions target;
	
	public QuickSearchThread(SearchOptions target) {
		this.target = target;
	}
	
	private SearchOptions evaluator = null;
	
	private EnumerationSearch enumeration = null;
	
	private volatile boolean cancelled = false;
	
	private volatile boolean running = false;
	
	@Override
	public void doSearch() {
		running = true;
		AppState.resultBuffer.clear();
		LoadoutList results = new LoadoutList();
		long start = System.currentTimeMillis();
		// -2 means automatic: try each level in turn until something is found
		int[] levels = (target.weaponSlotSetting == -2) ? new int[] {
			-1, 0, 1, 2, 3
		} : new int[] {
			target.weaponSlotSetting
		};
		for (int level : levels) {
			evaluator = target.copy();
			evaluator.weaponSlots = level;
			List targets = evaluator.expand();
			for (SearchOptions target : (List<SearchOptions>) targets) {
				// evaluator follows the variant being enumerated, so cancel zeroes the maxCount of
				// the search in progress.
				enumeration = new EnumerationSearch(evaluator = target);
				// The check comes after enumeration is built, so the counts printed later come
				// from the last variant reached.
				if (cancelled) {
					break;
				}
				results.addAll(enumeration.search());
			}
			// Automatic mode keeps the first level with any result. For example, nothing at -1 and
			// 0 but hits at 1 keeps level 1. Results are locked only in automatic mode.
			if (results.size() > 0 || cancelled) {
				results.setLocked(target.weaponSlotSetting == -2);
				results.setSelection(level);
				break;
			}
		}
		synchronized (this) {
			// 中断で0にした頑張り度を結果の各行に戻す。これ以降の中断は結果に触れない
			for (Loadout loadout : (Iterable<Loadout>) results) {
				loadout.setup.maxCount = target.maxCount;
			}
			evaluator = null;
		}
		// nodeCount and visitCount come from the last EnumerationSearch only.
		if (cancelled) {
			SkillSearchPanel.messageView.setMessageText("中断しました。", true);
			SkillSearchPanel.messageView.appendMessageText("", true);
			SkillSearchPanel.messageView.appendMessageText("対象" + enumeration.nodeCount, true);
			SkillSearchPanel.messageView.appendMessageText("探索" + enumeration.visitCount, true);
		} else {
			SkillSearchPanel.messageView.setMessageText("対象" + enumeration.nodeCount, true);
			SkillSearchPanel.messageView.appendMessageText("探索" + enumeration.visitCount, true);
		}
		long end = System.currentTimeMillis();
		SkillSearchPanel.messageView.appendMessageText("検索完了" + (end - start) + "ミリ秒", true);
		SkillSearchPanel.messageView.appendMessageText("結果" + results.size() + "件", true);
		if (results.isLocked() && results.size() > 0) {
			// In automatic mode, a separate message is shown when no selection is recorded.
			if (results.hasSelection()) {
				SkillSearchPanel.messageView.appendMessageText("自動検索【武器スロ" + results.getSelection() + "】", true);
			} else {
				SkillSearchPanel.messageView.appendMessageText("自動検索【装飾品なし】", true);
			}
		}
		SkillSearchPanel.messageView.appendMessageText("", true);
		final LoadoutList result = results;
		// A cancelled search queues no ResultPublisher, so the buttons are not reset here.
		if (!cancelled) {
			AppState.controller.awaitMonitor();
			SwingUtilities.invokeLater(new ResultPublisher(this, result));
		}
		running = false;
	}
	
	@Override
	public synchronized void cancel() {
		if (evaluator != null) {
			evaluator.maxCount = 0;
		}
		cancelled = true;
	}
	
	@Override
	public boolean isBusy() {
		// Reports idle as soon as cancel sets the flag, even while doSearch is still finishing.
		if (cancelled || !running) {
			return false;
		} else {
			return true;
		}
	}
}
