// Stand-in for glide-transformations (Glide 3 line): CropCircleTransformation, a centred circular crop.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Keeps the largest centred circle of the picture; the corners become transparent. */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int[] px = new int[size * size];
        source.getPixels(px, 0, size, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        double r = size / 2.0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double dx = x + 0.5 - r, dy = y + 0.5 - r;
                if (dx * dx + dy * dy > r * r) px[y * size + x] = Color.TRANSPARENT;
            }
        }
        // Always a new bitmap here, never one from the pool, unlike the library, which first asks
        // the pool for a size-by-size bitmap.
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, size, 0, 0, size, size);
        return out;
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
