/*
 * Finds and clicks popup-menu items for the UI tests. rightClick hides any open popup, sends a
 * synthetic right-button release straight to the component's mouse listeners, then searches every
 * window's component tree for a showing popup. fire walks that popup by item labels, hides it and
 * clicks the last item. Both run their Swing work through SearchDriver.edt and so wait for the
 * event thread.
 */
package ui.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import static ui.table.SearchDriver.edt;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/** メニューのテストの補助: 右クリックで出たメニュー、ラベルでメニュー項目を探して押す (起動と検索は SearchDriver) */
final class MenuDriver {

	/** 部品の右クリック (離した時に各リスナがメニューを出す) で出たメニュー */
	static JPopupMenu rightClick(Component c) throws Exception {
		edt(() -> {
			// Popups left open from earlier calls are hidden first, so the later search cannot
			// return an old menu.
			for (JPopupMenu old; (old = showingPopup()) != null;) {
				old.setVisible(false);
			}
			// The event is a release of button 3 at (5,5) with popupTrigger set, and it is handed
			// to each listener directly rather than posted to the event queue.
			MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3);
			for (MouseListener l : c.getMouseListeners()) {
				l.mouseReleased(e);
			}
		});
		// A one-element array lets the lambda return the popup; the lookup runs in a second
		// invokeAndWait, after any work that the listeners queued with invokeLater.
		JPopupMenu[] found = new JPopupMenu[1];
		edt(() -> found[0] = showingPopup());
		return found[0];
	}

	private static JPopupMenu showingPopup() {
		for (Window w : Window.getWindows()) {
			JPopupMenu p = findPopup(w);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Depth-first in component order; returns the first popup that is showing, or null if none is.
	 */
	private static JPopupMenu findPopup(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JPopupMenu && child.isShowing()) {
				return (JPopupMenu) child;
			}
			if (child instanceof Container) {
				JPopupMenu p = findPopup((Container) child);
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	/** 右クリックメニューの項目 (サブメニューをたどる) をラベルで押して、メニューを閉じる */
	static void fire(JPopupMenu menu, String... path) throws Exception {
		// Matching begins at depth 0, so path[0] must be a top-level label, and each later label
		// names an item inside the previous one.
		JMenuItem item = find(menu, path, 0);
		if (item == null) {
			throw new AssertionError("メニューに無い: " + String.join(" > ", path));
		}
		edt(() -> {
			// The menu is hidden before the click, so a following rightClick finds no leftover
			// popup.
			menu.setVisible(false);
			item.doClick(0);
		});
		edt(() -> {});	// 表の更新 (invokeLater) を待つ
	}

	/**
	 * Nested JPopupMenu elements are searched at the same depth; a JMenuItem whose text equals
	 * path[depth] is returned if it is the last label, otherwise the search continues inside it at
	 * depth+1; returns null when nothing matches.
	 */
	static JMenuItem find(MenuElement menu, String[] path, int depth) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JPopupMenu) {
				JMenuItem found = find(e, path, depth);
				if (found != null) {
					return found;
				}
			} else if (e instanceof JMenuItem && ((JMenuItem) e).getText().equals(path[depth])) {
				return depth == path.length - 1 ? (JMenuItem) e : find(e, path, depth + 1);
			}
		}
		return null;
	}
}
