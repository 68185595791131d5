package com.solrino.live;

import com.solrino.live.user.login.account.LoginInfoManager;

import org.junit.After;
import org.junit.BeforeClass;

/** Base of the job tests: the backend stand-in runs for the class, and each test ends logged out. */
public abstract class BackendTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @After
    public void logout() {
        LoginInfoManager.getInstance().clearLogin();
    }
}
