/*
 * Keeps a bitmap's pixel data in a native ByteBuffer and processes it there. setBitmap stores the
 * first bitmap and updates the buffer for later ones. process runs the native step with the
 * params' flags, and getBitmap reads the result back and frees the buffer.
 */
package me.obrador.tools.pixel;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class PixelNative implements BitmapProcessor {

    static {
        System.loadLibrary("pixel");
    }

    /**
     * Null before the first setBitmap and after each getBitmap; whether it is null decides between
     * storing and updating.
     */
    private ByteBuffer bitmapData;

    @Override
    public final void setBitmap(Bitmap bitmap) {
        if (bitmapData != null) {
            nativeUpdateBitmap(bitmapData, bitmap);
        } else {
            bitmapData = nativeStoreBitmapData(bitmap);
        }
    }

    @Override
    public final void process( ProcessParams params) {
        // Calling process before setBitmap, or after getBitmap, does nothing.
        if (bitmapData == null) {
            return;
        }
        nativeProcessData(bitmapData, params.flags);
    }

    // Returns the processed bitmap and releases the native buffer.
    @Override
    public final Bitmap getBitmap() {
        Bitmap bitmap = bitmapData == null ? null : nativeGetBitmapFromBitmapData(bitmapData);
        if (bitmapData != null) {
            nativeFreeBitmapData(bitmapData);
            // Clearing the field makes the next setBitmap allocate fresh data instead of updating
            // the freed buffer.
            bitmapData = null;
        }
        return bitmap;
    }

    private native ByteBuffer nativeStoreBitmapData(Bitmap bitmap);

    private native void nativeUpdateBitmap(ByteBuffer buffer,  Bitmap bitmap);

    private native void nativeProcessData(ByteBuffer buffer, int processFlags);

    private native void nativeFreeBitmapData(ByteBuffer buffer);

    private native Bitmap nativeGetBitmapFromBitmapData(ByteBuffer buffer);
}
