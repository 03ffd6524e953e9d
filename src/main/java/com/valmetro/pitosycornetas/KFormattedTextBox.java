/*
 * A borderless formatted text field that, only while editando is true, shows a black line border
 * and selects all its text when it gains focus or is clicked. Losing focus removes the border
 * whatever editando is. With editando false, focus and clicks change nothing.
 */
package com.valmetro.pitosycornetas;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;

public class KFormattedTextBox extends JFormattedTextField {

    private boolean editando;

    public KFormattedTextBox() {
        setBorder(null);
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                FocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                FocusLost(evt);
            }
        });
        // A click on a field that already has focus fires no focusGained, so clicks repaint the
        // border and reselect the text too.
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                MouseClicked(evt);
            }
        });
    }

    private void FocusLost(FocusEvent evt) {
        setBorder(null);
    }

    private void FocusGained(FocusEvent evt) {
        pintarCampo();
    }

    private void pintarCampo() {
        if (editando) {
            int len = this.getText().length();
            setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
            // Selecting the whole text means typing replaces the current value.
            setSelectionStart(0);
            setSelectionEnd(len);
        }
    }

    private void MouseClicked(MouseEvent evt) {
        pintarCampo();
    }

    public boolean isEditando() {
        return editando;
    }

    public void setEditando(boolean editando) {
        this.editando = editando;
    }
}
