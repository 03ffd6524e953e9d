/*
 * Stand-in for QuickTime for Java: an offscreen 32-bit buffer (a GWorld) that the sequence
 * grabber draws camera frames into.
 */
package quicktime.qd;

public class QDGraphics {

    private final QDRect bounds;
    private final PixMap pixMap;

    public QDGraphics(QDRect unBounds) {
        bounds = new QDRect(unBounds.getWidth(), unBounds.getHeight());
        pixMap = new PixMap(new PixelData(bounds.getWidth(), bounds.getHeight()));
    }

    public QDRect getBounds() {
        return bounds;
    }

    public PixMap getPixMap() {
        return pixMap;
    }
}
