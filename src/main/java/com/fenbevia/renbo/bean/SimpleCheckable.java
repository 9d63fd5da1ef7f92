package com.fenbevia.renbo.bean;

/**
 * Keeps a title and a checked flag as a plain boolean, without parceling support.
 */
public class SimpleCheckable implements TitledCheckable {
    private String title;
    private boolean checked;

    public SimpleCheckable(boolean checked, String title) {
        this.checked = checked;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setChecked(boolean newState) {
        checked = newState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
}
