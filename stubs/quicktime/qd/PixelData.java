/*
 * Stand-in for QuickTime for Java: the pixels of a PixMap, one RGB int each (its top byte unused). Like a real
 * GWorld, each row is padded, here by two ints, so rowBytes is not width times four.
 */
package quicktime.qd;

import java.awt.image.BufferedImage;

public class PixelData {

    private final int[] pixeles;
    private final int intsPorFila;

    PixelData(int ancho, int alto) {
        intsPorFila = ancho + 2;
        pixeles = new int[intsPorFila * alto];
    }

    public int getRowBytes() {
        return intsPorFila * 4;
    }

    /** Copies count ints, starting at the int offset, into destino. */
    public void copyToArray(int offset, int[] destino, int destinoOffset, int count) {
        System.arraycopy(pixeles, offset, destino, destinoOffset, count);
    }

    /** Writes an image of the buffer's size into the pixels, leaving the padding alone. */
    public void copyFromImage(BufferedImage imagen) {
        imagen.getRGB(0, 0, imagen.getWidth(), imagen.getHeight(), pixeles, 0, intsPorFila);
    }
}
