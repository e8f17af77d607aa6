package unnamed;

/**
 * The effects of the filter strip, in its order. Each has assets/previewFilter/NAME.png.
 */
public enum FilterType {
    DEFAULT,
    GRAY_SCALE,
    SEPIA,
    INVERT,
    BLINK
}
