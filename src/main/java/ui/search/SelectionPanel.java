package ui.search;

import app.core.AppState;
import ui.filter.ItemTableModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class SelectionPanel extends JPanel {

	private ItemTableModel model;

	public SelectionPanel() {
		super(new BorderLayout());
		model = new ItemTableModel();
		AppState.excludeMenu = new SelectionTable(model);
		add(new JScrollPane(AppState.excludeMenu), BorderLayout.CENTER);
		AppState.charmMenu = new SearchPanel();
		add(AppState.charmMenu, BorderLayout.NORTH);
	}
}
