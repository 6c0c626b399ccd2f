/*
 * Marker type for a group that repositories belong to.
 */
package com.ibm.cic.common.core.repository;

public interface IRepositoryGroup {
}
