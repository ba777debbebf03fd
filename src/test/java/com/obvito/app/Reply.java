/*
 * Records how a plug-in answered one call, so tests can assert on the success value, the error
 * fields or the not-implemented flag.
 */
package com.obvito.app;

import io.flutter.plugin.common.MethodChannel;

/** Test helper: keeps the answer a plug-in gives to one call. */
public final class Reply implements MethodChannel.Result {
    /**
     * answered is set by all three callbacks, which tells a call still waiting apart from one that
     * got an answer.
     */
    public boolean answered, notImplemented;
    public Object value, details;
    public String code, message;

    @Override
    public void success(Object result) {
        answered = true;
        value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        answered = true;
        code = errorCode;
        message = errorMessage;
        details = errorDetails;
    }

    @Override
    public void notImplemented() {
        answered = true;
        notImplemented = true;
    }
}
