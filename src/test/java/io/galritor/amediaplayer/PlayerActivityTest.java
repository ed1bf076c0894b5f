/*
 * Drives PlayerActivity as it is reached from the catalog: open() clicks the catalog row whose
 * item id matches and builds the player from the intent the catalog started, so the player
 * receives exactly the extras the catalog sends. No media is decoded; the tests play the
 * framework's part by calling the prepared, info, error and completion listeners that the
 * VideoView holds, fetched through its shadow or by reflection. They then check the loading and
 * error views, the video URI, the play state and the position. Lifecycle tests use the
 * ActivityController to stop and restart or to recreate the activity and check what survives.
 */
package io.galritor.amediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The media framework's part is played by calling the listeners that VideoView holds. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /** Opens the player as a tap on the catalog row of the item opens it. */
    private static ActivityController<PlayerActivity> open(String id) {
        // Built without an intent, so the catalog gets the default one.
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        ListView list = catalog.findViewById(R.id.catalog);
        for (int position = 0; position < list.getCount(); position++) {
            if (((Catalog) list.getItemAtPosition(position)).id.equals(id)) {
                // A null view is enough for performItemClick here; if no row matches, nothing is
                // started and no intent is queued.
                list.performItemClick(null, position, position);
            }
        }
        // getNextStartedActivity removes the intent from the queue, so each open() needs its own
        // catalog.
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(catalog).getNextStartedActivity()).setup();
    }

    private static VideoView video(ActivityController<PlayerActivity> player) {
        return player.get().findViewById(R.id.video);
    }

    private static VideoView prepare(ActivityController<PlayerActivity> player) {
        VideoView video = video(player);
        // The MediaPlayer argument is null, so this works only while the activity's prepared
        // listener does not use it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return video;
    }

    private static int visibility(ActivityController<PlayerActivity> player, int id) {
        return player.get().findViewById(id).getVisibility();
    }

    @Test
    public void playsTheOfflineClipOnceItIsPrepared() throws Exception {
        ActivityController<PlayerActivity> player = open("shark");
        assertEquals("Shark", ((TextView) player.get().findViewById(R.id.nowPlaying)).getText().toString());
        String uri = shadowOf(video(player)).getVideoURIString();
        // An offline item plays from the raw resource named after its id.
        assertEquals("android.resource://io.galritor.amediaplayer/raw/shark", uri);
        // Reading one byte shows that the resource resolves and is not empty, since read() returns
        // -1 at the end.
        assertTrue(player.get().getContentResolver().openInputStream(Uri.parse(uri)).read() >= 0);
        // Loading shows before preparation, and the next two checks require preparation to start
        // playback and hide it.
        assertEquals(View.VISIBLE, visibility(player, R.id.loading));
        assertTrue(prepare(player).isPlaying());
        assertEquals(View.GONE, visibility(player, R.id.loading));
    }

    @Test
    public void streamsAStreamingItemFromItsUrl() {
        assertEquals("https://media.example.com/streams/blue.mp4", shadowOf(video(open("blue"))).getVideoURIString());
    }

    @Test
    public void bufferingShowsTheLoadingIndicator() {
        ActivityController<PlayerActivity> player = open("blue");
        // The shadow has no getter for the info listener, so it is read from the VideoView's
        // private field, after preparation.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(prepare(player), "mOnInfoListener");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, visibility(player, R.id.loading));
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(View.GONE, visibility(player, R.id.loading));
    }

    @Test
    public void anErrorShowsItsMessageAndRetryLoadsAgain() {
        // The message depends on the item: an offline clip and a stream fail with different text.
        String[][] cases = {
            {"shark", "This video could not be played."},
            {"blue", "Could not stream this video. Check your connection and try again."},
        };
        for (String[] item : cases) {
            ActivityController<PlayerActivity> player = open(item[0]);
            VideoView video = video(player);
            String uri = shadowOf(video).getVideoURIString();
            // The error arrives before any preparation, while loading is still showing.
            shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals(View.GONE, visibility(player, R.id.loading));
            assertEquals(View.VISIBLE, visibility(player, R.id.error));
            assertEquals(item[1], ((TextView) player.get().findViewById(R.id.errorText)).getText().toString());

            // Clearing the URI means the check after retry proves that retry sets the same URI
            // again.
            video.setVideoURI(null);
            player.get().findViewById(R.id.retry).performClick();
            assertEquals(View.GONE, visibility(player, R.id.error));
            assertEquals(View.VISIBLE, visibility(player, R.id.loading));
            assertEquals(uri, shadowOf(video).getVideoURIString());
        }
    }

    @Test
    public void theLibraryButtonClosesThePlayer() {
        ActivityController<PlayerActivity> player = open("blue");
        player.get().findViewById(R.id.library).performClick();
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void aPlayingVideoPlaysOnFromItsPlaceAfterStopAndStart() {
        ActivityController<PlayerActivity> player = open("shark");
        prepare(player).seekTo(1500);
        // Pausing and stopping is what saves the position; 1500 ms was set after preparation.
        player.pause().stop();
        // A new player starts at the beginning.
        video(player).seekTo(0);
        // Restarting must restore 1500 ms on the next preparation and resume playing, because the
        // video was playing when stopped.
        player.start().resume();
        VideoView video = prepare(player);
        assertEquals(1500, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }

    @Test
    public void aPausedVideoStaysPausedAtItsPlaceWhenRecreated() {
        ActivityController<PlayerActivity> player = open("shark");
        VideoView video = prepare(player);
        video.seekTo(1500);
        video.pause();
        // recreate() replaces the activity, so video(player) and prepare(player) now reach the new
        // instance's VideoView.
        player.recreate();
        video = prepare(player);
        assertEquals(1500, video.getCurrentPosition());
        // The paused state as well as the position must survive recreation.
        assertFalse(video.isPlaying());
    }

    @Test
    public void theEndRewindsAndTheNextLoadStartsPaused() {
        ActivityController<PlayerActivity> player = open("shark");
        VideoView video = prepare(player);
        // The controller is read from the VideoView's private field to check that completion shows
        // it.
        MediaController controls = ReflectionHelpers.getField(video, "mMediaController");
        // The framework anchors the controls to a video that it has opened, and stops at the end.
        controls.setAnchorView(video);
        controls.setMediaPlayer(video);
        video.seekTo(1500);
        video.pause();
        // Completion arrives while paused at 1500 ms and must rewind to 0 and leave the controls
        // showing.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(0, video.getCurrentPosition());
        assertTrue(controls.isShowing());

        // After completion, retry loads again, and the following preparation must not start
        // playback.
        player.get().findViewById(R.id.retry).performClick();
        assertFalse(prepare(player).isPlaying());
    }

    @Test
    public void aMissingOrUnknownItemClosesThePlayerBeforeAnyView() {
        // One intent has no "item" extra and the other names an id that is in no catalog row.
        for (Intent intent : new Intent[] {
            new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class),
            new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("item", "none"),
        }) {
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
            assertTrue(player.isFinishing());
            // A null video view means the activity finished without ever setting its layout.
            assertNull(player.findViewById(R.id.video));
        }
    }
}
