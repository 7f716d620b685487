/*
 * Pairs a column header with the value class that SkillTableModel reports for it.
 */
package ui.skill;

final class ColumnInfo {

	public final String name;
	public final Class type;

	public ColumnInfo(String n, Class t) {
		name = n;
		type = t;
	}
}
