/*
 * Joins byte arrays in order into one new array: the first loop sums their lengths, the second
 * copies the bytes.
 */
package id.co.tortevo.utils;

public class ByteUtils {
    public static byte[] concat(byte[][] arrays) {
        byte[] current;
        int j = 0;
        int i;
        for (i = 0; i < arrays.length; i++)
            j += arrays[i].length;
        byte[] result = new byte[j];
        i = 0;
        // i never resets, so {1,2},{},{3} gives {1,2,3}; a null element throws.
        for (int k = 0; k < arrays.length; k++) {
            j = 0;
            current = arrays[k];
            while (j < current.length) {
                result[i] = current[j];
                j++;
                i++;
            }
        }
        return result;
    }
}
