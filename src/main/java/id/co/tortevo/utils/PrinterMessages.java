/*
 * Holds the status texts shown for printer actions as shared, reassignable static strings.
 */
package id.co.tortevo.utils;

public class PrinterMessages {

    public static String MSG_DONE = "Done";
    public static String MSG_FAIL = "Fail";

    public static String MSG_PRINTER_NOT_CONNECTED = "Please connect printer";
    public static String MSG_CONNECTING = "Connecting";

}
