package com.mivorio.dev518376.app501084;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Gallery67349 grid = Robolectric.buildActivity(Gallery67349.class).setup().get();
        assertEquals("Paris Photos", grid.getSupportActionBar().getTitle().toString());
        Website646764 web = Robolectric.buildActivity(Website646764.class).setup().get();
        Gallery67349_Content viewer = Robolectric.buildActivity(Gallery67349_Content.class).setup().get();
    }
}
