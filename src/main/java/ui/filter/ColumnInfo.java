package ui.filter;

/**
 * A class to facilitate access to table column metadata
 */
final class ColumnInfo {

	/**
	 * Title
	 */
	public final String title;

	/**
	 * Column class type
	 */
	public final Class type;

	/**
	 * Constructor
	 * 
	 * @param inTitle String
	 * @param inType Class or interface
	 */
	public ColumnInfo(String inTitle, Class inType) {
		// Immutable pair; the type is what ItemTableModel reports as the column class.
		this.title = inTitle;
		this.type = inType;
	}
}
