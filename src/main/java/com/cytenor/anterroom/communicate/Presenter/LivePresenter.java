package com.cytenor.anterroom.communicate.Presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Keeps who is in the live (video call) room besides the user, from the room's join, leave and
 * "already in" reports.
 */
public class LivePresenter {
    private final LinkedHashSet<String> memberIds = new LinkedHashSet<>();

    public void memberJoin(String[] ids) {
        if (ids != null) {
            memberIds.addAll(Arrays.asList(ids));
        }
    }

    public void memberQuit(String[] ids) {
        if (ids != null) {
            memberIds.removeAll(Arrays.asList(ids));
        }
    }

    public List<String> getMemberIds() {
        return new ArrayList<>(memberIds);
    }

    public int getMemberCount() {
        return memberIds.size();
    }

    public void clear() {
        memberIds.clear();
    }
}
