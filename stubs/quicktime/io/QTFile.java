/*
 * Stand-in for QuickTime for Java: a file that the sequence grabber writes its movie to.
 */
package quicktime.io;

import java.io.File;

public class QTFile extends File {

    public QTFile(File archivo) {
        super(archivo.getPath());
    }
}
