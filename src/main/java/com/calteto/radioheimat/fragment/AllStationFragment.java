/*
 * Shows every stored station in a list, with a search field in the toolbar. onCreateView builds
 * the adapter around the fragment's stationArrayList, creates the database handler, and then fills
 * that same list from the database. The handler must therefore exist before getAllStationRequest
 * runs. Each change to the SearchView text goes to the adapter's filter, and tapping a row hides
 * the keyboard and asks the hosting MainActivity to play the station.
 */
package com.calteto.radioheimat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calteto.radioheimat.R;
import com.calteto.radioheimat.activities.MainActivity;
import com.calteto.radioheimat.adapter.StationListAdapter;
import com.calteto.radioheimat.helper.StationDBHandler;
import com.calteto.radioheimat.model.Station;
import com.calteto.radioheimat.utils.AppFunction;
import com.calteto.radioheimat.utils.Debug;
import com.calteto.radioheimat.utils.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class AllStationFragment extends Fragment implements StationListAdapter.StationInterfaceClick,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        View.OnClickListener {

    StationDBHandler stationDBHandler;
    SearchView searchView;

    private LoadMoreListView stationListView;
    private ProgressBar stationProgressBar;
    private LinearLayout emptyLayout;
    private StationListAdapter stationListAdapter;
    private ArrayList<Station> stationArrayList = new ArrayList<>();

    public AllStationFragment() {}


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_channel, container, false);

        initViews(view);
        // Without this, onCreateOptionsMenu is never called and the search item does not appear.
        setHasOptionsMenu(true);
        stationDBHandler = new StationDBHandler(getActivity());
        getAllStationRequest(false);

        return view;
    }

    private void initViews(View view) {
        stationListView = (LoadMoreListView) view.findViewById(R.id.listView_station);
        stationProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_station);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ln_empty_list);

        stationListAdapter = new StationListAdapter(getActivity(), stationArrayList, this);
        stationListView.setAdapter(stationListAdapter);
    }

    /**
     * Adds the database rows to the list the adapter already holds, then notifies the adapter.
     * With isRefresh false, the progress bar is shown and the empty layout hidden before the read.
     * The read is synchronous, so the bar is hidden again before returning, and the final size is
     * passed to showEmptyLayout together with the list and empty views.
     */
    private void getAllStationRequest(Boolean isRefresh) {
        if (!isRefresh) {
            stationProgressBar.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // Reading all records
        List<Station> stations = stationDBHandler.getAllStations();

        // An empty table adds nothing, which leaves the size at 0 for the empty-layout check.
        if (stations.size() > 0) {
            stationArrayList.addAll(stations);

            // Notify the adapter that the data has been changed
            stationListAdapter.notifyDataSetChanged();
        }
        stationProgressBar.setVisibility(View.GONE);
        AppFunction.showEmptyLayout(stationArrayList.size(), stationListView, emptyLayout);
    }

    @Override
    public void openStation(Station station) {
        // The keyboard opened by the search field is hidden first. The host must be a
        // MainActivity, or the cast below throws ClassCastException.
        AppFunction.hideSoftKeyboard(getActivity(), searchView);
        ((MainActivity) getActivity()).openPlayerStation(station);
    }

    @Override
    public void openStationInfo() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item's action view is the support SearchView; this fragment handles its text,
        // close and open-click events.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setOnSearchClickListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        Debug.e("onQueryTextSubmit", newText);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each keystroke starts an asynchronous filter, and the list updates when its results
        // publish.
        stationListAdapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onClose() {
        Debug.e("onCloseSearchView","true");
        return false;
    }

    @Override
    public void onClick(View view) {
        Debug.e("onClickSearchView","true");
    }
}
