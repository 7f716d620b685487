/*
 * An immutable pair of a table column's header text and the value class that the table uses to
 * pick its renderer.
 */
package ui.editor;

final class ColumnInfo
{
	public final String title;
	public final Class type;

	public ColumnInfo(String title, Class type)
	{
		this.title = title;
		this.type = type;
	}
}
