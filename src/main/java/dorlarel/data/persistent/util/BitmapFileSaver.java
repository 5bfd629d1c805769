/*
 * Makes sure a covers folder exists under the app's files directory, compresses the bitmap into a
 * new file there and raises IOException if any step fails.
 */
package dorlarel.data.persistent.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a JPEG into the app's own files and returns the file's absolute path.
 */
public class BitmapFileSaver {

    public static String save(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(context.getFilesDir(), "covers");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 on the 0 to 100 JPEG scale; a false return from compress is turned into
            // an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            // Runs even when compress fails or throws, so the stream is always closed.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
