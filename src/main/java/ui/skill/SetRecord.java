package ui.skill;

/* マイセット1件の記録（save/MYSET.txt の1行: タイプ,性別,武器,セット名,...,メモ） */
public final class SetRecord {

	/** タイプ 1:剣士 2:ガンナー */
	public int side;
	/** 性別 1:男 2:女 */
	public int sex;
	/** セット名 */
	public String name;
	/** メモ */
	public String memo;

	public SetRecord(int side, int sex, String name, String memo) {
		this.side = side;
		this.sex = sex;
		this.name = name;
		this.memo = memo;
	}
}
