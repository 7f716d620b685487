/*
 * The three click actions a GearMenuItem can stand for; each one selects that item's label.
 */
package app.core;

public enum ExcludeState {

    /**
     * 除外クリック
     */
    JYOGAI,
    /**
     * 固定クリック
     */
    KOTEI,
    /**
     * 展開クリック
     */
    TENKAI
}
