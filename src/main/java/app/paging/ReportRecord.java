package app.paging;

import java.util.ArrayList;

import app.model3.ContactNumber;
import app.model4.ContactResult;

/**
 * The answer to an MBN list request: one page of MBNs with its paging state (stats) and the
 * request it answers (source).
 */
public class ReportRecord extends ContactResult {
    public Stats stats = new Stats();
    public Source source = new Source();

    public Stats getStats() {
        return stats;
    }

    public Source getSource() {
        return source;
    }

    /** One page: its MBNs, its index, whether it is the last one, and how long the request took. */
    public static class Stats {
        public ArrayList<ContactNumber> mbns = new ArrayList<>();
        public boolean last;
        public int pageIndex;
        public long duration;

        public ArrayList<ContactNumber> getMbns() {
            return mbns;
        }

        public boolean isLast() {
            return last;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public long getDuration() {
            return duration;
        }
    }

    /** What the answer was asked for: the requested page, which the list's reader gets back as the failed page. */
    public static class Source {
        public int pageIndex;

        public int getErrorCode() {
            return pageIndex;
        }
    }
}
