// Stand-in for SuspensionIndexBar's ISuspensionInterface (a replacement written from the app's callers): an item
// of a list with sticky section titles.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    /** Whether the item belongs to a titled section. */
    boolean isShowSuspension();

    /** The title of the item's section; a new section starts where the tag changes. */
    String getSuspensionTag();
}
