/*
 * Describes a repository by its location string.
 */
package com.ibm.cic.common.core.repository;

public interface IRepositoryInfo {

	String getLocationStr();
}
