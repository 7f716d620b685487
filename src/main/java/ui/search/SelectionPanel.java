/*
 * Builds the selection view, with a scrolling gear table in the center and the search panel above
 * it, and publishes both through AppState so that listeners such as SelectionListener can reach
 * them.
 */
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
		AppState.fixedTable = new SelectionTable(model);
		add(new JScrollPane(AppState.fixedTable), BorderLayout.CENTER);
		AppState.fixedPanel = new SearchPanel();
		add(AppState.fixedPanel, BorderLayout.NORTH);
	}
}
