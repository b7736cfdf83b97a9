/*
 * Immutable email result of type EMAIL_ADDRESS that holds recipient arrays, a subject and a body.
 * The arrays are stored and returned by reference, and describe builds its text through
 * TextResult's line helpers.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

public final class EmailParsedResult extends TextResult {

    public final String[] tos;
    public final String[] ccs;
    public final String[] bccs;
    public final String subject;
    public final String body;

    /**
     * Only the single recipient is set; ccs, bccs, subject and body stay null.
     */
    public EmailParsedResult(String address) {
        this(new String[] { address }, null, null, null, null);
    }

    public EmailParsedResult(String[] tos, String[] cc, String[] bcc, String subject, String body) {
        super(ParsedResultType.EMAIL_ADDRESS);
        this.tos = tos;
        this.ccs = cc;
        this.bccs = bcc;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public String describe() {
        // The order is to, cc, bcc, subject, then body; 30 is only the builder's starting
        // capacity.
        StringBuilder result = new StringBuilder(30);
        appendLines(tos, result);
        appendLines(ccs, result);
        appendLines(bccs, result);
        appendLine(subject, result);
        appendLine(body, result);
        return result.toString();
    }

    public String[] getBccs() {
        return bccs;
    }

    public String getBody() {
        return body;
    }

    public String[] getCcs() {
        return ccs;
    }

    @Deprecated
    public String getFirstTo() {
        // Returns null when tos is null or empty.
        return tos == null || tos.length == 0 ? null : tos[0];
    }

    @Deprecated
    public String getMailtoScheme() {
        return "mailto:";
    }

    public String getSubject() {
        return subject;
    }

    public String[] getTos() {
        return tos;
    }

}
