/*
 * Scrollable wrapping text area that shows one loadout's labelled row text. show keeps the
 * loadout, its setup options and the deck in package-visible fields that DetailMouseHandler reads.
 * clear empties only the text.
 */
package ui.table;

import app.combo.Deck;
import app.combo.Loadout;
import app.combo.SearchOptions;
import app.core.Resources;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/* 詳細テキストのパネル */
public final class DetailPane extends JScrollPane {
	private JTextArea textArea;
	SearchOptions options;
	Loadout loadout;
	Deck deck;

	public DetailPane() {
		textArea = new JTextArea();

		textArea.setLineWrap(true);
		textArea.setFont(Resources.smallFont);
		textArea.addMouseListener(new DetailMouseHandler(this, textArea));

		setViewportView(textArea);
	}

	public final void show(Loadout loadout, Deck deck) {
		this.options = loadout.setup;
		this.loadout = loadout;
		this.deck = deck;

		textArea.setText(loadout.toRowWithLabel(this.options, deck));
		// Resets the caret so the view returns to the top of the new text.
		textArea.setCaretPosition(0);
	}

	public final void clear() {
		textArea.setText("");
	}
}

/* end of file */
