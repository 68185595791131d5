/*
 * Builds zip archives from files and directory trees and extracts archives into a target
 * directory. zipFiles opens one ZipOutputStream and feeds each source through zipEntryRecursive,
 * which walks directories and writes each regular file as one entry. unzipFile reads through
 * ZipFile, re-decodes entry names from ISO-8859-1 to GB2312 and resolves paths with
 * resolveZipEntryFile. extractZip and its alias unzip stream entries through ZipInputStream
 * without renaming. Both extraction paths test output paths with isInsideDirectory and stop with a
 * ZipException when an entry would land outside the target.
 */
package com.solrino.library.utils.density;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩解压缩工具类
 * 
 */
public class ZipUtils {

	/**
	 * 把文件路径 压缩到指定目的地
	 * 
	 * @param filePath
	 *            源文件的路径
	 * @param destZipPath
	 *            保存压缩文件的路径
	 * @throws IOException
	 */
	public static void zipSingleFile(String filePath, String destZipPath) throws IOException {
		// Wraps the single path in a list so it follows the same rules as zipFiles, including
		// directory handling.
		List<String> filePathList = new ArrayList<String>(1);
		filePathList.add(filePath);
		zipFiles(filePathList, destZipPath);
	}

	/**
	 * 压缩文件和文件夹
	 * 
	 * @param filePathList
	 *            要压缩的源文件路径 如果压缩一个文件,则为该文件的完整路径；如果压缩一个目录,则为该目录的完整路径
	 * @param destZipPath
	 *            压缩文件保存的路径
	 * @throws IOException
	 */
	public static void zipFiles(List<String> filePathList, String destZipPath) throws IOException {
		ZipOutputStream zos = null;
		try {
			File zipFile = new File(destZipPath);
			// Failures are logged and rethrown, so the caller learns that the archive may be
			// missing or partial.
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			// A plain file is added as "parentName/fileName". A directory's children are added
			// under "dirName/", so the directory name becomes the archive root, but the directory
			// itself gets no entry. A path that is neither a file nor a listable directory adds
			// nothing.
			for (String filePath : filePathList) {
				File file = new File(filePath);
				if (file.isFile()) {
					// 如果源文件路径中的某一个文件是 直接文件 则直接压缩
					zipEntryRecursive(zos, file, "");
				} else {
					// 如果是目录， 遍历其中的文件
					File[] files = file.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							// 压缩压缩源文件
							zipEntryRecursive(zos, files[i], file.getName() + "/");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the stream also writes the archive's central directory, so it runs after a
			// failure too; the partial archive is left on disk.
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 路径中含有".zip"的文件会被跳过
	private static void zipEntryRecursive(ZipOutputStream zos, File file, String folder) throws IOException {
		// The test looks at the whole path, so any file or directory whose path contains ".zip"
		// anywhere is skipped with everything below it.
		if (file != null && file.getPath().contains(".zip")) {
			return;
		}
		FileInputStream fis = null;
		try {
			// Directories add their own name to the prefix, so /data/logs/sub/a.txt under source
			// /data/logs becomes "logs/sub/a.txt". An empty directory adds no entry.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						zipEntryRecursive(zos, files[i], folder + file.getName() + "/");
					}
				}
			} else {
				if (file.getParent() != null) {
					// A file with no parent path is not written. With an empty prefix, the entry
					// name is the parent directory's name plus the file name, so /sdcard/a/b.txt
					// becomes "a/b.txt".
					int len = 0;
					byte[] buffer = new byte[1024 * 4];
					fis = new FileInputStream(file);
					// 单个文件的条目名带上一级目录名，目录中的文件用相对路径
					zos.putNextEntry(new ZipEntry((folder.length() == 0 ? file.getParentFile().getName() + "/" : folder) + file.getName()));
					while ((len = fis.read(buffer)) != -1) {
						zos.write(buffer, 0, len);
					}
					zos.closeEntry();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** zipFile 要解压的文件 zipPath 解压到那个路径 */
	public static int unzipFile(File zipFile, String zipPath) throws ZipException, IOException {
		// Returns 0 whenever it finishes, and failures surface as exceptions. Directory entries
		// are created with mkdir, one level only, after the path check.
		ZipFile zfile = new ZipFile(zipFile);
		Enumeration zList = zfile.entries();
		ZipEntry ze = null;
		byte[] buf = new byte[1024];
		while (zList.hasMoreElements()) {
			ze = (ZipEntry) zList.nextElement();
			if (ze.isDirectory()) {
				Log.d("upZipFile", "ze.getName() = " + ze.getName());
				String str = zipPath + "/" + ze.getName();
				// The joined path's characters are turned back into ISO-8859-1 bytes and read as
				// GB2312. The base gets the same treatment, so both sides of the containment check
				// are comparable.
				str = new String(str.getBytes("8859_1"), "GB2312");
				Log.d("upZipFile", "str = " + str);
				File f = new File(str);
				File dirBase = new File(new String((zipPath + "/").getBytes("8859_1"), "GB2312"));
				if (!isInsideDirectory(dirBase, f)) {
					zfile.close();
					throw new ZipException("Zip entry outside target directory: " + ze.getName());
				}
				f.mkdir();
				continue;
			}

			Log.d("upZipFile", "ze.getName() = " + ze.getName());
			File entryFile;
			// Names containing a slash go raw to resolveZipEntryFile, which converts each segment,
			// while single-segment names are converted here. A rejected path closes the archive
			// and is rethrown as a ZipException.
			try {
				// 多级条目名由 resolveZipEntryFile 逐段转码
				entryFile = resolveZipEntryFile(zipPath, ze.getName().split("/").length > 1 ? ze.getName() : new String(ze.getName().getBytes("8859_1"), "GB2312"));
			} catch (IllegalArgumentException e) {
				zfile.close();
				throw new ZipException(e.getMessage());
			}
			// The entry is copied 1024 bytes at a time, and both streams are closed only after the
			// full copy.
			OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(entryFile));
			InputStream inputStream = new BufferedInputStream(zfile.getInputStream(ze));

			int readLen = 0;
			while ((readLen = inputStream.read(buf, 0, 1024)) != -1) {
				outputStream.write(buf, 0, readLen);
			}

			inputStream.close();
			outputStream.close();

		}
		zfile.close();
		return 0;
	}

	/**
	 * 根据解压目录和条目路径得到输出文件，必要时创建中间目录
	 * 
	 * @param parentPath 解压目录
	 * @param zipEntryPath 条目路径，如 "dir/sub/test.txt"
	 * @return 输出文件
	 */
	public static File resolveZipEntryFile(String parentPath, String zipEntryPath) {

		// Every segment but the last becomes a directory under parentPath. For example,
		// "dir/sub/test.txt" under /sdcard/out gives directory /sdcard/out/dir/sub with file
		// test.txt in it. A segment whose conversion fails keeps its original text.
		String[] subStrs = zipEntryPath.split("/");

		File base = new File(parentPath);
		File ret = base;

		if (subStrs.length > 1) {

			for (int i = 0; i < subStrs.length - 1; i++) {

				String subStr = subStrs[i];
				try {
					subStr = new String(subStr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ret = new File(ret, subStr);
			}

			Log.d("upZipFile", "1ret = " + ret);
			File dir = ret;
			String substr = subStrs[subStrs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
				Log.d("upZipFile", "substr = " + substr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = new File(dir, substr);
			// The containment check runs before mkdirs, so a rejected entry creates no
			// directories. A single-segment name is joined unchanged, with no parent created.
			if (!isInsideDirectory(base, ret)) {
				throw new IllegalArgumentException("Zip entry outside target directory: " + zipEntryPath);
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Log.d("upZipFile", "2ret = " + ret);

		} else {
			ret = new File(ret, zipEntryPath);
			if (!isInsideDirectory(base, ret)) {
				throw new IllegalArgumentException("Zip entry outside target directory: " + zipEntryPath);
			}
		}

		return ret;

	}

	private static boolean isInsideDirectory(File base, File target) {
		try {
			// Canonical paths resolve "..", "." and symbolic links, so /sdcard/out/../x becomes
			// /sdcard/x and is rejected. The separator added to the prefix keeps /sdcard/out2 from
			// counting as inside /sdcard/out. An empty base means the file-system root, and an
			// IOException counts as outside.
			File dir = base.getPath().length() == 0 ? new File(File.separator) : base;
			String basePath = dir.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 
	 * @param archive
	 *            压缩包路径
	 * @param out
	 *            解压完后存放地址
	 * @throws Exception
	 */
	public static void extractZip(String archive, String out) throws Exception {

		@SuppressWarnings("resource")

		// 根据压缩包创建ZipInputStream 用于读取压缩包数据
		ZipInputStream zipStream = new ZipInputStream(new FileInputStream(archive));

		ZipEntry entry = null;

		// 遍历压缩包中的每一个条目
		// ZipEntry表示其中一个文件或目录
		while ((entry = zipStream.getNextEntry()) != null) {
			// 对于文件 就是完整路径名称
			// 对于目录就是目录名称
			String fileName = entry.getName();

			if (entry.isDirectory()) {
				// 对于压缩包中的目录
				// 在外部创建出来
				fileName = fileName.substring(0, fileName.length() - 1);
				File directory = new File(out + File.separator + fileName);
				if (!isInsideDirectory(new File(out + File.separator), directory)) {
					zipStream.close();
					throw new ZipException("Zip entry outside target directory: " + entry.getName());
				}
				directory.mkdirs();
			} else {
				// 对于压缩包中的文件
				// out+File.separator+fileName 才是真正的路径和文件名称
				File file = new File(out + File.separator + fileName);
				if (!isInsideDirectory(new File(out + File.separator), file)) {
					zipStream.close();
					throw new ZipException("Zip entry outside target directory: " + entry.getName());
				}

				// 创建文件所在的目录
				file.getParentFile().mkdirs();

				// 试着创建一下文件
				file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file);

				byte data[] = new byte[1024];

				int count = -1;

				// ZipInputStream.read returns -1 at the end of the current entry, so this loop
				// copies exactly one file before getNextEntry moves on.
				while ((count = zipStream.read(data)) != -1) {
					fos.write(data, 0, count);
					fos.flush();
				}

				fos.close();
			}

		}

		zipStream.close();
	}


	/** 把压缩包 archive 解压到目录 out. */
	public static void unzip(String archive, String out) throws Exception {
		// Forwards to extractZip, so entry names are used without the GB2312 conversion that
		// unzipFile applies.
		extractZip(archive, out);
	}
}
