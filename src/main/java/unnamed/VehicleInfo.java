/*
 * Holds one decoded vehicle record as an immutable TextResult tagged with ParsedResultType.VIN and
 * renders it as two text lines through describe(). All fields are public and final, set once in
 * the constructor, and the getters simply return them.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

public final class VehicleInfo extends TextResult {

    public final String vin;

    public final String manufacturer;

    public final String model;

    public final String trim;

    public final String detail;

    public final String color;

    public final int mileage;

    public final char grade;

    public final String status;

    /**
     * No argument is checked; null strings are stored as given, and describe() writes them as the
     * text "null", except detail, which it skips.
     */
    public VehicleInfo(String vin, String manufacturer, String model, String trim, String detail, String color, int mileage, char grade, String status) {
        super(ParsedResultType.VIN);
        this.vin = vin;
        this.manufacturer = manufacturer;
        this.model = model;
        this.trim = trim;
        this.detail = detail;
        this.color = color;
        this.mileage = mileage;
        this.grade = grade;
        this.status = status;
    }

    @Override
    public String describe() {
        // The capacity of 50 is only a starting size; the builder grows for longer values.
        StringBuilder builder = new StringBuilder(50);
        builder.append(this.manufacturer);
        builder.append(' ');
        builder.append(this.model);
        builder.append(' ');

        builder.append(this.trim);
        builder.append('\n');

        // Detail is the only optional part: when it is null, it and its trailing space are
        // dropped, so the second line starts at the mileage. Example: mileage 42000, grade 'B',
        // status "ok" and no detail give "42000 B ok\n".
        if (this.detail != null) {
            builder.append(this.detail);
            builder.append(' ');
        }

        // Mileage is appended as a decimal number and grade as a single character.
        builder.append(this.mileage);
        builder.append(' ');
        builder.append(this.grade);
        builder.append(' ');

        builder.append(this.status);
        builder.append('\n');

        return builder.toString();
    }

    public String getDetail() {
        return this.detail;
    }

    public int getMileage() {
        return this.mileage;
    }

    public char getGrade() {
        return this.grade;
    }

    public String getStatus() {
        return this.status;
    }

    public String getVin() {
        return this.vin;
    }

    public String getColor() {
        return this.color;
    }

    public String getModel() {
        return this.model;
    }

    public String getTrim() {
        return this.trim;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

}
