/*
 * Scrolls the message view's text area to show a given rectangle. It is queued by AppendLineTask.
 */
package ui.table;

import java.awt.Rectangle;

final class ScrollToRectTask implements Runnable {
	private Rectangle rect;
	private MessageView owner;
	
	public ScrollToRectTask(MessageView view, Rectangle rectangle) {
		this.owner = view;
		this.rect = rectangle;
	}
	
	public final void run() {
		this.owner.textArea.scrollRectToVisible(this.rect);
	}
}
