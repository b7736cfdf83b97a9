/*
 * Turns text that starts with "BIZCARD:" into a ContactInfo and returns null for any other text.
 * Each field is pulled by its prefix. N and X are joined into one name, and B, M and F are
 * gathered into the phone list. A may repeat and fills the addresses, while T, C and E give the
 * title, organisation and email.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BizCardParser extends ParsedResultParser {

    /**
     * 合并两个字符串，任一为 null 时返回另一个
     *
     * @param first  之前的字符串
     * @param second 后来的字符串
     * @return 合并后以单个空格间隔的字符串，如12 34
     */
    public static String joinNonEmpty(String first, String second) {
        if (first == null) {
            return second;
        } else {
            return second == null ? first : first + " " + second;
        }
    }

    /**
     * 收集传入参数中的非 null 元素
     *
     * @return 没有非 null 元素时返回 null，否则返回由非 null 元素组成的数组
     */
    public static String[] collectNonNull(String first, String second, String last) {
        List<String> result = new ArrayList<>(3);
        if (first != null) {
            result.add(first);
        }
        if (second != null) {
            result.add(second);
        }
        if (last != null) {
            result.add(last);
        }
        int size = result.size();
        // Returns null rather than an empty array when all three are missing. Otherwise missing
        // values are dropped, so a card with only F gives a one-element array.
        if (size == 0) {
            return null;
        }
        return result.toArray(new String[size]);
    }

    @Override
    public ContactInfo parse(BarcodeResult result) {
        String rawText = UriParser.getText(result);
        // The prefix check is case-sensitive, so text starting with "bizcard:" returns null.
        if (!rawText.startsWith("BIZCARD:")) {
            return null;
        }
        String n, x;
        n = matchSingleField("N:", rawText, true);
        x = matchSingleField("X:", rawText, true);
        String name = joinNonEmpty(n, x);
        String title = matchSingleField("T:", rawText, true);
        String org = matchSingleField("C:", rawText, true);
        String[] addresses = matchFields("A:", rawText);
        String phone = matchSingleField("B:", rawText, true);
        String mobile = matchSingleField("M:", rawText, true);
        String fax = matchSingleField("F:", rawText, true);
        String email = matchSingleField("E:", rawText, true);

        // Phones are passed by position in the order phone, mobile, fax, with missing ones
        // removed, so an entry's index does not tell which kind it was.
        return new ContactInfo(UriParser.wrap(name),
                null,
                null,
                collectNonNull(phone, mobile, fax),
                null,
                UriParser.wrap(email),
                null,
                null,
                null,
                addresses,
                null,
                org,
                null,
                title,
                null,
                null);
    }

}
