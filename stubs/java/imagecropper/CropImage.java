/*
 * Stand-in for the Android-Image-Cropper fork (package imagecropper, R8-renamed members), which no
 * registry serves. a(Uri) = activity(uri) gives the builder a_2 (ActivityBuilder); a(Intent) =
 * getActivityResult. The crop runs in CropImageActivity: request code 203, error result 204.
 */
package imagecropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static a_2 a(Uri uri) {
        return new a_2(uri);
    }

    public static ActivityResult a(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /** Crop options carried to the activity. */
    static final class Options {
        Uri outputUri;
        int aspectRatioX;
        int aspectRatioY;
        boolean fixAspectRatio;
        int outputWidth;
        int outputHeight;
        Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
        int outputQuality = 90;

        Bundle toBundle() {
            Bundle b = new Bundle();
            b.putParcelable("outputUri", outputUri);
            b.putInt("aspectRatioX", aspectRatioX);
            b.putInt("aspectRatioY", aspectRatioY);
            b.putBoolean("fixAspectRatio", fixAspectRatio);
            b.putInt("outputWidth", outputWidth);
            b.putInt("outputHeight", outputHeight);
            b.putString("outputFormat", outputFormat.name());
            b.putInt("outputQuality", outputQuality);
            return b;
        }

        static Options fromBundle(Bundle b) {
            Options o = new Options();
            if (b == null) {
                return o;
            }
            o.outputUri = b.getParcelable("outputUri");
            o.aspectRatioX = b.getInt("aspectRatioX");
            o.aspectRatioY = b.getInt("aspectRatioY");
            o.fixAspectRatio = b.getBoolean("fixAspectRatio");
            o.outputWidth = b.getInt("outputWidth");
            o.outputHeight = b.getInt("outputHeight");
            o.outputFormat = Bitmap.CompressFormat.valueOf(b.getString("outputFormat", "JPEG"));
            o.outputQuality = b.getInt("outputQuality", 90);
            return o;
        }
    }

    /**
     * ActivityBuilder (R8 name a_2): a(Uri) = setOutputUri, a(int, int) = setAspectRatio,
     * e(int, int) = setRequestedSize, a(CompressFormat) = setOutputCompressFormat, c/f/g(boolean)
     * = overlay options of the interactive view (no effect on the result), a(Activity) = start.
     */
    public static final class a_2 {
        private final Uri source;
        private final Options options = new Options();
        /**
         * The three flags below stay in the builder only: getIntent never puts them in the intent,
         * so the crop screen never sees them. The library's builder instead passes such settings
         * to its activity inside the options.
         */
        private boolean guidelines;
        private boolean flip;
        private boolean rotate;

        a_2(Uri source) {
            this.source = source;
        }

        public a_2 a(Uri outputUri) {
            options.outputUri = outputUri;
            return this;
        }

        public a_2 a(int aspectRatioX, int aspectRatioY) {
            options.aspectRatioX = aspectRatioX;
            options.aspectRatioY = aspectRatioY;
            // A zero or negative side leaves the ratio free here, so a(0, 1) crops the whole
            // image. The library's builder fixes the ratio on any call, and its option check
            // rejects a side that is not positive.
            options.fixAspectRatio = aspectRatioX > 0 && aspectRatioY > 0;
            return this;
        }

        public a_2 e(int width, int height) {
            options.outputWidth = width;
            options.outputHeight = height;
            return this;
        }

        public a_2 a(Bitmap.CompressFormat format) {
            options.outputFormat = format;
            return this;
        }

        public a_2 c(boolean enabled) {
            this.guidelines = enabled;
            return this;
        }

        public a_2 f(boolean enabled) {
            this.flip = enabled;
            return this;
        }

        public a_2 g(boolean enabled) {
            this.rotate = enabled;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options.toBundle());
            return intent;
        }

        public void a(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The crop result: e() = getUri, f() = getError. */
    public static class ActivityResult implements Parcelable {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        protected ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = (Exception) in.readSerializable();
        }

        public Uri e() {
            return uri;
        }

        public Exception f() {
            return error;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
