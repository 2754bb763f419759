/*
 * Holds the converter that subtitle text is run through (FunctionAdapter's default type applies
 * converter.convert to each text it is given).
 */
package app.holder;

public final class HolderSource {
    public final Converter converter;

    public HolderSource(Converter converter) {
        this.converter = converter;
    }

    public interface Converter {
        Object convert(String text);
    }
}
