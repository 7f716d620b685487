package app.ranking;

/**
 * Divides all values by whichever of 2, 3, 5 and 7 they share, keeping their ratios. Example: {12,
 * 18, 30} becomes {6, 9, 15}, then {2, 3, 5}.
 */
public final class CommonPrimeDivisor {
    private static final int[] PRIMES = {2, 3, 5, 7};

    public static int[] divideByCommonPrimes(int[] values) {
        int[] result = new int[values.length];
        // Works on a copy, so the input array is left unchanged. An empty or all-zero input comes
        // back as it is.
        System.arraycopy(values, 0, result, 0, values.length);

        // Keep dividing by the same prime while every value stays divisible by it
        int i = 0;
        while (i < PRIMES.length) {
            int prime = PRIMES[i];
            int divisor = prime;

            // true only once a nonzero value is seen (zeros alone would divide forever)
            boolean allDivisible = false;
            int k = 0;
            int[] current = result;
            while (k < result.length) {
                if (current[k] % divisor != 0) {
                    allDivisible = false;
                    break;
                }
                allDivisible |= current[k] != 0;
                k++;
            }

            if (allDivisible) {
                for (int j = 0; j < result.length; j++) {
                    result[j] /= prime;
                }
            } else {
                i += 1;
            }
        }

        return result;
    }
}
