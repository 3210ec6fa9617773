/*
 * Holds a list of Long values, a list of TrainingRecordDTO objects and a done flag, read back
 * through plain getters; any field that was never set stays null or false.
 */
package ren.qiutu.app.data.bean;

import java.util.List;

public class SyncResponse {
    private List<Long> result;
    private List<TrainingRecordDTO> shouldSave;
    private boolean done;

    public List<Long> getResult() {
        return result;
    }

    public void setResult(List<Long> result) {
        this.result = result;
    }

    public List<TrainingRecordDTO> getShouldSave() {
        return shouldSave;
    }

    public void setShouldSave(List<TrainingRecordDTO> shouldSave) {
        this.shouldSave = shouldSave;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
