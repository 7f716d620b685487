/*
 * Reacts to tab switches in two phases. It first saves the state of the tab being left, using the
 * index still held in SimulatorFrame.currentTab. It then records the new index and reloads or
 * refreshes that tab's panel. Finally it persists all data through GameHelper.saveAll on every
 * switch.
 */
package app.ui;

import app.core.AppState;
import app.core.SetManager;
import ui.filter.FilterPanel;
import ui.search.SearchPanel;
import ui.table.SkillSearchPanel;
import app.util.GameHelper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener
{
	/**
	 * The frame argument is not stored; all state is reached through static fields.
	 */
	TabChangeListener(SimulatorFrame simulatorFrame){}

	public final void stateChanged(ChangeEvent e)
	{
		try
		{
			//前のタブのTERMINATE
			switch (SimulatorFrame.currentTab)
			{
			case 1: AppState.exclusionPanel.saveSettings(); break;
			case 2: AppState.fixedPanel.saveSettings(); break;
			case 3: AppState.decoExclusionPanel.commit(); break;
			case 4: AppState.charmPanel.saveSelection(); break;
			case 5: SetManager.saveSets(); break;
			}
			
			//次のタブのINITIALIZE
			SimulatorFrame.currentTab = SimulatorFrame.tabPane.getSelectedIndex();
			switch (SimulatorFrame.currentTab)
			{
			case 0:
				SkillSearchPanel.buttonPanel.refreshExclusive();
				break;
			case 1:
				{
					//除外装備リストの中身をDBで洗い替え
					FilterPanel fp = AppState.exclusionPanel;
					// The panel's settings are replaced with the stored rules before filtering, so
					// the list reflects the latest saved rules.
					fp.settings.copyFrom(AppState.store.rules);
					
					//表示更新
					fp.applyFilter();
					
					//フォーカス
					fp.equipmentNameField.requestFocus();
				}
				break;
			case 2:
				{
					//DB洗い替え
					SearchPanel sp = AppState.fixedPanel;
					sp.model.copyFrom(AppState.store.rules);
					
					//表示更新
					sp.search();
					sp.showResult();
					
					//フォーカス
					sp.equipNameField.requestFocus();
				}
				break;
			case 3:
				AppState.decoExclusionPanel.refresh();
				break;
			case 4:
				AppState.charmPanel.activate();
				break;
			case 5:
				SetManager.refreshSelection();
				break;
			}
			
			//■ データ保存
			GameHelper.saveAll();
		}
		catch (Exception e1)
		{
			// An exception in the save phase skips updating currentTab, so the next switch saves
			// the same old tab again.
			e1.printStackTrace();
		}
	}
}
