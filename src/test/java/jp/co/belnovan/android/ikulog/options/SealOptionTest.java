/*
 * Checks how option seals built by SealResources.createSealByType turn a picked level into stored
 * state and display text. It covers the rank kept for a level, the text and label shown (red
 * markup for abnormal stool), and the minute labels of kinds 4 and 5.
 */
package jp.co.belnovan.android.ikulog.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.belnovan.android.ikulog.util.SealResources;

/** The level picked for an option seal, as the timeline and the detail screens show it. */
@RunWith(RobolectricTestRunner.class)
public class SealOptionTest {

    @Test
    public void aPickedRowIsStoredAsRankAndShownRedWhenAbnormal() {
        OptionBase stool = (OptionBase) SealResources.createSealByType(9);
        stool.setLevel(2);
        // Level 2 is stored as rank 3, one above the level, while getIndex reports the level back.
        assertEquals(3, stool.rank);
        assertEquals(2, stool.getIndex());
        assertEquals("<font color='#ff0000'>下痢</font>", stool.getExtraText());
        stool.setLevel(0);
        // Level 0 reads as plain text, without the color markup.
        assertEquals("ふつう", stool.getExtraText());

        OptionBase ear = (OptionBase) SealResources.createSealByType(15);
        ear.setLevel(3);
        assertEquals("その他", ear.getExtraText());
    }

    @Test
    public void anUnsetOptionShowsNothing() {
        for (int kind : new int[] {9, 12, 13, 14, 15}) {
            OptionBase option = (OptionBase) SealResources.createSealByType(kind);
            // A newly built option has no level: index -1, with null text and label.
            assertEquals(-1, option.getIndex());
            assertNull(option.getExtraText());
            assertNull(option.getExtraLabel());
        }
    }

    @Test
    public void minuteChoicesPastTheHourReadTheNextHoursTime() {
        for (int kind : new int[] {4, 5}) {
            OptionBase seal = (OptionBase) SealResources.createSealByType(kind);
            seal.setDate("2026-12-13 23:50:00");
            String[] labels = seal.getLabels();
            // Labels run one minute apart from 23:50, so index 9 is 23:59 and index 10 wraps to
            // 00:00.
            assertEquals("23:59", labels[9]);
            assertEquals("00:00", labels[10]);
        }
    }
}
