/*
 * Turns a scanned product barcode into a ProductId holding both the raw text and a normalized
 * form. Only UPC-A, UPC-E, EAN-8 and EAN-13 are accepted, and text failing UriParser.checkLength
 * also yields null. An 8-character UPC-E code is expanded with UpcEReader.expandUpcE; every other
 * code keeps its text unchanged as the normalized form.
 */
package unnamed;

import com.google.zxing.*;

// 产品（图书/商品）条码识别
    public final class ProductResultParser extends UriParser {

        @Override
        public ProductId parse(BarcodeResult w) {
            BarcodeFormat format = w.getInfo();
            if (format != BarcodeFormat.UPC_A && format != BarcodeFormat.UPC_E &&
                format != BarcodeFormat.EAN_8  && format != BarcodeFormat.EAN_13) {
                return null;
            }
            String originalText = UriParser.extract(w);
            if (!UriParser.checkLength(originalText, originalText.length())) {
                return null;
            }
            String normalizedProductID;
            if (format == BarcodeFormat.UPC_E && originalText.length() == 8) {
                normalizedProductID = UpcEReader.expandUpcE(originalText);
            } else {
                normalizedProductID = originalText;
            }
            return new ProductId(originalText, normalizedProductID);
        }
    }
