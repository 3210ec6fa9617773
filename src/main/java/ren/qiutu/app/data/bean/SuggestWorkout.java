/*
 * Holds three strings for a suggested workout (a set name, a step name and an image reference)
 * through plain getters and setters, with no checks on any value.
 */
package ren.qiutu.app.data.bean;

public class SuggestWorkout {
    private String setName;
    private String stepName;
    private String image;

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
