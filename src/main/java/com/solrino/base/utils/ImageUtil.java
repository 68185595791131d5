/*
 * Offers static helpers that pick, crop, compress, rotate and resize images on disk and in memory
 * for the app's image directory and the MediaStore. A picked Uri is turned into a file path by
 * getImageFile or compressImageUri, then compressFile decodes it, downsampled when a size is
 * given, and saveCompressed turns it upright from its EXIF tag and re-encodes it as JPEG under a
 * kilobyte limit before writing it out. The compress entry points are static synchronized, so they
 * share the class lock and run one at a time. The only shared state is the static media scanner
 * connection used by scanMediaFile.
 */
package com.solrino.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Toast;

import com.solrino.base.R;
import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.storage.StoragePaths;
import com.solrino.library.utils.density.CloseUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;

import d.a.a.c_2;
import d.a.a.d_2;
import imagecropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 与图片处理相关的工具类
 */
public class ImageUtil {
	private static final String LOG_TAG = "ImageUtil";
	
	public static final String MIME_IMAGE_ANY = "image/*";
	public static final String THUMB_SUFFIX = ".thumb";
	
	private static final int DEFAULT_MAX_SIZE_KB = 1024;
	private static final int QUALITY_STEP = 10;

	/**
	 * 获得一个新的图片文件路径，用于保存将要拍摄的图片
	 */
	public static Uri newImageUri() {
		// The name is only the current milliseconds, with no extension; uriForPath creates the
		// file on disk before the Uri is returned.
		return buildFileUri(StoragePaths.getImageDir(), System.currentTimeMillis() + "");
	}
	
    private static Uri buildFileUri(String dir, String name) {
        File dest = new File(dir, name);
        String path = dest.getAbsolutePath();
		return uriForPath(path);
    }
    
	public static Uri uriForPath(String path) {
		File file = new File(path);
		// The file is created here, so callers such as a camera intent get a path that already
		// exists.
		com.solrino.library.utils.density.FileUtils.createFile(file);
		return Uri.fromFile(file);
    }
	
	
	/**
	 * 获取新的图片路径
	 * 
	 * @param postfix
	 *            路径后缀
	 */
	public static String newImagePath(String prefix, String postfix) {
		String dir = StoragePaths.getImageDir();
		// The random part lies between 0 and 1000 and lowers the chance that two calls in the same
		// millisecond clash; prefix "" and postfix ".png" give a name like "_<millis><n>.png".
		String name = prefix +"_" + System.currentTimeMillis() + Math.round(Math.random() * 1000) + postfix;
		return new File(dir, name).getAbsolutePath();
	}
	
	public static String getFileExtension(String path) {
		// The dot must sit after the first character, so ".png" gives "" while "a.b.jpg" gives
		// ".jpg"; a dot in a folder name with none in the file name returns the text from that dot
		// onward.
		return (path.lastIndexOf(".") > 0) ? path.substring(path.lastIndexOf(".")) : "";
	}
	
	/**
	 * 将Uri转为path
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		
		String ret = null;
		String scheme = uri.getScheme();
		// A Uri with no scheme is read as a bare file path.
		if (scheme == null) {
			ret = uri.getPath();
		}
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			ret = uri.getPath();
		}
		else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row's DATA column is used; any other scheme leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        ret = cursor.getString(index);
                    }
                }
                cursor.close();
            }
		}
		
		return ret;
	}


	public static String getDecodedPath(Context context, Uri uri) {
		Cursor cursor = null;
		String path="";

		try {
			cursor = context.getContentResolver().query(uri,
					new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (cursor != null) {
				// Every row is read in turn, so the path of the last row wins.
				while (cursor.moveToNext()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					path = cursor.getString(columnIndex);
				}
			} else {
				// With no cursor the whole Uri text becomes the path and goes through the URL
				// decoding below.
				path = uri.toString();
			}
		} catch (Exception e) {

		} finally {
			CloseUtils.closeQuietly(cursor);
		}
		try {
			// Percent escapes such as "%20" become their characters; if the encoding fails, "" is
			// returned.
			String decPath = URLDecoder.decode(path, "UTF-8");
			return decPath;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 从指定路径中加载略缩图
	 */
	public static Bitmap loadThumbnail(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		
		File f = new File(path);
		Bitmap bmp = null;
		try {
			// Two decodes are made: the first reads only the bounds so the sample size can be
			// picked, and the second decodes the downsampled pixels.
			if (f.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				bmp = BitmapFactory.decodeFile(path, options);
				
				// A 220 by 220 target keeps thumbnails small; see calculateInSampleSize for how
				// the factor is picked.
				int sSize = calculateInSampleSize(options, 220, 220);

				options.inJustDecodeBounds = false;
				options.inSampleSize = sSize;
				bmp = BitmapFactory.decodeFile(path, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// The cast throws unless the drawable is a BitmapDrawable.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * 计算图片压缩大小
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;
        int inSampleSize = 1;

        // Each side's ratio to its target is rounded and the smaller ratio is taken, so the
        // shorter fit decides. For 1000x800 against 220x220: 800/220 rounds to 4 and 1000/220
        // rounds to 5, giving 4. An image within both limits keeps 1.
        if (originalHeight > reqHeight || originalWidth > reqWidth) {
            final int halfHeight = Math.round((float) originalHeight / (float) reqHeight);
            final int halfWidth = Math.round((float) originalWidth / (float) reqWidth);
            inSampleSize = (halfHeight < halfWidth) ? halfHeight : halfWidth;
        }
        return inSampleSize;

    }
	
	/**
	 * 启动系统裁剪Intent
	 */
	public static void startPhotoZoom(Context context, Uri inUri, Uri outUri, int requestCode, float aspect) {
	    AppLog.logLiveCommon(LOG_TAG, "【startPhotoZoom】inUri-->" + inUri + ",outUri-->" + outUri);
		try {
			// Uses the platform crop action; the context must be an Activity, and a failed cast or
			// a missing crop app is caught below and shown as a toast.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(inUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1000);
			// Width stays at 1000 while height is 1000 times aspect, truncated; aspect 0.75 gives
			// 1000x750 for both the ratio and the output size.
			int temp = (int) (1000 * aspect);
			intent.putExtra("aspectY", temp);
			intent.putExtra("outputX", 1000);
			intent.putExtra("outputY", temp);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
			// The cropped image goes to outUri rather than back through the result intent.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			((Activity) context).startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(context, ResourceUtils.getString(context, R.string.pic_browser_has_not_found), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	public static void startCropImage(Context context, Uri inUri, Uri outUri, int requestCode, float aspect) {
		CropImage.a_2 cropImage = CropImage.a(inUri).a(outUri);
		// Height is 1000 times aspect, truncated, as in startPhotoZoom; the Activity cast here is
		// outside any try, so a non-Activity context throws to the caller.
		int temp = (int) (1000 * aspect);
		cropImage.a(1000, temp)
				.e(1000, temp)
				.a(Bitmap.CompressFormat.JPEG)
				.g(false)
				.f(false)
				.c(false).a((Activity) context);
	}

	
	/**
	 * 压缩图片（改变大小，改变其压缩后的质量）
	 */
	public static synchronized void compressAndSave(final int mode, final String inPath, final String outPath, final Float[] wh, final int fileMaxLength) {
		compressFile(mode, inPath, outPath, wh, fileMaxLength);
	}
	
	/**
	 * 压缩图片（改变大小，改变其压缩后的质量）
	 */
	public static synchronized void compressUriAndSave(final Context context, final int mode, final Uri inUri, final String outPath, final Float[] wh, final int fileMaxLength) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = context.getContentResolver().openInputStream(inUri); // 得到图片的流
			// The whole stream is decoded at full size; no sample size is applied on this path.
			bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignore) {
				}
			}
		}
		
		// Returns when openInputStream failed or the stream could not be decoded as an image.
		if (is == null || bitmap == null) {
			return;
		}
		
		// A file path is needed so saveCompressed can read the EXIF orientation; if none can be
		// resolved, the Uri's own path is tried.
		String inPath = resolveUriPath(inUri, context.getContentResolver());
		saveCompressed(bitmap, mode, TextUtils.isEmpty(inPath) ? inUri.getPath() : inPath, outPath, fileMaxLength);
	}
	
	public static String resolveUriPath(Uri grpcUri, ContentResolver resolver) {
		// The path comes from the app-wide context held by AppManager.
		return UriPathResolver.getPath(grpcUri, AppManager.getInstance().getContext());
	}
	
	/**
	 * 压缩文件（改变大小，改变其压缩后的质量）
	 */
	public static synchronized void compressFile(final int mode, final String inPath, final String outPath, final Float[] wh, final int fileMaxLength) {
		Bitmap bitmap = null;
		// A size of 0 by 0 means the file is decoded at full size; any other value downsamples it
		// through decodeScaledBitmap.
		if (wh[0] == 0 && wh[1] == 0) {
			bitmap = BitmapFactory.decodeFile(inPath);
        } else {
			bitmap = decodeScaledBitmap(inPath, wh);
		}
		if (bitmap != null) {
			saveCompressed(bitmap, mode, inPath, outPath, fileMaxLength);
		}
	}
	
	private static synchronized void saveCompressed(Bitmap bitmap, final int mode, final String inPath, final String outPath, final int fileMaxLength) {
		try {
			boolean change = false;
			// EXIF orientation 6 turns the image 90 degrees, 3 turns it 180 and 8 turns it -90;
			// other values leave the pixels as they are. An unreadable file only skips this step.
			ExifInterface exifInterface = new ExifInterface(inPath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			Matrix matrix = new Matrix();
			matrix.postScale(1, 1);
			switch (orientation) {
			case 6:
				change = true;
				matrix.setRotate(90);
				break;
			case 3:
				change = true;
				matrix.setRotate(-180);
				break;
			case 8:
				change = true;
				matrix.setRotate(-90);
				break;
			default:
				break;
			}
			if (change) {
				// The rotated copy replaces the decoded bitmap before encoding.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("imageUtil fileMaxLength:" + fileMaxLength);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bitmap != null) {
			int options = 100;
			// With no size limit, the image is encoded once at quality 80 and the loop below is
			// skipped.
			if (fileMaxLength == 0)
				options = 80;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩，把压缩后的数据存放到baos中
			System.out.println("imageUtil before compress, options:" + options + "; baos.size:" + baos.size());
			if (fileMaxLength != 0) {
				// Only runs when fileMaxLength is non-zero. Each pass lowers JPEG quality by
				// QUALITY_STEP, starting from 100: 100, 90, 80 and so on. The quality stops
				// at zero. The size check uses whole kilobytes, so
				// 1,100 KB of output against a 1024 limit gives 1100/1024 = 1, which passes.
				while (baos.size() / 1024 > fileMaxLength && options >= QUALITY_STEP) { // 循环判断压缩后图片是否大于fileMaxLength(kb),大于继续压缩
					baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
					options -= QUALITY_STEP;// 图片质量减小
					System.out.println("imageUtil compress options:" + options);
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				}
			}
		}
		
		System.out.println("imageUtil bao size " + baos.size());
		// Mode 0 writes to outPath; any other mode writes over the input file.
		com.solrino.library.utils.density.FileUtils.writeFile(baos.toByteArray(), mode == 0 ? outPath : inPath);
		
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (bitmap != null) {
			// The bitmap is recycled here, so callers must not use it after this method returns.
			bitmap.recycle();
		}
		
		System.gc();
	}
	
	private static Bitmap decodeScaledBitmap(String filePath, Float[] wh) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		int originalWidth = options.outWidth;
		int originalHeight = options.outHeight;
		// wh[0] 为最大高度，wh[1] 为最大宽度
		float desiredHeight = wh[0];
		float desiredWidth = wh[1];
		int inSampleSize = 1;
		// The longer side is checked against its own limit and the factor is the truncated ratio.
		// For 4000x3000 with a width limit of 1080: 4000/1080 is 3.7, so the factor is 3.
		if (originalWidth >= originalHeight && originalWidth > desiredWidth) {
			inSampleSize = (int) (options.outWidth / desiredWidth);
		} else if (originalWidth <= originalHeight && originalHeight > desiredHeight) {
			inSampleSize = (int) (options.outHeight / desiredHeight);
		}
		// A factor of 0 becomes 1.
		options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	public static Bitmap decodeScaled(String filePath, float desiredWidth, float desiredHeight) {
		// The arguments are swapped into the height-first order that decodeScaledBitmap expects.
		return decodeScaledBitmap(filePath, new Float[] { desiredHeight, desiredWidth });
	}

	public static void showPictureSourceDialog(final Activity activity, final Uri uri, final int cameraRequestCode, final int photoRequestCode) {
		final ActionSheetDialog dialog = new ActionSheetDialog(activity);
		// The Uri is converted once and the same converted Uri is passed to whichever picker the
		// user chooses.
		final Uri registedUri = ContentUriUtils.convertUri(activity, uri);
		dialog.setItems(new String[] { activity.getString(R.string.picture_source_gallery), activity.getString(R.string.picture_source_camera) }, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// View id 0 is treated as the gallery label and id 1 as the camera label, the same
				// order as the label array.
				switch (v.getId()) {
				case 1: // 相机拍照
					MediaPicker.openCamera(activity, registedUri, cameraRequestCode);
					if (registedUri != null) {
						AppLog.logLiveCommon(LOG_TAG, "URI 启动相机，给它的uri = " + registedUri.getPath());
					}
					break;
				case 0: // 启动相册
					MediaPicker.openPhoto(activity, registedUri, photoRequestCode);
					if (registedUri != null) {
						AppLog.logLiveCommon(LOG_TAG, "URI 启动相册 uri = " + registedUri.getPath());
					}
					break;
				}
				dialog.dismiss();
			}

		});
		dialog.setCancelButton(ResourceUtils.getString(R.string.common_cancel), new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// The style is applied after the items are set and before the dialog is shown.
		setBottomDialogStyle(dialog);
		dialog.showCancelable(true);
	}
	
	/**
	 * 判断路径是否为gif文件
	 */
	public static boolean isGifFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		int index = path.lastIndexOf(".");
		// The check ignores case, so "a.GIF" counts as a gif.
		if (index > -1 && path.substring(index).toLowerCase().startsWith(".gif")) {
			return true;
		}
		return false;
	}
	
	public static File getImageFile(boolean thumbnail, Uri uri) {
		return getImageFile(uri, thumbnail, false);
	}
	
	/**
	 * 
	 * Do not load image file from network.
	 * 
	 * @param keepGif
	 *            for gif imagasge, do not do compress.
	 */
	public static File getImageFile(Uri imageUri, boolean thumbnail, boolean keepGif) {
		// The default limit is 1024 KB.
		return getImageFile(imageUri, thumbnail, keepGif, DEFAULT_MAX_SIZE_KB);
	}
	
	/**
	 * 
	 * Do not load image file from network.
	 * 
	 * @param size
	 *            max compress size in kb
	 */
	public static File getImageFile(Uri imageUri, boolean thumbnail, boolean keepGif, int size) {
		if (imageUri == null) {
			AppLog.logLiveCommon(LOG_TAG, "imageUri == null");
			return null;
		}
		
		String imgaeUriScheme = imageUri.getScheme();
		// Only the plain "http" scheme is refused here.
		if ("http".equals(imgaeUriScheme)) {
			AppLog.logLiveCommon(LOG_TAG, "imgaeUriScheme == http://");
			return null; // 不处理网络文件
		}
		
		Context context = AppManager.getInstance().getContext();
		String imagePath = null;
		if (ContentResolver.SCHEME_CONTENT.equals(imgaeUriScheme)) {
			imagePath = resolveUriPath(imageUri, context.getContentResolver());
		} else {
			imagePath = imageUri.getPath();
		}
		
		if (TextUtils.isEmpty(imagePath)) {
			AppLog.logLiveCommon(LOG_TAG, "imagePath == null");
			return null;
		}
		
		// With keepGif set, the original gif file is returned without compressing or copying it.
		if (keepGif && isGifFile(imagePath)) {
			return new File(imagePath);
		}
		
		String outPath = null;
		Float[] xy;
		Float x, y;
		// A thumbnail is capped at 100 by 100 and 10 KB. A full image is capped at screen height
		// by screen width, with a negative size falling back to 1024 KB.
		if (thumbnail) {
			x = 100f;
			y = 100f;
			size = 10;
		} else {
			if (size < 0) {
				size = DEFAULT_MAX_SIZE_KB;
			}
			x = 1f * DensityUtils.getScreenHeight(context);
			y = 1f * DensityUtils.getScreenWidth(context);
		}
		xy = new Float[2];
		xy[0] = x;
		xy[1] = y;
		outPath = ImageUtil.newImagePath("", ".png");
		// Mode 0 keeps the source intact and writes the compressed result to the new path, which
		// is then returned.
		ImageUtil.compressAndSave(0, imagePath, outPath, xy, size);
		return new File(outPath);
	}
	
	public static File compressImageUri(Uri imageUri, int fileSizeKb, boolean bSupportGif) {
		Context context = AppManager.getInstance().getContext();
		String imagePath = null;
		// Content Uris are resolved to a file path; any other scheme uses the Uri's own path.
		if (ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme())) {
			imagePath = resolveUriPath(imageUri, context.getContentResolver());
			AppLog.logLiveCommon(LOG_TAG,"compressImageByLuban content: imagePath: " + imagePath);
		} else {
			imagePath = imageUri.getPath();
			AppLog.logLiveCommon(LOG_TAG,"compressImageByLuban no content: imagePath: " + imagePath);
        }
		
		return compressImageFile(imagePath, fileSizeKb, bSupportGif);
	}
	
	public static File compressImageFile(String imagePath, int fileSizeKb, boolean bSupportGif) {
		if (TextUtils.isEmpty(imagePath)) {
			AppLog.logLiveCommon(LOG_TAG, "Lunban : imagePath == null");
			return null;
		}
		
		// With bSupportGif set, a gif is returned as is.
		if (bSupportGif && isGifFile(imagePath)) { // GIF文件，不做处理
			return new File(imagePath);
		}
		Context context = AppManager.getInstance().getContext();
		File ret;
		try {
			ret = c_2.a(context)
					.b(StoragePaths.getImageDir())
					.b(fileSizeKb == -1 ? 1024 : fileSizeKb)
					.a(new d_2() {
						@Override
						public void a() {
						}
						
						@Override
						public void a(File file) {
						}
						
						@Override
						public void a(Throwable e) {
							// Errors passed to this callback are only logged; the value returned
							// below does not depend on it.
							AppLog.logLiveCommon(LOG_TAG,"compress error, e:" + (e != null ? e.getMessage() : "null"));
						}
					}).c(imagePath);
		} catch (IOException e) {
			// When the compression throws IOException, the original file is returned instead.
			ret = new File(imagePath);
            e.printStackTrace();
        }
		return ret;
	}
	
	private static void setBottomDialogStyle(Dialog dialog) {
		android.view.Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window's y is set to the full screen height in pixels.
		wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * After getting a File reference for saved picture use this method to get a content URI for the file.<br>
	 * 根据MediaStore.Images.Media.EXTERNAL_CONTENT_URI查询对应的Uri，查不到时插入媒体库
	 */
	public static Uri getContentUri(Context context, File imageFile) {
		if (imageFile == null) {
			return null;
		}
		
		// Without storage permission, the file is turned into a Uri by ContentUriUtils rather than
		// looked up in the MediaStore.
		if (!StorageManager.getInstance().checkPermission()) {
			return ContentUriUtils.fromFile(context, imageFile);
		}
		String filePath = imageFile.getAbsolutePath();
		// The MediaStore is searched for a row whose DATA column equals the absolute path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			cursor.close();
			return Uri.withAppendedPath(baseUri, "" + id);
		} else if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}
	
	private static MediaScannerConnection mediaScanner;
	
	public static String scanMediaFile(Context context, final File file) {
		if (context != null && file != null) {
			// The callbacks reach the connection through the static field, so they use whichever
			// connection the most recent call stored.
			mediaScanner = new MediaScannerConnection(context, new MediaScannerConnectionClient() {
				@Override
				public void onMediaScannerConnected() {
					// Scanning can only begin once the connection reports that it is connected,
					// and it disconnects after the scan is done.
					mediaScanner.scanFile(file.getAbsolutePath(), MIME_IMAGE_ANY);
				}
				
				@Override
				public void onScanCompleted(String path, Uri uri) {
					mediaScanner.disconnect();
				}
			});
			
			mediaScanner.connect();
		}
		
		// Returns null every time; the scan result is not passed back to the caller.
		return null;
	}
	
	public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		// Width and height are both multiplied by ratio, so 0.5 turns 400x300 into 200x150.
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
	}

	public static int[] getImageSize(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int[] originSize = new int [2];
		originSize[0] = options.outWidth;
		originSize[1] = options.outHeight;

		return originSize;
	}
	
	/**
	 * 调整图片尺寸
	 */
	public static Bitmap resizeBitmap(Bitmap origin, int width, int height) {
		int originWidth = origin.getWidth();
		int originHeight = origin.getHeight();
		
		// A bitmap with no size, or one already at the target size, is returned as is, not copied.
		if (originWidth <= 0 || originHeight <= 0) {
			return origin;
		}
		
		if (originWidth == width && originHeight == height) {
			return origin;
		}
		
		// Each axis is scaled on its own, so the aspect ratio can change; 200x100 to 100x100 uses
		// 0.5 and 1.0.
		float scaleWidth = width * 1.0f / originWidth;
		float scaleHeight = height * 1.0f / originHeight;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		
		return Bitmap.createBitmap(origin, 0, 0, originWidth, originHeight, matrix, true);
	}

	public static boolean isGif(String path) {
		return isGifFile(path);
	}

	/**
	 * 按扩展名判断路径是否为图片 (jpg/jpeg/png/gif/webp/bmp)
	 */
	public static boolean isImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		String ext = getFileExtension(path);
		if (ext == null) {
			return false;
		}
		ext = ext.toLowerCase();
		// The leading dot is removed before the extension is compared with the list.
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
				|| ext.equals("webp") || ext.equals("bmp");
	}

	public static File getFileFromUri(boolean thumbnail, Uri uri) {
		return getImageFile(thumbnail, uri);
	}

	/** 缩放到指定宽高 (同 resizeBitmap) */
	public static Bitmap scaleBitmap(Bitmap origin, int width, int height) {
		return resizeBitmap(origin, width, height);
	}
}
