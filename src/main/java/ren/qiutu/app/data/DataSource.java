/*
 * Declares the data-access contract the app codes against: lookups of series and methods by
 * integer id, per-method media (figures, music, cached videos), training records keyed by a long
 * date, diary entries per LocalDate, totals across all training, and the sync surface for records.
 * Several results are Realm types (RealmList, RealmResults) or Realm schema classes, so callers
 * work with Realm objects directly rather than copies.
 */
package ren.qiutu.app.data;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;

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

/**
 * 数据源接口
 */

public interface DataSource{

    void close();

    ArrayList<Series> getAllSeries();

    Series getSeriesById(int id);

    ArrayList<Method> getSeriesActions(final int seriesId);

    Method getMethodById(int methodId);

    RealmList<Figure> getFigures(int methodId);

    TrainingMusic getAudio(int methodId);

    ArrayList<Standard> getStandards(int methodId);

    void saveTrainingRecord(TrainingRecord record);

    /**
     * Declared to throw a checked Exception, so every caller must catch or propagate it.
     */
    void saveTrainingExtra(long date, boolean isWarmUp, int feedback) throws Exception;

    TrainingRecord getTrainingRecord(long date);

    /**
     * The overload without arguments returns a RealmResults over all records, while the LocalDate
     * overload returns a plain ArrayList for that day.
     */
    RealmResults<TrainingRecord> getTrainingRecords();

    ArrayList<TrainingRecord> getTrainingRecords(LocalDate date);

    /**
     * Two parallel views of a method's figures, one as URLs and one as paths, both keyed by method
     * id.
     */
    ArrayList<String> getTrainingFiguresUrl(int methodId);

    ArrayList<String> getTrainingFiguresPath(int methodId);

    long getTrainingTime(LocalDate exerciseDate);

    long getTotalExerciseTime();

    long getTotalExerciseDate();

    long getTotalReps();

    HashSet<String> getAllExerciseDates();

    void saveSelectedStandard(Standard selectedStandard);

    void setAudio(int methodId, String title, String url, int volume);

    /**
     * Video caches are keyed by method id, matching saveVideoCache and deleteVideoCache.
     */
    VideoCache getVideoCache(int methodId);

    void saveVideoCache(int methodId, String title, String path);

    void saveDiary(LocalDate localDate, String content);

    Diary getDiary(LocalDate localDate);

    /**
     * Together with saveSyncedRecords, updateTrainingStatus and getNoSyncedRecords this forms the
     * sync surface; records cross it as TrainingRecordDTO lists rather than Realm objects.
     */
    long getSyncAnchor();

    void saveSyncedRecords(ArrayList<TrainingRecordDTO> records);

    /**
     * Every record whose date is in the list is marked synced and given the same sync time.
     */
    void updateTrainingStatus(ArrayList<Long> createTimes, long syncTime);

    ArrayList<TrainingRecordDTO> getNoSyncedRecords();

    ArrayList<Method> getAllMethods();

    void deleteVideoCache(int methodId);

    ArrayList<VideoCache> getVideoCacheList();
}
