package app.imagecrop;

/**
 * A point with double coordinates, as returned by ImageMath.midpoint.
 */
public class PointD {
    public double x;
    public double y;

    /**
     * Both coordinates are kept exactly as passed, with no rounding.
     */
    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
