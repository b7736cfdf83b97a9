/*
 * Lists the ID3 tag writing modes; parse looks up a constant by its exact name.
 */
package unnamed;

/**
 * ID3 标签写入模式。
 */
public enum Id3TagMode {
    /** 默认模式。 */
    ID3TAG_MODE_DEFAULT,
    /** 只写 ID3v1。 */
    ID3TAG_MODE_V1_ONLY,
    /** 只写 ID3v2。 */
    ID3TAG_MODE_V2_ONLY;

    /** 按名字查找枚举值。 */
    public static Id3TagMode parse(String str) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return Enum.valueOf(Id3TagMode.class, str);
    }
}
