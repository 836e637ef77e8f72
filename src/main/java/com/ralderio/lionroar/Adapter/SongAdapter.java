/*
 * Shows the songs held in DataModel's parallel static lists as rows and starts playback when a row
 * is tapped. Binding fills each row's title, artist and circular image by list position; a tap
 * counts toward an interstitial ad and releases the shared static MediaPlayer in MusicPlayService.
 * It then sets songPath and MusicPlayService.RESUME_PATH before restarting the service, updates
 * MainFragment's static player views, and rebinds every row so only the tapped one is highlighted.
 */
package com.ralderio.lionroar.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralderio.lionroar.AdmobAds.AwoInterstitialAds;
import com.ralderio.lionroar.Configs;
import com.ralderio.lionroar.Fragments.MainFragment;
import com.ralderio.lionroar.Models.DataModel;
import com.ralderio.lionroar.R;
import com.ralderio.lionroar.Services.MusicPlayService;

import java.io.IOException;
import java.io.InputStream;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    Activity context;
    /**
     * Starts at -1 so that no row is highlighted before the first tap, because row positions start
     * at 0.
     */
    int lastPlayedPosition = -1;
    /**
     * Static, so it keeps the last tapped song's path name plus the file extension for any class
     * to read; it stays empty until the first tap.
     */
    public static String songPath = "";
    /**
     * Counts taps since the last ad; it is reset to 0 at 3, so the byte never overflows.
     */
    byte adCount;
    LayoutInflater layoutInflater;

    public SongAdapter(Activity context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recyview_design, parent, false);
        return new SongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder holder, final int position) {

        setdata(holder, position);

        //Set default value BG
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.defaultColor));
        // The default colour is set first because recycled row views can still carry the accent
        // colour from an earlier binding.
        if (position == lastPlayedPosition) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //SHOW INTERSTITIAL
                adCount++;
                // Taps 1 and 2 only raise the count; tap 3 shows an ad and resets it, so every
                // third tap shows one.
                if (adCount >= 3) {
                    AwoInterstitialAds.ShowInterstitialAds(context);
                    adCount = 0;
                }
                //---------------STOP PREVIOUS PLAYER------------//
                if (MusicPlayService.player != null) {
                    try {
                        if (MusicPlayService.player.isPlaying()) {
                            MusicPlayService.player.stop();
                            MainFragment.PauseAnimation();
                        }
                    } catch (IllegalStateException e) {
                        Log.e("SongAdapter", "Error stopping MediaPlayer", e);
                    } finally {
                        // Runs even when stop() throws, so the static field never keeps a released
                        // player.
                        MusicPlayService.player.release();
                        MusicPlayService.player = null;
                    }
                }

                songPath = DataModel.songPathName.get(position) + Configs.FILE_TYPE;
                MusicPlayService.RESUME_PATH = position;
                Intent intent = new Intent(context, MusicPlayService.class);
                // Stops any running instance, so the start below reaches a service that is started
                // again for the new path.
                context.stopService(intent);

                // From API 26 a service started this way must be a foreground service; older
                // versions use a plain start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }


                MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(position));
                MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(position));
                SetPlayerImage(position);
                MainFragment.PlayAnimation();


                lastPlayedPosition = position;
                // Rebinding every row clears the accent from the previously played row and applies
                // it to the new position.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        // The other DataModel lists are read at the same positions, so each must be at least as
        // long as songPathName.
        return DataModel.songPathName.size();
    }


    class SongHolder extends RecyclerView.ViewHolder {
        TextView tvTitleSong, tvSongArtist;
        CircularImageView img_circle;

        public SongHolder(@NonNull View itemView) {
            super(itemView);
            tvSongArtist = itemView.findViewById(R.id.tvSongArtist);
            tvTitleSong = itemView.findViewById(R.id.tvTitleSong);
            img_circle = itemView.findViewById(R.id.img_circle);
        }
    }

    /**
     * Loads the row image from the app's "image/" assets folder; on IOException the trace is
     * printed and the row keeps whatever image it had before.
     */
    public void SetBitmapImage(SongHolder holder, int position) {
        try {
            InputStream open = context.getAssets().open("image/" + DataModel.songImagePathName.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            holder.img_circle.setImageBitmap(bitmap);
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same asset lookup as SetBitmapImage, but it draws into MainFragment's static player image
     * instead of a row.
     */
    private void SetPlayerImage(int position) {

        try {
            InputStream open = context.getAssets().open("image/" + DataModel.songImagePathName.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            MainFragment.img_circle_player.setImageBitmap(bitmap);
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setdata(SongHolder holder, int position) {
        holder.tvTitleSong.setText(DataModel.songName.get(position));
        holder.tvSongArtist.setText(DataModel.songArtist.get(position));
        SetBitmapImage(holder, position);
    }

}
