/*
 * Shows live camera frames on an AWT Canvas and keeps the latest frame for other code to fetch.
 * empezar opens the QuickTime session, builds a LiveCam and starts it; run must be started on a
 * thread after that, since it loops only while corriendo is true. Each pass grabs a frame, counts
 * it under the object lock, draws it and repaints. getLastImage hands out the frame and resets the
 * count. terminar stops the camera, waits for the loop thread and then closes the session, and
 * paint overlays a green capture rectangle sized by setAreaCapturada.
 */
package com.valmetro.livecam;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import quicktime.QTSession;

public class QuickCam extends Canvas implements Runnable {

    BufferedImage bufferImage;
    BufferedImage imagenAuxiliar;
    Graphics contextoGrafico;
    int ancho;
    int alto;
    LiveCam camara;
    /**
     * Written by terminar and empezar on the caller's thread and read by the capture loop, hence
     * volatile.
     */
    volatile boolean corriendo;
    boolean camaraPausada;
    int tipoMedidaAtomar;
    int tempo;
    int funcion;
    int escala;
    Image image;
    private boolean lastImageGetted;
    private int cuadrosprocesadosentregets;
    private int valorAreaCapturada;
    private int altoCuadroCaptura;
    private int anchoCuadroCaptura;
    private double deltaEscala;
    private int x1captura;
    private int x2captura;
    private int y1captura;
    private int y2captura;
    private volatile Thread hiloCaptura;

    public QuickCam(int unAncho, int unAlto, int func) {
        try {
            bufferImage = new BufferedImage(unAncho, unAlto, BufferedImage.TYPE_INT_RGB);
            contextoGrafico = bufferImage.getGraphics();
            ancho = unAncho;
            alto = unAlto;
            corriendo = false;
            camaraPausada = false;
            tempo = 5;
            funcion = func;
            lastImageGetted = false;
            cuadrosprocesadosentregets = 0;
            // Starts at the frame's diagonal: for 320 by 240 this is sqrt(102400 + 57600) = 400.
            valorAreaCapturada = (int) Math.sqrt(unAncho * unAncho + unAlto * unAlto);
            altoCuadroCaptura = alto;
            anchoCuadroCaptura = ancho;
            // Height-to-width ratio, used to keep the capture rectangle's proportions (0.75 for
            // 320 by 240).
            deltaEscala = (double) alto / (double) ancho;

            x1captura = 0;
            x2captura = ancho;
            y1captura = 0;
            y2captura = alto;
            agregarListeners();
        } catch (Exception ex) {
            Logger.getLogger(QuickCam.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public int getAncho() {
        return ancho;
    }

    public int getAlto() {
        return alto;
    }

    /**
     * On failure the session is closed and corriendo stays false, so a later run exits at once.
     */
    public void empezar() {
        try {
            contextoGrafico = bufferImage.getGraphics();
            QTSession.open();
            camara = new LiveCam(ancho, alto);
            camara.setAnchoYalto(ancho, alto);
            camara.setFuncion(funcion);
            camara.startPreviewing();
            corriendo = true;

        } catch (Exception ex) {
            QTSession.close();
            Logger.getLogger(QuickCam.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setTempo(int tiempo) {
        tempo = tiempo;
    }

    /**
     * camara exists only after empezar has run, so this must not be called before it.
     */
    public void setFuncion(int func) {
        this.funcion = func;
        camara.setFuncion(func);
    }

    public void terminar() {
        try {
            camara.stopPreviewing();
            corriendo = false;
            // The loop may be mid-grab; the session closes only once it has ended.
            if (hiloCaptura != null) {
                hiloCaptura.join();
            }
            QTSession.close();
        } catch (Exception ex) {
            Logger.getLogger(QuickCam.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void pausa() {
        try {
            camara.pausePreviewing();
        } catch (Exception e) {
            Logger.getLogger(QuickCam.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    public void seguir() {
        try {
            camara.continuePreviewing();
        } catch (Exception e) {
            Logger.getLogger(QuickCam.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    @Override
    public void run() {
        // Stored so terminar can join this thread before closing the session.
        hiloCaptura = Thread.currentThread();

        while (corriendo) {
            try {
                camara.grabImage();
                imagenAuxiliar = camara.getImage();
                // Paired with the synchronized getLastImage and getter, so the counter and flag
                // change together with a fetch.
                synchronized (this) {
                    lastImageGetted = false;
                    this.cuadrosprocesadosentregets++;
                }
                bufferImage = imagenAuxiliar;
                contextoGrafico.drawImage(bufferImage, 0, 0, this);
                repaint();
                Thread.sleep(tempo);

            } catch (InterruptedException ex) {
                Logger.getLogger(QuickCam.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Returns LiveCam's image object itself, which the loop keeps overwriting in place, so its
     * pixels change with later grabs.
     */
    public synchronized BufferedImage getLastImage() {
        lastImageGetted = true;
        cuadrosprocesadosentregets = 0;
        return imagenAuxiliar;
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    @Override
    public void paint(Graphics g) {

        pintarCuadroCaptura();
        g.drawImage(bufferImage, 0, 0, this);

        g.setColor(Color.GREEN);
        // The rectangle is centred, spanning from ancho minus its width to that width: a width of
        // 200 in a 320-wide frame gives x from 120 to 200.
        g.drawRect(ancho - anchoCuadroCaptura, alto - altoCuadroCaptura,
                2 * anchoCuadroCaptura - ancho,
                2 * altoCuadroCaptura - alto);
    }

    //metodo para pintar el cuardo de captura
    void pintarCuadroCaptura() {
        contextoGrafico.setColor(Color.GREEN);
        contextoGrafico.drawRect(x1captura, y1captura, x2captura, y2captura);
    }

    /**
     * Example for 320 by 240 and valor 200: the box is 200 by 150, x1 = 120, x2 = 80, y1 = 90, y2
     * = 60. A valor below half the width gives a negative size, which drawRect does not draw.
     */
    void setAreaCapturada(int valor) {
        valorAreaCapturada = valor;
        altoCuadroCaptura = (int) (valor * deltaEscala);
        anchoCuadroCaptura = valor;
        x1captura = ancho - anchoCuadroCaptura;
        x2captura = 2 * anchoCuadroCaptura - ancho;
        y1captura = alto - altoCuadroCaptura;
        y2captura = 2 * altoCuadroCaptura - alto;
    }

    //-------------metodos para manejar el "mouse"---------------------------------
    private void canvas_mousePressed(MouseEvent e) {
        Point p = e.getPoint();
    }

    private void pintarPunto(Point p) {
        contextoGrafico.setColor(Color.GREEN);
        contextoGrafico.fillOval(p.x - 5, p.y - 5, 10, 10);
    }

    private void agregarListeners() {
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                canvas_mousePressed(e);
            }
        });
    }

    public boolean isLastImageGetted() {
        return lastImageGetted;
    }

    /**
     * Frames grabbed since the last getLastImage call.
     */
    public synchronized int getCuadrosprocesadosentregets() {
        return cuadrosprocesadosentregets;
    }
    //---------finaliza el manejo del mouse------------------------------------------------
}
