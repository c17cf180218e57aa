/*
 * Converts between ROC-era dates written with 年月日 and Gregorian dates written as day/month/year.
 */
package hk.braderix.m6.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HkDateUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rocDatesConvertBothWays() {
        // Year 113 plus 1911 gives 2024, and the result pads day and month with zeros.
        assertEquals("07/05/2024", HkDateUtils.convertRocDate(context, "113年5月7日"));
        assertEquals("113年5月7日", HkDateUtils.formatRocDateForDisplay(context, "07/05/2024"));
        // 7 May 2024 was a Tuesday, shown as (二), and the result ends with a space.
        assertEquals("05月07日 (二) ", HkDateUtils.formatRocDateWithWeekday(context, "113年05月07日"));
    }

    @Test
    public void textThatIsNoRocDateIsLeftAlone() {
        assertEquals("2024-05-07", HkDateUtils.convertRocDate(context, "2024-05-07"));
        assertEquals("2024-05-07", HkDateUtils.formatRocDateWithWeekday(context, "2024-05-07"));
    }
}
