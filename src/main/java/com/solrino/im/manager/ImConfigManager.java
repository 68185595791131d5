package com.solrino.im.manager;

import com.solrino.base.user.ServiceLocator;
import com.solrino.im.config.ImConfig;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The IM settings of the signed-in account.
 */
public class ImConfigManager {

    private static volatile ImConfigManager instance;

    private final ImConfig config = new ImConfig();

    public static ImConfigManager getInstance() {
        if (instance == null) {
            synchronized (ImConfigManager.class) {
                if (instance == null) {
                    instance = new ImConfigManager();
                }
            }
        }
        return instance;
    }

    private ImConfigManager() {
    }

    public ImConfig getConfig() {
        return config;
    }

    /**
     * Level of the signed-in user (0 when nobody is signed in); private letters need level 12 or a
     * privilege.
     */
    public int getUserLevel() {
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginData();
        return login == null ? 0 : login.getLevel();
    }
}
