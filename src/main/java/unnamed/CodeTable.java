/*
 * Aztec's character tables.
 */
package unnamed;

public enum CodeTable { UPPER, LOWER, MIXED, DIGIT, PUNCT, BINARY }
