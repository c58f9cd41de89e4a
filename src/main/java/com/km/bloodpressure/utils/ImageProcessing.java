/*
 * Averages the red channel of an NV21 frame with integer BT.601 conversion. Only the luma and the
 * V sample of each chroma pair are read, because red needs no U. The result is one red-level
 * figure per frame.
 */
package com.km.bloodpressure.utils;

/**
 * Turns a camera preview frame (NV21: width x height luma bytes, then interleaved V/U at half
 * resolution) into the average red level of its pixels.
 */
public class ImageProcessing {

    /**
     * @return the mean red value, 0..255, over all pixels
     */
    public static int decodeYUV420SPtoRedAvg(byte[] yuv420sp, int height, int width) {
        final int frameSize = width * height;
        long sum = 0;
        for (int j = 0, yp = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so the chroma row for row j starts at
            // frameSize + (j / 2) * width.
            int uvp = frameSize + (j >> 1) * width;
            int v = 0;
            for (int i = 0; i < width; i++, yp++) {
                // Masking turns the signed byte into 0..255. 16 is the video-range luma offset,
                // and results below it are clamped to 0.
                int y = (0xff & yuv420sp[yp]) - 16;
                if (y < 0) {
                    y = 0;
                }
                // One V/U pair covers two pixels, so V is fetched on even columns and reused on
                // the odd one; in NV21, V comes first in each pair.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp]) - 128;
                    uvp += 2;
                }
                // Fixed point with 10 fraction bits: 1192/1024 ≈ 1.164 and 1634/1024 ≈ 1.596.
                // Example: luma byte 100 with V byte 128 gives y 84, v 0, so r = 100128 >> 10 =
                // 97.
                int r = (1192 * y + 1634 * v) >> 10;
                sum += r < 0 ? 0 : (r > 255 ? 255 : r);
            }
        }
        // Integer division truncates. Width and height must be positive, or this divides by zero.
        return (int) (sum / frameSize);
    }
}
