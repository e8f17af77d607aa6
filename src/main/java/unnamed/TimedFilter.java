package unnamed;

/**
 * An effect that changes while the video plays: EffectTimer hands it the elapsed time.
 */
public class TimedFilter extends GlFilter {

    public long time;

    public TimedFilter(String name) {
        super(name);
    }

    public void setTime(long time) {
        this.time = time;
    }
}
