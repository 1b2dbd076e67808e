/*
 * Extracts every entry of a zip archive into a target folder, creating subfolders and copying file
 * data in 1024-byte chunks. Each entry path goes through resolveEntryFile, which builds the file
 * under the target folder and rejects any path whose canonical form lies outside it. Any
 * IOException stops the extraction, leaves earlier entries on disk and is rethrown, and the
 * archive is closed in every case.
 */
package com.velvora.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 实现文件解压缩
 *
 */
@SuppressWarnings("rawtypes")
public class ZipUtils {

	/**
	 * @Title: unzip
	 * @Description: 解压缩zip包
	 * @param zipPath
	 *            要解压的目标zip文件路径
	 * @param descDir
	 *            指定解压到的目录
	 */
	@SuppressWarnings("unchecked")
	public static void unzip(String zipPath, String descDir) throws IOException {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			Enumeration entries = zip.entries(); // 得到zip文件包中的文件枚举
			// 如果descDir这个目录不存在，就创建这个目录
			new File(descDir).mkdirs();
			String name = "";
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				name = entry.getName();
				InputStream is = null; // 定义一个文件输入流，用于读取zip文件包中的文件
				FileOutputStream fos = null; // 定义文件输出流
				try {
					if (entry.isDirectory()) {// 判断zip文件包中的是否含有文件夹
						String dirs = entry.getName(); // 得到文件夹的名称
						// Drops the trailing separator, so the entry "img/" becomes the folder
						// "img".
						dirs = dirs.substring(0, dirs.length() - 1); // 去掉了文件夹名字后面的/
						// 得到文件名后，在目的文件夹中创建相应的文件夹
						resolveEntryFile(descDir, dirs).mkdirs(); // 创建相应的文件夹
					} else {
						// Archives may use either separator, so both the backslash and the slash
						// parent are created; for "a/b/c.png" the folder "a/b" is made first.
						int backslashIndex = name.lastIndexOf("\\");
						if (backslashIndex != -1) {// 如果路径中包含文件夹，则先创建该文件夹
							resolveEntryFile(descDir, name.substring(0, backslashIndex)).mkdirs();
						}
						int slashIndex = name.lastIndexOf("/");
						if (slashIndex != -1) {
							resolveEntryFile(descDir, name.substring(0, slashIndex)).mkdirs();
						}
						// This check also runs for the file itself, so a name such as "../x.png"
						// fails before anything is written.
						File myFile = resolveEntryFile(descDir, entry.getName()); // 创建该文件的句柄
						is = zip.getInputStream(entry); // 通过ZipFile的getInputStream方法拿到具体的ZipEntry的输入流
						fos = new FileOutputStream(myFile); // 创建解压目标文件的输出流
						int len = 0;
						byte[] buffer = new byte[1024];
						while ((len = is.read(buffer)) != -1) { // 读取zip文件中的内容，并写到解压的目标文件中.
							fos.write(buffer, 0, len);
						}
						fos.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The rethrow ends the loop, so later entries are skipped.
					throw new IOException("解压失败：" + e.toString());
				} finally {
					if (is != null) { // 关闭input输入流
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (fos != null) { // 关闭文件输出流
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		} catch (IOException e) {
			System.out.println(".......................");
			e.printStackTrace();
			throw new IOException("解压失败：");
		} finally {
			// The archive is closed on success and on failure, and a close error is ignored so it
			// cannot hide the earlier one.
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 得到zip条目在解压目录中对应的文件，条目路径必须位于解压目录之内
	 */
	private static File resolveEntryFile(String descDir, String relative) throws IOException {
		// The path is resolved with getCanonicalPath, which removes ".." and "." parts, so
		// "a/../../x" under /d becomes /x and is rejected.
		File file = new File(descDir + File.separator + relative);
		String base = new File(descDir).getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator stops a sibling such as /d2/x from passing as inside /d.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// A target equal to the folder itself is allowed, which lets a directory entry resolve to
		// the target folder.
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("zip条目路径超出解压目录：" + relative);
		}
		return file;
	}

}
