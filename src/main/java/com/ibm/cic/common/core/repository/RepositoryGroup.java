package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.internal.repository.RepositoryList;
import com.ibm.cic.common.core.pa.internal.model.SiteRepository;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class RepositoryGroup implements IRepositoryGroup {

	private final String name;
	private final RepositoryList repositories;
	private final RepositoryList pool;

	public RepositoryGroup(String name, RepositoryList repositories, RepositoryList pool) {
		this.name = name;
		this.repositories = repositories;
		this.pool = pool;
	}

	/**
	 * Creates, initializes and adds the repository for the location. The site repository is the
	 * one type known here: null when it does not serve the location, a CoreException when it
	 * fails to initialize.
	 */
	public IRepository addOrCreateRepository(IRepositoryInfo repInfo) throws CoreException {
		CompositeRepository repository = new SiteRepository();
		IStatus status = repository.initializeRepository(repInfo, null);
		if (status == RepositoryStatus.ST_ERROR_UNSUPPORTED_REPOSITORY_TYPE) {
			return null;
		}
		if (status.matches(IStatus.ERROR)) {
			throw new CoreException(status);
		}
		repositories.add(repository);
		return repository;
	}

	public void removeAllRepositories() {
		repositories.clear();
	}
}
