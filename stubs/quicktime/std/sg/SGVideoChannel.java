/*
 * Stand-in for QuickTime for Java's video channel and for the camera behind it. The camera is a
 * folder of image files, played in name order and looped. Without setDevice, the folder is the
 * one that the system property quicktime.camera names.
 */
package quicktime.std.sg;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import quicktime.qd.QDRect;
import quicktime.std.StdQTException;

public class SGVideoChannel {

    public static final String CAMARA_POR_DEFECTO = "quicktime.camera";

    private File[] imagenes;

    public SGVideoChannel(SequenceGrabber sg) throws StdQTException {
        setDevice(System.getProperty(CAMARA_POR_DEFECTO));
        sg.canal = this;
    }

    /** Takes the path of the folder that the camera plays. */
    public void setDevice(String carpeta) throws StdQTException {
        File[] archivos = carpeta == null ? null : new File(carpeta).listFiles(File::isFile);
        if (archivos == null || archivos.length == 0) {
            throw new StdQTException("No camera: no images in " + carpeta);
        }
        Arrays.sort(archivos);
        imagenes = archivos;
    }

    public QDRect getSrcVideoBounds() throws StdQTException {
        BufferedImage primera = imagen(0);
        return new QDRect(primera.getWidth(), primera.getHeight());
    }

    /** The camera's n-th frame, counting round the folder. */
    BufferedImage imagen(int n) throws StdQTException {
        File archivo = imagenes[n % imagenes.length];
        try {
            BufferedImage imagen = ImageIO.read(archivo);
            if (imagen != null) {
                return imagen;
            }
        } catch (IOException ex) {
            throw new StdQTException("Cannot read " + archivo, ex);
        }
        throw new StdQTException("Not an image: " + archivo);
    }

    // The settings below change nothing here: the grabber scales each frame to its GWorld.

    public void setBounds(QDRect unBounds) {
    }

    public void setUsage(int unUsage) {
    }

    public void setFrameRate(float unFrameRate) {
    }

    public void setCompressorType(int unCompressorType) {
    }
}
