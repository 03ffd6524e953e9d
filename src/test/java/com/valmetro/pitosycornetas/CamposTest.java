/*
 * Checks the focus and click behaviour of KTextBox and KFormattedTextBox, and the border helpers
 * of Visuales. Focus events are handed straight to each field's focus listeners. An editing field
 * is expected to show a black line border and select all its text when it gains focus, and to have
 * a null border once focus is lost.
 */
package com.valmetro.pitosycornetas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

class CamposTest {

    static void assertBordeNegro(JTextField campo) {
        // A null border passes the cast but then fails on getLineColor with an exception instead
        // of an assertion message.
        assertEquals(Color.BLACK, ((LineBorder) campo.getBorder()).getLineColor());
    }

    /** Headless, no field can take focus: its focus listeners get the events as AWT would give them. */
    static void foco(JTextField campo, int id) {
        FocusEvent evento = new FocusEvent(campo, id);
        // Every registered listener gets the event, in the order that getFocusListeners returns
        // them.
        for (FocusListener oyente : campo.getFocusListeners()) {
            if (id == FocusEvent.FOCUS_GAINED) {
                oyente.focusGained(evento);
            } else {
                oyente.focusLost(evento);
            }
        }
    }

    /** Focus gained without and with editando, then focus lost. */
    static void comprobarFoco(JTextField campo, Runnable editar) {
        campo.setText("hola");
        foco(campo, FocusEvent.FOCUS_GAINED);
        // Without editando, gaining focus changes neither the border nor the selection.
        assertNull(campo.getBorder());
        assertNull(campo.getSelectedText());

        editar.run();
        foco(campo, FocusEvent.FOCUS_GAINED);
        assertBordeNegro(campo);
        assertEquals("hola", campo.getSelectedText());

        foco(campo, FocusEvent.FOCUS_LOST);
        // After focus is lost, the border is expected to be null rather than the field's usual
        // border.
        assertNull(campo.getBorder());
    }

    @Test
    void kTextBoxMarcaElFocoSoloEditando() {
        KTextBox campo = new KTextBox();
        comprobarFoco(campo, () -> campo.setEditando(true));
    }

    @Test
    void kFormattedTextBoxMarcaElFocoYElClicEditando() {
        KFormattedTextBox campo = new KFormattedTextBox();
        comprobarFoco(campo, () -> campo.setEditando(true));
        // The selection is cleared first, which shows that the click itself selects the text
        // again.
        campo.select(0, 0);
        // dispatchEvent delivers this single click synchronously to the field's mouse listeners.
        campo.dispatchEvent(new MouseEvent(campo, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        assertBordeNegro(campo);
        assertEquals("hola", campo.getSelectedText());
    }

    @Test
    void visualesPintaYDespintaElBorde() {
        JTextField campo = new JTextField();
        // The constructors do the work, and the objects are thrown away.
        new Visuales.pintarBorde(campo);
        assertBordeNegro(campo);
        new Visuales.despintarBorde(campo);
        assertNull(campo.getBorder());
    }
}
