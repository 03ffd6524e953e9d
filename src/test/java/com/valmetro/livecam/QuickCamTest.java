/*
 * Runs QuickCam on its own thread against folder cameras chosen through the quicktime.camera
 * property, and polls its state from the test thread. Each camera is started with empezar and then
 * Thread.start. The tests check the processed-frame count and its reset on getLastImage, and that
 * pausing freezes the pixels while frames are still counted. They also check that terminar waits
 * for the loop, how the frame, its green border and the captured area are painted, and that a
 * missing camera only logs a severe error.
 */
package com.valmetro.livecam;

import static com.valmetro.livecam.LiveCamTest.AZUL;
import static com.valmetro.livecam.LiveCamTest.ROJO;
import static com.valmetro.livecam.LiveCamTest.VERDE;
import static com.valmetro.livecam.LiveCamTest.camara;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuickCamTest {

    @TempDir
    Path carpeta;

    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Polls up to 500 times at 10 ms intervals, about five seconds, then asserts once more so
        // that a timeout fails the test.
        for (int i = 0; i < 500 && !condicion.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condicion.getAsBoolean());
    }

    static int color(BufferedImage imagen, int x, int y) {
        return imagen.getRGB(x, y) & 0xffffff;
    }

    /** Starts a preview QuickCam in the order that its comments ask. */
    Thread empezar(QuickCam cam) {
        // empezar must run before the thread starts.
        cam.empezar();
        Thread hilo = new Thread(cam);
        hilo.start();
        return hilo;
    }

    @Test
    void entregaYCuentaLosCuadrosHastaTerminar() throws Exception {
        System.setProperty("quicktime.camera", camara(carpeta, ROJO, AZUL));
        QuickCam cam = new QuickCam(40, 30, 1);
        cam.setTempo(1000);
        Thread hilo = empezar(cam);
        esperar(() -> cam.getCuadrosprocesadosentregets() > 0);
        // Reading the last image resets the count to zero. With a tempo of 1000, no new frame
        // arrives before the check.
        BufferedImage imagen = cam.getLastImage();
        assertEquals(0, cam.getCuadrosprocesadosentregets());
        // (39,29) is the far corner of the 40x30 image, so red there shows the whole frame was
        // filled.
        assertEquals(ROJO, color(imagen, 39, 29));

        cam.setTempo(5);
        cam.pausa();
        esperar(() -> cam.getCuadrosprocesadosentregets() > 2);
        int congelado = color(imagen, 0, 0);
        // This call only resets the count, so the next wait sees frames counted during the pause
        // while the pixel of the image already held stays unchanged.
        cam.getLastImage();
        esperar(() -> cam.getCuadrosprocesadosentregets() > 2);
        assertEquals(congelado, color(imagen, 0, 0));
        cam.seguir();
        // The two colours alternate, so once the loop resumes, the next frame changes the pixel.
        esperar(() -> color(imagen, 0, 0) != congelado);

        // terminar waits for the loop, even when it sleeps, before it closes the session.
        cam.setTempo(1000);
        cam.terminar();
        // isAlive is checked at once with no join, so the test expects terminar itself to wait for
        // the thread.
        assertFalse(hilo.isAlive());
    }

    @Test
    void pintaElCuadroYElRecuadroVerde() throws Exception {
        System.setProperty("quicktime.camera", camara(carpeta, ROJO));
        QuickCam cam = new QuickCam(400, 300, 1);
        BufferedImage lienzo = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        cam.paint(lienzo.getGraphics());
        // Before any frame arrives, the left edge at mid height is already green.
        assertEquals(VERDE, color(lienzo, 0, 150));
        empezar(cam);
        esperar(() -> cam.getCuadrosprocesadosentregets() > 0);
        cam.paint(lienzo.getGraphics());
        assertEquals(VERDE, color(lienzo, 0, 150));
        assertEquals(VERDE, color(lienzo, 200, 0));
        // Once a frame arrives, green marks the left and top edges and the red frame fills the
        // centre.
        assertEquals(ROJO, color(lienzo, 200, 150));

        // 300 on 400x300: drawn at (100,75), size 200x150.
        cam.setAreaCapturada(300);
        cam.paint(lienzo.getGraphics());
        // Both corners of the 200x150 box are green: the top-left at (100,75) and the bottom-right
        // at (100+200, 75+150). The pixel just left of the box still shows the red frame.
        assertEquals(VERDE, color(lienzo, 100, 75));
        assertEquals(VERDE, color(lienzo, 300, 225));
        assertEquals(ROJO, color(lienzo, 99, 75));
        assertEquals(ROJO, color(lienzo, 200, 150));
        cam.terminar();
    }

    @Test
    void sinCamaraEmpezarRegistraElErrorYNadaCorre() throws Exception {
        System.setProperty("quicktime.camera", carpeta.resolve("ninguna").toString());
        List<LogRecord> registros = new ArrayList<>();
        Logger registro = Logger.getLogger(QuickCam.class.getName());
        // add returns true, so the filter rejects every record. Records are collected here instead
        // of published, and the filter is removed right after the join.
        registro.setFilter(r -> !registros.add(r));
        QuickCam cam = new QuickCam(40, 30, 1);
        Thread hilo = empezar(cam);
        // Once empezar has failed, the thread should end on its own within two seconds.
        hilo.join(2000);
        registro.setFilter(null);
        assertFalse(hilo.isAlive());
        assertEquals(Level.SEVERE, registros.get(0).getLevel());
        // No frame was ever produced.
        assertNull(cam.getLastImage());
    }
}
