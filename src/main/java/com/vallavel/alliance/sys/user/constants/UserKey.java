package com.vallavel.alliance.sys.user.constants;

import java.util.Locale;

/**
 * Keys of the user's remote document; each key's text is its name in lower case.
 */
public final class UserKey {
    private UserKey() {
    }

    private static String key(Enum<?> e) {
        return e.name().toLowerCase(Locale.ROOT);
    }

    /** Top-level entries of the document. */
    public enum Base {
        USER_PROPERTIES, APP, TICKETMASTER,
        // The device's ids, read by the remote logger
        ADVERTISING_ID, INSTALLATION_ID, ANALYTICS_ID, FIREBASE_ID, FCM_TOKEN;

        public final String string = key(this);

        public String getString() {
            return string;
        }
    }

    /** Entries under "user_properties". */
    public enum UserProperties {
        LOGGED_IN, LOGGED_INTO;

        public final String string = key(this);

        public String getString() {
            return string;
        }

        /** The dotted path of an entry, for a field-path update. */
        public static String getUpdateKey(String key) {
            return Base.USER_PROPERTIES.string + "." + key;
        }
    }

    /** Entry names used under several top-level entries. */
    public enum Shared {
        ACCESS_TAGS, LOGGED_IN;

        public final String string = key(this);

        public String getString() {
            return string;
        }
    }

    /** Entries under "app". */
    public enum App {
        VERSION, NOTIFICATIONS_ON, LOCATION_ON, OS, RELEASE_ID, LOCALE, CONNECTION_TYPE, LANGUAGE,
        BUILD_NAME, CARRIER_NAME, LAST_CONFIG_UPDATE, BLOCKS, PUSH_TOPICS, PRIVACY_STATE,
        LOGGING_VERBOSITY, HIVEMIND_TAGS, RULE_TAGS, REMOTECONFIG_TAGS, AUDIENCES, URL_AUDIENCES,
        LAST_OPENED;

        public final String string = key(this);

        public String getString() {
            return string;
        }

        /** The dotted path of an entry, for a field-path update. */
        public static String getUpdateKey(String key) {
            return Base.APP.string + "." + key;
        }
    }
}
