package com.valrevio.kdtk.core.network;

/**
 * 接口返回非成功 code 时的异常：status 为返回的 code，message 为返回的 msg。
 */
public class ApiException extends RuntimeException {

    private final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
