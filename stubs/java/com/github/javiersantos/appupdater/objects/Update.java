/*
 * Stand-in for the AppUpdater library (com.github.javiersantos.appupdater); the real one reads the
 * store listing, which cannot be reached here. The listed version is the Java system property
 * "appupdater.latestVersion", or unknown ("0.0.0.0") when it is not set.
 */
package com.github.javiersantos.appupdater.objects;

public class Update {
    private final String latestVersion;

    public Update(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
