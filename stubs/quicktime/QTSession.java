/*
 * Stand-in for QuickTime for Java, which no registry serves and which needs a Mac and a camera.
 * It only remembers whether the session is open, so that a SequenceGrabber can refuse to start
 * outside one.
 */
package quicktime;

public final class QTSession {

    private static boolean abierta;

    private QTSession() {
    }

    public static void open() {
        abierta = true;
    }

    public static void close() {
        abierta = false;
    }

    public static boolean isInitialized() {
        return abierta;
    }
}
