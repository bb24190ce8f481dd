/*
 * Robolectric tests that drive MainActivity end to end: the two station fragments, search,
 * favourite reloads, the receiver lifecycle and the player panel through ShadowMediaPlayer. Each
 * test builds and resumes a new activity in setUp, then runs the main looper by hand with idle,
 * since broadcasts, filter results and media callbacks are posted there. Rows are read by asking
 * the list adapter for views, so the assertions do not depend on which rows are laid out. The
 * all-stations list is expected to hold exactly the five names in ALL_NAMES.
 */
package com.calteto.radioheimat.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calteto.radioheimat.R;
import com.calteto.radioheimat.helper.FavoriteDBHandler;
import com.calteto.radioheimat.model.Station;
import com.calteto.radioheimat.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Display names of the listed stations, in list order; several tests compare against this
     * exact list.
     */
    private static final List<String> ALL_NAMES = Arrays.asList(
            "Alpenwelle", "Bayern klassik", "Heimat fm", "Nordsee welle", "Rock & pop");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup runs create, start and resume, so receivers and fragments are live before each
        // test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets work posted during startup, such as loading the lists, finish before any assertion.
        idle();
    }

    @Test
    public void startShowsBothListsAndTheSearchItem() {
        // Five stations appear in the full list, while the empty favourites database shows the
        // favourites fragment's empty layout.
        assertEquals(5, stationList(R.id.fragment_all_station).getCount());
        assertTrue(view(R.id.fragment_favorite_station, R.id.ln_empty_list).isShown());
        assertTrue(findSearchView(activity.getWindow().getDecorView()).isShown());
    }

    @Test
    public void allStationsAreListedAToZWithTheAdapterTextRules() {
        // The expected order is A to Z with each name starting upper-case, and the first row's
        // category is shown as Schlager.
        assertEquals(ALL_NAMES, names(R.id.fragment_all_station, R.id.tv_station_name));
        assertEquals("Schlager", names(R.id.fragment_all_station, R.id.tv_station_category).get(0));
    }

    @Test
    public void searchNarrowsTheListAndAnEmptyQueryShowsAllAgain() throws InterruptedException {
        SearchView searchView = findSearchView(activity.getWindow().getDecorView());
        // Matching ignores case: WELLE finds the two names containing welle.
        searchView.setQuery("WELLE", false);
        // Filtering completes asynchronously, so the test polls until the row count matches
        // instead of asserting at once.
        awaitRows(2);
        assertEquals(Arrays.asList("Alpenwelle", "Nordsee welle"), names(R.id.fragment_all_station, R.id.tv_station_name));

        // An empty query lifts the filter and brings back all five rows.
        searchView.setQuery("", false);
        awaitRows(5);
        assertEquals(ALL_NAMES, names(R.id.fragment_all_station, R.id.tv_station_name));
    }

    @Test
    public void favouritesReloadNewestFirstOnBroadcastAndSwipe() throws ReflectiveOperationException {
        FavoriteDBHandler favoriteDBHandler = new FavoriteDBHandler(activity);
        // Adding through the handler changes only the database. The list on screen stays empty
        // until it is told to reload, as the next assertion checks.
        favoriteDBHandler.addFavoriteStation(station(7, "Older"));
        // Backdates station 7 so the two rows differ in date and the newest-first order can be
        // checked.
        favoriteDBHandler.getWritableDatabase().execSQL("UPDATE stationTable SET date = ? WHERE id = ?",
                new Object[]{"2020-01-01 00:00:00", 7});
        favoriteDBHandler.addFavoriteStation(station(8, "Newer"));
        assertTrue(view(R.id.fragment_favorite_station, R.id.ln_empty_list).isShown());

        // The broadcast makes the favourites fragment reload, and idle delivers it on the main
        // looper.
        activity.sendBroadcast(new Intent(Constants.ACTION_BROADCAST_FAVORITE_STATION));
        idle();
        assertEquals(Arrays.asList("Newer", "Older"), names(R.id.fragment_favorite_station, R.id.tv_station_name));

        // Deleted directly in the database, so only the swipe-refresh reload can make the row
        // disappear.
        favoriteDBHandler.deleteFavoriteStation(station(8, "Newer"));
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view(R.id.fragment_favorite_station, R.id.station_swipe_refresh);
        swipeDown(swipeRefreshLayout);
        assertEquals(Arrays.asList("Older"), names(R.id.fragment_favorite_station, R.id.tv_station_name));
        // The reload must also end the refresh spinner.
        assertFalse(swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aRecycledRowKeepsNoNameOrLogoOfTheStationBoundBefore() {
        FavoriteDBHandler favoriteDBHandler = new FavoriteDBHandler(activity);
        Station withLogo = station(7, "Older");
        withLogo.setLogo("logos/alpenwelle.png");
        favoriteDBHandler.addFavoriteStation(withLogo);
        activity.sendBroadcast(new Intent(Constants.ACTION_BROADCAST_FAVORITE_STATION));
        idle();
        ListView listView = stationList(R.id.fragment_favorite_station);
        // Binding with a null convertView inflates a fresh row, which later serves as the recycled
        // view.
        View row = listView.getAdapter().getView(0, null, listView);

        favoriteDBHandler.deleteFavoriteStation(withLogo);
        // The new favourite has an empty name and no logo, so any text or image left on the row
        // could only come from the earlier binding.
        favoriteDBHandler.addFavoriteStation(station(8, ""));
        activity.sendBroadcast(new Intent(Constants.ACTION_BROADCAST_FAVORITE_STATION));
        idle();
        // Passing the old row as convertView makes the adapter rebind it instead of inflating a
        // new one.
        listView.getAdapter().getView(0, row, listView);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_station_name)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.iv_station_image)).getDrawable());
    }

    @Test
    public void favouritesListenForTheBroadcastOnlyWhileResumed() {
        // Several pause and resume cycles must leave exactly one registered receiver, so each
        // registration is paired with an unregistration.
        controller.pause().resume().pause().resume();
        assertEquals(1, favouriteReceivers());
        controller.pause();
        // While paused, no receiver is registered for the favourites action.
        assertEquals(0, favouriteReceivers());
    }

    @Test
    public void tappingAStationPlaysItAndThePlayButtonStopsAndRestartsIt() {
        // Registers media for the first station's stream URL, 60 seconds long with no preparation
        // delay, so ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://streams.example.org/alpenwelle.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        stationList(R.id.fragment_all_station).getChildAt(0).performClick();
        // The player panel shows the stored name as it is, not the capitalised form the list
        // shows.
        assertEquals("alpenwelle", text(R.id.tv_player_station_name));
        // Right after the click the player is still preparing asynchronously, so the status reads
        // buffering until idle runs onPrepared.
        assertEquals(Constants.buffering_status, text(R.id.tv_player_status));
        idle();
        assertEquals(Constants.play_status, text(R.id.tv_player_status));

        activity.findViewById(R.id.btn_player_play).performClick();
        // Stopping releases the player synchronously, so the stopped status shows without idling.
        assertEquals(Constants.stop_status, text(R.id.tv_player_status));
        // The second click finds no player and starts a fresh prepare.
        activity.findViewById(R.id.btn_player_play).performClick();
        idle();
        assertEquals(Constants.play_status, text(R.id.tv_player_status));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheOpenStation() {
        // Opens the second listed station without registering media for it; only the favourite
        // button is checked here.
        activity.openPlayerStation((Station) stationList(R.id.fragment_all_station).getAdapter().getItem(1));
        View favoriteButton = activity.findViewById(R.id.btn_player_favorite);
        assertEquals(activity.getString(R.string.player_add_favorite), text(R.id.btn_player_favorite));

        // The click writes to the database and broadcasts; idle delivers the broadcast so the
        // favourites list reloads before it is read.
        favoriteButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.player_remove_favorite), text(R.id.btn_player_favorite));
        assertEquals(Arrays.asList("Bayern klassik"), names(R.id.fragment_favorite_station, R.id.tv_station_name));

        // A second click removes the station again, so the label flips back and the favourites
        // list is empty.
        favoriteButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.player_add_favorite), text(R.id.btn_player_favorite));
        assertTrue(view(R.id.fragment_favorite_station, R.id.ln_empty_list).isShown());
    }

    @Test
    public void anUnplayableStreamEndsStoppedWithAMessage() {
        // No media is known for this URL, so setDataSource throws.
        activity.openPlayerStation(station(7, "Unknown"));
        // setDataSource throws inside playStation, which calls onError at once, so the stopped
        // status and the toast appear without idling.
        assertEquals(Constants.stop_status, text(R.id.tv_player_status));
        assertEquals(activity.getString(R.string.player_error), ShadowToast.getTextOfLatestToast());

        // This one plays, then the player reports an error.
        ShadowMediaPlayer.MediaInfo mediaInfo = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // After 1000 ms of playback the shadow player raises a server-died error, which reaches
        // onError.
        mediaInfo.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://streams.example.org/8"), mediaInfo);
        // Clears the first toast so the check below must see a new one.
        ShadowToast.reset();
        activity.openPlayerStation(station(8, "Failing"));
        // Moves the clock 2 seconds, past the prepare and the error scheduled at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Constants.stop_status, text(R.id.tv_player_status));
        assertEquals(activity.getString(R.string.player_error), ShadowToast.getTextOfLatestToast());
    }

    private String text(int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    /**
     * Counts receivers registered on the application for the favourites action, which shows
     * whether the fragment is listening.
     */
    private int favouriteReceivers() {
        return shadowOf(activity.getApplication())
                .getReceiversForIntent(new Intent(Constants.ACTION_BROADCAST_FAVORITE_STATION)).size();
    }

    /**
     * Builds a station whose stream URL ends in its id; the media test relies on this to register
     * media for station 8.
     */
    private Station station(int id, String name) {
        Station station = new Station();
        station.setId(id);
        station.setName(name);
        station.setStreamUrl("http://streams.example.org/" + id);
        return station;
    }

    private static void swipeDown(SwipeRefreshLayout swipeRefreshLayout) throws ReflectiveOperationException {
        // Under Robolectric the spinner's animation never ends, so the listener it would call is
        // called here, with the spinner showing as after a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set showing first so the test can check that the refresh handler turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
    }

    private void awaitRows(int count) throws InterruptedException {
        // The adapter filters on a worker thread and publishes on the main looper.
        for (int i = 0; i < 500 && stationList(R.id.fragment_all_station).getCount() != count; i++) {
            // The sleep lets the worker thread finish, and idle then delivers the published
            // result. The loop gives up after about 5 seconds (500 × 10 ms) and leaves the
            // caller's assertion to fail.
            Thread.sleep(10);
            idle();
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int fragmentId, int viewId) {
        // Looks the view up inside one fragment, since both fragments use the same ids, such as
        // listView_station and ln_empty_list.
        return activity.getSupportFragmentManager().findFragmentById(fragmentId).getView().findViewById(viewId);
    }

    private ListView stationList(int fragmentId) {
        return (ListView) view(fragmentId, R.id.listView_station);
    }

    private List<String> names(int fragmentId, int textViewId) {
        ListView listView = stationList(fragmentId);
        ListAdapter adapter = listView.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds a new view for each position with no recycling, so each text reflects only
            // that position's station.
            View row = adapter.getView(i, null, listView);
            texts.add(((TextView) row.findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first search of the view tree that returns the first SearchView, or null when there is
     * none.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
