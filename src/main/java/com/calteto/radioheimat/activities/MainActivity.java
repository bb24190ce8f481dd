/*
 * Hosts the station lists and a player panel that stays hidden until openPlayerStation shows it
 * for one station. Playback uses one MediaPlayer at a time. playStation releases any earlier
 * player and prepares the stream asynchronously. onPrepared and onError then move the status text
 * and the play-button label between the buffering, playing and stopped states. The favourite
 * button toggles the open station in FavoriteDBHandler and broadcasts
 * ACTION_BROADCAST_FAVORITE_STATION, so receivers of that action can reload.
 */
package com.calteto.radioheimat.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calteto.radioheimat.R;
import com.calteto.radioheimat.helper.FavoriteDBHandler;
import com.calteto.radioheimat.model.Station;
import com.calteto.radioheimat.utils.Constants;
import com.calteto.radioheimat.utils.Debug;

/**
 * Shows all stations and the favourites, and plays the station that a list opens in the player
 * panel below them.
 */
public class MainActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    private View playerLayout;
    private TextView playerNameTextView;
    private TextView playerStatusTextView;
    private Button playerPlayButton;
    private Button playerFavoriteButton;
    private FavoriteDBHandler favoriteDBHandler;
    /**
     * Non-null exactly while a stream is being prepared or played. The play button reads it to
     * choose between stop and play, and stopStation releases it and sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Station the player panel shows. Only openPlayerStation sets it, and both button handlers and
     * showFavoriteState read it.
     */
    private Station playerStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        favoriteDBHandler = new FavoriteDBHandler(this);
        playerLayout = findViewById(R.id.ln_player);
        playerNameTextView = (TextView) findViewById(R.id.tv_player_station_name);
        playerStatusTextView = (TextView) findViewById(R.id.tv_player_status);
        playerPlayButton = (Button) findViewById(R.id.btn_player_play);
        playerFavoriteButton = (Button) findViewById(R.id.btn_player_favorite);

        // The play button toggles: with a player present it stops and releases it, otherwise it
        // builds a new player for playerStation.
        playerPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    stopStation();
                } else {
                    playStation();
                }
            }
        });
        // Flips the open station's favourite state, relabels the button from the database's new
        // answer, then broadcasts so the favourites list can reload.
        playerFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favoriteDBHandler.isStationFavorite(playerStation.getId())) {
                    favoriteDBHandler.deleteFavoriteStation(playerStation);
                } else {
                    favoriteDBHandler.addFavoriteStation(playerStation);
                }
                showFavoriteState();
                sendBroadcast(new Intent(Constants.ACTION_BROADCAST_FAVORITE_STATION));
            }
        });
    }

    /**
     * Opens the player for the station and plays it, stopping the one that was playing.
     */
    public void openPlayerStation(Station station) {
        // The station is stored before showFavoriteState and playStation because both of them read
        // playerStation.
        playerStation = station;
        playerLayout.setVisibility(View.VISIBLE);
        // Names can carry the entity &amp;, which is shown as a plain ampersand; for example "Rock
        // &amp; pop" becomes "Rock & pop".
        playerNameTextView.setText(station.getName().replace("&amp;", "&"));
        showFavoriteState();
        playStation();
    }

    private void playStation() {
        // Releasing the previous player first keeps at most one stream alive. It also briefly sets
        // the stopped status, which the buffering status below replaces.
        stopStation();
        mediaPlayer = new MediaPlayer();
        // Listeners are attached before prepareAsync so neither the prepared nor the error
        // callback can be missed.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(playerStation.getStreamUrl());
            // prepareAsync returns at once and the stream starts later in onPrepared, so meanwhile
            // the status shows buffering and the button offers stop.
            mediaPlayer.prepareAsync();
            showStatus(Constants.buffering_status, R.string.player_stop);
        } catch (Exception e) {
            Debug.e("playStation", e.toString());
            // A failure in setDataSource or prepareAsync takes the same path as a player error:
            // release, stopped status and a toast.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void stopStation() {
        if (mediaPlayer != null) {
            // The field is cleared after release so later calls and the play button see no player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        showStatus(Constants.stop_status, R.string.player_play);
    }

    private void showStatus(String status, int playButtonText) {
        playerStatusTextView.setText(status);
        playerPlayButton.setText(playButtonText);
    }

    private void showFavoriteState() {
        playerFavoriteButton.setText(favoriteDBHandler.isStationFavorite(playerStation.getId())
                ? R.string.player_remove_favorite : R.string.player_add_favorite);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once the asynchronous prepare finishes; the stream starts and the status switches
        // to playing.
        mp.start();
        showStatus(Constants.play_status, R.string.player_stop);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not go on to call an
        // OnCompletionListener.
        stopStation();
        Toast.makeText(this, R.string.player_error, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases any stream so playback does not outlive the activity.
        stopStation();
        super.onDestroy();
    }
}
