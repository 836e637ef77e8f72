/*
 * Exercises MainActivity, MainFragment, MusicPlayService and the interstitial helper under
 * Robolectric, driving the main looper by hand so each step of playback is reached at a known
 * clock time. Expected positions, percentages and timer text follow by arithmetic from the fixed
 * duration set up before each test. Most tests call launch() first. The player, song index, loaded
 * ad and DataModel lists are static fields shared with the app, so tests read and reset them
 * directly.
 */
package com.ralderio.lionroar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ralderio.lionroar.Adapter.SongAdapter;
import com.ralderio.lionroar.AdmobAds.AwoInterstitialAds;
import com.ralderio.lionroar.Fragments.MainFragment;
import com.ralderio.lionroar.Models.DataModel;
import com.ralderio.lionroar.Services.MusicPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

/**
 * What the app does, through its own classes, on Robolectric. The host's part: ShadowMediaPlayer
 * decodes no audio, so every song is given 60 s, and an asset's data source is known by its
 * offset; Lottie loads its animation at once.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity activity;
    private ActivityController<MainActivity> controller;

    /**
     * Each reset targets a static field that the app keeps across activities, so no test inherits
     * a player, song index or loaded ad from an earlier one.
     */
    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Gives every descriptor-based source the key "offset N", so two separately opened
        // descriptors for the same asset compare equal; both song() and the service produce such
        // sources.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        // Runs Lottie's loading on the calling thread, so an animation is ready before the next
        // assertion.
        LottieTask.EXECUTOR = Runnable::run;
        MusicPlayService.player = null;
        MusicPlayService.RESUME_PATH = 0;
        AwoInterstitialAds.interstitialAd = null;
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Duration.ZERO runs whatever is already due, such as a zero-delay preparation or a posted
        // ad load, without moving the clock.
        idle(Duration.ZERO);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // Returns null for a position that is not laid out; all three songs are laid out here.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private DataSource song(String name) throws IOException {
        // Opens the asset the same way the service does, so with the transform from setUp the
        // result equals the player's source whenever that file plays.
        try (AssetFileDescriptor afd = activity.getAssets().openFd("song/" + name + ".mp3")) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }

    private int background(int id) {
        // Yields the drawable resource the background was created from, which tells ic_play apart
        // from ic_stop.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startListsEverySongOnceEvenAfterReload() {
        launch();
        // Both launches fill the same static DataModel lists, so a count of 3 rather than 6 shows
        // that the second load did not add to the first.
        launch();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recylerview)).getAdapter().getItemCount());
        assertEquals(3, DataModel.songName.size());
        String[][] songs = {{"Sunrise Tone", "The Sine Waves"}, {"Riverside Tone", "Quiet Harbour"},
                {"Midnight Tone", "The Sine Waves"}};
        for (int i = 0; i < songs.length; i++) {
            assertEquals(songs[i][0], text(row(i), R.id.tvTitleSong));
            assertEquals(songs[i][1], text(row(i), R.id.tvSongArtist));
        }
    }

    @Test
    public void openPlaysSongAtResumePathAndShowsIt() throws IOException {
        // Index 1 picks the second entry, whose asset is riverside.mp3.
        MusicPlayService.RESUME_PATH = 1;
        launch();
        assertTrue(MusicPlayService.player.isPlaying());
        assertEquals(song("riverside"), shadowOf(MusicPlayService.player).getDataSource());
        assertEquals("Riverside Tone", text(activity.getWindow().getDecorView(), R.id.tvTitleSongPlayer));
        assertEquals("Quiet Harbour", text(activity.getWindow().getDecorView(), R.id.tvSongArtistPlayer));
        assertNotNull(MainFragment.img_circle_player.getDrawable());

        // Rotated while it plays: the song goes on where it was, shown in the new view.
        idle(Duration.ofSeconds(20));
        // recreate() runs the destroy-and-create path that a rotation takes, while the static
        // player keeps going.
        controller.recreate();
        idle(Duration.ofSeconds(1));
        // 20 s before and 1 s after the recreate give 21 000 ms, with 100 ms allowed either way.
        assertEquals(21_000, MusicPlayService.player.getCurrentPosition(), 100);
        assertEquals("Riverside Tone", MainFragment.tvTitleSongPlayer.getText().toString());
        // 21 000 of 60 000 ms is 35 percent.
        assertEquals(35, MainFragment.seekBar.getProgress());
    }

    @Test
    public void openWithNoSongsOnlyToasts() {
        DataModel.ClearDataModel();
        // A bare FragmentActivity hosts the fragment, so MainActivity never reloads the lists that
        // were just cleared; commitNow runs the fragment's startup before the asserts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        assertEquals("No songs selected", ShadowToast.getTextOfLatestToast());
        assertNull(MusicPlayService.player);
    }

    @Test
    public void progressShowsShareRemainingAndTotalTime() {
        launch();
        idle(Duration.ofSeconds(15));
        // 15 000 of 60 000 ms is 25 percent; the start field shows the 45 s still left, and the
        // total field shows 1:00.
        assertEquals(25, MainFragment.seekBar.getProgress());
        assertEquals("0:45", MainFragment.tvStartDuration.getText().toString());
        assertEquals("1:00", MainFragment.tvTotalDuration.getText().toString());
    }

    @Test
    public void tapRestartsServiceForThatSongInForeground() throws IOException {
        launch();
        // Drops the service intents sent during launch, so getNextStartedService returns the one
        // sent by the tap.
        shadowOf(activity.getApplication()).clearStartedServices();
        android.media.MediaPlayer old = MusicPlayService.player;
        row(2).performClick();
        // Checked at once: Robolectric plays a looping animation only twice.
        assertTrue(MainFragment.lot1.isAnimating());
        idle(Duration.ZERO);

        // The tap released the previous player and left the field null for the service to fill
        // again.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertNull(MusicPlayService.player);
        assertEquals("midnight.mp3", SongAdapter.songPath);
        assertEquals("Midnight Tone", MainFragment.tvTitleSongPlayer.getText().toString());
        assertEquals("The Sine Waves", MainFragment.tvSongArtistPlayer.getText().toString());
        // Only the tapped row takes the accent color; the other rows use the default color.
        assertEquals(activity.getColor(R.color.colorAccent), ((ColorDrawable) row(2).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.defaultColor), ((ColorDrawable) row(0).getBackground()).getColor());

        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MusicPlayService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and its start command
        // is run by hand with the recorded intent.
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1).get();
        idle(Duration.ZERO);
        assertTrue(MusicPlayService.player.isPlaying());
        assertEquals(song("midnight"), shadowOf(MusicPlayService.player).getDataSource());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Midnight Tone", notification.extras.getString(Notification.EXTRA_TITLE));
        // The service must stay in the foreground while it plays.
        assertFalse(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void everyThirdTapShowsInterstitialAndRequestsNext() {
        launch();
        // launch() has already requested and received one ad.
        InterstitialAd first = AwoInterstitialAds.interstitialAd;
        assertNotNull(first);
        row(0).performClick();
        row(1).performClick();
        assertSame(first, AwoInterstitialAds.interstitialAd);
        row(2).performClick();
        // The third tap showed the ad and cleared the field; the next ad arrives only after the
        // looper runs.
        assertNull(AwoInterstitialAds.interstitialAd);
        idle(Duration.ZERO);
        assertNotSame(first, AwoInterstitialAds.interstitialAd);
        assertNotNull(AwoInterstitialAds.interstitialAd);

        // None loaded: the third tap requests one.
        AwoInterstitialAds.interstitialAd = null;
        for (int i = 0; i < 3; i++) {
            row(i).performClick();
            idle(Duration.ZERO);
            // Only the third tap reaches the interval, and with no ad held it sends a request
            // instead of showing one.
            assertEquals(i == 2, AwoInterstitialAds.interstitialAd != null);
        }
    }

    @Test
    public void playButtonStartsServiceThenPausesAndResumes() {
        launch();
        shadowOf(activity.getApplication()).clearStartedServices();
        activity.findViewById(R.id.playerPlay).performClick();
        assertEquals(MusicPlayService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, MusicPlayService.class);
        // Reports MusicPlayService as running, so the next click is handled as a pause rather than
        // another start.
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        idle(Duration.ofSeconds(5));
        activity.findViewById(R.id.playerPlay).performClick();
        assertFalse(MusicPlayService.player.isPlaying());
        assertEquals(R.drawable.ic_play, background(R.id.playerPlay));
        idle(Duration.ofSeconds(5));
        // Five seconds later, the player still sits at the position the fragment saved on pause.
        assertEquals(MainFragment.pausedPosition, MusicPlayService.player.getCurrentPosition());

        activity.findViewById(R.id.playerPlay).performClick();
        assertTrue(MusicPlayService.player.isPlaying());
        // Resuming switches the icon to ic_stop, and the position then moves past the saved one.
        assertEquals(R.drawable.ic_stop, background(R.id.playerPlay));
        idle(Duration.ofSeconds(1));
        assertTrue(MusicPlayService.player.getCurrentPosition() > MainFragment.pausedPosition);
    }

    @Test
    public void backAndForwardMoveTenSeconds() {
        launch();
        idle(Duration.ofSeconds(15));
        int position = MusicPlayService.player.getCurrentPosition();
        activity.findViewById(R.id.playerForward).performClick();
        idle(Duration.ZERO);
        // Each button moves the position by 10 000 ms and shows its own toast; back returns to the
        // starting value.
        assertEquals(position + 10_000, MusicPlayService.player.getCurrentPosition());
        assertEquals(activity.getString(R.string.on_second_forward), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.playerBack).performClick();
        idle(Duration.ZERO);
        assertEquals(position, MusicPlayService.player.getCurrentPosition());
        assertEquals(activity.getString(R.string.on_second_backward), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekBarDragStopsUpdatesAndReleaseSeeks() {
        launch();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(MainFragment.seekBar).getOnSeekBarChangeListener();
        // Starting a drag stops the periodic updates, so the hand-set value of 50 survives a
        // second of looper time.
        listener.onStartTrackingTouch(MainFragment.seekBar);
        MainFragment.seekBar.setProgress(50);
        idle(Duration.ofSeconds(1));
        assertEquals(50, MainFragment.seekBar.getProgress());
        listener.onStopTrackingTouch(MainFragment.seekBar);
        idle(Duration.ZERO);
        // Releasing the bar seeks to 50 percent of 60 000 ms, which is 30 000 ms; six more seconds
        // give 36 000 ms, or 60 percent.
        assertEquals(30_000, MusicPlayService.player.getCurrentPosition());
        idle(Duration.ofSeconds(6));
        assertEquals(60, MainFragment.seekBar.getProgress());
    }

    @Test
    public void endOfSongRewindsAndPausesAnimations() {
        launch();
        // One second past the 60 s end, completion has rewound to 0, paused playback, restored the
        // play icon and stopped the animation.
        idle(Duration.ofSeconds(61));
        assertFalse(MusicPlayService.player.isPlaying());
        assertEquals(0, MusicPlayService.player.getCurrentPosition());
        assertEquals(R.drawable.ic_play, background(R.id.playerPlay));
        assertFalse(MainFragment.lot1.isAnimating());

        // A song that ends after the screen is closed reaches no destroyed fragment.
        MusicPlayService.player.start();
        // The song runs out again after the activity is destroyed; the test passes only if
        // completion handling touches no destroyed view and the player stops.
        controller.pause().stop().destroy();
        idle(Duration.ofSeconds(61));
        assertFalse(MusicPlayService.player.isPlaying());
    }

    @Test
    public void bannerShowsInFrameLayout() {
        launch();
        android.widget.FrameLayout frame = activity.findViewById(R.id.frameLayout);
        assertTrue(frame.getChildAt(0) instanceof AdView);
        // A positive height shows the banner was laid out at its loaded size inside the frame.
        assertTrue(frame.getHeight() > 0);
    }

    @Test
    public void intervalCountsCallsThenShowsOrRequests() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Zeroes the stored call counter, so the count starts fresh.
        AwoInterstitialAds.ClearSharedPrefForAdmob(plain);
        AwoInterstitialAds.AdmobInterstitialRequest(plain);
        idle(Duration.ZERO);
        InterstitialAd loaded = AwoInterstitialAds.interstitialAd;
        // The first ADS_INTERVAL calls only raise the counter, by one per call, and leave the
        // loaded ad in place.
        for (int i = 1; i <= Configs.ADS_INTERVAL; i++) {
            AwoInterstitialAds.ShowInterstitialWithInterval(plain);
            assertEquals(i, AwoInterstitialAds.GetSharedPrefForAdmob(plain));
        }
        assertSame(loaded, AwoInterstitialAds.interstitialAd);
        // The next call resets the counter to 0, shows the ad and clears the field.
        AwoInterstitialAds.ShowInterstitialWithInterval(plain);
        assertEquals(0, AwoInterstitialAds.GetSharedPrefForAdmob(plain));
        assertNull(AwoInterstitialAds.interstitialAd);

        // With none loaded (the dismissed ad's own reload let in, then cleared), the call at the
        // interval requests one.
        idle(Duration.ZERO);
        AwoInterstitialAds.interstitialAd = null;
        // Makes ADS_INTERVAL plus one calls: the last one, at the interval with no ad held, resets
        // the counter and requests an ad that arrives on the next idle.
        for (int i = 0; i <= Configs.ADS_INTERVAL; i++) {
            AwoInterstitialAds.ShowInterstitialWithInterval(plain);
        }
        assertEquals(0, AwoInterstitialAds.GetSharedPrefForAdmob(plain));
        idle(Duration.ZERO);
        assertNotNull(AwoInterstitialAds.interstitialAd);
    }
}
