/*
 * Launches MainActivity under Robolectric as one JUnit test, lets one second of main-looper time
 * pass, renders the whole window into a PNG, and prints each laid-out song row and the player
 * panel. The media info provider is set before the activity is built, so any player made during
 * startup reports the short duration.
 */
package com.ralderio.lionroar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on Robolectric, its host here: mvn -q test -Dtest=Start
 * The host's part: ShadowMediaPlayer decodes no audio, so every song is given 3 s. Writes
 * target/screenshot.png and prints the list and the player panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // MediaInfo takes a duration and a preparation delay in milliseconds: 3000 and 0, so
        // prepareAsync completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper clock by one second, running every posted or delayed task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        // Width and height are nonzero because setup() laid out a visible window; createBitmap
        // rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality of 100 is ignored; the target directory must already
            // exist, or the stream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView list = activity.findViewById(R.id.recylerview);
        // Counts only rows currently attached, so a list longer than the screen prints just its
        // visible rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Song " + (i + 1) + ": " + text(row, R.id.tvTitleSong) + " - " + text(row, R.id.tvSongArtist));
        }
        System.out.println("Playing: " + text(root, R.id.tvTitleSongPlayer) + " - " + text(root, R.id.tvSongArtistPlayer)
                + " (" + text(root, R.id.tvStartDuration) + " left of " + text(root, R.id.tvTotalDuration) + ")");
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Throws NullPointerException when no view with that id is under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
