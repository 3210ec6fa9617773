/*
 * Writes a database at schema version 1, then reopens it with Migration at SCHEMA_VERSION and
 * checks, through Repository, what the migration filled in or changed. It also checks that a
 * further open does not migrate again. The default configuration is global, so each step replaces
 * it before the next getDefaultInstance.
 */
package ren.qiutu.app.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.TrainingRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void version1DatabaseComesOutAt13() {
        // No migration is given here; version 1 only sets the version stored with this file, which
        // is written with the current model classes.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(1).build());
        Realm old = Realm.getDefaultInstance();
        old.beginTransaction();
        // Four methods get the same tip, so the check can tell which ids the migration rewrites:
        // only 46 gets a new tip, while 12 keeps the stored one.
        for (int id : new int[]{12, 16, 46, 65}) {
            old.createObject(Method.class, id).setTip("双手撑地缪星叙脚并拢");
        }
        old.createObject(Series.class, 3);
        old.createObject(Series.class, 7);
        TrainingRecord record = old.createObject(TrainingRecord.class);
        record.setName("标准俯卧撑");
        record.setWarmUp(true);
        old.commitTransaction();
        old.close();

        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(Migration.SCHEMA_VERSION)
                .migration(new Migration())
                .build());
        Repository repository = new Repository();
        // New fields read back with their defaults: empty audio title and URL, volume 100,
        // selected standard 1, enabled and with video. Method 16 gets a video link, 12 has none,
        // and 65 ends up disabled and without video.
        Method m12 = repository.getMethodById(12);
        assertEquals("", m12.getAudioTitle());
        assertEquals("", m12.getAudioUrl());
        assertEquals(100, m12.getVolume());
        assertEquals(1, m12.getSelectedStandard());
        assertTrue(m12.isEnable() && m12.isHasVideo());
        assertNull(m12.getVideo());
        assertEquals("http://v.youku.com/v_show/id_XNjQzOTgzNDA4.html", repository.getMethodById(16).getVideo());
        Method m65 = repository.getMethodById(65);
        assertFalse(m65.isEnable() || m65.isHasVideo());
        assertEquals("双手撑地线，双脚并拢", repository.getMethodById(46).getTip());
        assertEquals("双手撑地缪星叙脚并拢", m12.getTip());
        // Series 3 gains a slogan and 7 stays without one, and the stored record's warm-up flag
        // comes out cleared.
        assertEquals("完美虎背与肱二头肌", repository.getSeriesById(3).getSlogan());
        assertNull(repository.getSeriesById(7).getSlogan());
        assertFalse(repository.getTrainingRecords().first().isWarmUp());
        repository.close();

        // Stored at 13 now: opening it again migrates nothing.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(Migration.SCHEMA_VERSION)
                .migration((realm, oldVersion, newVersion) -> fail("migrated again from " + oldVersion))
                .build());
        // The migration given above fails the test if it runs. Realm calls a migration only when
        // the stored version is lower, so this open proves the file is at SCHEMA_VERSION.
        Realm.getDefaultInstance().close();
    }
}
