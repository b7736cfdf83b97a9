/*
 * A place ("geo:" link) read from a barcode: latitude, longitude, altitude in metres (0 when not
 * given) and the query after '?'.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

public final class GeoPoint extends TextResult {
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final String query;

    public GeoPoint(double latitude, double longitude, double altitude, String query) {
        super(ParsedResultType.GEO);
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.query = query;
    }

    @Override
    public String describe() {
        StringBuilder result = new StringBuilder(20);
        result.append(latitude).append(", ").append(longitude);
        if (altitude > 0.0) result.append(", ").append(altitude).append('m');
        if (query != null) result.append(" (").append(query).append(')');
        return result.toString();
    }
}
