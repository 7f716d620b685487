package ui.editor;

import app.core.Resources;
import app.data2.Charm;
import ui.filter.CheckBoxCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table listing the charms.
 *
 * <p>Extends {@link JTable} and customizes appearance, column sizing,
 * checkbox rendering, and row selection behavior.</p>
 */
public final class ItemTable extends JTable {

    /** 偶数番目の9行帯の背景色 */
    private Color evenRowColor = Color.WHITE;
    /** 奇数番目の9行帯の背景色 */
    private Color oddRowColor = new Color(14745599);

    /** テーブル列幅の定数 */
    private int[] columnWidths = new int[] { 100, 25, 100, 30, 100, 30 };

    /**
     * Constructs a new item table.
     *
     * <p>Sets fixed column widths, renders checkboxes in the first column,
     * and installs selection listeners.</p>
     *
     * @param tableModel the data model
     */
    public ItemTable(SkillTableModel tableModel) {
        super(tableModel);

        // Initial Fixed Column Widths
        TableColumnModel columnModel = this.getColumnModel();
        // Setting the minimum and maximum to the same value fixes each width, 385 in total. The
        // model needs at least 6 columns.
        for (int i = 0; i < columnWidths.length; ++i) {
            TableColumn column = columnModel.getColumn(i);
            column.setMinWidth(columnWidths[i]);
            column.setMaxWidth(columnWidths[i]);
        }

        // Configure Checkbox
        TableColumn column = columnModel.getColumn(0);
        column.setCellRenderer(new CheckBoxCellRenderer());

        // 行選択の変更を監視
        ListSelectionModel selectionModel = this.getSelectionModel();
        // This listener updates the button states and toggles the checkbox of the selected row.
        selectionModel.addListSelectionListener(new RowSelectionListener(this));

        // With reordering off, view column 0 is always the checkbox column that
        // RowSelectionListener checks.
        this.getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setResizingAllowed(false);
    }

    /**
     * Customizes the appearance of a cell during rendering.
     *
     * <p>Sets background colors for alternating bands of 9 rows and highlights
     * selected rows. Also modifies checkbox appearance to reflect
     * selection state.</p>
     */
    @Override
    public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);

        // The selection color takes priority over the band colors.
        if (this.isRowSelected(row)) {
            component.setBackground(this.getSelectionBackground());
        } else {
            // Rows 0–8 get the even color, 9–17 the odd color, 18–26 the even color again.
            if ((row / 9) % 2 == 1) {
                component.setBackground(oddRowColor);
            } else {
                component.setBackground(evenRowColor);
            }
        }

        // Change the background if the checkbox is not checked
        if (component instanceof JCheckBox) {
            component.setFont(Resources.regularFont);
            // Applied last, so an unchecked row is gray even when selected.
            if (!((JCheckBox) component).isSelected()) {
                component.setBackground(Resources.grayColor);
            }
        }

        return component;
    }

    /**
     * @return the currently selected charm, or null if none
     */
    public final Charm getSelectedItem() {
        // The view row is used directly as the model index.
        int selection = this.getSelectedRow();
        if (selection < 0) {
            return null;
        }
        SkillTableModel model = (SkillTableModel) this.getModel();
        return model.getCharm(selection);
    }

}
