/*
 * Holds a bitmap's pixels in a native-side ByteBuffer so they can be processed and copied back.
 * saveBitmap creates or refreshes the buffer, process runs the native pass with the config's level
 * and flag, restoreBitmap writes the buffer into a bitmap, and release frees it. While no buffer
 * exists, every other call returns without effect.
 */
package me.obrador.tools.pixel;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Pixel {

    static {
        System.loadLibrary("pixel");
    }

    private ByteBuffer buffer;
    private ProcessConfig config = new ProcessConfig();

    public void restoreBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (buffer == null) {
            return;
        }
        nativeRestoreBitmap(buffer, bitmap);
    }

    private native void nativeRestoreBitmap(ByteBuffer dataBuf, Bitmap bitmapObject);

    public void saveBitmap(Bitmap bitmap) {
        // Later saves reuse the existing buffer, and only the first save allocates one.
        if (buffer != null) {
            nativeUpdateBitmap(buffer, bitmap);
        } else {
            buffer = nativeStoreBitmapData(bitmap);
        }
    }

    private native ByteBuffer nativeStoreBitmapData(Bitmap bitmapObject);

    private native void nativeUpdateBitmap(ByteBuffer dataBuf, Bitmap bitmapObject);

    public void release() {
        if (buffer == null) {
            return;
        }
        nativeFreeBitmapData(buffer);
        // Clearing the field makes later calls no-ops and lets the next save allocate a fresh
        // buffer.
        buffer = null;
    }

    public void process() {
        if (buffer == null) {
            return;
        }
        nativeProcessData(buffer, config.level, config.enabled);
    }

    private native void nativeFreeBitmapData(ByteBuffer dataBuf);

    private native void nativeProcessData(ByteBuffer buf, int level, boolean enabled);

    public static class ProcessConfig {
        /**
         * These public fields are read on each process call, so changes apply from the next call.
         */
        public int level = 20;
        public boolean enabled = true;
    }
}
