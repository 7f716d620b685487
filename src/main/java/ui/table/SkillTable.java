/*
 * Sortable deck table over SkillTableModel that updates the side panels through its selection
 * listener and offers a popup menu. The constructor restores column order and widths from
 * LayoutSettings. setDeckList must be called before getSelectedDeck.
 */
package ui.table;

import app.combo.Deck;
import app.combo.DeckList;
import app.core.LayoutSettings;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/* デッキ一覧表 */
public final class SkillTable extends JTable {
	private TableRowSorter rowSorter;
	public DeckList deckList = null;
	public boolean sorting = false;

	public SkillTable(SkillTableModel model) {
		super(model);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		rowSorter = new TableRowSorter(model);
		this.setRowSorter(rowSorter);

		final ListSelectionModel selector = getSelectionModel();
		selector.addListSelectionListener(new SkillSelectionListener(this));

		final SkillTableMouseHandler mouse = new SkillTableMouseHandler(this);
		addMouseListener(mouse);
		getTableHeader().addMouseListener(mouse);	/* ヘッダにもマウスリスナーを設定する */

		final DefaultTableColumnModel columnModel = (DefaultTableColumnModel)getColumnModel();
		final LayoutSettings layoutSettings = LayoutSettings.getInstance();

		/* カラムの順番を変える */
		{
			final int[] columns = new int[columnModel.getColumnCount()];
			for (int i = 0; i < columns.length; i++)
				columns[i] = i;

			// columns mirrors the current view order, and each pass moves the wanted model column
			// j to position i. For order [2,0,1], pass 0 finds 2 at l=2, calls moveColumn(2,0) and
			// leaves columns as [2,0,1]. The later passes find their column already in place.
			final int[] order = layoutSettings.getTamaOrder();
			for (int i = 0; i < columns.length; i++) {
				final int j = order[i];
				int k = j;
				int tmp;

				for (int l = i; l < columns.length; l++) {
					tmp = k;
					k = columns[l];
					columns[l] = tmp;
					if (k == j) {
						columnModel.moveColumn(l, i);
						break;
					}
				}
			}
		}

		/* カラムの幅を設定する */
		{
			final int[] widths = layoutSettings.getTamaWidths();
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				final int index = convertColumnIndexToModel(i);

				TableColumn column = columnModel.getColumn(index);
				column.setPreferredWidth(widths[index]);
			}
		}
	}

	public final void setDeckList(DeckList deckList) {
		this.deckList = deckList;

		/* モデルに内容を設定 */
		SkillTableModel model = (SkillTableModel)getModel();
		model.setDeckList(deckList);

		rowSorter.setSortKeys(null);
		model.fireTableDataChanged();
	}

	public final Deck getSelectedDeck() {
		// Converts because the sorter may reorder rows; callers make sure a row is selected first.
		int i = convertRowIndexToModel(getSelectedRow());

		return deckList.get(i);
	}
}

/* end of file */
