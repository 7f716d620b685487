/*
 * Scrollable message log. Its text area is changed only by tasks queued with
 * SwingUtilities.invokeLater, so callers on any thread leave the edit to the event thread. The
 * area is package-visible for those tasks.
 */
package ui.table;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.core.AppState;
import app.core.Resources;

public final class MessageView extends JScrollPane {
	JTextArea textArea;

	public MessageView() {
		textArea = new JTextArea("ご利用ありがとうございます <(_ _)>\n"
				+ "頑張って作りました。お暇な人は使ってやって下さい。");
		textArea.setLineWrap(true);
		textArea.setVisible(true);
		textArea.setFont(Resources.sansFont);
		textArea.addMouseListener(new SkillPopupListener());
		setViewportView(textArea);
	}
	
	public final void appendMessage(String message) {
		// appendMessage and setMessage drop the message while the controller reports it is
		// running. The ...Text variants skip that check.
		if (!AppState.controller.isRunning()) {
			appendMessageText(message, true);
		}
	}
	public final void appendMessageText(String message, boolean force) {
		SwingUtilities.invokeLater(new AppendLineTask(this, message));
	}
	public final void setMessage(String message) {
		if (!AppState.controller.isRunning()) {
			setMessageText(message, true);
		}
	}
	public final void setMessageText(String message, boolean force) {
		// With force false the text is left unchanged.
		if (!force) {
			return;
		}
		SwingUtilities.invokeLater(new SetTextTask(this, message));
	}
	public final void replaceLastLine(String message, boolean force) {
		SwingUtilities.invokeLater(new ReplaceLastLineTask(this, message));
	}
}
