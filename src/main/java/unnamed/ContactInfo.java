/*
 * A business card or address book entry read from a barcode.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * Holds the parsed fields of the entry; the constructor stores each array as passed, so the
 * caller's arrays and these fields are the same objects.
 */
public final class ContactInfo extends TextResult {
    public final String[] names;
    public final String[] nicknames;
    public final String pronunciation;
    public final String[] phoneNumbers;
    public final String[] phoneTypes;
    public final String[] emails;
    public final String[] emailTypes;
    public final String instantMessenger;
    public final String note;
    public final String[] addresses;
    public final String[] addressTypes;
    public final String org;
    public final String birthday;
    public final String title;
    public final String[] urls;
    public final String[] geo;

    public ContactInfo(String[] names, String[] nicknames, String pronunciation, String[] phoneNumbers,
                       String[] phoneTypes, String[] emails, String[] emailTypes, String instantMessenger,
                       String note, String[] addresses, String[] addressTypes, String org, String birthday,
                       String title, String[] urls, String[] geo) {
        // The result type is fixed to ADDRESSBOOK, so every instance reports itself as an address
        // book entry whichever fields are filled.
        super(ParsedResultType.ADDRESSBOOK);
        this.names = names;
        this.nicknames = nicknames;
        this.pronunciation = pronunciation;
        this.phoneNumbers = phoneNumbers;
        this.phoneTypes = phoneTypes;
        this.emails = emails;
        this.emailTypes = emailTypes;
        this.instantMessenger = instantMessenger;
        this.note = note;
        this.addresses = addresses;
        this.addressTypes = addressTypes;
        this.org = org;
        this.birthday = birthday;
        this.title = title;
        this.urls = urls;
        this.geo = geo;
    }

    /**
     * Single values go through appendLine and arrays through appendLines, both from TextResult, so
     * how missing or empty fields show up depends on those helpers.
     */
    @Override
    public String describe() {
        // Builds the text in a fixed order: names, nicknames, pronunciation, title, org,
        // addresses, phones, emails, messenger, URLs, birthday, geo and note; phoneTypes,
        // emailTypes and addressTypes are never included.
        StringBuilder result = new StringBuilder(100);
        appendLines(names, result);
        appendLines(nicknames, result);
        appendLine(pronunciation, result);
        appendLine(title, result);
        appendLine(org, result);
        appendLines(addresses, result);
        appendLines(phoneNumbers, result);
        appendLines(emails, result);
        appendLine(instantMessenger, result);
        appendLines(urls, result);
        appendLine(birthday, result);
        appendLines(geo, result);
        appendLine(note, result);
        return result.toString();
    }
}
