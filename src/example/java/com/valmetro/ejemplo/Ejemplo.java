package com.valmetro.ejemplo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.valmetro.livecam.QuickCam;
import com.valmetro.pitosycornetas.KFormattedTextBox;
import com.valmetro.pitosycornetas.KTextBox;

/**
 * How a caller puts the library together: a camera preview with two fields below it. Not part of
 * the library's jar.
 */
public class Ejemplo {

    public static void main(String[] args) {
        QuickCam camara = new QuickCam(320, 240, 1);
        camara.setPreferredSize(new Dimension(320, 240));

        KTextBox texto = new KTextBox();
        texto.setText("texto");
        texto.setEditando(true);
        KFormattedTextBox numero = new KFormattedTextBox();
        numero.setText("1234");
        numero.setEditando(true);
        JPanel campos = new JPanel(new GridLayout(1, 2, 8, 0));
        campos.add(texto);
        campos.add(numero);

        JFrame ventana = new JFrame("QuickCam");
        ventana.add(camara, BorderLayout.CENTER);
        ventana.add(campos, BorderLayout.SOUTH);
        ventana.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        ventana.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent e) {
                camara.terminar();
            }
        });

        // The camera starts before its thread, and both before the window paints it.
        camara.empezar();
        new Thread(camara).start();
        ventana.pack();
        ventana.setVisible(true);
    }
}
