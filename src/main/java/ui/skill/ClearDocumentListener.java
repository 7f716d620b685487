/*
 * Commits the name and saves all sets on every document event, whether text is inserted or removed
 * or its attributes change. MemoEditor attaches this listener to the set name field, so each
 * keystroke triggers a save.
 */
package ui.skill;

import app.core.SetManager;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ClearDocumentListener implements DocumentListener {
	
	public final void changedUpdate(DocumentEvent e) {
		try {
			SetManager.commitName();
			SetManager.saveSets();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void insertUpdate(DocumentEvent e) {
		try {
			SetManager.commitName();
			SetManager.saveSets();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void removeUpdate(DocumentEvent e) {
		try {
			SetManager.commitName();
			SetManager.saveSets();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
