/*
 * Stand-in for QuickTime for Java: the error that the stand-in camera and grabber raise.
 */
package quicktime.std;

public class StdQTException extends Exception {

    public StdQTException(String mensaje) {
        super(mensaje);
    }

    public StdQTException(String mensaje, Throwable causa) {
        super(mensaje, causa);
    }
}
