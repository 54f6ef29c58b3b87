// Stand-in for the l4digital fast-scroll library (not served): how an adapter names its sections.
package com.l4digital.fastscroll;

public final class FastScroller {
    private FastScroller() {
    }

    public interface SectionIndexer {
        CharSequence getSectionText(int position);
    }
}
