/*
 * Accepts only EAN-13 contents of exactly 13 characters that start with 978 or 979, and wraps them
 * in a IsbnResult; anything else gives null.
 */
package unnamed;

import com.google.zxing.*;

public final class IsbnReader extends UriParser {

    @Override
    public IsbnResult decode(BarcodeResult imageSource) {
        if (imageSource.getInfo() != BarcodeFormat.EAN_13)
            return null;
        String contents = readContents(imageSource);
        if (contents.length() != 13)
            return null;
        if (!contents.startsWith("978") && !contents.startsWith("979"))
            return null;
        return new IsbnResult(contents);
    }

}
