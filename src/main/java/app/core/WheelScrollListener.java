/*
 * Moves the combo's selection one item per wheel event, down for positive rotation and up for
 * negative, and stops at either end.
 */
package app.core;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class WheelScrollListener implements MouseWheelListener {

    private WheelComboBox combo;

    WheelScrollListener(WheelComboBox combo) {
	this.combo = combo;
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent e) {
	// A rotation of 0 changes nothing. With no selection (index -1), turning the wheel down
	// selects index 0.
	if (e.getWheelRotation() > 0) {
	    if (combo.getSelectedIndex() < combo.getItemCount() - 1) {
		combo.setSelectedIndex(combo.getSelectedIndex() + 1);
	    }
	} else if (e.getWheelRotation() < 0) {
	    if (combo.getSelectedIndex() > 0) {
		combo.setSelectedIndex(combo.getSelectedIndex() - 1);
	    }
	}
    }
}
