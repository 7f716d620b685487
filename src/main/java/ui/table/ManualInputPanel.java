/*
 * Shows two line-wrapped text areas filled from Resources, each in its own scroll pane. The
 * no-argument GridLayout makes a single row, so the two sit side by side at equal widths.
 */
package ui.table;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.core.Resources;

public final class ManualInputPanel extends JPanel {
	private JTextArea manualArea;
	private JTextArea detailArea;

	public ManualInputPanel() {
		manualArea = new JTextArea(Resources.textData1);
		manualArea.setLineWrap(true);
		manualArea.setFont(Resources.sansFont);
		JScrollPane manualPane = new JScrollPane(manualArea);
		detailArea = new JTextArea(Resources.textData2);
		detailArea.setLineWrap(true);
		detailArea.setFont(Resources.sansFont);
		JScrollPane detailPane = new JScrollPane(detailArea);
		setLayout(new GridLayout());
		add(manualPane);
		add(detailPane);
	}
}
