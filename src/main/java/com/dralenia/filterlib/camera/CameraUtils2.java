/*
 * Chooses a camera preview size by aspect ratio and minimum width. getOptimalPreviewSize sorts the
 * supported sizes by width, then scans them for the first that is wide enough and whose
 * width-to-height ratio lies within 0.03 of the target. If no size qualifies, it falls back to the
 * narrowest size.
 */
package com.dralenia.filterlib.camera;

import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils2 {

    private static final String TAG = "CameraUtils";

    /**
     * 按照宽高比例和最小宽度，从camera支持的预览尺寸中找出最适合的预览尺寸
     *
     * @param sizes       camera支持的预览尺寸列表
     * @param targetRatio 所需要的宽高比例
     * @param minWidth    最小可接受的宽度
     * @return 最适合的尺寸
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, float targetRatio, int minWidth) {
        // Sorts the caller's list in place. With a target of 4/3 and minWidth 800, 640x480 fails
        // the width check, 1280x720 fails the ratio check, and 1280x960 is chosen. When the loop
        // ends without a break, targetIndex equals the list size and the result falls back to
        // index 0.
        int targetIndex = 0;
        Collections.sort(sizes, new SizeComparator());
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && isAspectRatioMatch(size, targetRatio)) {
                break;
            }
            targetIndex++;
        }
        if (targetIndex == sizes.size()) {
            Log.e(TAG, "找不到合适的预览尺寸！！！");
            targetIndex = 0;
        }
        return sizes.get(targetIndex);
    }

    /**
     * 判断size是否和目标比例一样
     *
     * @param size        size
     * @param targetRatio 目标宽高比例
     * @return true：匹配 false：不匹配
     */
    public static boolean isAspectRatioMatch(Camera.Size size, float targetRatio) {
        // For example, 1280x960 gives 1.3333, which matches 4/3; 1280x1024 gives 1.25, a deviation
        // of about 0.083, so it does not match.
        float ratio = (float) size.width / size.height;
        float deviation = Math.abs(ratio - targetRatio);
        return deviation <= 0.03;
    }

    /**
     * camera的预览尺寸按宽度排序
     */
    public static class SizeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
        }

        /**
         * Equal widths compare as 0, and Collections.sort is stable, so sizes of the same width
         * keep the order the camera reported.
         */
        public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }

    }
}
