/*
 * Streams characters to a device or file path through a FileWriter; openDevice must run before any
 * write call, since writer is null until then, and closeDevice flushes and releases it.
 */
package com.valmetro.printer;

import java.io.FileWriter;
import java.io.IOException;

public class DirectPrintToPrinter {

    private String device;
    private boolean deviceOpened;
    private FileWriter writer;

    public DirectPrintToPrinter(String dev) {
        this.device = dev;
    }

    public void openDevice() throws IOException {
        this.writer = new FileWriter(this.device);
    }

    public void write(char c) throws IOException {
        this.writer.write(c);
    }

    public void write(String txt) throws IOException {
        this.writer.write(txt);
    }

    /**
     * Ends each line with a line feed followed by a carriage return, in that order.
     */
    public void writeln(String txt) throws IOException {
        this.writer.write(txt);
        this.writer.write(10);
        this.writer.write(13);
    }

    public void closeDevice() throws IOException {
        writer.close();
    }
}
