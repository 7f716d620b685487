/*
 * Replaces the last line of the message view's text on the event thread, queued by
 * MessageView.replaceLastLine.
 */
package ui.table;

final class ReplaceLastLineTask implements Runnable {
	private MessageView owner;
	private final String text;
	
	ReplaceLastLineTask(MessageView view, String message) {
		this.owner = view;
		this.text = message;
	}
	
	public final void run() {
		if (owner.textArea.getText().length() == 0) {
			owner.textArea.setText(text);
			return;
		}
		String currentText = owner.textArea.getText();
		// The match runs from the final newline to the end. quoteReplacement keeps any $ or \ in
		// the message literal.
		owner.textArea.setText(currentText.replaceAll("\\n.*\\Z", java.util.regex.Matcher.quoteReplacement(text)));
	}
}
