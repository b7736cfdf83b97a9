/*
 * Immutable record of a code, title and body that caches the body's length, counting a null body
 * as 0.
 */
package com.selrodor.app;

public final class LabeledText {
	public final int code;
	public final String title;
	public final String body;
	public final int length;
	public LabeledText(int code, String title, String body) {
		this.code = code;
		this.title = title;
		this.body = body;
		this.length = body == null ? 0 : body.length();
	}
}
