/*
 * Main screen: hosts the tab fragment and a player bar with the station name and a play/stop
 * button, and drives the app's single static MediaPlayer. Playback always goes through clickPlay,
 * which reads the station list and current index from Constant. Constant.item_radio must therefore
 * hold the stations before any play request. The static stopRadio lets SleepTimeReceiver silence
 * the player without an activity instance.
 */
package com.jalretra.radiotheunitedstatesofamerica.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.fragments.FragmentTabLayout;
import com.jalretra.radiotheunitedstatesofamerica.models.ItemRadio;
import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    // The one player of the app, kept where the sleep timer can stop it
    public static MediaPlayer mediaPlayer;
    /**
     * Player bar, hidden until displayradioplayer makes it visible.
     */
    View lyt_player;
    TextView txt_player_name;
    ImageView img_player_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lyt_player = findViewById(R.id.lyt_player);
        txt_player_name = findViewById(R.id.txt_player_name);
        img_player_play = findViewById(R.id.img_player_play);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentTabLayout()).commit();
        }

        img_player_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is false while a stream is still buffering after prepareAsync. A tap
                // during that time therefore starts a fresh preparation instead of stopping. A
                // stopped player has been reset, so play always prepares the stream again rather
                // than resuming.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopRadio();
                } else {
                    clickPlay(Constant.position, true);
                }
            }
        });

        // Started by the alarm: play its station
        if (getIntent().hasExtra("itemPosition")) {
            // clickPlay indexes Constant.item_radio with this extra, so the list must already hold
            // the alarm's station at that position.
            displayradioplayer();
            clickPlay(getIntent().getIntExtra("itemPosition", 0), true);
        }
    }

    public void displayradioplayer() {
        lyt_player.setVisibility(View.VISIBLE);
    }

    public void changeText(ItemRadio itemRadio) {
        txt_player_name.setText(itemRadio.getRadio_name());
    }

    /**
     * Makes position the current station and shows its name. With clickPlay false that is all it
     * does; with true it also streams the station. position must be a valid index into
     * Constant.item_radio.
     */
    public void clickPlay(int position, boolean clickPlay) {
        Constant.position = position;
        changeText(Constant.item_radio.get(position));
        if (clickPlay) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // setDataSource is only allowed in the idle state, and reset brings the player there
            // from any state. Without it, switching stations would throw IllegalStateException.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(Constant.item_radio.get(position).getRadio_url());
                // prepareAsync keeps network buffering off the main thread, so sound starts only
                // when onPrepared fires.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                Log.e("MainActivity", "clickPlay: " + e.getMessage());
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing if no player was ever created. reset stops the sound and drops the source,
     * leaving the same player ready for the next clickPlay.
     */
    public static void stopRadio() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }
}
