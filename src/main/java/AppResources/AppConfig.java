/*
 * One compile-time int constant, which Java inlines wherever other code reads it.
 */
package AppResources;

/**
 * Settings of the app's outside services.
 */
public final class AppConfig {
    public static final int APPNEXUS_MEMBER_ID = 1;
}
