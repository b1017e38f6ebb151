/*
 * Stand-in for the net.garrimex support SDK (not served here): the settings of the FAQ pages,
 * which the stand-in does not show.
 */
package net.garrimex.config;

import net.garrimex.config.enums.ShowConversationMoment;

public class FaqConfig {

    public static class Builder {

        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            return this;
        }

        public Builder setConversationConfig(ConversationConfig config) {
            return this;
        }

        public FaqConfig build() {
            return new FaqConfig();
        }
    }
}
