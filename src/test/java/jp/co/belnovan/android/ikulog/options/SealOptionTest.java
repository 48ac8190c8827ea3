package jp.co.belnovan.android.ikulog.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import jp.co.belnovan.android.ikulog.util.SealResources;

/** The level picked for an option seal, as the timeline and the detail screens show it. */
public class SealOptionTest {

    @Test
    public void aPickedRowIsStoredAsRankAndShownRedWhenAbnormal() {
        OptionBase stool = (OptionBase) SealResources.createSealByType(9);
        stool.setLevel(2);
        assertEquals(3, stool.rank);
        assertEquals(2, stool.getIndex());
        assertEquals("<font color='#ff0000'>下痢</font>", stool.getExtraText());
        stool.setLevel(0);
        assertEquals("ふつう", stool.getExtraText());

        OptionBase ear = (OptionBase) SealResources.createSealByType(15);
        ear.setLevel(3);
        assertEquals("その他", ear.getExtraText());
    }

    @Test
    public void anUnsetOptionShowsNothing() {
        for (int kind : new int[] {9, 12, 13, 14, 15}) {
            OptionBase option = (OptionBase) SealResources.createSealByType(kind);
            assertEquals(-1, option.getIndex());
            assertNull(option.getExtraText());
            assertNull(option.getExtraLabel());
        }
    }
}
