package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.internal.repository.RepositoryList;

public enum PrivateRepositoryPools {
	INSTANCE;

	/**
	 * A new, empty pool of repositories for the named group.
	 */
	public RepositoryList createPrivateRepositoryPool(String groupName) {
		return new RepositoryList();
	}
}
