package com.dorraria.ykcs.utils;

import java.io.File;

/**
 * A file part of a form upload: the file's name, the file, the form field and its content type.
 */
public class FormFile {

	private final String filname;
	private final File file;
	private final String parameterName;
	private final String contentType;

	public FormFile(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}
}
