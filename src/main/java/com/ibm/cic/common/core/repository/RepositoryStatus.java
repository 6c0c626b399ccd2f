/*
 * Shared status marking a location that a repository type does not serve.
 */
package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.pa.internal.PlugIn;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RepositoryStatus {

	/**
	 * Callers test for it by identity.
	 */
	public static final IStatus ST_ERROR_UNSUPPORTED_REPOSITORY_TYPE = new Status(IStatus.ERROR, PlugIn.getPluginId(), "The repository type does not serve this location."); //$NON-NLS-1$
}
