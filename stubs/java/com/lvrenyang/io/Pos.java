// Stand-in for the lvrenyang Bluetooth printer SDK, com.lvrenyang.io.Pos (a vendor jar; no Maven registry serves it).
package com.lvrenyang.io;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * ESC/POS commands written to the link given to Set.
 */
public class Pos {
    public IO IO = new IO();
    private byte[] mKey;

    public void Set(IO io) {
        IO = io;
    }

    /**
     * Sends DLE EOT 1 (printer status) and reports whether a status byte came back in time.
     */
    public boolean POS_QueryOnline(int timeout) {
        if (IO.Write(new byte[]{0x10, 0x04, 0x01}, 0, 3) != 3) {
            return false;
        }
        return IO.Read(new byte[1], 0, 1, timeout) == 1;
    }

    public void POS_SetKey(byte[] key) {
        mKey = key == null ? null : key.clone();
    }

    /**
     * True when the key equals the one last given to POS_SetKey.
     */
    public boolean POS_CheckKey(byte[] key) {
        return mKey != null && Arrays.equals(mKey, key);
    }

    public void POS_PrintPicture(Bitmap bitmap, int width, int binaryAlgorithm) {
        printRaster(bitmap, width);
    }

    public void POS_PrintBWPic(Bitmap bitmap, int width, int binaryAlgorithm) {
        printRaster(bitmap, width);
    }

    /**
     * Text at dot column x, scaled 1-8 times, in the font (ESC M) and print mode bits (ESC !).
     */
    public void POS_S_TextOut(String text, String encoding, int x, int widthTimes, int heightTimes, int fontType, int fontStyle) {
        write(0x1B, 0x24, x & 0xFF, (x >> 8) & 0xFF);
        write(0x1D, 0x21, ((widthTimes & 7) << 4) | (heightTimes & 7));
        write(0x1B, 0x4D, fontType);
        write(0x1B, 0x21, fontStyle);
        byte[] bytes = text.getBytes(Charset.forName(encoding));
        IO.Write(bytes, 0, bytes.length);
    }

    public void POS_S_Align(int align) {
        write(0x1B, 0x61, align);
    }

    public void POS_SetLineHeight(int height) {
        write(0x1B, 0x33, height);
    }

    public void POS_SetRightSpacing(int spacing) {
        write(0x1B, 0x20, spacing);
    }

    public void POS_SetCharSetAndCodePage(int charSet, int codePage) {
        write(0x1B, 0x52, charSet, 0x1B, 0x74, codePage);
    }

    /**
     * GS k barcode of the given system (0-6: NUL-terminated data, 65 and up: length-prefixed).
     */
    public void POS_S_SetBarcode(String data, int x, int type, int widthX, int height, int hriFontType, int hriFontPosition) {
        write(0x1B, 0x24, x & 0xFF, (x >> 8) & 0xFF);
        write(0x1D, 0x77, widthX, 0x1D, 0x68, height, 0x1D, 0x66, hriFontType, 0x1D, 0x48, hriFontPosition);
        byte[] bytes = data.getBytes(Charset.forName("US-ASCII"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x6B);
        out.write(type);
        if (type >= 65) {
            out.write(bytes.length);
        }
        out.write(bytes, 0, bytes.length);
        if (type < 65) {
            out.write(0);
        }
        IO.Write(out.toByteArray(), 0, out.size());
    }

    /**
     * ESC Z: QR code of the given version, error correction level and module width.
     */
    public void POS_S_SetQRcode(String data, int widthX, int version, int errorCorrectionLevel) {
        byte[] bytes = data.getBytes(Charset.forName("UTF-8"));
        write(0x1B, 0x5A, version, errorCorrectionLevel, widthX, bytes.length & 0xFF, (bytes.length >> 8) & 0xFF);
        IO.Write(bytes, 0, bytes.length);
    }

    /**
     * GS ( k: model 2 QR code with the given module size and error correction level (0-3), stored
     * and printed; the version follows from the data.
     */
    public void POS_EPSON_SetQRCode(String data, int widthX, int version, int errorCorrectionLevel) {
        byte[] bytes = data.getBytes(Charset.forName("UTF-8"));
        int length = bytes.length + 3;
        write(0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00);
        write(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, widthX);
        write(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x30 + errorCorrectionLevel);
        write(0x1D, 0x28, 0x6B, length & 0xFF, (length >> 8) & 0xFF, 0x31, 0x50, 0x30);
        IO.Write(bytes, 0, bytes.length);
        write(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30);
    }

    public boolean EMBEDDED_WriteToUart(byte[] buffer, int offset, int count) {
        return IO.Write(buffer, offset, count) == count;
    }

    private void write(int... command) {
        byte[] bytes = new byte[command.length];
        for (int i = 0; i < command.length; i++) {
            bytes[i] = (byte) command[i];
        }
        IO.Write(bytes, 0, bytes.length);
    }

    /**
     * GS v 0 raster image: scaled to width dots (rounded up to a byte), a dot for every pixel
     * darker than mid grey; transparent pixels stay blank.
     */
    private void printRaster(Bitmap bitmap, int width) {
        int widthBytes = (width + 7) / 8;
        int height = Math.max(1, bitmap.getHeight() * widthBytes * 8 / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, widthBytes * 8, height, true);
        byte[] data = new byte[8 + widthBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) widthBytes;
        data[5] = (byte) (widthBytes >> 8);
        data[6] = (byte) height;
        data[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < widthBytes * 8; x++) {
                int pixel = scaled.getPixel(x, y);
                int grey = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) > 127 && grey < 128) {
                    data[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        IO.Write(data, 0, data.length);
    }
}
