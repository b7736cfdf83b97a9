/*
 * Tests the package's barcode readers, writers, binarizers, decoders and result parsers against
 * the zxing library: zxing writes symbols that this package must read, and this package writes
 * symbols that zxing must read. picture turns a BitMatrix into an ARGB pixel array with a white
 * border. bitmap wraps that picture in a HybridBinarizer, so each reader test runs the same
 * render, binarize and decode path. Lower-level tests feed hand-built bit streams, codeword
 * polynomials and block layouts straight to the decoders. The last test runs the text parsers on
 * ready-made BarcodeResult objects.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Writer;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.Decoder;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The barcode pieces of this package against zxing: each side reads what the other writes. */
public class BarcodeTest {

    /** A black-on-white picture of matrix (with a quiet zone of margin pixels). */
    static PlanarLuminanceSource picture(BitMatrix matrix, int margin) {
        // The picture grows by the margin on every side: bitmap's 300x60 matrix with margin 30
        // gives 360x120. A pixel is black only inside that border and only where the matrix bit is
        // set.
        int w = matrix.getWidth() + 2 * margin, h = matrix.getHeight() + 2 * margin;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean black = x >= margin && y >= margin && x < w - margin && y < h - margin && matrix.get(x - margin, y - margin);
                pixels[y * w + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new PlanarLuminanceSource(w, h, pixels);
    }

    static BinaryBitmap bitmap(Writer writer, String text, BarcodeFormat format) throws Exception {
        // Each 1D test renders at 300x60 and pads by 30 pixels, leaving white space before and
        // after the bars.
        return new BinaryBitmap(new HybridBinarizer(picture(writer.encode(text, format, 300, 60), 30)));
    }

    @Test
    public void oneDimensionalReadersReadZxingsCodes() throws Exception {
        assertEquals("CODE-39 $", new Code39Reader().decode(bitmap(new Code39Writer(), "CODE-39 $", BarcodeFormat.CODE_39)).getName());
        // This reader is built with its second flag set, so the lower-case text must come back
        // unchanged.
        assertEquals("Mixed case", new Code39Reader(false, true).decode(bitmap(new Code39Writer(), "Mixed case", BarcodeFormat.CODE_39)).getName());
        assertEquals("Code 93 ok", new Code93Reader().decode(bitmap(new Code93Writer(), "Code 93 ok", BarcodeFormat.CODE_93)).getName());
        // For EAN-13 and UPC-A the test checks the format returned by getInfo, as well as the
        // decoded digits.
        BarcodeResult ean = new Ean13Reader().decode(bitmap(new EAN13Writer(), "9780306406157", BarcodeFormat.EAN_13));
        assertEquals("9780306406157", ean.getName());
        assertEquals(BarcodeFormat.EAN_13, ean.getInfo());
        BarcodeResult upcA = new UpcAReader().decode(bitmap(new UPCAWriter(), "036000291452", BarcodeFormat.UPC_A));
        assertEquals("036000291452", upcA.getName());
        assertEquals(BarcodeFormat.UPC_A, upcA.getInfo());
        assertEquals("01234565", new UpcEReader().decode(bitmap(new UPCEWriter(), "01234565", BarcodeFormat.UPC_E)).getName());
    }

    @Test
    public void aWrongCheckDigitOrADamagedCodeThrowsTheReadersOwnException() throws Exception {
        // Written without a check character, read as if it had one: the last character fails the check.
        BitArray row = bitmap(new Code39Writer(), "ABC123", BarcodeFormat.CODE_39).getBlackRow(60, null);
        try {
            new Code39Reader(true).decodeRow(60, row, null);
            fail();
        } catch (CachedException expected) {
        }
        BitMatrix code = new UPCAWriter().encode("036000291452", BarcodeFormat.UPC_A, 300, 60);
        // Clearing columns 140 to 159 over all 60 rows wipes a band through the middle of the
        // 300-pixel symbol, and the reader must reject what is left. This picture has no margin.
        for (int x = 140; x < 160; x++) for (int y = 0; y < 60; y++) code.unset(x, y);
        try {
            new UpcAReader().decode(new BinaryBitmap(new HybridBinarizer(picture(code, 0))));
            fail();
        } catch (CachedStackFreeException expected) {
        }
    }

    @Test
    public void zxingReadsTheCodabarAndAztecWriters() throws Exception {
        BitMatrix codabar = new CodabarWriter().encode("A40156B", BarcodeFormat.CODABAR, 300, 60);
        // zxing leaves the start and stop characters out.
        assertEquals("40156", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(picture(codabar, 0)))).getText());
        // The character-set hint makes the writer encode the non-ASCII part of the text as UTF-8.
        BitMatrix aztec = new AztecWriter().encodeWithHints("Aztec code 阿兹特克", BarcodeFormat.AZTEC, 200, 200,
                java.util.Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        assertEquals("Aztec code 阿兹特克", new com.google.zxing.aztec.AztecReader()
                .decode(new BinaryBitmap(new HybridBinarizer(picture(aztec, 20)))).getText());
    }

    @Test
    public void twoQrCodesInOneImageGiveTwoResults() throws Exception {
        BitMatrix first = new QRCodeWriter().encode("first code", BarcodeFormat.QR_CODE, 150, 150);
        BitMatrix second = new QRCodeWriter().encode("second code", BarcodeFormat.QR_CODE, 150, 150);
        // The 340x200 canvas holds both 150-pixel codes side by side, 25 pixels down. The first
        // spans x 10 to 159 and the second x 180 to 329, with a 20-pixel white gap, so neither
        // overlaps the other.
        BitMatrix both = new BitMatrix(340, 200);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 150; x++) {
                if (first.get(x, y)) both.set(x + 10, y + 25);
                if (second.get(x, y)) both.set(x + 180, y + 25);
            }
        }
        BitMatrix black = new AdaptiveThresholdBinarizer(picture(both, 0)).getBlackMatrix();
        // Each found item's header is handed to zxing's QR Decoder. Comparing the results as sets
        // ignores the order in which the symbols were found.
        TaggedItems[] found = new MultiBarcodeReader(black).decodeMultiple(null);
        Set<String> texts = new HashSet<>();
        for (TaggedItems item : found) texts.add(new Decoder().decode(item.getHeader()).getText());
        assertEquals(new HashSet<>(java.util.Arrays.asList("first code", "second code")), texts);
    }

    @Test
    public void aDataBarExpandedWeightDecodesToItsAiText() throws Exception {
        // Header 0 0100 (GTIN and a net weight in kg, AI 3103), GTIN 12 digits in 10-bit groups, weight 1750 in 15 bits.
        BitArray bits = new BitArray();
        bits.appendBits(0b00100, 5);
        for (int group : new int[]{12, 345, 678, 901}) bits.appendBits(group, 10);
        bits.appendBits(1750, 15);
        // The 60 bits are 5 of header, four 10-bit groups for the digits 012 345 678 901, and 15
        // bits for 1750. The expected text has a 9 prefixed, the check digit 5 added and the
        // weight padded to 001750.
        String text = ExpandedInfoDecoder.create(bits).decode();
        assertEquals("(01)90123456789015(3103)001750", text);
        // zxing's own expanded decoder must produce the same text from the same bits.
        assertEquals(AbstractExpandedDecoder.createDecoder(bits).parseInformation(), text);
    }

    @Test
    public void reedSolomonMendsADamagedBlock() throws Exception {
        ModulusGF field = ModulusGF.PDF417_FIELD;
        // Any multiple of the generator (x - 3)(x - 9)...(x - 3^8) is a codeword.
        ModulusPoly codeword = new ModulusPoly(field, new int[]{5, 100, 200, 300, 400, 17});
        // Each pass multiplies by x minus 3^i, with the constant term formed by subtracting from
        // zero in the field. After eight passes the degree-5 polynomial becomes a 14-coefficient
        // codeword.
        for (int i = 1; i <= 8; i++) codeword = codeword.multiply(new ModulusPoly(field, new int[]{1, field.subtract(0, field.exp(i))}));
        int[] received = codeword.coefficients.clone();
        // Two coefficients are shifted modulo 929, the field size. Eight error-correction
        // codewords can repair up to four errors, and decode returns the number it corrected, here
        // 2.
        received[3] = (received[3] + 77) % 929;
        received[9] = (received[9] + 5) % 929;
        assertEquals(2, new ReedSolomonDecoder().decode(received, 8, null));
        assertArrayEquals(codeword.coefficients, received);
    }

    @Test
    public void dataMatrixCodewordsSplitIntoTheirBlocks() {
        // 16x16: one block of 12; 144x144: 8 blocks of 156 data codewords and 2 of 155.
        for (int size : new int[]{12, 1558}) {
            SymbolInfo info = SymbolInfo.lookup(size);
            StringBuilder data = new StringBuilder();
            // Data codewords follow i * 7 % 254 + 1, so each lies between 1 and 254 and neighbours
            // differ, which exposes a misplaced codeword.
            for (int i = 0; i < size; i++) data.append((char) (i * 7 % 254 + 1));
            String all = ErrorCorrection.encodeECC200(data.toString(), info);
            byte[] raw = new byte[all.length()];
            // encodeECC200 returns the data and error codewords as chars, and each is narrowed to
            // a byte for the block splitter.
            for (int i = 0; i < raw.length; i++) raw[i] = (byte) all.charAt(i);
            DataMatrixDataBlock[] blocks = DataMatrixDataBlock.getDataBlocks(raw, new DataMatrixVersion(info));
            assertEquals(info.getInterleavedBlockCount(), blocks.length);
            for (int j = 0; j < blocks.length; j++) {
                assertEquals(info.getDataLengthForInterleavedBlock(j + 1), blocks[j].numDataCodewords);
                // Interleaving puts data codeword j + k × blockCount at position k of block j.
                // With the ten blocks of the 1558 case, block 0 holds codewords 0, 10, 20 and so
                // on. The mask undoes Java's signed bytes.
                for (int k = 0; k < blocks[j].numDataCodewords; k++) assertEquals(data.charAt(j + k * blocks.length), blocks[j].codewords[k] & 0xFF);
            }
        }
    }

    @Test
    public void sampleTextsParseToTheirResults() {
        IsbnResult isbn = new IsbnReader().decode(new BarcodeResult("9780306406157", null, null, BarcodeFormat.EAN_13));
        assertEquals("9780306406157", isbn.describe());
        // Another EAN-13 gives null, so not every EAN-13 text is taken as an ISBN.
        assertEquals(null, new IsbnReader().decode(new BarcodeResult("4006381333931", null, null, BarcodeFormat.EAN_13)));
        UriParsedResult bookmark = new BookmarkResultParser().parse(
                new BarcodeResult("MEBKM:TITLE:Example;URL:http\\://example.com/a;;", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Example\nhttp://example.com/a", bookmark.describe());
        EmailParsedResult mail = new MailtoUriParser().parse(
                new BarcodeResult("mailto:a@b.com?subject=Hi%20there", null, null, BarcodeFormat.QR_CODE));
        assertEquals("a@b.com", mail.getFirstTo());
        assertEquals("Hi there", mail.getSubject());
        GeoPoint geo = new GeoUriParser().parse(new BarcodeResult("geo:31.2,121.5,10?q=tower", null, null, BarcodeFormat.QR_CODE));
        assertEquals("31.2, 121.5, 10.0m (q=tower)", geo.describe());
        ContactInfo card = new BizCardParser().parse(new BarcodeResult(
                "BIZCARD:N:Li;X:Lei;T:Engineer;C:Works;A:1 Road;B:12345;E:l@w.cn;;", null, null, BarcodeFormat.QR_CODE));
        // startsWith allows anything describe adds after the e-mail line.
        assertTrue(card.describe(), card.describe().startsWith("Li Lei\nEngineer\nWorks\n1 Road\n12345\nl@w.cn"));
    }
}
