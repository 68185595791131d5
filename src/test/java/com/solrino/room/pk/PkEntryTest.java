package com.solrino.room.pk;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.DialogFragment;

import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PkEntryTest extends RoomBackendTest {

    @Test
    public void theAnchorsPkButtonOpensThePkSettings() throws Exception {
        StubBackend.login(10002L);
        LiveStreamingActivity live = AnchorLive.goLive("今晚PK");
        AnchorLive.tapInMoreSheet(live, R.id.btn_live_pk);
        DialogFragment settings = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("PkSettingsFragment");
        assertNotNull(settings);
        assertNotNull(settings.getView());
    }
}
