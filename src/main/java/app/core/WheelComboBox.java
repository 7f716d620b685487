/*
 * A combo box that shows up to 25 rows and whose selection also moves with the mouse wheel.
 */
package app.core;

import javax.swing.JComboBox;

public final class WheelComboBox extends JComboBox {

    public WheelComboBox(Object[] items) {
	super(items);

	setMaximumRowCount(25);

	addMouseWheelListener(new WheelScrollListener(this));
    }
}
