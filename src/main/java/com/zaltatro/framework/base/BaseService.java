package com.zaltatro.framework.base;

import android.app.Service;

/**
 * The service base.
 */
public abstract class BaseService extends Service {
}
