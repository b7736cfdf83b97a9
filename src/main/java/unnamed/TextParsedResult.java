/*
 * Plain text result of type ParsedResultType.TEXT holding the text and a separate display string;
 * describe returns the text, not the display.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

public final class TextParsedResult extends TextResult {

        public final String text;

        public TextParsedResult(String text, String display) {
            super(ParsedResultType.TEXT);

            this.text = text;
            this.display = display;
        }

        public final String display;

        public String getText() {
            return text;
        }

        @Override
        public String describe() {
            return text;
        }

        public String getDisplay() {
            return display;
        }
    }
