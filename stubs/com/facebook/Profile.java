// Stand-in for the Facebook SDK's com.facebook.Profile (not served here).
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile current;

    private final String name;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        // Only the name is kept; the library's Profile also keeps and returns the other fields.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
