/*
 * Robolectric tests for the local stores: the favourites database and the stored live-station
 * preference, both used through the application context.
 */
package com.calteto.radioheimat.helper;

import android.content.Context;

import com.calteto.radioheimat.model.Station;
import com.calteto.radioheimat.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAreStoredOnceFoundDeletedByIdAndCounted() {
        FavoriteDBHandler favoriteDBHandler = new FavoriteDBHandler(context);
        Station station = new Station();
        station.setId(3);
        station.setName("alpenwelle");
        favoriteDBHandler.addFavoriteStation(station);
        // Adding the same id twice must still store a single row, as the logged count of 1 below
        // shows.
        favoriteDBHandler.addFavoriteStation(station);

        assertTrue(favoriteDBHandler.isStationFavorite(3));
        assertFalse(favoriteDBHandler.isStationFavorite(4));
        favoriteDBHandler.logFavoriteStationsCount();
        // The count is read back from the log, where logFavoriteStationsCount writes it under its
        // own name as the tag.
        assertEquals("1", ShadowLog.getLogsForTag("logFavoriteStationsCount").get(0).msg);

        // A station with only its id set is enough for deletion, so deletion matches on id alone.
        Station sameId = new Station();
        sameId.setId(3);
        favoriteDBHandler.deleteFavoriteStation(sameId);
        assertFalse(favoriteDBHandler.isStationFavorite(3));
    }

    @Test
    public void storedLiveStationIsNullUntilSet() {
        // With nothing saved, the getter returns null rather than a default.
        assertNull(PreferencesManager.getStoredLiveStation(context));
        PreferencesManager.setStoredLiveStation(context, "Heimat FM");
        assertEquals("Heimat FM", PreferencesManager.getStoredLiveStation(context));
    }
}
