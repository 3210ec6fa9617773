/*
 * Checks Repository against a Realm that each test starts empty. It covers day queries and minute
 * totals, new record ids and the sync anchor, records saved from their sync form, and diaries and
 * video caches that survive a reopen. The save helper builds a record with a fixed name and hands
 * it to saveTrainingRecord. A fresh Repository is opened before each test and closed after it.
 */
package ren.qiutu.app.data;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import io.realm.Realm;
import ren.qiutu.app.data.bean.TrainingRecordDTO;
import ren.qiutu.app.data.schema.Diary;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.TrainingRecord;
import ren.qiutu.app.data.schema.VideoCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    /**
     * START is this day's local midnight in ms. START + 86_400_000 is the next midnight, so a day
     * covers START through START + 86_399_999.
     */
    private static final LocalDate DAY = new LocalDate(2021, 5, 10);
    private static final long START = DAY.toDateTimeAtStartOfDay().getMillis();

    private Repository repository;

    @Before
    public void setUp() {
        repository = new Repository();
    }

    @After
    public void tearDown() {
        repository.close();
    }

    @Test
    public void recordsOfADayMinutesAndTotals() {
        assertEquals(0, repository.getTotalExerciseTime());
        assertEquals(0, repository.getTotalExerciseDate());
        // Records one ms before the day, on its last ms, at its start and at the next midnight.
        // The day's query keeps the two inside it, in ascending time.
        save(0, START - 1, 600, 0, 0);
        save(0, START + 86_399_999, 10, 0, 0);
        save(0, START, 20, 0, 0);
        save(0, START + 86_400_000, 90, 0, 0);

        ArrayList<TrainingRecord> day = repository.getTrainingRecords(DAY);
        assertEquals(2, day.size());
        assertEquals(START, day.get(0).toDTO().getCreateTime());
        assertEquals(START + 86_399_999, day.get(1).toDTO().getCreateTime());
        // 30 s counts as one minute, 90 s is cut to one, 600 s is ten, no record is none.
        assertEquals(1, repository.getTrainingTime(DAY));
        assertEquals(1, repository.getTrainingTime(DAY.plusDays(1)));
        assertEquals(10, repository.getTrainingTime(DAY.minusDays(1)));
        assertEquals(0, repository.getTrainingTime(DAY.plusDays(2)));

        // 600 + 10 + 20 + 90 s is 720 s, or 12 minutes. There are four records, spread over three
        // distinct days.
        assertEquals(12, repository.getTotalExerciseTime());
        assertEquals(4, repository.getTotalReps());
        assertEquals(3, repository.getTotalExerciseDate());
        assertEquals(new HashSet<>(Arrays.asList("2021.05.09", "2021.05.10", "2021.05.11")),
                repository.getAllExerciseDates());
        // The unfiltered list puts the newest record first.
        assertEquals(START + 86_400_000, repository.getTrainingRecords().first().toDTO().getCreateTime());
    }

    @Test
    public void recordIdsSyncAnchorAndSyncedRecords() {
        assertEquals(0, repository.getSyncAnchor());
        // Id 0 asks for a new id, so the first record gets 1. An explicit 5 is kept, and the next
        // new one gets 6, one above the highest.
        assertEquals(1, save(0, START, 60, 0, 0));
        assertEquals(5, save(5, START + 1, 60, 9, 3000));
        assertEquals(6, save(0, START + 2, 60, 9, 2000));
        // The anchor is the highest sync time saved, 3000. Only the record with sync time 0 counts
        // as unsynced.
        assertEquals(3000, repository.getSyncAnchor());
        ArrayList<TrainingRecordDTO> unsynced = repository.getNoSyncedRecords();
        assertEquals(1, unsynced.size());
        assertEquals(START, unsynced.get(0).getCreateTime());

        Realm realm = repository.getRealm();
        realm.beginTransaction();
        // Series 2 and method 24 must exist first, because the synced record's name joins the
        // method's name with its series' name and its type comes from the method.
        realm.createObject(Series.class, 2).setName("深蹲");
        Method method = realm.createObject(Method.class, 24);
        method.setName("标准");
        method.setType(1);
        realm.commitTransaction();
        TrainingRecordDTO dto = new TrainingRecordDTO();
        dto.setMovesId(24);
        dto.setCreateTime(START + 3);
        dto.setSyncTime(4000);
        repository.saveSyncedRecords(new ArrayList<>(Arrays.asList(dto)));
        TrainingRecord synced = repository.getTrainingRecord(START + 3);
        // The record saved from the DTO takes the next id, 7, and status 9, is not user-added, and
        // its sync time of 4000 becomes the new anchor.
        assertEquals(7, synced.getId());
        assertEquals("标准深蹲", synced.getName());
        assertEquals(1, synced.getType());
        assertEquals(9, synced.getStatus());
        assertFalse(synced.isUserAdd());
        assertEquals(4000, repository.getSyncAnchor());
    }

    @Test
    public void diaryPerDayAndVideoCacheKeptAcrossReopen() {
        repository.saveDiary(DAY, "俯卧撑三组");
        // A second diary for the same day replaces the first rather than adding a row.
        repository.saveDiary(DAY, "俯卧撑四组");
        repository.saveVideoCache(12, "标准俯卧撑", "/a/v12.mp4");
        repository.saveVideoCache(3, "旧", "/a/v3.mp4");
        // A second cache for id 12 replaces the title and path of the first.
        repository.saveVideoCache(12, "窄距俯卧撑", "/a/v12b.mp4");
        // Reopening shows that the writes reached the Realm file, not just the instance that made
        // them.
        repository.close();

        repository = new Repository();
        assertEquals("俯卧撑四组", repository.getDiary(DAY).getContent());
        assertEquals(1, repository.getRealm().where(Diary.class).findAll().size());
        assertNull(repository.getDiary(DAY.plusDays(1)));
        ArrayList<VideoCache> caches = repository.getVideoCacheList();
        assertEquals(2, caches.size());
        // Id 3 comes first; each cache reads back with progress 100.
        assertEquals(3, caches.get(0).getId());
        VideoCache cache = caches.get(1);
        assertEquals("窄距俯卧撑", cache.getTitle());
        assertEquals("/a/v12b.mp4", cache.getPath());
        assertEquals(100f, cache.getProgress(), 0f);
    }

    /**
     * Returns the id after saving, so callers see the id saveTrainingRecord gave when it was
     * passed 0.
     */
    private int save(int id, long date, int seconds, int status, long syncTime) {
        TrainingRecord record = new TrainingRecord();
        record.setId(id);
        record.setName("标准俯卧撑");
        record.setDate(date);
        record.setDuration(seconds);
        record.setStatus(status);
        record.setSyncTime(syncTime);
        repository.saveTrainingRecord(record);
        return record.getId();
    }
}
