/*
 * Keeps a foreground notification for the song at RESUME_PATH, and either builds a player for
 * SongAdapter.songPath from the app's assets or resumes the one already held. A null player field
 * is the signal to build a new one, and playback starts only once asynchronous preparation
 * finishes.
 */
package com.ralderio.lionroar.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ralderio.lionroar.Adapter.SongAdapter;
import com.ralderio.lionroar.Fragments.MainFragment;
import com.ralderio.lionroar.Models.DataModel;
import com.ralderio.lionroar.R;

import java.io.IOException;

/**
 * Foreground playback. The player and the index of the current song are static, shared with
 * MainFragment and SongAdapter.
 */
public class MusicPlayService extends Service {

    public static MediaPlayer player;
    /**
     * Index into the DataModel lists; it must be valid when a start command arrives, or get()
     * throws.
     */
    public static int RESUME_PATH;
    static final String CHANNEL_ID = "MusicPlayService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService from Oreo on, so startForeground comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW));
        }
        // Id 1 is reused, so each start command replaces the one notification instead of adding
        // another.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(DataModel.songName.get(RESUME_PATH))
                .setContentText(DataModel.songArtist.get(RESUME_PATH))
                .build());

        if (player == null) {
            // SongAdapter released the old player and set songPath for the tapped song.
            player = new MediaPlayer();
            try {
                // openFd reads only uncompressed assets; the offset and length select the song's
                // slice of the package file.
                AssetFileDescriptor afd = getAssets().openFd("song/" + SongAdapter.songPath);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // MediaPlayer keeps its own reference to the descriptor, so closing it right after
                // setDataSource is allowed.
                afd.close();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // start() is called here and not after prepareAsync, because preparation
                        // finishes later, on this callback.
                        mp.start();
                        MainFragment.updateProgressBar();
                    }
                });
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            player.start();
        }
        // If the system kills the service, it is not recreated until another start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
