package com.solrino.quicklogin;

/**
 * Entry of one-tap login for pages that only prepare it: reportPage asks early which carrier can
 * do it (the answer is kept by OperatorManager for the login page).
 */
public class QuickLoginHelper {

    private static final QuickLoginHelper INSTANCE = new QuickLoginHelper();

    private QuickLoginHelper() {
    }

    public static QuickLoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The page asks for the carrier of this phone; the page name goes with the request.
     */
    public void reportPage(String page) {
        QuickLoginManager.getInstance().prefetch(page);
    }
}
