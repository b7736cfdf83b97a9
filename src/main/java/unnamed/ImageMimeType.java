/*
 * Four image MIME type constants, with MIMETYPE_NONE as the first ordinal.
 */
package unnamed;

public enum ImageMimeType {
    MIMETYPE_NONE,
    MIMETYPE_JPEG,
    MIMETYPE_PNG,
    MIMETYPE_GIF
}
