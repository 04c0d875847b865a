/*
 * One pager page built on RxLoadingFragment. The base class loads the custom schedule path with a
 * year parameter taken from the fragment's arguments. It parses the reply as the class getClazz
 * returns and hands the result to onDataAvailable, which feeds the adapter. Build the fragment
 * through newInstance so the id argument exists. onDataAvailable uses the adapter that
 * onCreateView creates.
 */
package com.belravel.nba.mobile.schedulearchive.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.nba.mobile.schedulearchive.ScheduleArchiveGamesAdapter;
import com.belravel.nba.mobile.schedulearchive.model.GamesData;
import com.belravel.nfl.panthers.R;

import java.util.Collections;
import java.util.Map;

import rx.Observable;

/**
 * A page of the schedule pager: the games of one filter item (a season), loaded from the schedule
 * path with that id as "year".
 */
public class ScheduleArchiveGamesFragment extends RxLoadingFragment<GamesData> {

    private static final String ID = "id";

    private ScheduleArchiveGamesAdapter gamesAdapter;

    public static ScheduleArchiveGamesFragment newInstance(String id) {
        ScheduleArchiveGamesFragment fragment = new ScheduleArchiveGamesFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the id survives the fragment being re-created;
        // getAdditionalParametersMapObservable reads it back.
        args.putString(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_schedulearchive_games, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        gamesAdapter = new ScheduleArchiveGamesAdapter();
        recyclerView.setAdapter(gamesAdapter);
        return recyclerView;
    }

    @Override
    protected void onDataAvailable(GamesData data) {
        // The home team goes first, because setGamesList triggers the redraw that reads it.
        gamesAdapter.setHomeTeam(data.homeTeam);
        gamesAdapter.setGamesList(data.gamesList);
    }

    @Override
    protected Class<GamesData> getClazz() {
        return GamesData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.just(getString(R.string.LOADING_PATH_CUSTOM_SCHEDULE));
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        // E.g. newInstance("17") loads the schedule with year=17. getArguments is non-null only
        // for a fragment built through newInstance.
        return Observable.just(Collections.singletonMap("year", getArguments().getString(ID)));
    }
}
