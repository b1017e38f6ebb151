/*
 * Single callback reporting whether an update applies, with a message.
 */
package com.android.sdk.listener;

public interface UpGradeListener {
    void UpGradeResult(boolean update, String message);
}
