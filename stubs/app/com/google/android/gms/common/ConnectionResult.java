package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: the reason a GoogleApiClient failed to
 * connect. The client stand-in always connects, so none is ever made.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
