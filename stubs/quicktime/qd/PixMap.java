/*
 * Stand-in for QuickTime for Java: the pixel map of a QDGraphics.
 */
package quicktime.qd;

public class PixMap {

    private final PixelData pixelData;

    PixMap(PixelData datos) {
        pixelData = datos;
    }

    public PixelData getPixelData() {
        return pixelData;
    }
}
