package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.privarex.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;

/** A public camera on the home list plays in its own screen, with mute. */
@RunWith(RobolectricTestRunner.class)
public class PublicCameraTest {
    /** The account's only camera, a public one, opens by itself after the sign-in and plays. */
    private static PublicCameraPlayerActivity openTownSquare(AppRunner runner) throws Exception {
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        CloudState.Camera camera = CloudState.get().addCamera(account, "xxxxS_000000000001", "000000000001", "Town square");
        camera.shareType = 2;
        camera.shareKey = "share1";
        PublicCameraPlayerActivity screen = (PublicCameraPlayerActivity) runner.signIn("fred@example.com", "secret1");
        runner.until(() -> screen.player != null && screen.player.isPlaying() && screen.voiceToggle.isEnabled());
        return screen;
    }

    @Test
    public void aPublicCameraPlaysAndMutes() throws Exception {
        AppRunner runner = new AppRunner(RuntimeEnvironment.getApplication());
        PublicCameraPlayerActivity screen = openTownSquare(runner);
        // the screen asks for landscape; as the phone turns, its top bar shows for a few seconds
        runner.turnToLandscape();
        assertEquals("Town square", ((TextView) screen.findViewById(R.id.public_player_tv_title2)).getText().toString());
        // a public camera offers no talk
        assertFalse(screen.talkToggle.isShown());

        AppRunner.tap(screen.voiceToggle);
        assertTrue(screen.player.isMuted());
        assertEquals(0f, screen.player.videoPlayer.getVolume(), 0f);
    }

    @Test
    public void aPublicCameraKeepsItsSoundAfterTheFirstSeconds() throws Exception {
        AppRunner runner = new AppRunner(RuntimeEnvironment.getApplication());
        PublicCameraPlayerActivity screen = openTownSquare(runner);
        // six seconds after the picture starts the screen resets the volume; the toggle shows sound on
        runner.idle(7000);
        assertFalse(screen.voiceToggle.isChecked());
        assertFalse(screen.player.isMuted());
    }
}
