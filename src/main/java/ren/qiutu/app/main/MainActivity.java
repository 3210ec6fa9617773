/*
 * Hosts the app's main screen. It shows the tabbed layout only when both setup flags in
 * SettingPreferences are set; otherwise it opens the prison-assignment screen and finishes. The
 * three tabs are fragments in one container, each created the first time it is needed.
 * switchFragment hides every existing tab before it adds or shows the requested one in the same
 * transaction. onAttachFragment fills the fragment fields from fragments the framework restores,
 * so later switches show those instances instead of adding duplicates. Leaving the app takes two
 * back presses within two seconds.
 */
package ren.qiutu.app.main;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import me.lanvitia.lib.base.AnalyseActivity;

import ren.qiutu.app.BaseApplication;
import ren.qiutu.app.DebugActivity;
import ren.qiutu.app.R;
import ren.qiutu.app.assign.AssignPrisonActivity;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.guide.AboutActivity;
import ren.qiutu.app.main.community.CommunityFragment;
import ren.qiutu.app.main.index.IndexFragment;
import ren.qiutu.app.main.personal.PersonFragment;
import ren.qiutu.app.settings.DonateDialogFragment;
import ren.qiutu.app.settings.SettingActivity;
import ren.qiutu.app.statistics.DiaryActivity;

public class MainActivity extends AnalyseActivity {

    /**
     * onRequestPermissionsResult matches on this code to recognise the reply to the phone-state
     * request made in onCreate.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 100; // 权限请求码

    /**
     * Each tab field stays null until its tab is first shown or the framework restores an instance
     * of it. switchFragment uses null to choose between add and show.
     */
    private IndexFragment indexFragment;
    private CommunityFragment communityFragment;
    private PersonFragment personFragment;
    
    /**
     * Time in milliseconds of the last back press that showed the exit hint. At 0, the first press
     * always shows the hint.
     */
    private long pressBackTime = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window and to views
        // inflated afterwards. super.onCreate also restores saved fragments, which fills the
        // fields through onAttachFragment before switchFragment runs.
        setTheme(R.style.AppThemeShadow);
        super.onCreate(savedInstanceState);

        setTitle(R.string.app_name_min);
        
        // Both flags must be true. Otherwise no content view is set, no tab is shown, Umeng is not
        // configured, and the prison-assignment screen is opened in place of this one.
        if (SettingPreferences.getHaveDataBase(this) && SettingPreferences.getHadUpdatedDbV4(this)) {
            setContentView(R.layout.activity_main);
            // The index tab is the first one shown.
            switchFragment(R.id.bottomBar_index);
            configUmeng();
            // The permission is requested only while it is not granted. The answer arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
        } else {
            startActivity(new Intent(this, AssignPrisonActivity.class));
            // In this branch no content view is set, so finish removes this empty screen from the
            // back stack.
            finish();
        }
    }

    /**
     * Called only on the path that shows the main layout, once per onCreate.
     */
    private void configUmeng() { 
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL); // 设置使用场景为普通信息统计模式

        MobclickAgent.setCatchUncaughtExceptions(false);    // 关闭错误日志收集
        MobclickAgent.enableEncrypt(true);  // 开启加密
    }
    
    private void switchFragment(int menuId) {
        // A single transaction hides every known tab and then adds or shows the chosen one, so at
        // most one tab is visible after it commits.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideFragments(transaction);
        
        switch (menuId) {
            case R.id.bottomBar_find:
                if (communityFragment == null) {
                    communityFragment = new CommunityFragment();
                    // The tab is added with its class name as its tag. Later switches reuse the
                    // field and call show instead of adding it again.
                    transaction.add(R.id.container, communityFragment, communityFragment.getClass().getName());
                } else {
                    transaction.show(communityFragment);
                }
                break;
            case R.id.bottomBar_index:

                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    transaction.add(R.id.container, indexFragment, indexFragment.getClass().getName());
                } else {
                    transaction.show(indexFragment);
                }
                
                break;
            case R.id.bottomBar_my:
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    transaction.add(R.id.container, personFragment, personFragment.getClass().getName());
                } else {
                    transaction.show(personFragment);
                }
                break;
        }
        // commit schedules the transaction to run on the main thread; it does not run immediately.
        transaction.commit();        
    }

    /**
     * Only tabs that exist are hidden. A null field means that tab was never created.
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }

        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }

        if (personFragment != null) {
            transaction.hide(personFragment);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE:  // 读取设备信息
                // An empty grantResults array is ignored. A denial is only logged as an analytics
                // event, and the screen keeps working without the permission.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    MobclickAgent.onEvent(this, "read phone state permission denied");
                }
                break;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Most items open another screen and report the event as handled. The donate item shows a
        // dialog and returns whatever the superclass reports. Unknown ids go straight to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.diary:
                startActivity(new Intent(this, DiaryActivity.class));
                break;
            case R.id.donate:

                DonateDialogFragment dialog = new DonateDialogFragment();
                // The dialog uses the support fragment manager, which is separate from the
                // platform manager that holds the tabs.
                dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
                handled = super.onOptionsItemSelected(item);
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.debug:
                startActivity(new Intent(this, DebugActivity.class));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
    
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Runs for every attached fragment, including restored ones. A field is set only while it
        // is null, so an instance already created by switchFragment is kept.
        if (communityFragment == null && fragment instanceof CommunityFragment) {
            communityFragment = (CommunityFragment) fragment;
        } else if (indexFragment == null && fragment instanceof IndexFragment) {
            indexFragment = (IndexFragment) fragment;
        } else if (personFragment == null && fragment instanceof PersonFragment) {
            personFragment = (PersonFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        AttemptExitApp();
    }

    /**
     * Example: with pressBackTime at 0, a press at 10000 ms leaves a gap over 2000, so the hint
     * shows and pressBackTime becomes 10000. A second press at 11500 gives a gap of 1500, so the
     * app exits. A press at 12500 instead would give 2500 and show the hint again.
     */
    private void AttemptExitApp() {
        if ((System.currentTimeMillis() - pressBackTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            pressBackTime = System.currentTimeMillis();
        } else {
            BaseApplication.getInstance(this).exit();
            finish();
        }
    }
}
