package com.belmelor.axy.manager.networkmanager;

/**
 * Receives connectivity changes from NetMonitor.
 */
public abstract class NetObserver {

    /**
     * Called with the current state when the observer is added, and again on every change.
     */
    public abstract void notify(NetAction action);

    /**
     * One connectivity state.
     */
    public static class NetAction {

        /**
         * Immutable; when unavailable, isWifi is false and type is -1.
         */
        private final boolean isAvailable;
        private final boolean isWifi;
        private final int type;

        /**
         * @param type the ConnectivityManager.TYPE_* of the active network, -1 when there is none
         */
        public NetAction(boolean isAvailable, boolean isWifi, int type) {
            this.isAvailable = isAvailable;
            this.isWifi = isWifi;
            this.type = type;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isWifi() {
            return isWifi;
        }

        public int getType() {
            return type;
        }
    }
}
