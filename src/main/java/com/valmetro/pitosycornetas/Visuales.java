/*
 * Two nested classes whose constructors change a text field's border as a side effect and keep no
 * state: creating a pintarBorde gives the field a black line border, and creating a despintarBorde
 * removes it.
 */
package com.valmetro.pitosycornetas;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class Visuales {

    //-----------------------------------------
    public static class despintarBorde {

        public despintarBorde(JTextField dato) {
            dato.setBorder(null);
        }
    }
    //-----------------------------------------

    public static class pintarBorde {

        public pintarBorde(JTextField dato) {
            dato.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        }
    }
}
