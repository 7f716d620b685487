/*
 * Shows one saved set's description in a wrapped text area. It keeps the options, loadout and deck
 * the text came from so that MemoMenuListener's popup can use them.
 */
package ui.skill;

import app.combo.Deck;
import app.combo.Loadout;
import app.combo.SearchOptions;
import app.core.Resources;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class DescriptionPane extends JScrollPane {

	private JTextArea textArea;
	/**
	 * These fields are read by MemoMenuListener; while item is null, its right-click menu does not
	 * open.
	 */
	SearchOptions options;
	Loadout loadout;
	Deck item;

	public DescriptionPane() {
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setFont(Resources.smallFont);
		textArea.addMouseListener(new MemoMenuListener(this, textArea));
		setViewportView(textArea);
	}

	public final void showText(SearchOptions options, Loadout loadout, Deck item) {
		this.options = options;
		this.loadout = loadout;
		this.item = item;
		textArea.setText(loadout.toRowWithLabel(options, item));
		// The caret is moved to the start so the view scrolls back to the top of the new text.
		textArea.setCaretPosition(0);
	}
}
