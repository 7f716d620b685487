/*
 * Copies the memo area's whole text into SetManager and saves all sets on every insert, removal or
 * attribute change. MemoEditor attaches it to the memo area, so each edit is saved at once, and
 * any failure is printed rather than thrown.
 */
package ui.skill;

import app.core.SetManager;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameDocumentListener implements DocumentListener {

	private MemoEditor editor;

	NameDocumentListener(MemoEditor editor) {
		this.editor = editor;
	}

	public final void changedUpdate(DocumentEvent e) {
		try {
			sync();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void insertUpdate(DocumentEvent e) {
		try {
			sync();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void removeUpdate(DocumentEvent e) {
		try {
			sync();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void sync() {
		SetManager.setMemo(editor.memoArea.getText());
		SetManager.saveSets();
	}
}
