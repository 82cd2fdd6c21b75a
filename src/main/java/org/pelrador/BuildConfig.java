package org.pelrador;

/**
 * The BuildConfig class provides constants of the build environment.
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "org.pelrador";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
