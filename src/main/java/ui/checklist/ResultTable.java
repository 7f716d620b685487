/*
 * Shows decorations grouped by skill, with column 0 as labels and the other columns as check
 * boxes, where a ticked box means the decoration is used and an unticked one means it is excluded.
 * Selecting a cell flips its box and updates the exclusion set at index 7 of the FilterPanel's
 * rules. It then sets that part's level and combo box to 0 when nothing is excluded, or to 1
 * otherwise.
 */
package ui.checklist;

import app.core.AppState;
import app.core.Resources;
import ui.filter.CheckBoxCellRenderer;

import java.awt.Component;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 装飾品除外設定の一覧表（スキル系統ごとに装飾品のチェックボックスを並べる）
 * クリックで装飾品の除外／対象を切り替える
 */
public final class ResultTable extends JTable {

    public ResultTable (SkillChecklistModel model)
    {
        super(model);

        addMouseListener(new PopupMouseListener(this));

        // 装飾品の列はチェックボックスで表示
        TableColumnModel columnModel = getColumnModel();
        // Columns from 1 on hold check boxes from the model; column 0 keeps the default renderer.
        for (int i = 1; i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setCellRenderer(new CheckBoxCellRenderer());
        }

        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged (ListSelectionEvent e)
            {
                // Acts only on the final event of a selection change, so one click flips a box
                // once rather than on each intermediate event.
                if (!e.getValueIsAdjusting()) {
                    toggleSelected();
                }
            }
        });

        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
    }

    @Override
    public final Component prepareRenderer (TableCellRenderer renderer, int row, int column)
    {
        Component cell = super.prepareRenderer(renderer, row, column);

        // Unticked boxes get the gray background so that excluded decorations stand out.
        if (cell instanceof JCheckBox) {
            cell.setForeground(getForeground());
            if (((JCheckBox)cell).isSelected()) {
                cell.setBackground(getBackground());
            } else {
                // 除外中の装飾品
                cell.setBackground(Resources.grayColor);
            }
        }
        return cell;
    }

    // 選択された装飾品の除外／対象を切り替える
    private void toggleSelected ()
    {
        try {
            int row = getSelectedRow();
            int col = getSelectedColumn();
            // With no selection, or with the label column selected, there is nothing to flip.
            if (row < 0 || col <= 0) {
                return;
            }

            SkillChecklistModel model = (SkillChecklistModel)getModel();
            Object cell = model.getValueAt(row, convertColumnIndexToModel(col));
            if (!(cell instanceof JCheckBox)) {
                return;
            }

            JCheckBox check = (JCheckBox)cell;
            check.setSelected(!check.isSelected());

            FilterPanel panel = AppState.decoExclusionPanel;
            Set excluded = panel.rules.slotSetsForMode()[7];
            // Ticked means used, so the name leaves the set; unticked adds it. The level becomes 1
            // whenever any decoration is excluded.
            if (check.isSelected()) {
                excluded.remove(check.getText());
            } else {
                excluded.add(check.getText());
            }

            int level = excluded.isEmpty() ? 0 : 1;
            panel.rules.levelsForMode()[7] = level;
            panel.comboBoxes.getActiveBoxes()[7].setSelectedIndex(level);

            model.fireTableDataChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
