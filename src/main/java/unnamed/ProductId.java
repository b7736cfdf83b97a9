/*
 * Holds a product code and its description as a PRODUCT text result. The one-argument constructor
 * uses the code as the description, and describe returns only the code.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

public final class ProductId extends TextResult {

  public final String code;
  public final String description;

  public ProductId(String code) {
    this(code, code);
  }

  public ProductId(String code, String description) {
    super(ParsedResultType.PRODUCT);
    this.code = code;
    this.description = description;
  }

  @Override
  public String describe() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public String getCode() {
    return code;
  }
}
