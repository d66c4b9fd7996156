package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bridera.lockercommon.storage.SPCloudDao;
import com.bridera.lockercommon.storage.StorageProvider;
import com.bridera.stubserver.LocalServer;
import com.bridera.stubserver.ReportHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startReports() throws Exception {
        // Fresh report singletons and no reporters left from an earlier test, before anything
        // reports.
        Reports.reset();
        LocalServer.start(0);
        UserActionManager.init(context, true);
        UserActionManager.addProduct(new AppConfig(context, false, 69, "105068", "lc", "1.3.0", 1, 3, 0, 158));
    }

    @Test
    public void aBareReportCountsUpADataReportAddsARowADelayedOneIsReplaced() throws Exception {
        UserActionManager.addEvent(69, 900001, false);
        UserActionManager.addEvent(69, 900001, false);
        UserActionManager.addEvent(69, 900002, new String[] {"a"}, false);
        UserActionManager.addEvent(69, 900002, new String[] {"b"}, false);
        UserActionManager.reportWithParams(69, 900003, new String[] {"x"}, "0", "from", false);
        UserActionManager.reportWithParams(69, 900003, new String[] {"y"}, "0", "from", false);
        Reports.drain();
        // One row whose count is 2, not two rows.
        assertEquals("[2]", Reports.column("count", 900001));
        // Ordered by the column, so the two data rows read [a, b] whatever order they were stored
        // in.
        assertEquals("[a, b]", Reports.column("data1", 900002));
        assertEquals(1, Reports.rows(900003));
    }

    @Test
    public void aDueFlushSendsAndClearsThenWaitsFourHoursButAFlaggedReportGoesAtOnce() throws Exception {
        // 900005 is filtered out: it is never sent, yet its row is cleared with the rest.
        UserActionManager.setFilter(new ReportFilter() {
            @Override
            public boolean isExcluded(int reportId) {
                return reportId == 900005;
            }
        });
        // Counted first, since other reports in the process may have sent the channel info
        // already; the checks go by the difference.
        int channels = ReportHandler.kept("channel", 69).size();
        UserActionManager.addEvent(69, 900004, false);
        UserActionManager.addEvent(69, 900005, false);
        Reports.drain();
        ReportManager.flush(false);
        Reports.drain();
        assertEquals(channels + 1, ReportHandler.kept("channel", 69).size());
        assertTrue(Reports.sent(900004));
        assertFalse(Reports.sent(900005));
        assertEquals(0, Reports.rows(900004) + Reports.rows(900005));

        // The next flush comes within four hours, so the unflagged 900006 keeps its row while the
        // flagged 900007 goes at once.
        UserActionManager.addEvent(69, 900006, false);
        UserActionManager.addEvent(69, 900007, true);
        Reports.drain();
        ReportManager.flush(false);
        Reports.drain();
        assertEquals(1, Reports.rows(900006));
        assertTrue(Reports.sent(900007));
        assertEquals(0, Reports.rows(900007));
        assertEquals(channels + 1, ReportHandler.kept("channel", 69).size());
    }

    @Test
    public void aFailedSendKeepsTheRowsAndTheChannelInfoUnsent() throws Exception {
        // Without the property the send fails; the server is started again even if the report
        // throws, for the tests after.
        System.clearProperty(ServerSetting.PROPERTY);
        try {
            UserActionManager.addEvent(69, 900008, true);
            Reports.drain();
        } finally {
            LocalServer.start(0);
        }
        assertEquals(1, Reports.rows(900008));
        assertFalse(StorageProvider.get(context, SPCloudDao.class).getBoolean("HAS_REPORT_CHENNEL", false));
    }
}
