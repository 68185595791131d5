package com.solrino.quicklogin;

/**
 * Finds out, ahead of time, which carrier can do the one-tap login on this phone (through
 * OperatorManager) and tells the registered page.
 */
public class QuickLoginManager {

    private static final QuickLoginManager INSTANCE = new QuickLoginManager();

    private Listener listener;

    private QuickLoginManager() {
    }

    public static QuickLoginManager getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        this.listener = listener;
        OperatorManager.getInstance().setListener(new OperatorManager.OperatorListener() {
            @Override
            public void onOperatorType(int operator) {
                Listener current = QuickLoginManager.this.listener;
                if (current != null) {
                    current.onPreGetCodeSuccess(operator);
                }
            }

            @Override
            public void onError(String error) {
                Listener current = QuickLoginManager.this.listener;
                if (current instanceof QuickLoginView) {
                    ((QuickLoginView) current).onPreGetCodeFailure(OperatorManager.getOperatorType(),
                            ErrorCodes.ERROR_UNKNOWN, error, null);
                }
            }
        });
    }

    /**
     * Asks for the carrier of this phone; the source page goes with the request.
     */
    public void prefetch(String source) {
        OperatorManager.getInstance().getOperatorInfo(source);
    }

    public void unregister() {
        listener = null;
        OperatorManager.getInstance().release();
    }

    public interface Listener {
        /**
         * The carrier is known; the page can now fetch the carrier code.
         */
        void onPreGetCodeSuccess(int operator);
    }
}
