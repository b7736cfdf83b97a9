/*
 * Arithmetic modulo a prime (929 for PDF417, with generator 3): the field ReedSolomonDecoder
 * corrects codewords in, with exp/log tables.
 */
package unnamed;

/**
 * Builds a power table and a log table once in the constructor, then multiplies, inverts and takes
 * logs by table lookup, while add and subtract work directly modulo the prime; the zero and one
 * polynomials it holds are handed out to ModulusPoly operations that return zero.
 */
public final class ModulusGF {
    public static final ModulusGF PDF417_FIELD = new ModulusGF(929, 3);

    public final int[] expTable;
    public final int[] logTable;
    public final ModulusPoly zero;
    public final ModulusPoly one;
    public final int modulus;

    public ModulusGF(int modulus, int generator) {
        this.modulus = modulus;
        expTable = new int[modulus];
        logTable = new int[modulus];
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            expTable[i] = x;
            // expTable[i] is generator to the power i; with 929 and 3 the table starts 1, 3, 9,
            // 27, 81.
            x = (x * generator) % modulus;
        }
        // Only the first modulus-1 powers are indexed, so logTable[0] is never set by a power and
        // stays 0; log rejects zero for that reason.
        for (int i = 0; i < modulus - 1; i++) logTable[expTable[i]] = i;
        zero = new ModulusPoly(this, new int[]{0});
        one = new ModulusPoly(this, new int[]{1});
    }

    public ModulusPoly getZero() {
        return zero;
    }

    public ModulusPoly getOne() {
        return one;
    }

    public ModulusPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) throw new IllegalArgumentException();
        if (coefficient == 0) return zero;
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new ModulusPoly(this, coefficients);
    }

    public int add(int a, int b) {
        return (a + b) % modulus;
    }

    public int subtract(int a, int b) {
        // Adding modulus first keeps the result non-negative; for 929, subtract(2, 5) gives (929 +
        // 2 - 5) % 929 = 926.
        return (modulus + a - b) % modulus;
    }

    public int exp(int a) {
        return expTable[a];
    }

    public int log(int a) {
        if (a == 0) throw new ArithmeticException();
        return logTable[a];
    }

    public int inverse(int a) {
        if (a == 0) throw new ArithmeticException();
        // The inverse is generator to the power (modulus-1-log a); for a = 1 that is
        // expTable[928], which is 1 because the prime's powers cycle every modulus-1 steps.
        return expTable[modulus - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) return 0;
        // Exponents add modulo modulus-1, the length of the power cycle.
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
    }

    public int getSize() {
        return modulus;
    }
}
