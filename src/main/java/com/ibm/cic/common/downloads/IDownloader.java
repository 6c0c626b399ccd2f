/*
 * Downloads a URL into a local file; URL_COPY does this with the URL's own stream handler.
 */
package com.ibm.cic.common.downloads;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public interface IDownloader {

	/**
	 * Copies whatever the URL serves (file:, http:, ...) into the target file.
	 */
	IDownloader URL_COPY = new IDownloader() {
		public void download(URL url, File target) throws IOException {
			InputStream in = url.openStream();
			try {
				// Overwrites an existing target; the finally block closes the stream even when the
				// copy fails.
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
		}
	};

	void download(URL url, File target) throws IOException;
}
