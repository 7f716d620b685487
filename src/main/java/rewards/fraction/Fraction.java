package rewards.fraction;

/**
 * Mutable: each operation changes this object and returns it, so every holder of the same instance
 * sees the change.
 */
public final class Fraction {
    public long numerator;
    public long denominator;

    public Fraction(long aNumerator, long aDenominator) {
        this.denominator = aDenominator;
        this.numerator = aNumerator;
    }

    public final Fraction add(Fraction value) {
        long common = this.denominator;

        // A shared denominator only adds numerators, with no reduction.
        if (common == value.denominator) {
            this.numerator += value.numerator;
            return this;
        }

        int commonLength = Long.toString(common).length();
        int valueLength = Long.toString(value.denominator).length();

        // too many digits for a common denominator: scale approximately instead
        if (commonLength + valueLength > 18) {
            // Keeps the longer denominator, or value's on a tie, and rescales the other numerator
            // through a float. Only about seven digits of the ratio survive, and the cast
            // truncates.
            if (commonLength > valueLength) {
                float magnify = (float) common / value.denominator;
                this.numerator = (long) (this.numerator + value.numerator * magnify); // up-scale value
            } else {
                float magnify = (float) value.denominator / common;
                this.numerator = (long) (this.numerator * magnify) + value.numerator; // up-scale common
                this.denominator = value.denominator;
            }
            return this;
        }

        this.numerator = this.numerator * value.denominator + value.numerator * this.denominator;
        this.denominator *= value.denominator;
        this.reduce();
        return this;
    }

    public final Fraction multiply(Fraction value) {
        // Zero on either side returns 0/1 at once.
        if (this.numerator == 0L || value.numerator == 0L) {
            this.numerator = 0L;
            this.denominator = 1L;
            return this;
        }

        this.numerator *= value.numerator;
        this.denominator *= value.denominator;
        this.reduce();
        return this;
    }

    public final Fraction multiplyByTen(long value) {
        this.numerator *= 10L;
        this.reduce();
        return this;
    }

    public final Fraction scaleDenominator(long scalar) {
        this.denominator *= scalar;
        this.reduce();
        return this;
    }

    /**
     * The denominator must be non-zero. A zero numerator returns 0/1 before the Euclid loop, so
     * the remainder is never taken by zero.
     */
    private void reduce() {
        if (this.denominator == this.numerator) {
            this.denominator = 1L;
            this.numerator = 1L;
            return;
        }

        if (this.numerator == 0L) {
            this.numerator = 0L;
            this.denominator = 1L;
            return;
        }

        long min, max, operation;

        // Example: for 6/4, 6 % 4 = 2 and 4 % 2 = 0, so the gcd is 2 and the result is 3/2.
        if (this.denominator > this.numerator) {
            min = this.numerator;
            max = this.denominator;
        } else {
            min = this.denominator;
            max = this.numerator;
        }

        // Euclid's algorithm for the greatest common divisor
        while ((operation = (max % min)) > 0) {
            max = min;
            min = operation;
        }

        this.denominator /= min;
        this.numerator /= min;
    }

    /**
     * Integer division truncates toward zero: 7/2 gives 3.
     */
    public final int toInt() {
        return (int) (this.numerator / this.denominator);
    }

    @Override
    public final String toString() {
        return this.numerator + "/" + this.denominator;
    }
}
