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
		MemoEditor p = this;
		p.nameLabel.setSize(100, 20);
		p.add(p.nameLabel);
		p.nameField.setSize(183, 20);
		p.nameField.setBorder(new LineBorder(Color.BLACK));
		p.nameField.getDocument().addDocumentListener(new ClearDocumentListener());
		p.add(p.nameField);
		p.memoLabel.setSize(100, 20);
		p.add(p.memoLabel);
		p.memoArea.setSize(305, 64);
		p.memoArea.setLineWrap(true);
		p.memoArea.setBorder(new LineBorder(Color.BLACK));
		p.memoArea.getDocument().addDocumentListener(new NameDocumentListener(p));
		p.add(p.memoArea);
		p.downButton.setMargin(new Insets(0, 0, 0, 0));
		p.downButton.setSize(25, 25);
		p.downButton.addActionListener(p);
		p.add(p.downButton);
		p.upButton.setMargin(new Insets(0, 0, 0, 0));
		p.upButton.setSize(25, 25);
		p.upButton.addActionListener(p);
		p.add(p.upButton);
		p.deleteButton.setMargin(new Insets(0, 0, 0, 0));
		p.deleteButton.setSize(50, 25);
		p.deleteButton.addActionListener(p);
		p.add(p.deleteButton);
		
		p = this;
		int y = 0;
		int x = 3;
		p.nameLabel.setLocation(x, y);
		y += p.nameLabel.getHeight();
		p.nameField.setLocation(x, y);
		p.downButton.setLocation(3, 59);
		x = 3;
		x += p.downButton.getWidth() + 5;
		p.upButton.setLocation(x, 59);
		p.deleteButton.setLocation(135, 59);

		y = 0;
		x = 3;
		x += p.nameField.getWidth() + 5; // マージン5px
		p.memoLabel.setLocation(x, y);
		y += p.memoLabel.getHeight();
		p.memoArea.setLocation(x, y);
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource().equals(upButton)) {
				int row = MainPanel.centerPanel.skillView.getSelectedRow();
				if (row >= 0) {
					SkillTableModel model = (SkillTableModel)MainPanel.centerPanel.skillView.getModel();
					model.moveUp(row);
					model.fireTableDataChanged();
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
						if (row > model.getRowCount() - 1) {
							MainPanel.centerPanel.skillView.changeSelection(model.getRowCount() - 1, 4, false, false);
						} else {
							MainPanel.centerPanel.skillView.changeSelection(row, 4, false, false);
						}
					}
				}
			}
			SetManager.saveSets();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
