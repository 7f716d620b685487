/*
 * Edits the selected saved set through a name field, a memo area, and buttons that move the
 * selected row up or down or delete it. The text components report every change through document
 * listeners that save at once. The buttons edit SkillTableModel, refresh it, reselect a row in the
 * set name column (4), and then save all sets.
 */
package ui.skill;

import app.core.SetManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public final class MemoEditor extends JPanel implements ActionListener {

	private JLabel nameLabel = new JLabel("セット名");
	public JTextField nameField = new JTextField();
	private JLabel memoLabel = new JLabel("メモ");
	public JTextArea memoArea = new JTextArea(20, 5);
	private JButton downButton = new JButton("↓");
	private JButton upButton = new JButton("↑");
	private JButton deleteButton = new JButton("削除");

	public MemoEditor() {
		// レイアウトはこれでやる
		setLayout(null);
		setPreferredSize(new Dimension(0, 88));
		nameLabel.setSize(100, 20);
		add(nameLabel);
		nameField.setSize(183, 20);
		nameField.setBorder(new LineBorder(Color.BLACK));
		nameField.getDocument().addDocumentListener(new ClearDocumentListener());
		add(nameField);
		memoLabel.setSize(100, 20);
		add(memoLabel);
		memoArea.setSize(305, 64);
		memoArea.setLineWrap(true);
		memoArea.setBorder(new LineBorder(Color.BLACK));
		memoArea.getDocument().addDocumentListener(new NameDocumentListener(this));
		add(memoArea);
		downButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.setSize(25, 25);
		downButton.addActionListener(this);
		add(downButton);
		upButton.setMargin(new Insets(0, 0, 0, 0));
		upButton.setSize(25, 25);
		upButton.addActionListener(this);
		add(upButton);
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.setSize(50, 25);
		deleteButton.addActionListener(this);
		add(deleteButton);
		
		// The name label sits at (3,0) with the field under it at (3,20). The buttons share y=59:
		// down at x=3, up at 3+25+5=33, and delete at 135.
		int y = 0;
		int x = 3;
		nameLabel.setLocation(x, y);
		y += nameLabel.getHeight();
		nameField.setLocation(x, y);
		downButton.setLocation(3, 59);
		x = 3;
		x += downButton.getWidth() + 5;
		upButton.setLocation(x, 59);
		deleteButton.setLocation(135, 59);

		y = 0;
		// The memo column starts to the right of the 183-pixel name field plus the margin, so x =
		// 3+183+5 = 191. The memo area sits at (191,20) and ends at y=84, inside the 88-pixel
		// panel height.
		x = 3;
		x += nameField.getWidth() + 5; // マージン5px
		memoLabel.setLocation(x, y);
		y += memoLabel.getHeight();
		memoArea.setLocation(x, y);
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource().equals(upButton)) {
				int row = MainPanel.centerPanel.skillView.getSelectedRow();
				if (row >= 0) {
					SkillTableModel model = (SkillTableModel)MainPanel.centerPanel.skillView.getModel();
					model.moveUp(row);
					model.fireTableDataChanged();
					// Moving the top row up changes nothing in the model, so the selection stays
					// on row 0; otherwise the selection follows the moved row to row - 1.
					if (row == 0) {
						MainPanel.centerPanel.skillView.changeSelection(row, 4, false, false);
					} else {
						MainPanel.centerPanel.skillView.changeSelection(row - 1, 4, false, false);
					}
				}
			} else if (e.getSource().equals(downButton)) {
				int row = MainPanel.centerPanel.skillView.getSelectedRow();
				if (row >= 0) {
					SkillTableModel model = (SkillTableModel)MainPanel.centerPanel.skillView.getModel();
					model.moveDown(row);
					model.fireTableDataChanged();
					// The model ignores an attempt to move the last row down, so the selection
					// stays on the last row; otherwise it follows the moved row to row + 1.
					if (row >= model.getRowCount() - 1) {
						MainPanel.centerPanel.skillView.changeSelection(model.getRowCount() - 1, 4, false, false);
					} else {
						MainPanel.centerPanel.skillView.changeSelection(row + 1, 4, false, false);
					}
				}
			} else {
				if (e.getSource().equals(deleteButton)) {
					int row = MainPanel.centerPanel.skillView.getSelectedRow();
					if (row >= 0) {
						SkillTableModel model = (SkillTableModel)MainPanel.centerPanel.skillView.getModel();
						model.removeRow(row);
						model.fireTableDataChanged();
						// After a deletion, the same index holds the next row. If the last row was
						// deleted, for example row 2 of 3, then 2 > 1 and row 1 is selected.
						if (row > model.getRowCount() - 1) {
							MainPanel.centerPanel.skillView.changeSelection(model.getRowCount() - 1, 4, false, false);
						} else {
							MainPanel.centerPanel.skillView.changeSelection(row, 4, false, false);
						}
					}
				}
			}
			// This save runs for every button, even when no row was selected.
			SetManager.saveSets();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
