// Stand-in for SuspensionIndexBar's IIndexBarDataHelper (a replacement written from the app's callers): turns the
// items' getTarget() into pinyin and index letters and sorts them. The app's contacts.data.MyIndexBarDataHelperImpl
// implements it; IndexBar calls it when it is given data.
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {
    /** Sets each item's baseIndexPinyin from its getTarget(). */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /** Sets each item's baseIndexTag: the upper-case first letter of its pinyin, or "#" when that is no letter. */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);

    /** convert, fillInexTag, then sorts the list by tag ("#" last) and pinyin. */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /** Adds to indexDatas, in order and once each, the tags that occur in the (sorted) sourceDatas. */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas);
}
