// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient), served by no public registry in this
// version: the result callback of an IM operation and the error codes it can report.
package io.rong.imlib;

public class RongIMClient {
    public enum ErrorCode {
        /** The client is not connected to the IM service. */
        IPC_DISCONNECT
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
