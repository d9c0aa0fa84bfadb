// Stand-in for the lvrenyang Bluetooth printer SDK, com.lvrenyang.io.USBPrinting (a vendor jar; no Maven registry serves it).
// The app only compares class names with it; no USB link is opened here.
package com.lvrenyang.io;

public class USBPrinting extends IO {
}
