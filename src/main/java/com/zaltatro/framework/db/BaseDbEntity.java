package com.zaltatro.framework.db;

/**
 * The base of an entity stored in a table.
 */
public class BaseDbEntity {
}
