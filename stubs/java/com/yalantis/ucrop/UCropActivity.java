// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity; the served 2.2.0 is built
// on the old support library): crops the source image at its centre to the requested aspect
// ratio, scales it down to the maximum result size and writes it to the destination Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap result = crop(intent);
            write(result, output, intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90));
            // The result carries only the output Uri, width and height; uCrop also puts the crop's
            // aspect ratio and its x and y offsets into the result Intent.
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, result.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, result.getHeight()));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Intent intent) throws IOException {
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        Bitmap source = decode(input, maxWidth, maxHeight);

        // Centre crop to the aspect ratio, unless a free-style crop keeps the whole image.
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int width = source.getWidth();
        int height = source.getHeight();
        // In uCrop, free-style only lets the user drag the crop frame, and the set aspect ratio
        // still shapes the first frame; this stub skips the ratio crop entirely.
        if (ratioX > 0 && ratioY > 0 && !intent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false)) {
            float ratio = ratioX / ratioY;
            if (width > height * ratio) {
                width = Math.max(1, Math.round(height * ratio));
            } else {
                height = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);

        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = (float) maxWidth / width;
        }
        if (maxHeight > 0 && height * scale > maxHeight) {
            scale = (float) maxHeight / height;
        }
        if (scale < 1f) {
            return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        return cropped;
    }

    /** Decodes the image, subsampled while it stays at least twice the maximum size. */
    private Bitmap decode(Uri input, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + input);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && bounds.outWidth / (options.inSampleSize * 2) >= maxWidth * 2
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight * 2) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = open(input)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + input);
            }
            return bitmap;
        }
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return in;
    }

    private void write(Bitmap bitmap, Uri output, int quality) throws IOException {
        String path = output.getPath() == null ? "" : output.getPath().toLowerCase();
        // The format follows the destination's file extension in this stub; uCrop takes it from
        // its compression-format option, defaulting to JPEG whatever the file is named.
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = openOutput(output)) {
            if (out == null || !bitmap.compress(format, quality, out)) {
                throw new IOException("Cannot write " + output);
            }
        }
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            return new FileOutputStream(file);
        }
        return getContentResolver().openOutputStream(uri);
    }
}
