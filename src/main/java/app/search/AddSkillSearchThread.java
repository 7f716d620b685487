/*
 * Finds which further skills could still be added to a limited copy of the search options. It
 * first keeps the expanded variants that GameHelper.isFeasible accepts. It then takes candidate
 * skills from a TreeMap, highest id first, and tries each one appended to each feasible variant.
 * An accepted candidate, any skill in its tree at no higher level, and its fukugoMain partners all
 * move into resultSet. Progress and the final skill names go to SkillSearchPanel.messageView, and
 * cancel ends the run at the next variant check.
 */
package app.search;

import app.combo.SearchOptions;
import app.data.Rewards;
import app.data2.GameData;
import app.data2.Skill;
import app.util.GameHelper;
import ui.table.SkillSearchPanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class AddSkillSearchThread extends SearchThread {
	private SearchOptions target;
	
	private boolean addSkill;
	
	public AddSkillSearchThread(SearchOptions target, boolean addSkill) {
		this.target = target;
		this.addSkill = addSkill;
	}
	
	private SearchOptions evaluator = null;
	
	/**
	 * Holds the collected skills, ordered and deduplicated by id. It is cleared at the start of
	 * each doSearch and copied out by getResults.
	 */
	private Set resultSet = new TreeSet(new IdComparator(this));
	
	private volatile boolean running = false;
	
	/**
	 * Written by cancel on another thread and read once per variant test in the candidate loop.
	 */
	private volatile boolean cancelled = false;
	
	@Override
	public void doSearch() {
		running = true;
		resultSet.clear();
		long start = System.currentTimeMillis();
		SkillSearchPanel.messageView.setMessageText("■追加スキル検索開始", true);
		SkillSearchPanel.messageView.appendMessageText("0%", true);
		// cancel zeroes maxCount on this copy through the evaluator field.
		evaluator = target.copyLimited();
		List results = new ArrayList();
		// The loop variable shadows the field target. Only variants that are feasible as they
		// stand take part in the candidate stage.
		for (SearchOptions target : (List<SearchOptions>) evaluator.expand()) {
			// When addSkill is false, no list is built and isFeasible receives null.
			List triples = addSkill ? Rewards.buildFourthList(evaluator) : null;
			if (GameHelper.isFeasible(target, triples)) {
				results.add(target);
			}
		}
		// With no feasible variant nothing can be added, so the thread reports the elapsed time,
		// restores the search button and returns.
		if (results.isEmpty()) {
			long end = System.currentTimeMillis();
			SkillSearchPanel.messageView.replaceLastLine("\n■完了：" + (end - start) + "ミリ秒", true);
			SkillSearchPanel.messageView.appendMessageText("", true);
			SkillSearchPanel.skillList.searchButton.setVisible(true);
			SkillSearchPanel.skillList.stopButton.setVisible(false);
			running = false;
			return;
		}
		// Candidate skills keyed by Integer id. Every decided entry is removed, so the drop in
		// size measures progress.
		TreeMap skillWork = target.buildMap();
		int count = skillWork.size();
		// Ids that feasible variants select beyond the current selection are collected, along with
		// their related skills, without being tested.
		List missingIds = diff(evaluator, results);
		for (Iterator it = missingIds.iterator(); it.hasNext();) {
			int id = ((Integer) it.next()).intValue();
			collectRelated(id, skillWork);
		}
		int[] selectedIds;
		int length = (selectedIds = evaluator.selectedIds).length;
		for (int i = 0; i < length; i++) {
			int id = selectedIds[i];
			// Skills linked to a selected id through GameData.fukugoMain are collected the same
			// way.
			if (GameData.fukugoMain.containsKey(id)) {
				for (Integer relatedId : (Set<Integer>) GameData.fukugoMain.get(id)) {
					collectRelated(relatedId.intValue(), skillWork);
				}
			}
		}
		while (!skillWork.isEmpty()) {
			// count is taken before the early collection, so it is positive whenever this loop
			// runs. For example, count 200 with 150 entries left shows 50 * 100 / 200 = 25%.
			SkillSearchPanel.messageView.replaceLastLine("\n" + (count - skillWork.size()) * 100 / count + "%", true);
			// Each round tests the highest id still in skillWork.
			int capturedId = ((Integer) skillWork.lastEntry().getKey()).intValue();
			// One variant accepting the candidate is enough; the break skips the rest.
			for (SearchOptions target2 : (List<SearchOptions>) results) {
				if (cancelled) {
					SkillSearchPanel.messageView.replaceLastLine("", true);
					for (Skill skill : (Set<Skill>) resultSet) {
						SkillSearchPanel.messageView.appendMessageText(skill.name, true);
					}
					long end2 = System.currentTimeMillis();
					SkillSearchPanel.messageView.appendMessageText("■中断：" + (end2 - start) + "ミリ秒", true);
					SkillSearchPanel.messageView.appendMessageText("", true);
					running = false;
					return;
				}
				// Builds a selection one longer, with the candidate after the variant's own ids.
				// For example, {3, 7} with candidate 12 becomes {3, 7, 12}.
				int[] newSelected = new int[target2.selectedIds.length + 1];
				int idx = newSelected.length - 1;
				System.arraycopy(target2.selectedIds, 0, newSelected, 0, target2.selectedIds.length);
				newSelected[idx] = capturedId;
				SearchOptions cumulative = target2.copy();
				cumulative.setSelected(newSelected);
				List triples2 = addSkill ? Rewards.buildFourthList(evaluator) : null;
				if (GameHelper.isFeasible(cumulative, triples2)) {
					collectRelated(capturedId, skillWork);
					break;
				}
			}
			// The candidate is removed whether or not it fitted, so skillWork shrinks every round
			// and the loop ends. The call does nothing if collectRelated already took the entry.
			skillWork.remove(Integer.valueOf(capturedId));
		}
		SkillSearchPanel.messageView.replaceLastLine("", true);
		for (Skill skill : (Set<Skill>) resultSet) {
			SkillSearchPanel.messageView.appendMessageText(skill.name, true);
		}
		long end3 = System.currentTimeMillis();
		SkillSearchPanel.messageView.appendMessageText("■完了：" + (end3 - start) + "ミリ秒", true);
		SkillSearchPanel.messageView.appendMessageText("", true);
		SkillSearchPanel.skillList.searchButton.setVisible(true);
		SkillSearchPanel.skillList.stopButton.setVisible(false);
		running = false;
	}
	
	/**
	 * Returns at once when id is no longer in skillWork, so a skill already taken is not processed
	 * again. Otherwise it moves the skill and its tree mates into resultSet, then does the same
	 * for each fukugoMain partner still waiting.
	 */
	private void collectRelated(int id, TreeMap skillWork) {
		Skill curr = (Skill) skillWork.remove(Integer.valueOf(id));
		if (curr == null) {
			return;
		}
		resultSet.add(curr);
		collectSimilar(curr, skillWork);
		Set related = (Set) GameData.fukugoMain.get(id);
		if (related == null) {
			return;
		}
		for (Integer other : (Set<Integer>) related) {
			Skill skill = (Skill) skillWork.remove(Integer.valueOf(other.intValue()));
			if (skill != null) {
				resultSet.add(skill);
				collectSimilar(skill, skillWork);
			}
		}
	}
	
	/**
	 * Takes every remaining skill with the same treeIndex and a level no higher than curr's; a
	 * curr at level 3 also takes levels 1 to 3 of that tree. Ids are removed after the loop,
	 * because removing from the map while iterating its values view would throw
	 * ConcurrentModificationException.
	 */
	private void collectSimilar(Skill curr, TreeMap skillWork) {
		List removals = new ArrayList();
		removals.clear();
		for (Skill s : (Collection<Skill>) skillWork.values()) {
			boolean match = (s.treeIndex == curr.treeIndex) && (s.level <= curr.level);
			if (match) {
				removals.add(Integer.valueOf(s.id));
				resultSet.add(s);
			}
		}
		for (Integer rid : (List<Integer>) removals) {
			skillWork.remove(rid);
		}
	}
	
	/**
	 * Lists every id selected by any variant in otherList, then removes one occurrence of each id
	 * in current's selection. For example, variants {1,2} and {1,3} checked against {1} give [2,
	 * 1, 3].
	 */
	private static List diff(SearchOptions current, List otherList) {
		List result = new ArrayList();
		for (SearchOptions p : (List<SearchOptions>) otherList) {
			int[] ids;
			int length = (ids = p.selectedIds).length;
			for (int i = 0; i < length; i++) {
				int id = ids[i];
				result.add(Integer.valueOf(id));
			}
		}
		int[] currentIds;
		int length = (currentIds = current.selectedIds).length;
		for (int i = 0; i < length; i++) {
			int id = currentIds[i];
			// Integer.valueOf makes remove match by value, not treat the int as an index.
			result.remove(Integer.valueOf(id));
		}
		return result;
	}
	
	@Override
	public void cancel() {
		if (evaluator != null) {
			evaluator.maxCount = 0;
		}
		cancelled = true;
	}
	
	@Override
	public boolean isBusy() {
		return running;
	}
	
	/**
	 * Returns a new list in id order, so changes to it do not alter resultSet.
	 */
	public List getResults() {
		return new ArrayList(resultSet);
	}
}
