/*
 * Wraps one Realm instance and exposes reads and writes for the training data: series, methods
 * with their figures, audio and selected standard, standards, training records, video caches and
 * diaries. Reads return either Realm results or ArrayLists that hold the managed objects
 * themselves, so those objects stay usable only while the Realm is open. Each write opens and
 * commits its own transaction on the shared Realm, so a caller must not already be inside a
 * transaction on it. For sync, getNoSyncedRecords hands out records with status below 9, and
 * updateTrainingStatus marks them 9 with a sync time. getSyncAnchor reports the newest sync time,
 * and saveSyncedRecords stores records that come in. close releases the Realm.
 */
package ren.qiutu.app.data;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;

import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.TrainingRecordDTO;
import ren.qiutu.app.data.schema.Diary;
import ren.qiutu.app.data.schema.Figure;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.Standard;
import ren.qiutu.app.data.schema.TrainingRecord;
import ren.qiutu.app.data.schema.VideoCache;
import ren.qiutu.app.utils.Converter;

/**
 * Data manager
 */
public class Repository implements DataSource {

    /**
     * The one Realm that every query and transaction in this class uses; it comes from the
     * no-argument constructor or from the caller, and is closed only through close().
     */
    private Realm realm;

    public Realm getRealm() {
        return realm;
    }

    /**
     * Opens the default Realm configuration; the instance then belongs to this repository and must
     * be released with close().
     */
    public Repository() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Uses a Realm supplied by the caller; close() will still close it.
     */
    public Repository(Realm realm) {
        this.realm = realm;
    }

    @Override
    public void close() {
        // The isClosed guard lets close() be called more than once without error.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public Series getSeriesById(int seriesId) {
        // findFirst yields null when no Series has this id.
        return realm.where(Series.class)
                .equalTo("id", seriesId)
                .findFirst();
    }

    @Override
    public ArrayList<Series> getAllSeries() {
        RealmResults<Series> series = realm.where(Series.class).findAll();
        // The list holds the managed objects, not detached copies.
        return new ArrayList<>(series);
    }

    @Override
    public Method getMethodById(int methodId) {
        return realm.where(Method.class)
                .equalTo("id", methodId)
                .findFirst();
    }

    @Override
    public ArrayList<Method> getAllMethods() {
        RealmResults<Method> methods = realm.where(Method.class).findAll();
        return new ArrayList<>(methods);
    }

    @Override
    public ArrayList<Method> getSeriesActions(int seriesId) {
        // Only enabled methods of the series, in ascending id order.
        RealmResults<Method> actions = realm.where(Method.class)
                .equalTo("series", seriesId)
                .equalTo("enable", true)
                .findAll().sort("id");

        return new ArrayList<Method>(actions);
    }

    @Override
    public ArrayList<String> getTrainingFiguresPath(int actionId) {
        // Requires a Method with this id, since getFigures dereferences the lookup result
        // directly.
        RealmList<Figure> figures = getFigures(actionId);
        // Returns null both when there are no figures and when any figure lacks a local path, so a
        // caller gets either a complete list or none.
        if (!figures.isEmpty()) {
            ArrayList<String> paths = new ArrayList<>();
            for (Figure figure : figures) {
                String path = figure.getPath();
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                paths.add(path);
            }
            return paths;
        }
        return null;
    }

    @Override
    public ArrayList<String> getTrainingFiguresUrl(int actionId) {
        RealmList<Figure> figures = getFigures(actionId);
        if (!figures.isEmpty()) {
            ArrayList<String> urls = new ArrayList<>();
            for (Figure figure : figures) {
                String name = figure.getUrl();
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                // The stored name is looked up under a "training/" prefix; for example, a figure
                // name "a.png" becomes the key "training/a.png".
                String url = ImageUrlProvider.getInstance().getUrlByKey("training/" + name);
                urls.add(url);
            }
            return urls;
        }
        return null;
    }

    @Override
    public RealmList<Figure> getFigures(int actionId) {
        return realm.where(Method.class)
                .equalTo("id", actionId)
                .findFirst()
                .getFigures();
    }

    /**
     * Writes the paths into the method's figures by position, so paths.get(i) goes to figure i;
     * paths must not be longer than the figure list, and any extra figures keep their old path.
     */
    public void saveTrainingFiguresPath(int actionId, ArrayList<String> paths) {
        Method method = realm.where(Method.class)
                .equalTo("id", actionId)
                .findFirst();

        // The lookup happens before the transaction; only the setters need to run inside it.
        realm.beginTransaction();
        RealmList<Figure> figures = method.getFigures();
        for (int i = 0; i < paths.size(); i++) {
            figures.get(i).setPath(paths.get(i));
        }
        realm.commitTransaction();
    }

    @Override
    public ArrayList<Standard> getStandards(int methodId) {
        // Standards are matched on their method id and ordered by level, lowest first.
        RealmResults<Standard> results = realm.where(Standard.class)
                .equalTo("method", methodId)
                .findAll()
                .sort("level");

        return new ArrayList<>(results);
    }

    @Override
    public RealmResults<TrainingRecord> getTrainingRecords() {
        // Newest first; the returned results are live and follow later changes.
        return realm.where(TrainingRecord.class)
                .findAllSorted("date", Sort.DESCENDING);
    }

    @Override
    public ArrayList<TrainingRecord> getTrainingRecords(LocalDate day) {
        // For a given day, startTime is 00:00:00.000 and endTime is 23:59:59.999 of that day in
        // the default time zone, and between includes both ends.
        DateTime date = day.toDateTimeAtStartOfDay();
        long startTime = date.millisOfDay().withMinimumValue().getMillis();
        long endTime = date.millisOfDay().withMaximumValue().getMillis();

        RealmResults<TrainingRecord> records = realm.where(TrainingRecord.class)
                .between("date", startTime, endTime)
                .findAllSorted("date", Sort.ASCENDING);

        return new ArrayList<TrainingRecord>(records);
    }

    @Override
    public long getTrainingTime(LocalDate day) {
        DateTime date = day.toDateTimeAtStartOfDay();
        long startTime = date.millisOfDay().withMinimumValue().getMillis();
        long endTime = date.millisOfDay().withMaximumValue().getMillis();
        // Sums duration over that day's records; the Duration.millis conversion below treats the
        // sum as milliseconds.
        Number sum = realm.where(TrainingRecord.class)
                .between("date", startTime, endTime)
                .findAllSorted("date", Sort.DESCENDING)
                .sum("duration");
        long millis = sum.longValue();
        // A positive total under a minute is reported as 1, so a short session does not show as 0;
        // otherwise whole minutes are truncated. For example, 45,000 ms gives 1, 150,000 ms gives
        // 2, and a day with no records gives 0.
        if (millis > 0 && millis < 60 * 1000) {
            return 1;
        }
        return Duration.millis(millis).getStandardMinutes();
    }

    @Override
    public void setAudio(int actionId, String audioTitle, String audioUrl, int volume) {
        // A null title or URL is stored as an empty string, not as null.
        if (audioTitle == null) {
            audioTitle = "";
        }

        if (audioUrl == null) {
            audioUrl = "";
        }

        // The method must exist; its three audio fields change together in one transaction.
        Method method = getMethodById(actionId);
        realm.beginTransaction();
        method.setAudioTitle(audioTitle);
        method.setAudioUrl(audioUrl);
        method.setVolume(volume);
        realm.commitTransaction();
    }

    @Override
    public TrainingMusic getAudio(int actionId) {
        // Copies the audio fields into a newly created TrainingMusic that is never added to the
        // Realm.
        Method method = getMethodById(actionId);
        TrainingMusic music = new TrainingMusic();
        music.setTitle(method.getAudioTitle());
        music.setUrl(method.getAudioUrl());
        music.setVolume(method.getVolume());
        return music;
    }

    @Override
    public void saveTrainingRecord(TrainingRecord trainingRecord) {
        // An id of 0 marks a new record; a non-zero id is kept as given.
        int id = trainingRecord.getId();
        if (id == 0) {
            int recordId;
            // New ids continue from the current maximum; for example, existing ids 1, 2 and 7 give
            // the new record id 8, and an empty table starts at 1.
            if (realm.where(TrainingRecord.class).findAll().isEmpty()) {
                recordId = 1;
            } else {
                recordId = realm.where(TrainingRecord.class).max("id").intValue() + 1;
            }

            // The id is set outside the transaction, on the object that was passed in.
            trainingRecord.setId(recordId);
        }

        realm.beginTransaction();
        // The managed copy that copyToRealm returns is not kept, so a later edit must read the
        // record back, for example through getTrainingRecord.
        realm.copyToRealm(trainingRecord);
        realm.commitTransaction();
    }

    @Override
    public TrainingRecord getTrainingRecord(long date) {
        // A record is identified by its exact date value; the first match is returned, or null if
        // there is none.
        return realm.where(TrainingRecord.class).equalTo("date", date).findFirst();
    }

    @Override
    public void saveTrainingExtra(long date, boolean isWarmUp, int feedback) throws Exception {
        // Throws a checked Exception before any transaction starts when no record has exactly this
        // date.
        TrainingRecord record = getTrainingRecord(date);
        if (record == null) {
            throw new Exception("保存失败，无法找到该训练记录");
        }

        realm.beginTransaction();
        record.setFeedback(feedback);
        record.setWarmUp(isWarmUp);
        realm.commitTransaction();
    }

    @Override
    public void saveSelectedStandard(Standard standard) {
        // Only the level is stored, on the owning Method, so each method has at most one selected
        // standard.
        Method method = getMethodById(standard.getMethod());

        realm.beginTransaction();
        method.setSelectedStandard(standard.getLevel());
        realm.commitTransaction();
    }

    @Override
    public VideoCache getVideoCache(int id) {
        return realm.where(VideoCache.class).equalTo("id", id).findFirst();
    }

    @Override
    public void saveVideoCache(int id, String title, String path) {
        // Updates the existing entry, or builds a new one with this id; in both cases progress is
        // set to 100.
        VideoCache video = getVideoCache(id);
        if (video == null) {
            video = new VideoCache();
            video.setId(id);
        }
        realm.beginTransaction();
        video.setTitle(title);
        video.setPath(path);
        video.setProgress(100f);
        realm.copyToRealm(video);
        realm.commitTransaction();
    }

    @Override
    public void deleteVideoCache(int id) {
        // The entry must exist, because getVideoCache returns null otherwise.
        VideoCache video = getVideoCache(id);
        realm.beginTransaction();
        video.deleteFromRealm();
        realm.commitTransaction();
    }

    @Override
    public ArrayList<VideoCache> getVideoCacheList() {
        // In ascending id order.
        RealmResults<VideoCache> results = realm.where(VideoCache.class).findAllSorted("id");
        return new ArrayList<>(results);
    }

    @Override
    public void saveDiary(LocalDate day, String content) {
        // A diary is keyed by the start-of-day millis of its day, so saving twice on the same day
        // overwrites the content of one entry.
        long date = day.toDateTimeAtStartOfDay().getMillis();
        Diary diary = realm.where(Diary.class).equalTo("date", date).findFirst();
        realm.beginTransaction();
        if (diary == null) {
            // createObject takes the date as the primary key value, so it must run only when no
            // diary has that date, which the lookup above checks.
            diary = realm.createObject(Diary.class, date);
        }
        diary.setContent(content);
        realm.commitTransaction();
    }

    @Override
    public Diary getDiary(LocalDate day) {
        // Uses the same start-of-day key as saveDiary, so a diary is found only for the exact day
        // it was saved under.
        long date = day.toDateTimeAtStartOfDay().getMillis();
        return realm.where(Diary.class).equalTo("date", date).findFirst();
    }

    @Override
    public long getTotalExerciseTime() {
        // Applies the same under-a-minute rounding as getTrainingTime, but over every record.
        Number sum = realm.where(TrainingRecord.class).sum("duration");
        long millis = sum.longValue();
        if (millis > 0 && millis < 60 * 1000) {
            return 1;
        }
        return Duration.millis(millis).getStandardMinutes();
    }

    @Override
    public long getTotalReps() {
        // This is the number of TrainingRecord rows.
        return realm.where(TrainingRecord.class)
                .findAll()
                .size();
    }

    @Override
    public long getTotalExerciseDate() {
        // Sorting by date puts records of the same day next to each other, which the counting
        // below depends on.
        RealmResults<TrainingRecord> result = realm.where(TrainingRecord.class)
                .findAllSorted("date");

        String lastDate = "";
        long sum = 0;
        for (TrainingRecord record : result) {
            String date = record.getDateString();
            // Counts each change of day string; for example, days A, A, B give 2, and no records
            // give 0.
            if (!lastDate.equals(date)) {
                lastDate = date;
                sum++;
            }
        }

        return sum;
    }

    @Override
    public HashSet<String> getAllExerciseDates() {
        // Uses the same day strings as getTotalExerciseDate, collected into a set so repeats
        // collapse.
        RealmResults<TrainingRecord> result = realm.where(TrainingRecord.class)
                .findAllSorted("date");

        HashSet<String> dates = new HashSet<>();
        for (TrainingRecord record : result) {
            dates.add(record.getDateString());
        }

        return dates;
    }

    @Override
    public ArrayList<TrainingRecordDTO> getNoSyncedRecords() {
        // Status values below 9 count as not yet synced; updateTrainingStatus sets 9.
        RealmResults<TrainingRecord> records = realm.where(TrainingRecord.class)
                .lessThan("status", 9)
                .findAllSorted("date");

        ArrayList<TrainingRecordDTO> result = new ArrayList<>();
        for (TrainingRecord item : records) {
            result.add(item.toDTO());
        }

        return result;
    }

    @Override
    public void updateTrainingStatus(ArrayList<Long> createTimes, long syncTime) {
        // All the given create times are handled in one transaction. A time with no matching
        // record is skipped, and several records that share one date are all marked.
        realm.beginTransaction();
        for (long createTime : createTimes) {
            for (TrainingRecord record : realm.where(TrainingRecord.class).equalTo("date", createTime).findAll()) {
                record.setStatus(9);
                record.setSyncTime(syncTime);
            }
        }
        realm.commitTransaction();
    }

    /**
     * 将每条记录与本地动作匹配，补全名称与类型后保存
     *
     * @param records 要保存的训练记录
     */
    @Override
    public void saveSyncedRecords(ArrayList<TrainingRecordDTO> records) {
        for (TrainingRecordDTO item : records) {

            // Needs a local Method for movesId and a Series for the id that Converter derives from
            // it.
            int movesId = item.getMovesId();
            Method method = getMethodById(movesId);
            int seriesId = Converter.getSeriesId(movesId);
            Series series = getSeriesById(seriesId);

            // The name is the method name followed by the series name, with no separator.
            String name = method.getName() + series.getName();
            TrainingRecord training = new TrainingRecord(item);
            training.setName(name);
            training.setType(method.getType().ordinal());
            // Marks the record as not added by the user; saveTrainingRecord then assigns an id if
            // the record has id 0.
            training.setUserAdd(false);
            saveTrainingRecord(training);
        }
    }

    @Override
    public long getSyncAnchor() {
        // max returns null when there are no records, so an empty table gives an anchor of 0.
        Number result = realm.where(TrainingRecord.class).max("syncTime");
        return result != null ? result.longValue() : 0;
    }

    /**
     * The record must be managed by this Realm for the change to be saved.
     */
    public void switchWarnUp(TrainingRecord trainingRecord, boolean isWarnUp) {
        realm.beginTransaction();
        trainingRecord.setWarmUp(isWarnUp);
        realm.commitTransaction();
    }
}
