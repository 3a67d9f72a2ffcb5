/*
 * Plain holder for one pay line's name, float rate and unit string; each getter returns what its
 * setter stored, or null or 0 until then.
 */
package app.worktime2;

public class SalaryItem {
    private String name;
    private float rate;
    private String unit;

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public String getUnit() {
        return unit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
