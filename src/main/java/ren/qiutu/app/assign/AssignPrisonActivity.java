/*
 * On confirm, the typed name is checked and the bundled JSON assets are written to Realm in one
 * transaction. Only after that succeeds are the preference flags set and MainActivity started. A
 * failed load returns before any flag is written, so the user can confirm again.
 */
package ren.qiutu.app.assign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;

import me.lanvitia.lib.base.AnalyseActivity;

import ren.qiutu.app.R;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.Standard;
import ren.qiutu.app.main.MainActivity;

/**
 * First launch: the user names the prison, the bundled exercise data goes into the database and
 * the home screen opens in a fresh task.
 */
public class AssignPrisonActivity extends AnalyseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.prison_name) EditText prisonName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_prison);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.confirm)
    void onConfirm() {
        // Trimmed, so a name made only of spaces counts as empty.
        String name = prisonName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请给你的监狱起个名字");
            return;
        }

        try {
            // Loading runs before the preferences are written, so getHaveDataBase is still false
            // inside loadData on a first run and the series and methods get imported.
            loadData();
        } catch (IOException e) {
            toast("数据加载失败");
            return;
        }

        SettingPreferences.setPrisonName(this, name);
        SettingPreferences.setHaveDataBase(this, true);
        SettingPreferences.setHadUpdatedDbV4(this, true);

        // The blank MainActivity that opened this screen goes with the old task.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A database that already holds series and methods only gets its standards replaced.
     */
    private void loadData() throws IOException {
        Realm realm = Realm.getDefaultInstance();
        try {
            // All three imports share one transaction; if an asset fails to open, the IOException
            // skips commitTransaction.
            realm.beginTransaction();
            if (!SettingPreferences.getHaveDataBase(this)) {
                realm.createAllFromJson(Series.class, getAssets().open("series.json"));
                realm.createAllFromJson(Method.class, getAssets().open("methods.json"));
            }
            // The results are copied into a list first, because deleting objects changes the live
            // RealmResults that would otherwise be iterated.
            for (Standard standard : new ArrayList<>(realm.where(Standard.class).findAll())) {
                standard.deleteFromRealm();
            }
            // Standards are re-imported on every confirm, whether or not series and methods were
            // imported.
            realm.createAllFromJson(Standard.class, getAssets().open("standards.json"));
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
