package de.prinomex.delayedlock.plugins.remoteLock;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
