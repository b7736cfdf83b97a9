/*
 * Turns a geo URI string into a GeoPoint by matching it against GEO_PATTERN and then
 * range-checking each number. For example, "geo:48.2,16.3" yields altitude 0.0 and a null query.
 * "geo:91,0" returns null, and so does "geo:1-2,0": the pattern accepts "1-2", but parseDouble
 * then rejects it.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses URIs of the form geo:latitude,longitude[,altitude][?query].
 * Out-of-range coordinates, a negative altitude or unparsable numbers yield null.
 */
public final class GeoUriParser extends UriParser {

  public static final Pattern GEO_PATTERN =
          Pattern.compile("geo:([\\-0-9.]+),([\\-0-9.]+)(?:,([\\-0-9.]+))?(?:\\?(.*))?", Pattern.CASE_INSENSITIVE);

  @Override
  public GeoPoint parse(BarcodeResult rawValue) {
    String geoURIString = extractUri(rawValue);

    // matches() demands the whole string fit, so trailing text outside the query part rejects the
    // URI.
    Matcher m = GEO_PATTERN.matcher(geoURIString);
    if (!m.matches()) {
      return null;
    }

    String query = m.group(4);

    double latitude;
    double longitude;
    double altitude;
    try {
      latitude = Double.parseDouble(m.group(1));
      if (latitude > 90.0 || latitude < -90.0) {
        return null;
      }
      longitude = Double.parseDouble(m.group(2));
      if (longitude > 180.0 || longitude < -180.0) {
        return null;
      }
      if (m.group(3) == null) {
        altitude = 0.0;
      } else {
        altitude = Double.parseDouble(m.group(3));
        if (altitude < 0.0) {
          return null;
        }
      }
    } catch (NumberFormatException ignored) {
      return null;
    }

    return new GeoPoint(latitude, longitude, altitude, query);
  }

}
