/*
 * Stand-in for the android-gif-drawable library's native GIF decoder (a native renderer that cannot load
 * on the JVM): shows the GIF's first frame, decoded by the platform BitmapFactory, and does not animate.
 * Fails with IOException, as the library does, when the resource cannot be decoded.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Unlike the library's Drawable subclass, this is a BitmapDrawable.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("cannot decode GIF resource 0x" + Integer.toHexString(id));
        }
        return bitmap;
    }
}
