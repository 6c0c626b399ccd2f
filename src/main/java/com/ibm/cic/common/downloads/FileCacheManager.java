package com.ibm.cic.common.downloads;

import com.ibm.cic.common.core.repository.CicFileLocation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Keeps local copies of remote files in a cache folder, one per location.
 */
public class FileCacheManager {

	private static final FileCacheManager INSTANCE = new FileCacheManager();

	private final Map files = new HashMap();
	private File cacheDir;

	public static FileCacheManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the cached copy of the file, downloading it on first use, or null when the location
	 * has no such file. The two flags are taken in the callers' form; every file is cached.
	 */
	public synchronized File getFile(IFileContentInfo info, boolean force, boolean cache, IDownloader downloader, IProgressMonitor monitor) throws IOException {
		String location = info.getFileLocation().toString();
		File file = (File) files.get(location);
		if (file == null) {
			if (cacheDir == null) {
				cacheDir = Files.createTempDirectory("cic-cache").toFile(); //$NON-NLS-1$
			}
			file = File.createTempFile("file", null, cacheDir); //$NON-NLS-1$
			try {
				downloader.download(new URL(location), file);
			} catch (FileNotFoundException e) {
				file.delete();
				return null;
			}
			files.put(location, file);
		}
		return file;
	}

	/**
	 * Drops every cached file at or under the location.
	 */
	public synchronized void resetPathTree(CicFileLocation location) {
		String root = location.toString();
		String prefix = root.endsWith("/") ? root : root + '/'; //$NON-NLS-1$
		for (Iterator it = files.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			if (key.equals(root) || key.startsWith(prefix)) {
				((File) entry.getValue()).delete();
				it.remove();
			}
		}
	}
}
