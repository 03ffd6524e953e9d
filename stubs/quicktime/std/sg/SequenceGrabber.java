/*
 * Stand-in for QuickTime for Java's sequence grabber. It takes frames from the stand-in camera of
 * SGVideoChannel, draws them into its GWorld and, when given a movie file with flag 1, records
 * them there with jcodec (H.264 in a QuickTime movie).
 */
package quicktime.std.sg;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.jcodec.api.awt.AWTSequenceEncoder;

import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;

public class SequenceGrabber {

    private static final int GRABAR_A_DISCO = 1;
    private static final int CUADROS_POR_SEGUNDO = 15;

    SGVideoChannel canal;
    private QDGraphics gWorld;
    private QTFile archivo;
    private int flags;
    private boolean grabando;
    private boolean pausado;
    private int cuadroActual = -1;
    private BufferedImage cuadro;
    private AWTSequenceEncoder pelicula;

    public SequenceGrabber() throws StdQTException {
        if (!QTSession.isInitialized()) {
            throw new StdQTException("QTSession is not open");
        }
    }

    public void setGWorld(QDGraphics unGWorld, Object dispositivo) {
        gWorld = unGWorld;
    }

    public void setDataOutput(QTFile unArchivo, int unosFlags) {
        archivo = unArchivo;
        flags = unosFlags;
    }

    public void prepare(boolean previsualizar, boolean grabar) {
    }

    public void startRecord() throws StdQTException {
        if (archivo != null && (flags & GRABAR_A_DISCO) != 0) {
            try {
                pelicula = AWTSequenceEncoder.createSequenceEncoder(archivo, CUADROS_POR_SEGUNDO);
            } catch (IOException ex) {
                throw new StdQTException("Cannot record to " + archivo, ex);
            }
        }
        grabando = true;
    }

    /** The camera moves on to its next frame, which is recorded when there is a movie. */
    public void idleMore() throws StdQTException {
        if (!grabando || pausado) {
            return;
        }
        cuadroActual++;
        BufferedImage imagen = canal.imagen(cuadroActual);
        QDRect bounds = gWorld.getBounds();
        if (cuadro == null) {
            cuadro = new BufferedImage(bounds.getWidth(), bounds.getHeight(), BufferedImage.TYPE_INT_RGB);
        }
        // One buffer serves every frame; transparent parts are drawn black, as on a new buffer.
        Graphics2D g = cuadro.createGraphics();
        g.drawImage(imagen, 0, 0, bounds.getWidth(), bounds.getHeight(), Color.BLACK, null);
        g.dispose();
        if (pelicula != null) {
            try {
                pelicula.encodeImage(cuadro);
            } catch (IOException ex) {
                throw new StdQTException("Cannot record to " + archivo, ex);
            }
        }
    }

    /** Draws the current frame into the GWorld; area is ignored. */
    public void update(QDRect area) throws StdQTException {
        if (grabando && cuadro != null) {
            gWorld.getPixMap().getPixelData().copyFromImage(cuadro);
        }
    }

    public void pause(int pausa) throws StdQTException {
        pausado = pausa != 0;
    }

    public void stop() throws StdQTException {
        grabando = false;
        if (pelicula != null) {
            try {
                pelicula.finish();
            } catch (IOException ex) {
                throw new StdQTException("Cannot finish " + archivo, ex);
            }
            pelicula = null;
        }
    }
}
