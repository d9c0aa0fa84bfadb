package id.co.tortevo.image;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into an ESC/POS raster image command (GS v 0), one bit per pixel, for receipt
 * printers.
 */
public class BitmapEncoder {

    /**
     * A pixel prints black when it is mostly opaque and darker than mid grey. Rows are padded to
     * whole bytes.
     */
    public static byte[] encode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows round up to whole bytes. Width 384 gives 48 bytes; width 100 gives 13, with the
        // last 4 bits left blank.
        int bytesPerRow = (width + 7) / 8;
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        // Row bytes and height go low byte first. For example, height 300 gives 0x2C, 0x01.
        command[4] = (byte) (bytesPerRow & 0xFF);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        command[6] = (byte) (height & 0xFF);
        command[7] = (byte) ((height >> 8) & 0xFF);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Integer form of 0.299R + 0.587G + 0.114B. White gives 255, black gives 0.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    // The leftmost pixel is the high bit: x = 0 sets 0x80, and x = 9 sets 0x40 in
                    // the row's second byte.
                    command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }
}
