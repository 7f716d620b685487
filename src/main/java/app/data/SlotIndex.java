/*
 * Gives named read access to positions 0 through 22 of an int array, each position fixed once by a
 * static counter when the class loads.
 */
package app.data;

public final class SlotIndex {

	// running counter that hands out consecutive array positions
	private static int nextSlot = 0;
	/**
	 * Static initializers run in textual order, so slot0Index is 0 and each following field is one
	 * higher, up to 22 for slot22Index; inserting a field shifts every later index, and nextSlot
	 * ends one past the last.
	 */
	private static int slot0Index = nextSlot++;
	private static int slot1Index = nextSlot++;
	private static int slot2Index = nextSlot++;
	private static int slot3Index = nextSlot++;
	private static int slot4Index = nextSlot++;
	private static int slot5Index = nextSlot++;
	private static int slot6Index = nextSlot++;
	private static int slot7Index = nextSlot++;
	private static int slot8Index = nextSlot++;
	private static int slot9Index = nextSlot++;
	private static int slot10Index = nextSlot++;
	private static int slot11Index = nextSlot++;
	private static int slot12Index = nextSlot++;
	private static int slot13Index = nextSlot++;
	private static int slot14Index = nextSlot++;
	private static int slot15Index = nextSlot++;
	private static int slot16Index = nextSlot++;
	private static int slot17Index = nextSlot++;
	private static int slot18Index = nextSlot++;
	private static int slot19Index = nextSlot++;
	private static int slot20Index = nextSlot++;
	private static int slot21Index = nextSlot++;
	private static int slot22Index = nextSlot++;

	/**
	 * The caller's array is kept, not copied, so later writes to it show through the getters; it
	 * needs at least 23 elements for getSlot22, and a shorter one throws
	 * ArrayIndexOutOfBoundsException only when a missing position is read.
	 */
	private int[] values;

	public SlotIndex(int[] values) {
		this.values = values;
	}

	/**
	 * Each getter reads the single position given by its matching index field.
	 */
	public final int getSlot0() {
		return values[slot0Index];
	}
	public final int getSlot1() {
		return values[slot1Index];
	}
	public final int getSlot2() {
		return values[slot2Index];
	}
	public final int getSlot3() {
		return values[slot3Index];
	}
	public final int getSlot4() {
		return values[slot4Index];
	}
	public final int getSlot5() {
		return values[slot5Index];
	}
	public final int getSlot6() {
		return values[slot6Index];
	}
	public final int getSlot7() {
		return values[slot7Index];
	}
	public final int getSlot8() {
		return values[slot8Index];
	}
	public final int getSlot9() {
		return values[slot9Index];
	}
	public final int getSlot10() {
		return values[slot10Index];
	}
	public final int getSlot11() {
		return values[slot11Index];
	}
	public final int getSlot12() {
		return values[slot12Index];
	}
	public final int getSlot13() {
		return values[slot13Index];
	}
	public final int getSlot14() {
		return values[slot14Index];
	}
	public final int getSlot15() {
		return values[slot15Index];
	}
	public final int getSlot16() {
		return values[slot16Index];
	}
	public final int getSlot17() {
		return values[slot17Index];
	}
	public final int getSlot18() {
		return values[slot18Index];
	}
	public final int getSlot19() {
		return values[slot19Index];
	}
	public final int getSlot20() {
		return values[slot20Index];
	}
	public final int getSlot21() {
		return values[slot21Index];
	}
	public final int getSlot22() {
		return values[slot22Index];
	}
}
