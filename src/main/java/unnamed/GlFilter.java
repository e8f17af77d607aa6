package unnamed;

/**
 * A video effect as the GPU view applies it, named as the filter strip shows it.
 */
public class GlFilter {

    public String name;

    public GlFilter(String name) {
        this.name = name;
    }
}
