/*
 * Stand-in for the net.garrimex support SDK (not served here): the callback that the host
 * activity gives GarriMexSupport, told once the support SDK has initialised.
 */
package net.garrimex.ui.listener;

public interface OnGarriMexInitializedCallback {
    void onInitialized();
}
