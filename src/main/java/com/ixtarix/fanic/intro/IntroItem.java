package com.ixtarix.fanic.intro;

/**
 * One help entry of the guide; an empty title reads on from the entry above.
 */
public class IntroItem {

    /**
     * May be empty; the entry then carries on under the title of the entry above.
     */
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
