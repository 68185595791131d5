/*
 * Lets a subclass activity take an image from the camera or gallery, optionally crop it, and
 * upload a compressed copy to object storage using temporary credentials fetched from the server.
 * The source dialog targets a timestamped file whose Uri is kept in mImageUri. onActivityResult
 * routes camera, gallery and crop results, and each path that yields an image passes it to the
 * abstract imageCallBack. Subclasses then call uploadImageToOSS or queryTokenAndUploadOss, which
 * guard on mUploadStatusCode, obtain mDataUploadInfo and run uploadOSS. The outcome is reported
 * through imageUploadOSSCallBack and a photo-upload log event. Protected hooks toggle thumbnail
 * uploads, GIF support, GIF limits and a compressed size cap.
 */
package com.solrino.base.mvp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.AppManager;
import com.solrino.base.Presenter;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.CryptoUtil;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.giflib.GifCropper;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.live.network.entity.data.DataLogin;

import imagecropper.CropImage;
import me.nereo.multi_image_selector.utils.ImageFileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Implements Handler.Callback so that GIF cropper listener events are posted to mHandler and
 * handled in handleMessage on the thread that constructed the activity.
 */
public abstract class BasePhotoMVPActivity<P extends Presenter> extends BaseMVPActivity<P> implements Handler.Callback {

    private static final String TAG = "BasePhotoMVPActivity";

    /**
     * Values stored in mUploadStatusCode; its initial 0 matches none of them and means no upload
     * has started.
     */
    public static final int UPLOAD_IMAGE_STATUS_UPLOADING = 1;
    public static final int UPLOAD_IMAGE_STATUS_SUCCESS = 2;
    public static final int UPLOAD_IMAGE_STATUS_FAILED = 3;

    /**
     * Request codes passed to the source dialog and the crop screen; request code 203, handled
     * separately in onActivityResult, is not among them.
     */
    private static final int REQUEST_CODE_CAMERA = 0x6a;
    private static final int REQUEST_CODE_GALLERY = 0x6b;
    private static final int REQUEST_CODE_PHOTO_CROP = 0x6d;
    /**
     * Message what values sent by the GIF crop listener to mHandler.
     */
    private static final int HANDLE_MESSAGE_WHAT_CROP_GIF_FINISHED = 0xc9;
    private static final int HANDLE_MESSAGE_WHAT_CROP_GIF_FAILED = 0xca;

    /**
     * Stays at the last value given to the boolean overload of prepareImageUriAndShowChoiceDialog,
     * so it also applies to later calls of the no-argument form.
     */
    private boolean mNeedCrop = true;

    /**
     * Aspect ratio handed to every startCropImage call; setImageCropRatio changes it for later
     * crops only.
     */
    protected float mRatio = 0.8f;
    /**
     * Output target for the camera and the crop screen; replaced by the gallery Uri when no crop
     * is needed, or by the Uri a crop result returns.
     */
    private Uri mImageUri;
    /**
     * Read by reportUploadPhoto, so every log event carries the source of the most recent camera
     * or gallery result.
     */
    private String uploadPhotoType = "0";   // 相册:0     相机:1
    /**
     * Temporary storage credentials; null until a server response is stored, and checked for
     * expiry before reuse in uploadImageToOSS.
     */
    protected DataUploadInfo mDataUploadInfo;
    private File imageFile;

    /**
     * Set to UPLOADING before any asynchronous work so a second upload request is refused until
     * this one reports success or failure.
     */
    private int mUploadStatusCode;
    private Handler mHandler = new Handler(this);

    /**
     * 10 * 1024 * 1024 = 10485760 bytes; a value of 0 or less disables the size check, and the two
     * minimums must both be positive for the dimension check to run.
     */
    protected long maxGifSize = 10 * 1024 * 1024;
    protected int minGifWidth = 80;
    protected int minGifHeight = 120;

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Fetching credentials at creation lets the first uploadImageToOSS reuse them instead of
        // waiting for another request, as long as they have not expired.
        initUploadToken();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler continue to its own handleMessage after this one.
        switch (msg.what) {
            case HANDLE_MESSAGE_WHAT_CROP_GIF_FINISHED:
                imageCallBack((Uri) msg.obj);
                break;
            case HANDLE_MESSAGE_WHAT_CROP_GIF_FAILED:
                // The waiting dialog shown after starting a GIF crop is dismissed here on failure.
                dismissWaitingDialogIfShowing();
                ToastUtils.showToast(getString(R.string.toast_pic_generate_failed));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Stores the crop flag before delegating, so the result handling in onActivityResult sees it.
     */
    public void prepareImageUriAndShowChoiceDialog(boolean needCrop) {
        mNeedCrop = needCrop;
        prepareImageUriAndShowChoiceDialog();
    }

    public void prepareImageUriAndShowChoiceDialog() {
        // Names the file after the current time in milliseconds under the app image directory.
        imageFile = new File(StoragePaths.getImageDir()
                , System.currentTimeMillis() + ".png");
        // Deleting an existing file makes sure the camera writes a fresh one instead of leaving
        // old content behind.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        mImageUri = Uri.fromFile(imageFile);
        AppLog.logLiveCommon(TAG, "【prepareImageUriAndShowChoiceDialog】mImageUri-->" + mImageUri);
        // Results come back to onActivityResult under REQUEST_CODE_CAMERA or REQUEST_CODE_GALLERY;
        // the camera writes its picture to mImageUri.
        ImageUtil.showPictureSourceDialog(this, mImageUri, REQUEST_CODE_CAMERA, REQUEST_CODE_GALLERY);
    }

    /**
     * 图片选择处理.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch either hands an image Uri to imageCallBack, starts a crop whose result
        // returns here, or shows a toast; the early returns skip the super call at the end.
        AppLog.logLiveCommon(TAG, "【onActivityResult】requestCode-->" + requestCode + ",resultCode-->" + resultCode + ",data-->" + data);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Any result other than cancelled counts as a photo, since the camera wrote into
                // imageFile rather than returning data.
                if (resultCode != Activity.RESULT_CANCELED) {
                    uploadPhotoType = "1";
                    if (mNeedCrop) {
                        // From Android N on, passing a file Uri to another app throws, so the crop
                        // input is a content Uri for imageFile while the output stays mImageUri.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = ImageUtil.getContentUri(this, imageFile);
                            ImageUtil.startCropImage(this, contentUri, mImageUri, REQUEST_CODE_PHOTO_CROP, mRatio);
                        } else {
                            ImageUtil.startCropImage(this, mImageUri, mImageUri, REQUEST_CODE_PHOTO_CROP, mRatio);
                        }
                    } else {
                        AppLog.logLiveCommon(TAG, "【onActivityResult】mImageUri-->" + REQUEST_CODE_CAMERA + mImageUri);
                        imageCallBack(mImageUri);
                    }
                }

                break;
            case REQUEST_CODE_GALLERY:
                // A gallery result without an Intent is ignored, because the picked Uri is read
                // from it.
                if (resultCode != Activity.RESULT_CANCELED && data != null) {
                    uploadPhotoType = "0";
                    Uri inUri = data.getData();
                    if (inUri == null) {
                        showShortToast(R.string.user_complete_profile_get_picture_fail);
                        reportUploadPhoto("300-failure, inUri is null");
                        return;
                    }
                    // The path may be empty when the Uri cannot be resolved; in that case the GIF
                    // limit checks are skipped.
                    final String outPath = FileUtils.getPathFromUri(this, inUri);
                    final boolean isGif = ImageFileUtils.isGif(outPath);

                    // Limits apply only when the subclass enables them and the pick is a GIF; a
                    // break here skips both cropping and imageCallBack.
                    if (supportGifUploadLimit() && isGif && !TextUtils.isEmpty(outPath)) {
                        if (maxGifSize > 0) {
                            File file = new File(outPath);
                            long imageFileSize = file.length();
                            // Example: a 12 MiB GIF exceeds the default 10 MiB limit, so the "too
                            // big" toast is shown and the pick is dropped.
                            if (imageFileSize > maxGifSize) {
                                showShortToast(R.string.gif_select_limit_toast_big);
                                AppLog.logLiveCommon(TAG, "ImageFileSize :" + imageFileSize);
                                break;
                            }
                        }

                        if (minGifWidth > 0 && minGifHeight > 0) {
                            try {
                                // Decodes the whole image just to read its dimensions; an
                                // IOException is only printed and the pick continues.
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), inUri);
                                if (bitmap != null) {
                                    int imageHeight = bitmap.getHeight();
                                    int imageWidth = bitmap.getWidth();
                                    // Rejected only when both sides are small; with the defaults,
                                    // 60x200 passes because its height of 200 is not below 120.
                                    if (imageWidth < minGifWidth && imageHeight < minGifHeight) {
                                        showShortToast(R.string.gif_select_limit_toast_small);
                                        AppLog.logLiveCommon(TAG, "ImageSize : height :" + imageHeight + "width :" + imageWidth);
                                        break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // GIFs are refused unless the subclass supports GIF upload; everything else is
                    // cropped or passed straight through.
                    if (isGif && !supportGifUpload()) {
                        ToastUtils.showToast(getString(R.string.no_support_gif_upload));
                    } else {
                        if (mNeedCrop) {
                            ImageUtil.startCropImage(this, inUri, mImageUri, REQUEST_CODE_PHOTO_CROP, mRatio);
                        } else {
                            // Without cropping, the gallery Uri replaces the prepared camera Uri,
                            // so later uploads read the picked file directly.
                            mImageUri = inUri;
                            AppLog.logLiveCommon(TAG, "【onActivityResult】mImageUri-->" + REQUEST_CODE_GALLERY + mImageUri);
                            imageCallBack(mImageUri);
                        }
                    }

                }
                break;
            case REQUEST_CODE_PHOTO_CROP:
                if (resultCode != Activity.RESULT_CANCELED) {
                    // The crop normally writes into mImageUri; when that file is missing, the Uri
                    // in the returned Intent is used instead.
                    if (mImageUri == null || !new File(mImageUri.getPath()).exists()) {
                        if (data != null && data.getData() != null) {
                            mImageUri = data.getData();
                        }
                        // Only a null Uri fails here; a non-null mImageUri whose file is missing
                        // still reaches imageCallBack when the Intent holds no Uri.
                        if (mImageUri == null) {
                            showShortToast(R.string.user_complete_profile_get_picture_fail);
                            return;
                        }
                    }
                    AppLog.logLiveCommon(TAG, "【onActivityResult】mImageUri-->" + REQUEST_CODE_PHOTO_CROP + mImageUri);
                    imageCallBack(mImageUri);
                }
                break;
            // For request code 203, result code 205 with data carries crop bounds and a source
            // "uri" extra for a GIF crop; any other result is read through CropImage.
            case 203:
                if (resultCode == 205 && data != null) {
                    int left = data.getIntExtra("left", 0);
                    int right = data.getIntExtra("right", 0);
                    int top = data.getIntExtra("top", 0);
                    int bottom = data.getIntExtra("bottom", 0);

                    Uri inputUri = data.getParcelableExtra("uri");

                    GifCropper gifCropper = new GifCropper();

                    String inUrl = FileUtils.getPathFromUri(this, inputUri);
                    // Output is named from a digest of the input path, so the same source maps to
                    // the same file; width and height come from the bounds, e.g. left 10 and right
                    // 110 give width 100.
                    gifCropper.cropGif(getApplicationContext(), inUrl, StoragePaths.getImageDir() + File.separator + CryptoUtil.digest(inUrl) + ".gif", left, top, right - left, bottom - top, new GifCropper.GifCropListener() {
                        @Override
                        public void onProgress(int percent) {
                        }

                        @Override
                        public void onFinish(Uri outUri) {
                            // Posting through mHandler moves the result onto the handler's thread
                            // before imageCallBack runs.
                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLE_MESSAGE_WHAT_CROP_GIF_FINISHED;
                            msg.obj = outUri;
                            mHandler.sendMessage(msg);
                            AppLog.logLiveCommon(TAG, "Crop Gif Success Uri:" + outUri.toString());
                        }

                        @Override
                        public void onError(int errCode) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLE_MESSAGE_WHAT_CROP_GIF_FAILED;
                            mHandler.sendMessage(msg);
                            AppLog.logLiveCommon(TAG, "Crop Gif Failed errCode:" + errCode);
                        }
                    });
                    // Shown after the crop is started; the failure message dismisses it.
                    showWaitingDialog();
                } else {
                    CropImage.ActivityResult result = CropImage.a(data);
                    // Result code 0 equals Activity.RESULT_CANCELED, so cancelled or unreadable
                    // results are only logged.
                    if (resultCode == 0 || result == null) {
                        AppLog.logLiveCommon(TAG, "CROP_IMAGE_ACTIVITY_REQUEST_CODE result code and result :" + requestCode + result);
                    } else {
                        // 当resultCode== RESULT_OK时，返回的Intent中包含获得的图片信息的Uri
                        switch (resultCode) {
                            case RESULT_OK:
                                // mImageUri takes whatever result.e() returns; a null value shows
                                // a toast and returns before the super call.
                                mImageUri = result.e();
                                if (mImageUri == null) {
                                    showShortToast(R.string.user_complete_profile_get_picture_fail);
                                    return;
                                }
                                AppLog.logLiveCommon(TAG, "【onActivityResult】mImageUri-->" + 203 + mImageUri);
                                imageCallBack(mImageUri);
                                break;
                            // Result code 204 is only logged, with no toast and no callback.
                            case 204:
                                Exception error = result.f();
                                AppLog.logLiveCommon(TAG, "【onActivityResult】mImageUri-->" + 203 + mImageUri + " errMsg = " + error.toString());
                                break;
                        }
                    }
                }
                break;
            default:
                break;

        }
        // Runs after every branch except the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves the string through the context held by AppManager, not this activity.
     */
    private void showShortToast(int msgId) {
        ToastUtils.showToast(ResourceUtils.getString(AppManager.getInstance().getContext(), msgId));
    }

    /**
     * 图片选择结果回调
     *
     * @param imageUri 图片Uri
     */
    public abstract void imageCallBack(Uri imageUri);

    /**
     * 选择图片时需要传递的类型
     *
     * @return int
     */
    public abstract int getImageUploadType();



    /**
     * 获取图片上传的状态
     *
     * @return int
     */
    public int getUploadImageStatus() {
        // Returns 0 before any upload has started.
        return mUploadStatusCode;
    }

    /**
     * 图片上传OSS 回调
     *
     * @param status    状态
     * @param imageUri  原图uri
     * @param zipUrl    压缩图返回oss地址
     * @param localPath 压缩后图片路径
     */
    public abstract void imageUploadOSSCallBack(int status, String imageUri, String zipUrl, String localPath);


    /**
     * Failures are ignored and only successful responses are stored, so mDataUploadInfo may stay
     * null until an upload method fetches it again.
     */
    private void initUploadToken() {
        ApiRequests.getInstance().getUploadInfo(getImageUploadType(), getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseUploadInfo responseUploadInfo = (ResponseUploadInfo) object;
                handleUploadInfo(responseUploadInfo);
            }

            @Override
            public void failure(Throwable throwable) {
            }

            private void handleUploadInfo(ResponseUploadInfo responseUploadInfo) {
                if (responseUploadInfo != null && responseUploadInfo.isSuccess()) {
                    DataUploadInfo uploadInfo = responseUploadInfo.getData();
                    mDataUploadInfo = uploadInfo;
                }
            }
        });
    }

    /**
     * Returns false and shows a toast while an upload is running; otherwise it returns true once
     * the upload has started, not when it finishes, reusing stored credentials unless they are
     * null or expired.
     */
    public boolean uploadImageToOSS(Uri uri) {
        if (mUploadStatusCode == UPLOAD_IMAGE_STATUS_UPLOADING) {
            showShortToast(R.string.live_create_image_compressing);
            return false;
        }

        mUploadStatusCode = UPLOAD_IMAGE_STATUS_UPLOADING;

        if (mDataUploadInfo == null || mDataUploadInfo.isTokenExpired()) {
            // 上传参数为空或已过期时重新获取
            ApiRequests.getInstance().getUploadInfo(getImageUploadType(), getRequestPage(), new ResponseCallback() {
                @Override
                public void completed(Object object) {
                    ResponseUploadInfo responseUploadInfo = (ResponseUploadInfo) object;
                    handleUploadInfo(responseUploadInfo);
                }

                @Override
                public void failure(Throwable throwable) {
                    mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
                    imageUploadOSSCallBack(UPLOAD_IMAGE_STATUS_FAILED, uri.toString(), null, null);
                    reportUploadPhoto("queryUploadInfo failure, throwable:" + (throwable != null ? throwable.getMessage() : "null"));
                }

                // Any non-null response is stored, even one that did not succeed, before the
                // upload continues.
                private void handleUploadInfo(ResponseUploadInfo responseUploadInfo) {
                    if (responseUploadInfo != null) {
                        DataUploadInfo uploadInfo = responseUploadInfo.getData();
                        mDataUploadInfo = uploadInfo;
                        uploadOSS(uri);
                    }
                }
            });
        } else {
            uploadOSS(uri);
        }

        return true;
    }

    /**
     * Unlike uploadImageToOSS, this always requests fresh credentials before uploading, ignoring
     * any that are stored.
     */
    public boolean queryTokenAndUploadOss(Uri uri) {
        if (mUploadStatusCode == UPLOAD_IMAGE_STATUS_UPLOADING) {
            showShortToast(R.string.live_create_image_compressing);
            return false;
        }

        mUploadStatusCode = UPLOAD_IMAGE_STATUS_UPLOADING;

        ApiRequests.getInstance().getUploadInfo(getImageUploadType(), getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseUploadInfo responseUploadInfo = (ResponseUploadInfo) object;
                handleUploadInfo(responseUploadInfo);
            }

            @Override
            public void failure(Throwable throwable) {
                mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
                imageUploadOSSCallBack(UPLOAD_IMAGE_STATUS_FAILED, uri.toString(), null, null);
                reportUploadPhoto("queryUploadInfo failure, throwable:" + (throwable != null ? throwable.getMessage() : "null"));
            }

            private void handleUploadInfo(ResponseUploadInfo responseUploadInfo) {
                if (responseUploadInfo != null) {
                    DataUploadInfo uploadInfo = responseUploadInfo.getData();
                    mDataUploadInfo = uploadInfo;
                    uploadOSS(uri);
                }
            }
        });


        return true;
    }

    /**
     * 上传图片到oss
     *
     * @param uri 上传文件的Uri
     */
    private void uploadOSS(final Uri uri) {
        // Read once so the compression choice and the file suffix agree.
        final boolean supportGif = supportGifUpload();
        File compressImageFile;
        // Thumbnail mode uses getImageFile, with the size cap only when maxCompressFileSize is not
        // -1; otherwise the full image goes through compressImageUri.
        if (isUploadThumbImage()) {
            if (maxCompressFileSize() == -1) {
                compressImageFile = ImageUtil.getImageFile(uri, false, supportGif);
            } else {
                compressImageFile = ImageUtil.getImageFile(uri, false, supportGif, maxCompressFileSize());
            }
        } else {
            compressImageFile = ImageUtil.compressImageUri(uri, maxCompressFileSize(), supportGif);
        }

        if (compressImageFile != null && compressImageFile.exists()) {
            final String uploadPath = compressImageFile.getAbsolutePath();
            String suffix;
            // The suffix is .gif only for a GIF file when GIF upload is supported; any other file
            // gets .png.
            if (ImageUtil.isGifFile(uploadPath) && supportGif) {
                suffix = ".gif";
            } else {
                suffix = ".png";
            }
            // When credentials are missing, a toast is shown and the upload is reported as
            // failed.
            if (mDataUploadInfo != null) {
                // A new OssManager is built for each upload from the temporary key id, secret and
                // security token.
                OssManager ossManager = new OssManager(mDataUploadInfo.getAccessKeyId()
                        , mDataUploadInfo.getAccessKeySecret()
                        , mDataUploadInfo.getSecurityToken());
                DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getLoginData();
                // With no login data, nothing is uploaded and the status stays UPLOADING.
                if (userInfo != null) {
                    String uploadName;
                    // Upload type 1 separates uid and time with an underscore, e.g. uid 42 at time
                    // 1234 gives "42_1234.png"; other types give "421234.png".
                    if (getImageUploadType() == 1) {
                        uploadName = userInfo.getUid() + "_" + System.currentTimeMillis() + suffix;
                    } else {
                        uploadName = "" + userInfo.getUid() + System.currentTimeMillis() + suffix;
                    }
                    ossManager.uploadLogsAsync(mDataUploadInfo.getBucketName()
                            , uploadName
                            , uploadPath, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                                @Override
                                public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                    handleUploadSuccess(request, result);
                                }

                                @Override
                                public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    handleUploadFailure(request, clientExcepion, serviceException);
                                }

                                private void handleUploadSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                    mUploadStatusCode = UPLOAD_IMAGE_STATUS_SUCCESS;
                                    // On success the object key, which is uploadName, is passed as
                                    // zipUrl together with the local compressed path.
                                    imageUploadOSSCallBack(UPLOAD_IMAGE_STATUS_SUCCESS, uri.toString(), request.getObjectKey(), uploadPath);
                                    reportUploadPhoto("200-success");
                                }

                                private void handleUploadFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
                                    imageUploadOSSCallBack(UPLOAD_IMAGE_STATUS_FAILED, uri.toString(), null, uploadPath);
                                    reportUploadPhoto("1-uploadOssFailure, clientE:" + (clientExcepion != null ? clientExcepion.getMessage() : "null") + ", serviceE:" + (serviceException != null ? serviceException.getMessage() : "null"));
                                }
                            });
                }
            } else {
                ToastUtils.showToast(getString(R.string.toast_pic_upload_faile));
                mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
                imageUploadOSSCallBack(UPLOAD_IMAGE_STATUS_FAILED, uri.toString(), null, uploadPath);
            }
        } else {
            // When compression yields no file, the callback receives nulls for every value,
            // including the original Uri.
            mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
            imageUploadOSSCallBack(UPLOAD_IMAGE_STATUS_FAILED, null, null, null);
            reportUploadPhoto("300-failure, compressImageFile is null or not exist");
        }
    }

    /**
     * Default is true, so uploads go through the thumbnail branch of uploadOSS.
     */
    protected boolean isUploadThumbImage() {
        // true 为上传缩略图，false 上传大图
        return true;
    }

    /**
     * Default is false, so picked GIFs are refused and compressed files are uploaded with a .png
     * suffix.
     */
    protected boolean supportGifUpload() {
        return false;
    }

    /**
     * Default is false, which skips the GIF size and dimension checks in the gallery branch.
     */
    protected boolean supportGifUploadLimit() {
        return false;
    }

    /**
     * 图片大小限制
     *
     * @return 图片大小
     */
    protected int maxCompressFileSize() {
        //默认 -1 不限制
        return -1;
    }


    /**
     * Default source value written into every photo-upload log event.
     */
    protected String uploadPhotoSource() {
        return "-1";
    }

    /**
     * 上报统计...
     */
    private void reportUploadPhoto(String result) {
        // Builds the event from the source, the last photo type and the result text, then queues
        // it with LogReportManager.
        DataLogcenterM dataLog = LogEventFactory.photoUploadEvent(uploadPhotoSource(), uploadPhotoType, result);
        LogReportManager.getInstance().addLog(dataLog);

    }

    public void setImageCropRatio(float mRatio) {
        this.mRatio = mRatio;
    }

    //maxSize 单位为字节
    public void setGifSizeLimit(int minHeight, int minWidth, long maxSize) {
        // Note that height comes before width in the parameters; a size of 0 or less, or any
        // minimum of 0 or less, disables the matching check.
        this.maxGifSize = maxSize;
        this.minGifHeight = minHeight;
        this.minGifWidth = minWidth;
    }

}
