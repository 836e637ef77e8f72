/*
 * Builds the main player screen: a song list, a control panel and eight Lottie animations, with
 * banner and interstitial ads requested each time the view is created. Playback state lives in
 * static fields shared with MusicPlayService: the player and the RESUME_PATH index. The views are
 * also published as static fields, so static helpers such as the progress updater and the
 * animation toggles can reach them. onCreateView binds views and listeners, then initializePlayer
 * loads or rebinds the current song from DataModel's lists. mUpdateTimeTask then refreshes the
 * seek bar and time labels through mHandler until it is removed, and onDestroyView undoes the
 * bindings.
 */
package com.ralderio.lionroar.Fragments;

import static com.ralderio.lionroar.Services.MusicPlayService.RESUME_PATH;
import static com.ralderio.lionroar.Services.MusicPlayService.player;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralderio.lionroar.Adapter.SongAdapter;
import com.ralderio.lionroar.AdmobAds.AdaptiveBannerAds;
import com.ralderio.lionroar.AdmobAds.AwoInterstitialAds;
import com.ralderio.lionroar.Configs;
import com.ralderio.lionroar.Models.DataModel;
import com.ralderio.lionroar.R;
import com.ralderio.lionroar.Services.MusicPlayService;
import com.ralderio.lionroar.Utils.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Only recyclerView and the three buttons belong to one instance; every other field is static and
 * shared by all instances of the fragment.
 */
public class MainFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * The eight animations always start and stop together, through PlayAnimation and
     * PauseAnimation.
     */
    public static LottieAnimationView lot1,lot2,lot3,lot4,lot5,lot6,lot7,lot8;
    public static SeekBar seekBar;
    public static TextView tvTotalDuration;
    public static TextView tvStartDuration;
    public static CircularImageView img_circle_player;
    public static TextView tvSongArtistPlayer, tvTitleSongPlayer;
    Button playerPlay, playerForward, playerBack;
    /**
     * Created when the class loads; the updater loop and the seek bar listener post to and remove
     * from this one handler, so removing mUpdateTimeTask here stops every pending update.
     */
    public static Handler mHandler = new Handler();
    /**
     * Set to the position in ms at the moment the play button pauses playback; nothing in this
     * class reads it back.
     */
    public static int pausedPosition;

    // Pause the Lottie Animation
    public static void PauseAnimation() {
        // The lot fields are only set in onCreateView, so calling this or PlayAnimation before the
        // view exists or after it is destroyed throws a NullPointerException.
        lot1.pauseAnimation();
        lot2.pauseAnimation();
        lot3.pauseAnimation();
        lot4.pauseAnimation();
        lot5.pauseAnimation();
        lot6.pauseAnimation();
        lot7.pauseAnimation();
        lot8.pauseAnimation();
    }

    // Resume the Lottie Animation
    public static void PlayAnimation() {
        lot1.playAnimation();
        lot2.playAnimation();
        lot3.playAnimation();
        lot4.playAnimation();
        lot5.playAnimation();
        lot6.playAnimation();
        lot7.playAnimation();
        lot8.playAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // Ads are requested on every view creation, so a rotation requests a fresh banner and
        // interstitial.
        FrameLayout adViewContainer =  rootView.findViewById(R.id.frameLayout);
        AdView mAdView = new AdView(getActivity());
        AdaptiveBannerAds.AdaptiveBannerAds(mAdView,adViewContainer,getActivity());
        AwoInterstitialAds.AdmobInterstitialRequest(getActivity());

        // Initialize RecyclerView
        recyclerView = rootView.findViewById(R.id.recylerview);

        // Initialize Lottie Animation
        lot1 = rootView.findViewById(R.id.lot1);
        lot2 = rootView.findViewById(R.id.lot2);
        lot3 = rootView.findViewById(R.id.lot3);
        lot4 = rootView.findViewById(R.id.lot4);
        lot5 = rootView.findViewById(R.id.lot5);
        lot6 = rootView.findViewById(R.id.lot6);
        lot7 = rootView.findViewById(R.id.lot7);
        lot8 = rootView.findViewById(R.id.lot8);
        seekBar = rootView.findViewById(R.id.seekBar);
        tvTotalDuration = rootView.findViewById(R.id.tvTotalDuration);
        tvStartDuration = rootView.findViewById(R.id.tvStartDuration);
        SongAdapter songAdapter = new SongAdapter(getActivity());
        recyclerView.setAdapter(songAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tvSongArtistPlayer = rootView.findViewById(R.id.tvSongArtistPlayer);
        tvTitleSongPlayer = rootView.findViewById(R.id.tvTitleSongPlayer);
        playerPlay = rootView.findViewById(R.id.playerPlay);
        playerForward = rootView.findViewById(R.id.playerForward);
        playerBack = rootView.findViewById(R.id.playerBack);
        img_circle_player = rootView.findViewById(R.id.img_circle_player);

        // Dragging stops the updater so it does not move the thumb under the finger; releasing
        // seeks and then restarts the updater.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Without a player the seek is skipped but updateProgressBar still runs; the
                // updater then catches the exception on its first tick and does not reschedule
                // itself.
                if (player != null) {

                    int totalDuration = player.getDuration();
                    // Utilities maps the bar's progress and the total duration in ms to a
                    // position, which seekTo takes in milliseconds.
                    int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);

                    // forward or backward to certain seconds
                    player.seekTo(currentPosition);
                }

                // update timer progress again
                updateProgressBar();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        playerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    // Steps back 10000 ms, so a position of 25000 ms becomes 15000 ms.
                    player.seekTo(player.getCurrentPosition() - 10000);
                    Toast.makeText(getActivity(), getResources().getString(R.string.on_second_backward),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        playerForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    // Steps forward 10000 ms, so a position of 25000 ms becomes 35000 ms.
                    player.seekTo(player.getCurrentPosition() + 10000);
                    Toast.makeText(getActivity(), getResources().getString(R.string.on_second_forward),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        playerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The running-service check below decides between starting playback afresh through
                // the service and toggling the existing player.
                Intent startPlayerIntent = new Intent(getActivity(), MusicPlayService.class);

                // Service not running
                if (!isMyServiceRunning(MusicPlayService.class)) {

                    // Play Animation Resume (Animation)
                    PlayAnimation();

                    // If Version equal or greater than Oreo
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From Android O on, a service started from here has to be started as a
                        // foreground service, which ContextCompat.startForegroundService does.
                        ContextCompat.startForegroundService(getActivity(), startPlayerIntent);
                        // set the stop button image, as playback starts
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                    } else {
                        getActivity().startService(startPlayerIntent);
                        // set the stop button image, as playback starts
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                    }

                } else {

                    // If the service runs but the player is null, the press does nothing.
                    if (player != null) {
                        if (player.isPlaying()) {

                            // Play Animation Pause (Animation)
                            PauseAnimation();

                            pausedPosition = player.getCurrentPosition();
                            player.pause();
                            // change stop to play btn an image
                            playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                        } else {
                            player.start();
                            // change play to stop an image
                            playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));

                            // Play Animation Resume (Animation)
                            PlayAnimation();

                            //  proceed progress bar
                            updateProgressBar();
                        }
                    }
                }
            }
        });

        // Runs on every view creation: the shared player is reloaded with the current song, unless
        // it already plays.
        initializePlayer();

        return rootView;
    }

    /**
     * Loads asset "song/<name>.mp3" at index RESUME_PATH into the shared player and starts it once
     * prepared. A player that already plays (the view made again on rotation or return) keeps its
     * song and position and is only bound to this view. An empty or null list only shows a toast
     * and leaves the player untouched.
     */
    private void initializePlayer() {

        // The lists are parallel: index RESUME_PATH picks the same song's file, artist, title and
        // image from each.
        List<String> path = DataModel.songPathName;

        if (path == null || path.isEmpty()) {
            Toast.makeText(getActivity(), "No songs selected", Toast.LENGTH_SHORT).show();
        } else {

            // The playing state is sampled before any reset, so a song that is running is never
            // reset or reloaded.
            boolean playing = player != null && player.isPlaying();
            if (player == null) {
                player = new MediaPlayer();
            } else if (!playing) {
                // reset returns a stopped or finished player to the idle state that setDataSource
                // requires.
                player.reset();
            }

            try {
                if (!playing) {
                    // openFd reads the asset as a range inside the APK, given by its start offset
                    // and length, which is what setDataSource receives.
                    AssetFileDescriptor afd = getActivity().getAssets().openFd("song/" + path.get(RESUME_PATH) + Configs.FILE_TYPE);
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // The player does not need the descriptor kept open once setDataSource has
                    // returned.
                    afd.close();
                    // prepareAsync returns at once; playback and the panel text wait for
                    // onPrepared below.
                    player.prepareAsync();
                }

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The panel is filled only after preparation, so the labels and image
                        // change when the sound starts.
                        player.start();
                        updateProgressBar();
                        tvSongArtistPlayer.setText(DataModel.songArtist.get(RESUME_PATH));
                        tvTitleSongPlayer.setText(DataModel.songName.get(RESUME_PATH));
                        SetPlayerImage(RESUME_PATH);
                    }
                });
                if (playing) {
                    // Already started: only the panel and the updater are bound to this view.
                    updateProgressBar();
                    tvSongArtistPlayer.setText(DataModel.songArtist.get(RESUME_PATH));
                    tvTitleSongPlayer.setText(DataModel.songName.get(RESUME_PATH));
                    SetPlayerImage(RESUME_PATH);
                }

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the end of a song the player is rewound to 0 rather than released, so
                        // the next play press resumes it through the start branch of the button.
                        player.seekTo(0);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                        PauseAnimation();
                    }
                });

            } catch (IOException e) {
                // If the asset cannot be opened, only the trace is logged, and the player stays
                // idle without a data source.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler, the player and the views are static and outlive this view: stop the
        // updater, drop this fragment's end-of-song listener and let the views go. The next view
        // binds them again.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (player != null) {
            player.setOnCompletionListener(null);
        }
        lot1 = lot2 = lot3 = lot4 = lot5 = lot6 = lot7 = lot8 = null;
        seekBar = null;
        tvTotalDuration = tvStartDuration = tvSongArtistPlayer = tvTitleSongPlayer = null;
        img_circle_player = null;
    }

    /**
     * Lists running services with no upper limit and matches them by fully qualified class name;
     * returns false when none matches.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The task reschedules itself only after setProgress succeeds, so an exception from a null
     * player or seek bar ends the loop instead of repeating every 100 ms.
     */
    public static Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                long totalDuration = player.getDuration();
                int progress = Utilities.getProgressPercentage(player.getCurrentPosition(), totalDuration);
                // set Progress bar values
                seekBar.setProgress(progress);
                // Run this task again after 100 milliseconds
                mHandler.postDelayed(this, 100);

                // The start label shows the time left: a duration of 180000 ms at position 60000
                // ms gives 120000 ms.
                tvStartDuration.setText(Utilities.milliSecondsToTimer(player.getDuration() - player.getCurrentPosition()));
                tvTotalDuration.setText(Utilities.milliSecondsToTimer(player.getDuration()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each call posts one more run of the task; removeCallbacks drops every pending post of it at
     * once.
     */
    public static void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Decodes image/ plus entry i of songImagePathName into the circular view; a missing asset is
     * only logged and leaves the previous image.
     */
    private void SetPlayerImage(int i) {
        try {
            InputStream ims = getContext().getAssets().open("image/" + DataModel.songImagePathName.get(i));
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            img_circle_player.setImageBitmap(bitmap);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
