/*
 * Runs a full charm search on a limited copy of the options. For each expanded variant that passes
 * GameHelper.isFeasible, it takes the pair and single charm lists from Rewards. It drops charms
 * already covered by found loadouts, enumerates loadouts with EnumerationSearch, and prunes
 * subsumed loadouts after each run. The final loadouts are ranked and added to the results list
 * already published through CharmResultPublisher, then published again. Counts and elapsed time go
 * to the message view.
 */
package app.search;

import app.combo.Loadout;
import app.combo.LoadoutList;
import app.combo.SearchOptions;
import app.core.AppState;
import app.data.Rewards;
import app.data2.Charm;
import app.data2.CharmList;
import app.ranking.EnumerationSearch;
import app.util.GameHelper;
import ui.table.SkillSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public final class FullSearchThread extends SearchThread {
	private SearchOptions target = null;
	
	public FullSearchThread(SearchOptions target) {
		this.target = target.copyLimited();
	}
	
	private LoadoutList results = null;
	
	private EnumerationSearch evaluator = null;
	
	private volatile boolean cancelled = false;
	
	private volatile boolean running = false;
	
	@Override
	public void doSearch() {
		running = true;
		long start = System.currentTimeMillis();
		results = new LoadoutList();
		results.resetOrder();
		// An empty list is published before any work starts; the same object is filled and
		// published again at the end.
		SwingUtilities.invokeLater(new CharmResultPublisher(this, results, false));
		SkillSearchPanel.messageView.appendMessageText("■お守り検索開始", true);
		long count1 = 0L;
		long count2 = 0L;
		CharmList level = new CharmList();
		level.setCharms(Rewards.buildFirstList(target));
		level.sortByScore();
		count1 = level.size();
		SkillSearchPanel.messageView.appendMessageText("0%", true);
		List options = target.expand();
		// Each variant counts three progress steps: the feasibility test plus one per charm list.
		// For example, 4 variants give 12 steps, and a first variant that fails shows 3 * 100 / 12
		// = 25%.
		int maxProgress1 = options.size() * 3;
		int progress1 = 0;
		LoadoutList loadouts = new LoadoutList();
		options:
		for (int i = 0; i < options.size(); i++) {
			if (cancelled) {
				break;
			}
			// target is switched to the running variant, so cancel zeroes the maxCount of the
			// search actually in progress.
			target = (SearchOptions) options.get(i);
			target.expandCombos = false;
			target.excludeFlag = true;
			count2++;
			progress1++;
			List triples = Rewards.buildFourthList(target);
			if (!GameHelper.isFeasible(target, triples)) {
				// A skipped variant still adds its two list steps, so the percentage reaches 100.
				progress1++;
				progress1++;
				SkillSearchPanel.messageView.replaceLastLine("\n" + String.format("%d%%", progress1 * 100 / maxProgress1), true);
				continue;
			}
			SkillSearchPanel.messageView.replaceLastLine("\n" + String.format("%d%%", progress1 * 100 / maxProgress1), true);
			List pairs = Rewards.buildSecondList(target);
			List singles = Rewards.buildThirdList(target);
			List[] lists = {pairs, singles};
			for (List algo : Arrays.asList(lists)) {
				if (cancelled) {
					// The labelled break leaves both loops at once.
					break options;
				}
				CharmList sorted = new CharmList();
				sorted.setCharms(algo);
				sorted.sortByScore();
				List accepted = sorted.getCharms();
				// Charms already covered by earlier loadouts are dropped before enumerating, so
				// each list only adds new ground.
				removeCovered(accepted, loadouts);
				count2++;
				progress1++;
				target.maxCount = accepted.size();
				evaluator = new EnumerationSearch(target, accepted);
				loadouts.addAll(evaluator.search());
				// Pruning after every run means the next removeCovered pass checks against the
				// pruned loadouts.
				dedupeResults(loadouts);
				SkillSearchPanel.messageView.replaceLastLine("\n" + String.format("%d%%", progress1 * 100 / maxProgress1), true);
			}
		}
		SkillSearchPanel.messageView.replaceLastLine("", true);
		for (Loadout o : (Iterable<Loadout>) loadouts) {
			o.base.updateDescription();
		}
		List sorted = new ArrayList(loadouts.getLoadouts());
		// Ranked by effect count, then the effects' column 0 values, score and column 1 values.
		Collections.sort(sorted, new RankComparator(this));
		Iterator p = sorted.iterator();
		synchronized (this) {
			// 中断で0にした頑張り度を結果の各行に戻す。これ以降の中断は結果に触れない
			while (p.hasNext()) {
				Loadout loadout = (Loadout) p.next();
				loadout.setup.maxCount = AppState.store.maxCount;
				results.addLoadout(loadout);
			}
			target = null;
		}
		// Partial results from a cancelled run are published too.
		SwingUtilities.invokeLater(new CharmResultPublisher(this, results, true));
		long end = System.currentTimeMillis();
		if (cancelled) {
			SkillSearchPanel.messageView.appendMessageText("中断しました。", true);
		}
		SkillSearchPanel.messageView.appendMessageText("対象" + count1, true);
		SkillSearchPanel.messageView.appendMessageText("探索" + count2, true);
		SkillSearchPanel.messageView.appendMessageText("完了：" + (end - start) + "ミリ秒", true);
		SkillSearchPanel.messageView.appendMessageText("結果" + results.size() + "件", true);
		running = false;
	}

	/**
	 * Sorts by total level and score. For each entry i, it removes every later entry j whose base
	 * has entry i's base subsumed by it, then writes the survivors back. After a removal j stays
	 * the same, because the next entry has moved into that slot.
	 */
	private void dedupeResults(LoadoutList loadouts) {
		List loadoutList = new ArrayList(loadouts.getLoadouts());
		Collections.sort(loadoutList, new ResultOrderComparator(this));
		for (int i = 0; i < loadoutList.size(); i++) {
			int j = i + 1;
			while (j < loadoutList.size()) {
				Loadout ti = (Loadout) loadoutList.get(i);
				Loadout tj = (Loadout) loadoutList.get(j);
				if (ti.base.isSubsumedBy(tj.base)) {
					loadoutList.remove(j);
					continue;
				}
				j++;
			}
		}
		loadouts.replaceAll(loadoutList);
	}
		
	/**
	 * Walks the charms backwards, so removing by index does not skip the next element. A charm is
	 * removed when any existing loadout's base isSubsumedBy it.
	 */
	private static void removeCovered(List charms, LoadoutList loadouts) {
		for (Loadout r : (Iterable<Loadout>) loadouts) {
			Charm b = r.base;
			for (int i = charms.size() - 1; i >= 0; i--) {
				Charm baseCharm = (Charm) charms.get(i);
				if (b.isSubsumedBy(baseCharm)) {
					charms.remove(i);
				}
			}
		}
	}
	
	@Override
	public synchronized void cancel() {
		if (target != null) {
			target.maxCount = 0;
		}
		cancelled = true;
	}
	
	@Override
	public boolean isBusy() {
		return running;
	}
}
