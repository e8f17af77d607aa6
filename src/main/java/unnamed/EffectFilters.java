/*
 * Turns a FilterType into the GlFilter the player applies, naming each filter from a string
 * resource. INSTANCE is a ready instance to call it on.
 */
package unnamed;

import android.content.Context;

import com.drasavik.statussaver.R;

public class EffectFilters {

    public static final EffectFilters INSTANCE = new EffectFilters();

    /**
     * BLINK changes with time, so it is a TimedFilter; the others are plain filters.
     */
    public GlFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case GRAY_SCALE:
                return new GlFilter(context.getString(R.string.filter_gray_scale));
            case SEPIA:
                return new GlFilter(context.getString(R.string.filter_sepia));
            case INVERT:
                return new GlFilter(context.getString(R.string.filter_invert));
            case BLINK:
                return new TimedFilter(context.getString(R.string.filter_blink));
            // DEFAULT, and any value without its own case, falls back to the plain default filter.
            default:
                return new GlFilter(context.getString(R.string.filter_default));
        }
    }
}
