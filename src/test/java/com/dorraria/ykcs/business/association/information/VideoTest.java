/*
 * Plays a video article in FullScreenPlayVideoActivity while the device reports a mobile
 * connection. The @Before method signs in, seeds article 8 as a video with its URL and byte size,
 * sets the active network and storage permissions, and only then builds the activity, because the
 * warning is expected on screen as soon as setup returns. The test then checks that nothing
 * reaches the VideoView until the user taps through the warning, while a read is still counted.
 */
package com.dorraria.ykcs.business.association.information;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.CommunityHandler;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.article;
import static com.dorraria.ykcs.business.main.HomeData.author;
import static com.dorraria.ykcs.business.main.HomeData.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video article played full screen: the warning on a mobile network before it plays. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Each test gets a fresh server and store; the video URL points at this server's files path.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private FullScreenPlayVideoActivity video;

    @Before
    public void aVideoArticleOnAMobileNetwork() {
        Store store = server.store();
        signIn(store);
        Store.Account lin = author(store, "13900000001", "林译");
        article(store, lin, 8, "会场实录", 0, "\"articleType\": 4, \"videoUrl\": \"" + server.url() + "files/v8.mp4\","
                + " \"fileSize\": 5767168");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_MOBILE network is what makes the screen show the mobile-network warning
        // instead of playing.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        bundle.putString("articleId", "8");
        // The activity gets the URL and size directly as extras, the size as a long; 5767168 bytes
        // is 5.5 × 1048576, and the screen is expected to show 5MB, so the fraction is dropped.
        Intent intent = new Intent().putExtra("videoUrl", server.url() + "files/v8.mp4").putExtra("fileSize", 5767168L)
                .putExtra("isPortrait", false).putExtra("bundle", bundle);
        video = Robolectric.buildActivity(FullScreenPlayVideoActivity.class, intent).setup().get();
    }

    @Test
    public void onAMobileNetworkTheVideoWaitsForConsentThenPlaysAndCountsOneRead() {
        assertTrue(video.findViewById(R.id.ll_net_work).isShown());
        assertEquals("你当前处于移动网络", ((TextView) video.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("视频大小：5MB", ((TextView) video.findViewById(R.id.tv_video_size)).getText().toString());
        VideoView player = video.findViewById(R.id.video_view);
        // No URI on the VideoView means playback has not started while the warning is up.
        assertNull(shadowOf(player).getVideoURIString());
        // The read is counted while the warning is still shown, before the user agrees to play.
        waitFor(() -> server.store().list(CommunityHandler.READS).size() == 1);
        assertEquals(1, server.store().list(MineHandler.ARTICLES).get(0).get("readCount").getAsInt());

        // The continue button hides the warning and hands the URL to the VideoView.
        click(video.findViewById(R.id.tv_net_work_jump));

        assertFalse(video.findViewById(R.id.ll_net_work).isShown());
        assertEquals(server.url() + "files/v8.mp4", shadowOf(player).getVideoURIString());
    }
}
