/*
 * Maps a downloaded resource to its local file path, and corrects its download status by checking
 * for that file on disk. Both methods choose the directory from the resource file type, and only
 * types 9 and 3 have a directory.
 */
package com.solrino.room.beauty.file;

import com.solrino.base.bean.data.DataFileResource;
import com.solrino.base.cache.ResourceCache;

import java.io.File;

public class FileResourceUtils {

    /**
     * 处理文件下载过后的路径
     */
    public static String resolveFilePath(DataFileResource dataFileResource) {
        int fileType = dataFileResource.getResourceFileType();
        String fileName = dataFileResource.getFileName();

        // Type 9 resolves under the gift resource directory and type 3 under the beauty directory.
        // Any other type returns an empty path, so callers must handle that case.
        if (fileType == 9){
            return ResourceCache.getGiftResourceDir() + File.separator + fileName;
        }else if (fileType == 3){
            return ResourceCache.getBeautyResourceDir() + File.separator + fileName;
        }
        return "";
    }

    /**
     * 处理资源下载状态
     */
    public static int resolveDownloadStatus(DataFileResource dataFileResource){
        int downloadStatus = dataFileResource.getDownloadStatus();
        int fileType = dataFileResource.getResourceFileType();
        String fileName = dataFileResource.getFileName();

        // 如果当前资源未下载，我们就检查它是否下载好的本地文件
        if (downloadStatus == 0){
            // 直接根据文件找到当前资源的本地存放目录
            String filePathDir = "";
            if (fileType == 9){
                filePathDir = ResourceCache.getGiftResourceDir();
            }else if (fileType == 3){
                filePathDir = ResourceCache.getBeautyResourceDir();
            }

            // 本地文件已存在，视为当前资源下载完成状态
            if (new File(filePathDir + File.separator + fileName).exists()) {
                return 2;
            }
        }

        // Any other status is returned as stored.
        return downloadStatus;
    }

}
