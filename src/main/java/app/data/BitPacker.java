package app.data;

/**
 * Holds one 32-bit value split into fixed fields. The layouts below do not overlap and together
 * cover all 32 bits, so writing one field leaves the others intact.
 */
public final class BitPacker {
    private int bits;

    /*
        packed integers for various data

        each layout holds the lowest and highest bit of one field,
        such as layoutA[0] = lowest bit, layoutA[1] = highest bit
     */

    public BitPacker() {
    }

    public BitPacker(int slot, int skillA, int valueA, int skillB, int valueB) {
        this.setAll(slot, skillA, valueA, skillB, valueB);
    }

    /**
     * From the top: two header bits, an 8-bit index, a sign bit with a 5-bit magnitude, another
     * 8-bit index, another sign bit with a 5-bit magnitude, and a 2-bit slot count.
     */
    private static int[] headerLayout = new int[]{30, 31};
    public static final int[] layoutA = new int[]{22, 29};
    public static final int[] layoutB = new int[]{21, 21};
    public static final int[] layoutC = new int[]{16, 20};
    public static final int[] layoutD = new int[]{8, 15};
    public static final int[] layoutE = new int[]{7, 7};
    public static final int[] layoutF = new int[]{2, 6};
    public static final int[] layoutG = new int[]{0, 1};

    /**
     * Every field is rewritten, so the result does not depend on earlier bits, and the top two
     * bits end up zero, which keeps the int non-negative. Values are not trimmed to width, so
     * indexes must fit 0 to 255, values -31 to 31 and slot 0 to 3.
     */
    public final void setAll(int slot, int indexA, int valueA, int indexB, int valueB) {
        // clear the header bits
        this.writeField(headerLayout, 0);

        this.writeField(layoutA, indexA);

        // sign bit and magnitude of the first value
        this.setSigned(layoutB, layoutC, valueA);

        this.writeField(layoutD, indexB);

        // sign bit and magnitude of the second value
        this.setSigned(layoutE, layoutF, valueB);

        this.writeField(layoutG, slot);
    }

    public final int getBits() {
        return this.bits;
    }

    public final void setBits(int data) {
        this.bits = data;
    }

    /**
     * Stored as sign and magnitude: -3 gives sign 1 and magnitude 3.
     */
    private void setSigned(int[] signLayout, int[] valueLayout, int data) {
        int negative = 0; // non negative

        if (data < 0) {
            negative = 1; // negative
        }

        data = Math.abs(data);

        this.writeField(signLayout, negative);
        this.writeField(valueLayout, data);
    }

    /**
     * A set sign with magnitude 0 still reads back as 0.
     */
    public final int readSigned(int[] signLayout, int[] valueLayout) {
        int negative = this.readField(signLayout);
        int data = this.readField(valueLayout);

        if (negative != 0) {
            return -data;
        }

        return data;
    }

    // layout must be 2 long, lowest bit at index 0
    private void writeField(int[] layout, int data) {
        // ones across the field's width, shifted up to its lowest bit
        int mask = 0xFFFFFFFF >>> 31 + layout[0] - layout[1] << layout[0];
        // zeros at the field, ones elsewhere
        int filler = ~mask;
        // clear by ANDing with the filler, then fill the bits needed
        this.bits = (this.bits & filler) | (data << layout[0]);
    }

    /**
     * Same mask as the write. For layoutA, 31 + 22 - 29 = 24, so -1 >>> 24 is 0xFF, shifted up by
     * 22. The shift down is signed, which matters only for a field that reaches bit 31.
     */
    public final int readField(int[] layout) {
        return (this.bits & (0xFFFFFFFF >>> 31 + layout[0] - layout[1] << layout[0])) >> layout[0];
    }

    @Override
    public final String toString() {
        int indexG = this.readField(layoutG);
        int indexA = this.readField(layoutA);
        int valueA = this.readSigned(layoutB, layoutC);
        int indexD = this.readField(layoutD);
        int valueD = this.readSigned(layoutE, layoutF);

        StringBuilder buffer = new StringBuilder();
        buffer.append("【お守り】,");
        buffer.append(indexG);
        buffer.append(",");
        buffer.append(ArmorSkillTables.skillNames.get(indexA));
        buffer.append(",");
        buffer.append(valueA);
        buffer.append(",");

        // The second skill is printed only if its index is above 0, its value is non-zero and it
        // differs from the first. Otherwise its cells stay empty.
        if (indexD > 0 && valueD != 0 && indexA != indexD) {
            buffer.append(ArmorSkillTables.skillNames.get(indexD));
            buffer.append(",");
            buffer.append(valueD);
        } else {
            // no second skill
            buffer.append(",");
        }

        return buffer.toString();
    }
}
