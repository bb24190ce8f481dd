/*
 * Lists the stations saved as favorites. They are reloaded from FavoriteDBHandler when the view is
 * created, on a swipe-to-refresh, and when a favorite-change broadcast arrives. Every reload
 * clears and refills the one stationArrayList the adapter was built with, so the adapter keeps
 * pointing at current data. The receiver is registered on the application context in onResume and
 * removed in onPause, so broadcasts reload the list only while the fragment is resumed.
 */
package com.calteto.radioheimat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calteto.radioheimat.R;
import com.calteto.radioheimat.activities.MainActivity;
import com.calteto.radioheimat.adapter.StationListAdapter;
import com.calteto.radioheimat.helper.FavoriteDBHandler;
import com.calteto.radioheimat.model.Station;
import com.calteto.radioheimat.utils.AppFunction;
import com.calteto.radioheimat.utils.Constants;
import com.calteto.radioheimat.utils.widget.LoadMoreListView;

import java.util.ArrayList;

public class FavoriteStationFragment extends Fragment implements StationListAdapter.StationInterfaceClick {

    private LoadMoreListView stationListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<Station> stationArrayList = new ArrayList<>();
    private StationListAdapter stationListAdapter;
    private ProgressBar stationProgressBar;
    private LinearLayout emptyLayout;

    public FavoriteStationFragment() {}

    /**
     * Intents with no action or a different action are ignored; a matching one reloads the list
     * with the progress bar shown.
     */
    private BroadcastReceiver mFavoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if(action.equals(Constants.ACTION_BROADCAST_FAVORITE_STATION)) {
                    getFavoritesStations(false);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_BROADCAST_FAVORITE_STATION);
        // This registration must stay paired with the unregister in onPause, because unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        getActivity().getApplicationContext().registerReceiver(mFavoriteReceiver, intentFilter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_channel, container, false);

        initViews(view);
        getFavoritesStations(false);

        return view;
    }

    private void initViews(View view) {
        stationListView = (LoadMoreListView) view.findViewById(R.id.listView_station);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.station_swipe_refresh);
        stationProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_station);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ln_empty_list);

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFavoritesStations(true);
            }
        });

        // All favorites load in one read, so a load-more request is marked complete at once.
        stationListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                stationListView.onLoadMoreComplete();
            }
        });

        stationListAdapter = new StationListAdapter(getActivity(), stationArrayList, this);
        stationListView.setAdapter(stationListAdapter);
    }


    private void getFavoritesStations(Boolean isRefresh) {
        // Clearing in place, rather than assigning a new list, keeps the adapter's reference to
        // this list valid.
        stationArrayList.clear();

        if (!isRefresh) {
            stationProgressBar.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        FavoriteDBHandler db = new FavoriteDBHandler(getActivity());
        stationArrayList.addAll(db.getAllFavoriteStations());

        // Notify the adapter that the data has been changed
        stationListAdapter.notifyDataSetChanged();

        // A swipe refresh uses the layout's own spinner instead of the progress bar, so only that
        // spinner needs stopping. Both branches then pass the new size to showEmptyLayout.
        if (isRefresh) {
            // stop the refreshing indicator
            mSwipeRefreshLayout.setRefreshing(false);
            AppFunction.showEmptyLayout(stationArrayList.size(), stationListView, emptyLayout);
        } else {
            stationProgressBar.setVisibility(View.GONE);
            // show empty favorites list
            AppFunction.showEmptyLayout(stationArrayList.size(), stationListView, emptyLayout);
        }
    }

    /**
     * The host must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public void openStation(Station station) {
        ((MainActivity) getActivity()).openPlayerStation(station);
    }

    @Override
    public void openStationInfo() {

    }

    @Override
    public void onPause() {
        // Removed on every pause to match the registration made on every resume. The application
        // context outlives the fragment and would otherwise keep this receiver.
        getActivity().getApplicationContext().unregisterReceiver(mFavoriteReceiver);
        super.onPause();
    }
}
