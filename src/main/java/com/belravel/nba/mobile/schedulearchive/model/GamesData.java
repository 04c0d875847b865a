package com.belravel.nba.mobile.schedulearchive.model;

import java.util.List;

/**
 * One load of the schedule archive (JSON): the filters offered (the first one lists the seasons,
 * with the id of the current one), the team whose schedule it is, and its games.
 */
public class GamesData {

    public List<Filter> filtersList;
    public String homeTeam;
    public List<Game> gamesList;

    public static class Filter {
        public String current;
        public List<FilterItem> filterItemsList;
    }

    public static class FilterItem {
        public String id;
        public String name;
    }

    public static class Game {
        public String date;
        public String homeTeam;
        public String awayTeam;
        public String homeScore;
        public String awayScore;
    }
}
