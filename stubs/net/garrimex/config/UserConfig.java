/*
 * Stand-in for the net.garrimex support SDK (not served here): the user profile sent with
 * GarriMexSupport.updateUserInfo.
 */
package net.garrimex.config;

public class UserConfig {
    public final String userId;
    public final String userName;
    public final String serverId;
    public final String pushToken;
    public final String customData;

    private UserConfig(Builder builder) {
        userId = builder.userId;
        userName = builder.userName;
        serverId = builder.serverId;
        pushToken = builder.pushToken;
        customData = builder.customData;
    }

    @Override
    public String toString() {
        return "UserConfig{userId=" + userId + ", userName=" + userName + ", serverId=" + serverId
                + ", pushToken=" + pushToken + ", customData=" + customData + "}";
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String serverId;
        private String pushToken;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setPushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
