package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.person.purchase.PurchaseActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends BackendTest {

    @Test
    public void purchaseLinkListsThePaidRoomTheUserBought() throws Exception {
        StubBackend.login(10003L);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://mypurchase"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        Ui.idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        PurchaseActivity page = Robolectric.buildActivity(PurchaseActivity.class, next).setup().get();
        Ui.idle();
        RecyclerView list = page.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> shown = Ui.texts(list);
        assertTrue(shown.toString(), shown.contains("付费夜话"));
        assertTrue(shown.toString(), shown.contains("北辰"));
    }
}
