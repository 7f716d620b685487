/*
 * Appends a message as a new line of the owning MessageView's text area, then moves the view and
 * caret to the start of the last line. It runs on the Swing event thread, queued by
 * MessageView.appendMessageText.
 */
package ui.table;

import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

final class AppendLineTask implements Runnable {
	private MessageView owner;
	private final String text;
	
	AppendLineTask(MessageView view, String message) {
		this.owner = view;
		this.text = message;
	}
	
	public final void run() {
		// An empty area takes the message alone, so the text never starts with a newline.
		if (owner.textArea.getText().length() == 0) {
			owner.textArea.setText(text);
		} else {
			String currentText = owner.textArea.getText();
			owner.textArea
					.setText(new StringBuilder(String.valueOf(currentText)).append("\n").append(text).toString());
		}
		Document document = owner.textArea.getDocument();
		Element defaultRootElement = document.getDefaultRootElement();
		try {
			int lineCount = owner.textArea.getLineCount();
			// Picks the last line, kept at least 1: with three lines, element index 2 is used.
			int lineToScroll = Math.max(1, Math.min(defaultRootElement
					.getElementCount(), lineCount));
			try {
				Element element = defaultRootElement.getElement(lineToScroll - 1);
				Rectangle rect = owner.textArea.modelToView(element.getStartOffset());
				// Width 10 and the viewport's visible height make the target span a full view
				// starting at that line.
				rect.setSize(10, owner.getViewport().getViewRect().height);
				// Scrolling happens in a later event-thread pass, through ScrollToRectTask.
				SwingUtilities.invokeLater(new ScrollToRectTask(owner, rect));
				owner.textArea.setCaretPosition(element.getStartOffset());
			} catch (BadLocationException e) {
				e.printStackTrace();
				Toolkit.getDefaultToolkit().beep();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
