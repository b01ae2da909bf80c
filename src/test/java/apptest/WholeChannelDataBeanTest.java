/*
 * Round-trips a WholeChannelDataBean through an Android Parcel. Every field must come back
 * unchanged, including a null avatar URL, Long.MAX_VALUE and the boolean flag. Reading must also
 * consume exactly the bytes that were written.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import data.model.WholeChannelDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WholeChannelDataBeanTest {

    @Test
    public void carriesEveryFieldThroughAParcel() {
        WholeChannelDataBean bean = new WholeChannelDataBean();
        bean.setChannelId("UC1");
        bean.setChannelTitle("Title");
        // Set to null on purpose to check it is read back as null, not as an empty string.
        bean.setChannelAvatarUrl(null);
        bean.setChannelPubDate("2015-04-23T10:15:30.000Z");
        bean.setChannelDescription("Description");
        bean.setChannelViewCount(1L);
        bean.setChannelCommentCount(2L);
        bean.setChannelSubscriberCount(3L);
        // The largest long checks that the count is written as a full 64-bit value, not narrowed.
        bean.setChannelVideoCount(Long.MAX_VALUE);
        bean.setChannelHiddenSubscriberCount(true);

        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds so CREATOR reads from the first byte written.
        parcel.setDataPosition(0);
        WholeChannelDataBean copy = WholeChannelDataBean.CREATOR.createFromParcel(parcel);

        assertEquals("UC1", copy.getChannelId());
        assertEquals("Title", copy.getChannelTitle());
        assertNull(copy.getChannelAvatarUrl());
        assertEquals("2015-04-23T10:15:30.000Z", copy.getChannelPubDate());
        assertEquals("Description", copy.getChannelDescription());
        assertEquals(1L, copy.getChannelViewCount());
        assertEquals(2L, copy.getChannelCommentCount());
        assertEquals(3L, copy.getChannelSubscriberCount());
        assertEquals(Long.MAX_VALUE, copy.getChannelVideoCount());
        assertTrue(copy.isChannelHiddenSubscriberCount());
        // Nothing is left unread, so writeToParcel and the creator agree on the number and order
        // of fields.
        assertEquals(0, parcel.dataAvail());
    }
}
