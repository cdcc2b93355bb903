package com.dorraria.ykcs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked picture into the record's picture folder (CommonRecordActivity, WriteTranRecordActivity).
 */
public class CopyFile {

	/** Copies from into to, making to's folder; an existing to is replaced only when rewrite is set. */
	public void copyfile(File from, File to, boolean rewrite) throws IOException {
		if (!from.isFile()) {
			throw new IOException("no file " + from);
		}
		if (to.exists() && !rewrite) {
			return;
		}
		to.getParentFile().mkdirs();
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
