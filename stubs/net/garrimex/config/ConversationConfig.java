/*
 * Stand-in for the net.garrimex support SDK (not served here): the settings of the conversation
 * page, which the stand-in does not show.
 */
package net.garrimex.config;

public class ConversationConfig {

    public static class Builder {

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean show) {
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig();
        }
    }
}
