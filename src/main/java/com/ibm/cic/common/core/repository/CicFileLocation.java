package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.downloads.IFileContentInfo;

/**
 * A file's location; it is also the content info that names itself.
 */
public class CicFileLocation implements IFileContentInfo {

	private final String location;

	public CicFileLocation(String location) {
		this.location = location;
	}

	public CicFileLocation getFileLocation() {
		return this;
	}

	public String toString() {
		return location;
	}
}
