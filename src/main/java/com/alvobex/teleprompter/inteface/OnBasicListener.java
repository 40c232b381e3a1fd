/*
 * Callback for a finished operation: a success flag plus a message.
 */
package com.alvobex.teleprompter.inteface;

public interface OnBasicListener {
    void result(boolean isSuccess, String msg);
}
