package com.solrino.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.person.decor.DecorPageActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecorTest extends BackendTest {

    @Test
    public void avatarFramesTabListsTheFrames() throws Exception {
        StubBackend.login(10001L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DecorPageActivity.start(host, 0);
        DecorPageActivity page = Robolectric.buildActivity(DecorPageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle();
        RecyclerView frames = page.findViewById(R.id.recycler);
        frames.measure(0, 0);
        frames.layout(0, 0, 1080, 1920);
        List<String> shown = Ui.texts(frames);
        assertTrue(shown.toString(), shown.contains("星光头像框"));
        assertTrue(shown.contains("月影头像框"));
    }
}
