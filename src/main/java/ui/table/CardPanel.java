/*
 * Switches this panel's CardLayout between the "manual" and "result" cards added by
 * SkillSearchPanel.
 */
package ui.table;

import java.awt.CardLayout;

import javax.swing.JPanel;

public final class CardPanel extends JPanel {
	public final void showCard(boolean manual) {
		String cardName = manual ? "manual" : "result";
		((CardLayout) getLayout()).show(this, cardName);
	}
}
