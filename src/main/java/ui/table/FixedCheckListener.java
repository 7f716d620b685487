/*
 * Action listener for the exclusion check boxes: a box that ends up checked is unchecked again
 * unless GameHelper reports either status, and FilterPanel.inUpdate stops the handler from running
 * inside itself.
 */
package ui.table;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

import app.crash.ActionHandler;
import app.util.GameHelper;

// 条件を満たさない場合は防具除外チェックを外す
final class FixedCheckListener extends ActionHandler {
    /**
     * The panel argument is not stored; the box to correct is taken from the event source.
     */
    FixedCheckListener(final FilterPanel outer) {
    }

    @Override
    public final void handleAction(final ActionEvent event) {
        if (FilterPanel.inUpdate) {
            return;
        }
        FilterPanel.inUpdate = true;
        JCheckBox checkBox = (JCheckBox) event.getSource();
        if (checkBox.isSelected() && !GameHelper.hasStatusOne() && !GameHelper.hasStatusTwo()) {
            checkBox.setSelected(false);
        }
        FilterPanel.inUpdate = false;
    }

}
