/*
 * Stand-in for the Android-Image-Cropper fork's CropImageActivity (package imagecropper), which no
 * registry serves. Plain cropping: the source image is shown with a confirm and a cancel button;
 * confirming crops the largest centred area of the requested aspect ratio, scales it down to the
 * requested size and writes it to the output uri, then returns CropImage.ActivityResult
 * (RESULT_OK, or 204 with the error).
 */
package imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private Uri source;
    private CropImage.Options options;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        options = CropImage.Options.fromBundle(getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(ok);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        try {
            bitmap = decode(source);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            finishWith(null, e);
            return;
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no source image");
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) {
                throw new IOException("cannot decode " + uri);
            }
            return decoded;
        } finally {
            in.close();
        }
    }

    /**
     * Nothing here lets the user move or resize the crop area, unlike the library's crop window,
     * which the user adjusts before confirming. For a 4000x3000 image at 1:1 the area is
     * 3000x3000, starting 500 pixels from the left.
     */
    private void crop() {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cropW = w;
            int cropH = h;
            if (options.fixAspectRatio) {
                float ratio = (float) options.aspectRatioX / options.aspectRatioY;
                if ((float) w / h > ratio) {
                    cropW = Math.round(h * ratio);
                } else {
                    cropH = Math.round(w / ratio);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            if (options.outputWidth > 0 && options.outputHeight > 0
                    && (cropW > options.outputWidth || cropH > options.outputHeight)) {
                float scale = Math.min((float) options.outputWidth / cropW, (float) options.outputHeight / cropH);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropW * scale)),
                        Math.max(1, Math.round(cropH * scale)), true);
            }
            Uri output = options.outputUri;
            if (output == null || Uri.EMPTY.equals(output)) {
                // The temporary file ends in .jpg even for PNG or WEBP output, whereas the library
                // picks the extension from the output format.
                output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
            }
            // a file uri is written as the app writes its files; others through the resolver
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            if (out == null) {
                throw new IOException("cannot write " + output);
            }
            try {
                cropped.compress(options.outputFormat, options.outputQuality, out);
            } finally {
                out.close();
            }
            finishWith(output, null);
        } catch (IOException | RuntimeException e) {
            finishWith(null, e);
        }
    }

    private void finishWith(Uri output, Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, output, error));
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
