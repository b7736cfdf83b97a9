/*
 * Data Matrix encodation modes.
 */
package unnamed;

public enum EncodingMode { ASCII, C40, TEXT, X12, EDF, B256 }
