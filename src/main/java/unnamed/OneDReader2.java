/*
 * Base of the mailto parser: UriParser under the name MailtoUriParser extends.
 */
package unnamed;

public abstract class OneDReader2 extends UriParser {
}
