/*
 * An untyped list that holds a group's or pool's repositories.
 */
package com.ibm.cic.common.core.internal.repository;

import java.util.ArrayList;

public class RepositoryList extends ArrayList {
}
