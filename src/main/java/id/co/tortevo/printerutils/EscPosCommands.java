package id.co.tortevo.printerutils;

/**
 * ESC/POS byte sequences written straight to a receipt printer's output stream.
 */
public class EscPosCommands {

    /** ESC a n: justification, n = 0 left, 1 centre, 2 right. */
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    /**
     * Same ESC a command as ALIGN_LEFT with n = 1. The setting holds for following lines until
     * changed.
     */
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    /**
     * n = 2. Also persistent until another alignment is sent.
     */
    public static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    /** LF: prints the buffer and advances one line. */
    public static final byte[] FEED_LINE = {0x0A};
    /** A full line of dashes for a 32-column (58 mm) printer. */
    public static final byte[] SEPARATOR = "--------------------------------\n".getBytes();
}
