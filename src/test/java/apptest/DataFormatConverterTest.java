/*
 * Checks the thumbnail fall-back and the date formatting of DataFormatConverter, run under
 * Robolectric so the Android classes resolve.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import data.model.ChannelBean;

import logic.helpers.DataFormatConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataFormatConverterTest {

    @Test
    public void avatarIsTheLargestThumbnailThereIs() {
        assertEquals("h", DataFormatConverter.getHigherResIcon(new ChannelBean.Thumbnails("d", "m", "h")));
        // High is null, so the medium URL is taken before the default one.
        assertEquals("m", DataFormatConverter.getHigherResIcon(new ChannelBean.Thumbnails("d", "m", null)));
        assertEquals("d", DataFormatConverter.getHigherResIcon(new ChannelBean.Thumbnails("d", null, null)));
        assertNull(DataFormatConverter.getHigherResIcon(null));
    }

    @Test
    public void unreadableDateIsShownAsGiven() {
        // "yesterday" fails the API pattern, so the text comes back unchanged; null yields the
        // empty string.
        assertEquals("yesterday", DataFormatConverter.getConvertedPrettyDateString("yesterday"));
        assertEquals("", DataFormatConverter.getConvertedPrettyDateString(null));
    }
}
