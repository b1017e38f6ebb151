// Stand-in for the Facebook SDK's com.facebook.share.Sharer (not served here): the result type a
// share dialog hands to its FacebookCallback.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
