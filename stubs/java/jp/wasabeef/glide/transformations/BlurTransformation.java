// Stand-in for glide-transformations (Glide 3 line): BlurTransformation, a blur of the given radius.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Three box-blur passes across and down (close to a Gaussian blur) over each colour channel. */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            px = blur(px, w, h, 1, w);
            px = blur(px, w, h, w, 1);
        }
        // This stub never uses the pool argument and always makes a new bitmap, unlike the
        // library, which first tries to take one from the BitmapPool.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each pixel with its neighbours within radius along one direction (step), per line (stride).
    private int[] blur(int[] in, int w, int h, int step, int stride) {
        int len = step == 1 ? w : h, lines = step == 1 ? h : w;
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * stride;
            long[] sum = new long[4];
            int n = 0;
            for (int j = 0; j <= Math.min(radius, len - 1); j++, n++) add(sum, in[start + j * step], 1);
            for (int i = 0; i < len; i++) {
                out[start + i * step] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16 | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
                if (i - radius >= 0) { add(sum, in[start + (i - radius) * step], -1); n--; }
                if (i + radius + 1 < len) { add(sum, in[start + (i + radius + 1) * step], 1); n++; }
            }
        }
        return out;
    }

    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xff);
        sum[2] += sign * ((c >> 8) & 0xff);
        sum[3] += sign * (c & 0xff);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
