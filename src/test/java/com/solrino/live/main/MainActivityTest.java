package com.solrino.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {

    @Test
    public void loggedInUserLandsOnTheTabsAndSwitchesToGroups() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.main_tab_story), ((TextView) main.findViewById(R.id.main_tab_story)).getText().toString());
        assertTrue(main.findViewById(R.id.main_tab_story).isSelected());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tab_story"));

        main.findViewById(R.id.main_tab_group).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.findViewById(R.id.main_tab_group).isSelected());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tab_group"));
    }
}
