package ui.editor;

/** 表の列情報 */
final class ItemColumnInfo {

  /** 列名 */
  public final String name;

  /** 列のクラス */
  public final Class type;

  /**
   * コンストラクタ
   *
   * @param name 列の名前
   * @param type 列のクラス
   */
  public ItemColumnInfo(String name, Class type) {
    // Both fields are final and set only here.
    this.name = name;
    this.type = type;
  }
}
