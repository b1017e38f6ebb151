/*
 * Stand-in for the net.garrimex support SDK (not served here): the settings of the FAQ pages.
 */
package net.garrimex.config;

import net.garrimex.config.enums.ShowConversationMoment;

public class FaqConfig {
    public final ShowConversationMoment showConversationMoment;
    public final ConversationConfig conversationConfig;

    private FaqConfig(Builder builder) {
        showConversationMoment = builder.showConversationMoment;
        conversationConfig = builder.conversationConfig;
    }

    public static class Builder {
        private ShowConversationMoment showConversationMoment;
        private ConversationConfig conversationConfig;

        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            showConversationMoment = moment;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig config) {
            conversationConfig = config;
            return this;
        }

        public FaqConfig build() {
            return new FaqConfig(this);
        }
    }
}
