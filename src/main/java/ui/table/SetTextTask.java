/*
 * Replaces all of a message view's text with one message, on the event thread.
 */
package ui.table;

final class SetTextTask implements Runnable {
	private MessageView owner;
	private final String text;
	
	SetTextTask(MessageView view, String message) {
		this.owner = view;
		this.text = message;
	}
	
	public final void run() {
		owner.textArea.setText(text);
	}
}
