/*
 * Pairs a checklist column's header text with its cell class.
 */
package ui.checklist;

final class ChecklistColumnInfo {

    public final String	name;
    public final Class	type;

    public ChecklistColumnInfo (String n, Class c)
    {
        name = n;
        type = c;
    }

}
