/*
 * Turns action events and mouse releases into two overridable hooks, so a subclass overrides only
 * the one it needs; the other mouse callbacks do nothing.
 */
package app.crash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * アクションとマウスの両方を受けるリスナの基底クラス
 * サブクラスは handleAction / handleMouse を必要な方だけ上書きする
 */
public abstract class ActionHandler implements ActionListener, MouseListener {

	public final void actionPerformed(ActionEvent e) {
		handleAction(e);
	}

	/**
	 * Only a release reaches handleMouse; press, click, enter and exit are ignored.
	 */
	public final void mouseReleased(MouseEvent e) {
		handleMouse(e);
	}

	public void handleAction(ActionEvent e) {}

	public void handleMouse(MouseEvent e) {}

	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
