package com.belravel.nba.mobile.c2dm;

import com.belravel.nba.mobile.personalization.data.FavoritePlayer;

import java.util.ArrayList;
import java.util.List;

/** Push state of the app: opt-in, registration key, tags and favourite players. */
public class BetterC2DMManager {

    public static boolean HAS_OPTED_IN;
    public static String REGISTRATION_KEY;
    public static ArrayList<FavoritePlayer> favoritePlayers = new ArrayList<>();
    public static boolean playerPushEnabled;

    /** Push tags the user subscribed to. */
    public static final List<String> TAGS = new ArrayList<>();

    public static List<String> getAllTags() {
        return new ArrayList<>(TAGS);
    }
}
