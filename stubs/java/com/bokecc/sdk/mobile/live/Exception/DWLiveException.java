// Stand-in for CC live (com.bokecc.sdk.mobile.live.Exception.DWLiveException), served by no public
// registry: the failure a CC live or replay login reports.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    public DWLiveException(String message) {
        super(message);
    }
}
