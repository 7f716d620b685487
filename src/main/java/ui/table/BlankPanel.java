/*
 * Empty Swing panel with no child components; its constructor only runs the JPanel constructor.
 */
package ui.table;

import javax.swing.JPanel;

public final class BlankPanel extends JPanel {
    public BlankPanel() {
		super();
    }

}
