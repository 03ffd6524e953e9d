/*
 * A borderless text field that, only while editando is true, shows a black line border and selects
 * all its text when it gains focus, so typing replaces the value. Losing focus always removes the
 * border. Unlike the formatted variant, clicks are not handled.
 */
package com.valmetro.pitosycornetas;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class KTextBox extends JTextField {

    private boolean editando;

    public KTextBox() {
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

    }

    private void FocusLost(FocusEvent evt) {
        setBorder(null);
    }

    private void FocusGained(FocusEvent evt) {
        if (editando){
            int len = this.getText().length();
            setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
            setSelectionStart(0);
            setSelectionEnd(len);
        }
    }

    public boolean isEditando() {
        return editando;
    }

    public void setEditando(boolean editando) {
        this.editando = editando;
    }
}
