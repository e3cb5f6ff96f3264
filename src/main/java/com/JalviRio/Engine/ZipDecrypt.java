package com.JalviRio.Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipDecrypt {
	/**
	 * 解压缩ZIP文件
	 * 
	 * @param zipFileName
	 *            解压文件全名
	 * @param destPath
	 *            解压目的地路径
	 * @return 最后解压出的文件名，失败时为空
	 */
	public static String UnZip(String zipFileName, String destPath) {
		String fileName="";
		try {
			byte b[] = new byte[1024];
			int realLength;
			ZipFile zf = new ZipFile(zipFileName);
			Enumeration<? extends ZipEntry> en = zf.entries();
			ZipEntry ze;
			// every entry must land inside destPath; one that climbs out of it fails the extraction
			String dest = new File(destPath).getCanonicalPath() + File.separator;
			while (en.hasMoreElements()) {
				ze = en.nextElement();
				File file = new File(destPath + "/" + ze.getName());
				if (!file.getCanonicalPath().startsWith(dest))
					throw new ZipException("entry outside " + destPath + ": " + ze.getName());
				
				if (ze.isDirectory()) {
					if (!file.exists()) {
						file.mkdirs();
					}
					continue;
				}
				InputStream inputStream = zf.getInputStream(ze);
				// Returns the last file entry's name, or "" when there is none or extraction fails.
				fileName=ze.getName();
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				while (true) {
					realLength=inputStream.read(b);
					if(realLength == -1) 
						break;
					out.write(b, 0, realLength);
				}
				inputStream.close();
				out.close();
			}
			zf.close();
		} catch (Exception e) {
			e.printStackTrace();
			fileName = "";
		}
		return fileName;
	}
}
