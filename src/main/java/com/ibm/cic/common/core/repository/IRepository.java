/*
 * Marker type for repositories, adaptable to other types.
 */
package com.ibm.cic.common.core.repository;

import org.eclipse.core.runtime.IAdaptable;

public interface IRepository extends IAdaptable {
}
