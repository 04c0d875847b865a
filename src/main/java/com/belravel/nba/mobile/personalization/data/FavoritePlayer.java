package com.belravel.nba.mobile.personalization.data;

import java.io.Serializable;

/** A player the user follows; lists of them are kept in the private file fav_players. */
public class FavoritePlayer implements Serializable {
    private static final long serialVersionUID = 1L;

    public String playerID;
    public String firstName;
    public String lastName;
}
