/*
 * Checks that DirectPrintToPrinter writes a character, a string and a line to a device path, here
 * a plain file in a temporary folder.
 */
package com.valmetro.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectPrintToPrinterTest {

    @Test
    void escribeEnElDispositivo(@TempDir Path carpeta) throws Exception {
        Path dispositivo = carpeta.resolve("lp0");
        DirectPrintToPrinter impresora = new DirectPrintToPrinter(dispositivo.toString());
        impresora.openDevice();
        impresora.write('a');
        impresora.write("bc");
        impresora.writeln("d");
        impresora.closeDevice();
        // writeln ends the line with a line feed and then a carriage return. closeDevice comes
        // before the read so that the file holds all the output.
        assertEquals("abcd\n\r", Files.readString(dispositivo));
    }
}
