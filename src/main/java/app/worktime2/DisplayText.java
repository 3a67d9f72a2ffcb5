/*
 * Holds four independent display strings (label, title, note and subtitle) behind plain getters
 * and setters; each stays null until its setter runs, and none is derived from another.
 */
package app.worktime2;

public class DisplayText {

    private String label;
    private String title;
    private String note;
    private String subtitle;


    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
