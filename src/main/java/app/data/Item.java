package app.data;

import app.data2.GameData;

public final class Item {
    public int index;
    public int nameIndex;
    public int value;
    public int min;

    /**
     * Arguments take min before value. nameIndex is where the same skill name sits in the game's
     * list.
     */
    public Item(int index, int min, int value) {
        this.index = index;
        this.nameIndex = GameData.skillNames.indexOf(ArmorSkillTables.skillNames.get(index));
        this.value = value;
        this.min = min;
    }

    /**
     * Divides by a tenth of value: value 20 and searched 4 give 2.0. Value 0 gives infinity or
     * NaN, not an exception.
     */
    public final float ratioOf(int searchedValue) {
        return (float) searchedValue / (this.value / 10f);
    }

    @Override
    public final String toString() {
        return ArmorSkillTables.skillNames.get(this.index) + "," + this.min + "," + this.value;
    }
}
