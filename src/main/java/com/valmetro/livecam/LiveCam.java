/*
 * Captures live video with a QuickTime SequenceGrabber into an offscreen QDGraphics and exposes
 * each frame as a BufferedImage. Both constructors store the size, then call initSequenceGrabber
 * before initBufferedImage, because the image is built from the graphics world and bounds set up
 * there. The image's raster shares pixelData, so each grabImage call refreshes the same
 * BufferedImage that getImage returns. startPreviewing must run before frames are grabbed, and
 * pause, continue and stop then act on the running grabber.
 */
package com.valmetro.livecam;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import quicktime.io.QTFile;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;

public class LiveCam {

    private int frameCount = 0;
    private int alto;
    private int ancho;
    private int funcion;
    private QTFile elArchivo;
    private SequenceGrabber sg;
    private QDRect cameraImageSize;
    private QDGraphics gWorld;
    public SGVideoChannel mVideo;
    /**
     * Backing array of the image's raster; grabImage overwrites it in place, so callers holding
     * the image see new frames without it being rebuilt.
     */
    public int[] pixelData;
    private BufferedImage image;
    /**
     * Set true by startPreviewing and continuePreviewing and false by stop and pause; pause and
     * continue change it only after their grabber call succeeds.
     */
    boolean cameraActive = false;
    boolean paused = false;
    String dispositivo;

    //--------------------------------------------------------------------------

    public LiveCam(String unDispositivo, int unAlto, int unAncho) throws Exception {
        ancho = unAncho;
        alto = unAlto;
        dispositivo = unDispositivo;
        initSequenceGrabber();
        initBufferedImage();
    }

    public LiveCam(int unAncho, int unAlto) throws Exception {
        dispositivo = null;
        ancho = unAncho;
        alto = unAlto;
        funcion = 0;
        initSequenceGrabber();
        initBufferedImage();
    }

    public void setFuncion(int func) {
        funcion = func;
    }

    /**
     * The size is read only by the init methods that the constructors run, so calling this
     * afterwards does not resize the graphics world or the image.
     */
    public void setAnchoYalto(int unancho, int unalto) {
        ancho = unancho;
        alto = unalto;
    }

    /**
     * Frames are drawn into gWorld, an offscreen buffer sized to the requested width and height; a
     * device is selected only when one was named, otherwise the channel's default is used.
     */
    private void initSequenceGrabber() throws Exception {
        sg = new SequenceGrabber();
        SGVideoChannel vc = new SGVideoChannel(sg);

        if (dispositivo != null) {
            vc.setDevice(dispositivo);
        }
        cameraImageSize = vc.getSrcVideoBounds();
        cameraImageSize.resize(ancho, alto);
        gWorld = new QDGraphics(cameraImageSize);

        sg.setGWorld(gWorld, null);
        vc.setBounds(cameraImageSize);
        vc.setUsage(7);
        vc.setFrameRate(0);
        // 'yuv2' compressor type
        vc.setCompressorType(2037741106);
    }

    private void initBufferedImage() throws Exception {

        // Rows may be padded, so the stride comes from rowBytes over 4 bytes per int pixel rather
        // than from the width: with rowBytes 1344 and width 320, each row holds 336 ints and the
        // last 16 are ignored by the raster.
        int intsPerRow = gWorld.getPixMap().getPixelData().getRowBytes() / 4;
        int size = intsPerRow * cameraImageSize.getHeight();

        pixelData = new int[size];
        DataBuffer db = new DataBufferInt(pixelData, size);

        // The three masks select red, green and blue; the top byte of each int has no mask, so no
        // alpha is read.
        ColorModel colorModel = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
        int[] masks = {0xff0000, 0xff00, 0xff};
        WritableRaster raster =
                Raster.createPackedRaster(db, cameraImageSize.getWidth(), cameraImageSize.getHeight(), intsPerRow, masks, null);
        image = new BufferedImage(colorModel, raster, false, null);
    }

    public void startPreviewing() throws Exception {
        // With funcion 1 no movie file is written; any other value records to tmp/temporal.mov,
        // relative to the working directory.
        if (funcion == 1) {
            new QTFile(new File("NoFile"));
            sg.setDataOutput(null, 32);
        } else {
            QTFile movieFile = new QTFile(new File("tmp/temporal.mov"));
            sg.setDataOutput(movieFile, 1);
        }

        sg.prepare(true, true);
        sg.startRecord();
        cameraActive = true;
    }

    public void stopPreviewing() throws Exception {
        // Cleared before stop is called, so the flag is already false even if stop throws.
        cameraActive = false;
        sg.stop();
    }

    public void pausePreviewing() throws Exception {
        try {
            // The flag changes only once the grabber has paused; a failure is printed and passed on.
            sg.pause(1);
            cameraActive = false;
        } catch (Exception e) {
            System.out.println(e.toString());
            throw e;
        }
    }

    public void continuePreviewing() throws Exception {
        try {
            sg.pause(0);
            cameraActive = true;
        } catch (Exception e) {
            System.out.println(e.toString());
            throw e;
        }
    }

    /**
     * idleMore gives the grabber processing time and update draws the latest frame into gWorld;
     * the whole array is then copied into pixelData. A QuickTime failure is only logged, so the
     * image keeps the previous frame's pixels.
     */
    public void grabImage() {
        try {
            sg.idleMore();
            sg.update(null);
            //Now copy the pixel data into your image array.
            gWorld.getPixMap().getPixelData().copyToArray(0, pixelData, 0, pixelData.length);
        } catch (StdQTException ex) {
            Logger.getLogger(LiveCam.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public BufferedImage getImage() {
        return image;
    }
}
