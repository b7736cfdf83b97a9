/*
 * A polynomial over a ModulusGF, coefficients from the highest degree down (leading zeros
 * dropped).
 */
package unnamed;

/**
 * The constructor strips leading zeros, so the degree is always the array length minus one and
 * isZero only has to check the first entry. No method here writes into an existing coefficient
 * array: results are new polynomials, or this or the other operand when one side is zero or the
 * scalar is 1.
 */
public final class ModulusPoly {
    public final ModulusGF field;
    public final int[] coefficients;

    public ModulusPoly(ModulusGF field, int[] coefficients) {
        if (coefficients.length == 0) throw new IllegalArgumentException();
        this.field = field;
        int length = coefficients.length;
        // Leading zeros are dropped: {0, 0, 5, 2} becomes {5, 2}, and an all-zero array becomes
        // the single {0}.
        if (length > 1 && coefficients[0] == 0) {
            int first = 1;
            while (first < length && coefficients[first] == 0) first++;
            if (first == length) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[length - first];
                System.arraycopy(coefficients, first, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // The array is kept as given, so a caller that changes it afterwards changes this
            // polynomial.
            this.coefficients = coefficients;
        }
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    public int getCoefficient(int degree) {
        // Degree 0 is the last entry; a degree above getDegree() falls outside the array and
        // throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        if (a == 0) return getCoefficient(0);
        int result = 0;
        if (a == 1) {
            // At 1 every power is 1, so the value is just the sum of the coefficients.
            for (int c : coefficients) result = field.add(result, c);
            return result;
        }
        // Horner's rule from the highest coefficient down: {2, 3} at 5 gives 0*5+2 = 2, then 2*5+3
        // = 13.
        for (int c : coefficients) result = field.add(field.multiply(a, result), c);
        return result;
    }

    public ModulusPoly add(ModulusPoly other) {
        if (isZero()) return other;
        if (other.isZero()) return this;
        int[] small = coefficients;
        int[] large = other.coefficients;
        if (small.length > large.length) {
            int[] temp = small;
            small = large;
            large = temp;
        }
        int[] sum = new int[large.length];
        // The arrays are aligned at their low-order end; for lengths 3 and 1, diff is 2, so the
        // two highest terms are copied unchanged and only the last is summed.
        int diff = large.length - small.length;
        System.arraycopy(large, 0, sum, 0, diff);
        for (int i = diff; i < large.length; i++) sum[i] = field.add(small[i - diff], large[i]);
        return new ModulusPoly(field, sum);
    }

    public ModulusPoly subtract(ModulusPoly other) {
        if (other.isZero()) return this;
        // Subtraction is addition of the negated polynomial, each coefficient becoming modulus
        // minus it.
        return add(other.negative());
    }

    public ModulusPoly multiply(ModulusPoly other) {
        if (isZero() || other.isZero()) return field.getZero();
        int[] a = coefficients;
        int[] b = other.coefficients;
        int[] product = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                // Term i of one and term j of the other land at i+j, so the product's degree is
                // the sum of the two degrees.
                product[i + j] = field.add(product[i + j], field.multiply(a[i], b[j]));
            }
        }
        return new ModulusPoly(field, product);
    }

    public ModulusPoly negative() {
        int[] negated = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) negated[i] = field.subtract(0, coefficients[i]);
        return new ModulusPoly(field, negated);
    }

    /** Every coefficient times scalar. */
    public ModulusPoly scale(int scalar) {
        if (scalar == 0) return field.getZero();
        if (scalar == 1) return this;
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) product[i] = field.multiply(coefficients[i], scalar);
        return new ModulusPoly(field, product);
    }

    public ModulusPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) throw new IllegalArgumentException();
        if (coefficient == 0) return field.getZero();
        // The extra degree slots stay 0 at the low end, which shifts every term up by degree.
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) product[i] = field.multiply(coefficients[i], coefficient);
        return new ModulusPoly(field, product);
    }
}
