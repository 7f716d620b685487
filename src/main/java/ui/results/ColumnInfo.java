/*
 * Pairs a result column's header text with its cell value class.
 */
package ui.results;

final class ColumnInfo {

    public final String	name;
    public final Class	type;

    public ColumnInfo (String n, Class c)
    {
        name = n;
        type = c;
    }

}
