package com.zaltatro.download;

/**
 * The base of a record store for the engine; a subclass supplies the storage.
 */
public abstract class DefaultOperator implements IOperator {
}
