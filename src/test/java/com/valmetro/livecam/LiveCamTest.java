/*
 * Checks LiveCam against cameras that are folders of image files, played in name order and looped,
 * either named by path or taken from the quicktime.camera system property. Each test first opens a
 * QTSession, because a SequenceGrabber refuses to start outside one, and points the default camera
 * at a one-frame green folder. The tests grab frames one at a time with grabImage and read the
 * resulting image from getImage. They check size, colour, pause, stop, an unreadable frame and the
 * movie written to tmp/temporal.mov.
 */
package com.valmetro.livecam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jcodec.api.awt.AWTFrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quicktime.QTSession;
import quicktime.std.StdQTException;

class LiveCamTest {

    /**
     * Colours are plain 24-bit RGB values, so every comparison masks off the alpha byte that
     * getRGB returns.
     */
    static final int ROJO = 0xff0000;
    static final int AZUL = 0x0000ff;
    static final int VERDE = 0x00ff00;
    /**
     * The path is relative to the working directory. Both tests that use it delete it first, so a
     * file left by an earlier run can neither pass nor fail them.
     */
    static final File PELICULA = new File("tmp/temporal.mov");

    @TempDir
    Path carpeta;
    @TempDir
    Path porDefecto;

    /** Fills the folder with one 64x48 image per colour, named in play order. */
    static String camara(Path carpeta, int... colores) throws IOException {
        // Files are named 0.png, 1.png and so on, and the camera sorts them as strings. Play order
        // therefore matches colour order only up to ten colours, since 10.png sorts before 2.png.
        for (int i = 0; i < colores.length; i++) {
            BufferedImage imagen = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics g = imagen.getGraphics();
            g.setColor(new Color(colores[i]));
            g.fillRect(0, 0, 64, 48);
            ImageIO.write(imagen, "png", carpeta.resolve(i + ".png").toFile());
        }
        return carpeta.toString();
    }

    /** Every pixel, padding included if the stride were wrong, has the colour. */
    static void assertColor(int color, BufferedImage imagen) {
        for (int y = 0; y < imagen.getHeight(); y++) {
            for (int x = 0; x < imagen.getWidth(); x++) {
                assertEquals(color, imagen.getRGB(x, y) & 0xffffff, "pixel " + x + "," + y);
            }
        }
    }

    /** A machine has a default camera even when a named one is used. */
    @BeforeEach
    void abrirSesion() throws IOException {
        // The property is set before the session opens, so a LiveCam built without a path reads
        // green frames. Tests that name their own folder still leave this default in place.
        System.setProperty("quicktime.camera", camara(porDefecto, VERDE));
        // Without an open session, the SequenceGrabber constructor throws StdQTException.
        QTSession.open();
    }

    @Test
    void previsualizaLaCamaraNombradaAlTamanoPedido() throws Exception {
        PELICULA.delete();
        // The asserts expect this constructor to take height 30 and then width 40, the reverse of
        // the two-argument constructor used below.
        LiveCam cam = new LiveCam(camara(carpeta, ROJO, AZUL), 30, 40);
        cam.setFuncion(1);
        cam.startPreviewing();
        // The image is fetched once and then checked after every grab, so the test expects LiveCam
        // to redraw into this same object rather than replace it.
        BufferedImage imagen = cam.getImage();
        assertEquals(40, imagen.getWidth());
        assertEquals(30, imagen.getHeight());
        cam.grabImage();
        assertColor(ROJO, imagen);
        cam.grabImage();
        assertColor(AZUL, imagen);
        // While paused, the grabber does not advance its frame number, so the grab leaves blue.
        // After continuing, frame 2 wraps round the two files back to red.
        cam.pausePreviewing();
        cam.grabImage();
        assertColor(AZUL, imagen);
        cam.continuePreviewing();
        cam.grabImage();
        assertColor(ROJO, imagen);
        // After stop, update copies nothing into the buffer, so the last red frame stays.
        cam.stopPreviewing();
        cam.grabImage();
        assertColor(ROJO, imagen);
        // With funcion 1, no movie file is expected.
        assertFalse(PELICULA.exists());
    }

    @Test
    void usaLaCamaraPorDefecto() throws Exception {
        // Here the width, 40, comes first.
        LiveCam cam = new LiveCam(40, 30);
        cam.setFuncion(1);
        cam.startPreviewing();
        cam.grabImage();
        assertEquals(40, cam.getImage().getWidth());
        assertColor(VERDE, cam.getImage());
    }

    @Test
    void sinCamaraElConstructorFalla() {
        System.setProperty("quicktime.camera", carpeta.resolve("ninguna").toString());
        // The folder does not exist, so listFiles returns null and the video channel throws. The
        // test expects the constructor to let that exception through.
        assertThrows(StdQTException.class, () -> new LiveCam(40, 30));
    }

    @Test
    void unaImagenIlegibleDejaElCuadroAnterior() throws Exception {
        // This file is written before camara adds 0.png, so the camera plays a red frame and then
        // a text file.
        Files.writeString(carpeta.resolve("1.png"), "no es una imagen");
        LiveCam cam = new LiveCam(camara(carpeta, ROJO), 30, 40);
        cam.setFuncion(1);
        cam.startPreviewing();
        cam.grabImage();
        // The second grab reads 1.png, which ImageIO cannot decode. The test expects grabImage not
        // to throw and the earlier red frame to remain.
        cam.grabImage();
        assertColor(ROJO, cam.getImage());
    }

    @Test
    void grabaCadaCuadroEnTmpTemporalMov() throws Exception {
        PELICULA.getParentFile().mkdirs();
        PELICULA.delete();
        LiveCam cam = new LiveCam(camara(carpeta, ROJO, AZUL), 32, 48);
        // No setFuncion call is made, so the default mode applies and each grab is expected to be
        // recorded.
        cam.startPreviewing();
        int[] esperados = {ROJO, AZUL, ROJO};
        for (int i = 0; i < esperados.length; i++) {
            // Three grabs over two files wrap round to red again.
            cam.grabImage();
        }
        // Stopping finishes the encoder, and the movie cannot be read back before this.
        cam.stopPreviewing();
        try (SeekableByteChannel canal = NIOUtils.readableChannel(PELICULA)) {
            AWTFrameGrab lector = AWTFrameGrab.createAWTFrameGrab(canal);
            for (int esperado : esperados) {
                BufferedImage cuadro = lector.getFrame();
                assertEquals(48, cuadro.getWidth());
                assertEquals(32, cuadro.getHeight());
                // This is the centre pixel of the 48x32 frame. H.264 is lossy, so red and blue are
                // compared within 40 rather than exactly, and green is not checked.
                Color visto = new Color(cuadro.getRGB(24, 16));
                Color color = new Color(esperado);
                assertTrue(Math.abs(visto.getRed() - color.getRed()) < 40
                        && Math.abs(visto.getBlue() - color.getBlue()) < 40, "frame " + visto);
            }
            // A null fourth frame shows that the movie holds exactly one frame per grab.
            assertNull(lector.getFrame());
        }
    }
}
