/*
 * Shows one archived season of games as a list, with a season picker above it that reloads the
 * list when a season is chosen. The base loading fragment fetches a GamesData using the path from
 * getLoadingPathObservable and the year from getAdditionalParametersMapObservable, then passes the
 * result to onDataAvailable. That method rebuilds the picker from the first filter of the response
 * and fills the games adapter. Picking a real season writes its id into mYear and calls loadData,
 * which starts the same cycle again with the new year.
 */
package com.belravel.nba.mobile.schedulearchive.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.schedulearchive.ScheduleArchiveGamesAdapter;
import com.belravel.nba.mobile.schedulearchive.model.GamesData;
import com.belravel.nfl.panthers.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class ScheduleArchiveArchiveFragment extends RxLoadingFragment<GamesData> implements AdapterView.OnItemSelectedListener {

    private Spinner mSpinner;
    /**
     * Season id sent as the "year" request parameter and reported as the analytics minor string;
     * null until set by the arguments or by a spinner pick.
     */
    private String mYear;
    private ScheduleArchiveGamesAdapter mGamesAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Last response received; onItemSelected maps a spinner position back to a filter item id
     * through it, so a pick must come after the first onDataAvailable.
     */
    private GamesData mGamesData;
    /**
     * Spinner position to restore after each reload; it starts at 0, so the first load shows the
     * placeholder.
     */
    private int mPosition;

    /**
     * Use this factory method to create a new instance of
     * this fragment
     *
     * @param year season to load
     * @return A new instance of the schedule archive fragment.
     */
    public static ScheduleArchiveArchiveFragment newInstance(String year) {
        ScheduleArchiveArchiveFragment fragment = new ScheduleArchiveArchiveFragment();
        Bundle args = new Bundle();
        args.putString("year", year);
        fragment.setArguments(args);
        return fragment;
    }

    public static ScheduleArchiveArchiveFragment newInstance() {
        return new ScheduleArchiveArchiveFragment();
    }

    /**
     * Required empty public constructor
     */
    public ScheduleArchiveArchiveFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the year factory was used; the no-argument factory leaves
        // mYear null.
        if (getArguments() != null) {
            mYear = getArguments().getString("year");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedulearchive_archive, container, false);

        ((YinzMenuActivity) getActivity()).showSpinner();
        mSpinner = view.findViewById(R.id.spinner);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGamesAdapter = new ScheduleArchiveGamesAdapter();
        mRecyclerView.setAdapter(mGamesAdapter);

        return view;
    }

    @Override
    protected void onDataAvailable(GamesData data) {
        ((YinzMenuActivity) getActivity()).hideSpinner();

        // The list is rebuilt on every load, with the placeholder at index 0 and the season names
        // after it, so spinner index n matches filter item n - 1.
        List<String> filterItems = new ArrayList<>();
        filterItems.add("Select Season");

        for (GamesData.FilterItem filterItem : data.filtersList.get(0).filterItemsList) {
            filterItems.add(filterItem.name);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_schedulearchive, filterItems);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(this);

        // Restoring the saved position silently keeps the new listener from firing and starting
        // another load for the season just loaded.
        setSelectionWithoutDispatch(mSpinner, mPosition);
        ((YinzMenuActivity) getActivity()).hideSpinner();

        mGamesAdapter.setHomeTeam(data.homeTeam);
        mGamesAdapter.setGamesList(data.gamesList);
        mGamesData = data;

        // A reload reuses the same RecyclerView, so it is returned to the top for the new season.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected Class<GamesData> getClazz() {
        return GamesData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // The string lookup is wrapped in a Callable so it runs only when the base class
        // subscribes, once the fragment is attached.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_CUSTOM_SCHEDULE);
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("year", mYear);
                return parameters;
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "Select Season" placeholder entry
        if (position > 0) {
            ((YinzMenuActivity) getActivity()).showSpinner();

            // The placeholder shifts positions by one: picking spinner index 3 takes the id of
            // filter item 2.
            mYear = mGamesData.filtersList.get(0).filterItemsList.get(position - 1).id;
            mPosition = position;
            loadData();
        } else {
            // Choosing the placeholder only resets the spinner to it, with no reload.
            setSelectionWithoutDispatch(mSpinner, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Detaches the listener around setSelection so the change fires no callback, then puts the
     * same listener back; setSelection with false skips the animation.
     */
    private void setSelectionWithoutDispatch(Spinner spinner, int position) {
        AdapterView.OnItemSelectedListener itemSelectedListener = spinner.getOnItemSelectedListener();
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(position,false);
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    public String getAnalyticsMinorString() {
        return mYear;
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SCHED_ARCHIVE";
    }
}
