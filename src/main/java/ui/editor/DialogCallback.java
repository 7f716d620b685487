/*
 * Lets the registration dialog hand back a new charm to register, or ask to be closed.
 */
package ui.editor;

import app.data2.Charm;

/**
 * お守り登録ダイアログからの通知を受け取るインタフェース。
 */
public interface DialogCallback {

    void register(Charm charm);

    void close();
}
