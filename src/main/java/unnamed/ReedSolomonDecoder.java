/*
 * Corrects errors in place in a codeword over the PDF417 modulus field. decode computes syndromes
 * and returns 0 with no change when all are zero; otherwise runEuclidean yields the error locator
 * sigma and evaluator omega, findErrorLocations finds the roots of sigma, and findErrorMagnitudes
 * applies Forney's formula. decode then subtracts each magnitude at its position and returns how
 * many symbols it corrected. Each step throws CachedException when the errors cannot be resolved.
 */
package unnamed;

public final class ReedSolomonDecoder {
	public final ModulusGF field;

	public ReedSolomonDecoder() {
		field = ModulusGF.PDF417_FIELD;
	}

	public int decode(int[] received, int twoS, int[] erasures) throws CachedException {
		ModulusPoly poly = new ModulusPoly(field, received);
		int[] S = new int[twoS];
		boolean error = false;
		// Syndromes are stored in reverse: with twoS 4, S[0] is the value at exp(4) and S[3] the
		// value at exp(1).
		for (int i = twoS; i > 0; i--) {
			int eval = poly.evaluateAt(field.exp(i));
			S[twoS - i] = eval;
			if (eval != 0) {
				error = true;
			}
		}
		if (!error) {
			return 0;
		}
		ModulusPoly knownErrors = field.getOne();
		if (erasures != null) {
			for (int erasure : erasures) {
				int b = field.exp(received.length - 1 - erasure);
				ModulusPoly term = new ModulusPoly(field, new int[] {field.subtract(0, b), 1});
				knownErrors = knownErrors.multiply(term);
			}
		}
		ModulusPoly syndrome = new ModulusPoly(field, S);

		// The Euclidean run on x^twoS and the syndrome stops once the remainder degree drops below
		// twoS/2.
		ModulusPoly[] sigmaOmega = runEuclidean(field.buildMonomial(twoS, 1), syndrome, twoS);
		ModulusPoly sigma = sigmaOmega[0];
		ModulusPoly omega = sigmaOmega[1];

		int[] errorLocations = findErrorLocations(sigma);
		int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, errorLocations);
		for (int i = 0; i < errorLocations.length; i++) {
			// The log of a location is an exponent counted from the end of the array; a negative
			// index means the error lies outside the codeword.
			int position = received.length - 1 - field.log(errorLocations[i]);
			if (position < 0) {
				throw CachedException.getInstance();
			}
			received[position] = field.subtract(received[position], errorMagnitudes[i]);
		}
		return errorLocations.length;
	}

	/**
	 * Chien search by brute force: every nonzero field element is tried, and each root's inverse
	 * is an error location. Finding fewer roots than the locator's degree means the codeword
	 * cannot be corrected.
	 */
	public final int[] findErrorLocations(ModulusPoly errorLocator) throws CachedException {

		int numErrors = errorLocator.getDegree();
		int[] result = new int[numErrors];
		int e = 0;
		for (int i = 1; i < field.getSize() && e < numErrors; i++) {
			if (errorLocator.evaluateAt(i) == 0) {
				result[e] = field.inverse(i);
				e++;
			}
		}
		if (e != numErrors) {
			throw CachedException.getInstance();
		}
		return result;
	}

	public final int[] findErrorMagnitudes(ModulusPoly errorEvaluator,
			ModulusPoly errorLocator,int[] errorLocations) {
		int errorLocatorDegree = errorLocator.getDegree();
		if (errorLocatorDegree < 1) {
			return new int[0];
		}
		// The formal derivative keeps coefficient i times i at each degree i, shifted down one
		// degree.
		int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
		for (int i = 1; i <= errorLocatorDegree; i++) {
			formalDerivativeCoefficients[errorLocatorDegree - i] =
					field.multiply(i, errorLocator.getCoefficient(i));
		}
		ModulusPoly formalDerivative = new ModulusPoly(field, formalDerivativeCoefficients);

		int s = errorLocations.length;
		int[] result = new int[s];
		for (int i = 0; i < s; i++) {
			int xiInverse = field.inverse(errorLocations[i]);
			// Forney's formula: magnitude = -omega(X^-1) / sigma'(X^-1) for each location X.
			int numerator = field.subtract(0, errorEvaluator.evaluateAt(xiInverse));
			int denominator = field.inverse(formalDerivative.evaluateAt(xiInverse));
			result[i] = field.multiply(numerator, denominator);
		}
		return result;
	}

	/**
	 * Extended Euclidean algorithm on a and b, tracking t so that t times b stays equal to the
	 * remainder r modulo a. It returns sigma = t and omega = r, both scaled so sigma's constant
	 * term is 1.
	 */
	public final ModulusPoly[] runEuclidean(ModulusPoly a, ModulusPoly b, int R) throws CachedException {

		if (a.getDegree() < b.getDegree()) {
			ModulusPoly temp = a;
			a = b;
			b = temp;
		}

		ModulusPoly rLast = a;
		ModulusPoly r = b;
		ModulusPoly tLast = field.getZero();
		ModulusPoly t = field.getOne();

		while (r.getDegree() >= R / 2) {
			ModulusPoly rLastLast = rLast;
			ModulusPoly tLastLast = tLast;
			rLast = r;
			tLast = t;

			// A zero divisor means the syndromes cannot be decoded.
			if (rLast.isZero()) {
				throw CachedException.getInstance();
			}
			r = rLastLast;
			ModulusPoly q = field.getZero();
			int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
			int dltInverse = field.inverse(denominatorLeadingTerm);
			// Polynomial long division of the older remainder by rLast, building the quotient q
			// one leading term at a time.
			while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
				int degreeDiff = r.getDegree() - rLast.getDegree();
				int scale = field.multiply(r.getCoefficient(r.getDegree()), dltInverse);
				q = q.add(field.buildMonomial(degreeDiff, scale));
				r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
			}

			t = q.multiply(tLast).subtract(tLastLast).negative();
		}

		int sigmaTildeAtZero = t.getCoefficient(0);
		// A zero constant term cannot be normalized, so decoding fails.
		if (sigmaTildeAtZero == 0) {
			throw CachedException.getInstance();
		}

		int inverse = field.inverse(sigmaTildeAtZero);
		ModulusPoly sigma = t.scale(inverse);
		ModulusPoly omega = r.scale(inverse);
		return new ModulusPoly[] { sigma, omega };
	}
}
