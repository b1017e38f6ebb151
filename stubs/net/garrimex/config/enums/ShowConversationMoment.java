/*
 * Stand-in for the net.garrimex support SDK (not served here): when an FAQ page offers the
 * contact (conversation) option.
 */
package net.garrimex.config.enums;

public enum ShowConversationMoment {
    ALWAYS
}
