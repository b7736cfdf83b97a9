/*
 * Preset carrying a text value and an optional integer. The two constructors differ only in
 * hasExtra, which is the way to tell an absent extra from one set to 0, since extra defaults to 0
 * when not given.
 */
package unnamed;

public final class TaggedValue extends Element {

        public final String text;
        public final int extra;
        public final boolean hasExtra;

        public TaggedValue(int e, String t) {
            super(e);
            this.text = t;
            this.hasExtra = false;
            this.extra = 0;
        }

        public TaggedValue(int e, String t, int i) {
            super(e);
            this.hasExtra = true;
            this.extra = i;
            this.text = t;
        }

        public String getText() {
            return text;
        }

        public int getExtra() {
            return extra;
        }

        public boolean hasExtra() {
            return hasExtra;
        }
    }
