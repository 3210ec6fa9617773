/*
 * Bundles a long anchor with a list of TrainingRecordDTO objects so they can be sent together. The
 * no-argument constructor leaves the anchor at 0 and the list null until the setters fill them in.
 */
package ren.qiutu.app.data.bean;

import java.util.List;

public class SyncRequest {
    private long anchor;
    private List<TrainingRecordDTO> shouldSaveRecords;

    public SyncRequest() {
    }

    public SyncRequest(long anchor, List<TrainingRecordDTO> shouldSaveRecords) {
        this.anchor = anchor;
        this.shouldSaveRecords = shouldSaveRecords;
    }

    public long getAnchor() {
        return anchor;
    }

    public void setAnchor(long anchor) {
        this.anchor = anchor;
    }

    public List<TrainingRecordDTO> getShouldSaveRecords() {
        return shouldSaveRecords;
    }

    public void setShouldSaveRecords(List<TrainingRecordDTO> shouldSaveRecords) {
        this.shouldSaveRecords = shouldSaveRecords;
    }
}
