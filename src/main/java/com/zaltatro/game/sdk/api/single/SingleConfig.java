/*
 * Configuration whose constructor sets game type 1 on its base.
 */
package com.zaltatro.game.sdk.api.single;

import com.zaltatro.game.sdk.api.common.BaseSDKConfig;

public class SingleConfig extends BaseSDKConfig {
    
    public SingleConfig() {
        super();
        setGameType(1);
    }

}
