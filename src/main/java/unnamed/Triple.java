/*
 * Keeps the first three PatternCandidate entries of an array as fixed, named slots.
 */
package unnamed;

public final class Triple {

    public final PatternCandidate first;
    public final PatternCandidate second;
    public final PatternCandidate third;

    /**
     * The array needs at least three elements. Later elements are ignored, and entries are stored
     * as given, nulls included.
     */
    public Triple(PatternCandidate[] entries) {
        this.first = entries[0];
        this.second = entries[1];
        this.third = entries[2];
    }

    public PatternCandidate getFirst() {
        return this.first;
    }

    public PatternCandidate getSecond() {
        return this.second;
    }

    public PatternCandidate getThird() {
        return this.third;
    }
}
