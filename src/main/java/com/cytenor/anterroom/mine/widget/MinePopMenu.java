package com.cytenor.anterroom.mine.widget;

/**
 * One row of a MinePopWindow / MineTextPopWindow: an icon (-1 for none), a text and whether the
 * row is the chosen one (for sort menus).
 */
public class MinePopMenu {
    private int icon_resid = -1;
    private int text_resid;
    private boolean selected;

    public int getIcon_resid() {
        return icon_resid;
    }

    public void setIcon_resid(int icon_resid) {
        this.icon_resid = icon_resid;
    }

    public int getText_resid() {
        return text_resid;
    }

    public void setText_resid(int text_resid) {
        this.text_resid = text_resid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
