/*
 * Orders charms by name only, so charms with equal names compare as equal.
 */
package app.combo;

import app.data2.CsvCharm;

import java.util.Comparator;

final class NameComparator implements Comparator {

	NameComparator(Deck deck) {
	}

	@Override
	public final int compare(Object obj, Object obj2) {
		CsvCharm charm1 = (CsvCharm) obj;
		CsvCharm charm2 = (CsvCharm) obj2;
		return charm1.name.compareTo(charm2.name);
	}

}
