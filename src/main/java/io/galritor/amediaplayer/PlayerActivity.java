/*
 * Plays one catalog item, chosen by its id in the "item" extra, in a VideoView with a
 * MediaController. A loading indicator shows while the video prepares or buffers, and an error
 * panel with a retry button appears on failure. The video is loaded in every onStart and released
 * in every onStop. position and shouldPlay carry the playback state across pause, stop and saved
 * instance state, and onPrepared reapplies them. prepared gates every call that needs a ready
 * player.
 */
package io.galritor.amediaplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public final class PlayerActivity extends Screen {
    private Catalog item;
    private VideoView video;
    private MediaController controls;
    /**
     * This flag is true only from onPrepared until the next load, error or stop.
     */
    private boolean prepared;
    /**
     * The default is true, so a first open plays automatically.
     */
    private boolean shouldPlay = true;
    /**
     * The playback position is in milliseconds, as VideoView reports it.
     */
    private int position;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the extra is missing or matches no id, item stays null.
        for (Catalog candidate : Catalog.read(this)) {
            if (candidate.id.equals(getIntent().getStringExtra("item"))) {
                item = candidate;
                break;
            }
        }
        // Finishing before setScreen leaves video null, which is why onStart and onStop check it.
        if (item == null) {
            finish();
            return;
        }

        setScreen(R.layout.player);
        // A non-null bundle means the activity is being recreated, so the state saved by
        // onSaveInstanceState is restored.
        if (bundle != null) {
            position = bundle.getInt("position");
            shouldPlay = bundle.getBoolean("playing", true);
        }
        ((TextView) findViewById(R.id.nowPlaying)).setText(item.title);
        findViewById(R.id.library).setOnClickListener(button -> finish());
        findViewById(R.id.retry).setOnClickListener(button -> load());

        video = findViewById(R.id.video);
        controls = new MediaController(this);
        video.setMediaController(controls);
        video.setOnPreparedListener(
                player -> {
                    prepared = true;
                    findViewById(R.id.loading).setVisibility(View.GONE);
                    // Skipping the seek at 0 starts from the beginning with no extra seek.
                    if (position > 0) {
                        video.seekTo(position);
                    }
                    if (shouldPlay) {
                        video.start();
                    } else {
                        // When paused, the controls are shown so the user can resume.
                        controls.show();
                    }
                });
        video.setOnInfoListener(
                (player, what, extra) -> {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    }
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                    }
                    // Returning false reports the info as unhandled.
                    return false;
                });
        video.setOnErrorListener(
                (player, what, extra) -> {
                    prepared = false;
                    findViewById(R.id.loading).setVisibility(View.GONE);
                    findViewById(R.id.error).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.errorText))
                            .setText(
                                    item.offline
                                            ? "This video could not be played."
                                            : "Could not stream this video. Check your connection and try again.");
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                });
        video.setOnCompletionListener(
                player -> {
                    // At the end the video rewinds and stays paused, and show(0) keeps the
                    // controls visible with no timeout.
                    shouldPlay = false;
                    position = 0;
                    video.seekTo(0);
                    controls.show(0);
                });
    }

    private void load() {
        // Both Retry and onStart come here. Clearing prepared stops onPause and
        // onSaveInstanceState from querying a player that is still preparing.
        prepared = false;
        findViewById(R.id.error).setVisibility(View.GONE);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        video.setVideoURI(item.uri);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (video != null) {
            load();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The fields are captured only from a ready player. Otherwise they keep their values for
        // the next onPrepared.
        if (prepared) {
            position = video.getCurrentPosition();
            shouldPlay = video.isPlaying();
            video.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a fresh start the video is not prepared yet, so playback begins in onPrepared
        // instead.
        if (prepared && shouldPlay) {
            video.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (video != null) {
            // After stopPlayback the next onStart reloads the video. onPrepared then seeks to the
            // position captured in onPause.
            prepared = false;
            controls.hide();
            video.stopPlayback();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The live position is used when a player is ready; otherwise the stored position is kept.
        bundle.putInt("position", prepared ? video.getCurrentPosition() : position);
        bundle.putBoolean("playing", shouldPlay);
    }
}
