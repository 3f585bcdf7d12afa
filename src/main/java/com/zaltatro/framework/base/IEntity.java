package com.zaltatro.framework.base;

import java.io.Serializable;

/**
 * Marks an entity that travels in intents and bundles.
 */
public interface IEntity extends Serializable {
}
