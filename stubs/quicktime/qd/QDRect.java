/*
 * Stand-in for QuickTime for Java: the size of a frame or of an offscreen buffer.
 */
package quicktime.qd;

public class QDRect {

    private int ancho;
    private int alto;

    public QDRect(int ancho, int alto) {
        resize(ancho, alto);
    }

    public void resize(int unAncho, int unAlto) {
        ancho = unAncho;
        alto = unAlto;
    }

    public int getWidth() {
        return ancho;
    }

    public int getHeight() {
        return alto;
    }
}
