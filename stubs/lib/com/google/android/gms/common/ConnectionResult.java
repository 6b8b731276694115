// Stand-in for com.google.android.gms.common.ConnectionResult (play-services-basement): why a
// GoogleApiClient could not connect.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }
}
