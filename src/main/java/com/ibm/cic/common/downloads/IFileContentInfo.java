/*
 * Gives the location of a file's content.
 */
package com.ibm.cic.common.downloads;

import com.ibm.cic.common.core.repository.CicFileLocation;

public interface IFileContentInfo {

	CicFileLocation getFileLocation();
}
