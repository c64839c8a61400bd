/*
 * Prepares items for a letter index bar by giving each one its pinyin, an index tag and a sort
 * position. sortSourceDatas runs the steps in order: convert writes the pinyin, fillInexTag
 * derives tags from that pinyin, then the list is sorted in place. getSortedIndexDatas then
 * collects the distinct tags for the bar, so it should be called after sorting to get them in
 * order.
 */
package com.cytenor.anterroom.contacts.data;

import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.helper.IIndexBarDataHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The app's index helper for the letter bars of its member lists: pinyin of each item's target
 * (its name) through HanZiToPinYin, the upper-case first letter as index tag ("#" when that is no
 * letter), items sorted by tag with "#" last, then by pinyin.
 */
public class MyIndexBarDataHelperImpl implements IIndexBarDataHelper {

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        // A null list is ignored and the helper is still returned for chaining.
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String target = bean.getTarget();
            StringBuilder pinyin = new StringBuilder();
            if (target != null) {
                for (int i = 0; i < target.length(); i++) {
                    pinyin.append(HanZiToPinYin.toPinYin(target.charAt(i)));
                }
            }
            // Upper-cased with a fixed locale, so tags don't change with the device language.
            bean.setBaseIndexPinyin(pinyin.toString().toUpperCase(Locale.US));
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = bean.getBaseIndexPinyin();
            // The tag comes from the first pinyin character; an empty or missing pinyin gives "#".
            String tag = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            // Only one letter A to Z is kept; e.g. "ZHANG" gives "Z", and "3ABC" gives "#".
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        // The comparator reads both tag and pinyin, so both are filled before sorting.
        convert(datas);
        fillInexTag(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                boolean lHash = "#".equals(lhs.getBaseIndexTag());
                boolean rHash = "#".equals(rhs.getBaseIndexTag());
                if (lHash != rHash) {
                    // Any "#" item sorts after every lettered item.
                    return lHash ? 1 : -1;
                }
                // Otherwise ascending pinyin; as the tag is the pinyin's first letter, lettered
                // items group by tag. E.g. "WANG", "123"(#), "LI" sorts to LI, WANG, 123.
                return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas) {
        if (sourceDatas == null || indexDatas == null) {
            return this;
        }
        // Adds each new tag in list order and keeps entries already present; on sorted data the
        // bar reads A to Z with "#" last.
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !indexDatas.contains(tag)) {
                indexDatas.add(tag);
            }
        }
        return this;
    }
}
