/*
 * Shows one day's training diary: that day's records, their total training time and a free-text
 * note. A calendar in a drawer picks another day, and a button shares the diary panel as an image.
 * init builds the list and calendar, then loads today's data; picking a day reloads everything
 * through updateTrainingData. The current day is kept in date, and isEditMode tracks note editing.
 * Edits are saved when the save icon is tapped, the day changes or back is pressed.
 */
package ren.qiutu.app.statistics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import me.lanvitia.lib.base.UpEnabledActivity;
import me.lanvitia.lib.extension_view.StatusLayout;

import org.joda.time.LocalDate;

import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.schema.Diary;
import ren.qiutu.app.data.schema.TrainingRecord;
import ren.qiutu.app.utils.Utils;
import ren.qiutu.app.view.DrawerLayout;
import ren.qiutu.app.view.InputBox;

public class DiaryActivity extends UpEnabledActivity {
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;
    @BindView(R.id.calendar_view)
    MaterialCalendarView calendarView;
    @BindView(R.id.date_view)
    TextView dateView;
    @BindView(R.id.records_view)
    RecyclerView recordsView;
    @BindView(R.id.edit_view)
    ImageView editView;
    @BindView(R.id.input_view)
    InputBox inputView;
    @BindView(R.id.week_view)
    TextView weekView;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.duration_group)
    LinearLayout durationGroup;
    @BindView(R.id.diary_container)
    LinearLayout diaryContainer;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.share_button)
    FloatingActionButton shareButton;

    /**
     * The day whose data is shown; every repository query here is keyed by it, and saveDiary
     * writes the note under it.
     */
    private LocalDate date;
    @BindView(R.id.diary_board)
    ScrollView diaryBoard;

    /**
     * True while the note is being edited; it decides whether the edit icon saves, and whether a
     * day change or back press saves first.
     */
    private boolean isEditMode = false;
    private Repository repository;

    private DiaryRecordAdapter adapter;
    /**
     * The adapter holds this same list, so it is refilled in place and then notifyDataSetChanged
     * is called, instead of replacing the list.
     */
    private ArrayList<TrainingRecord> records = new ArrayList<>();

    /**
     * Tracks whether the calendar drawer is open; it is toggled rather than set, so it must stay
     * in step with the drawer.
     */
    private boolean isCalendarShowed = false;

    /**
     * The share callbacks only log the platform; on error they also print the stack trace.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i(TAG, "onStart: " + share_media.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.i(TAG, "onResult: " + share_media.toString());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.i(TAG, "onError: " + share_media.toString());
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.i(TAG, "onCancel: " + share_media.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        ButterKnife.bind(this);
        // These timestamps, and those in init, only feed log lines and do not change behaviour.
        long start = System.currentTimeMillis();
        Log.i(TAG, "setupContent setupContent time: " + start);
        init();
        long end = System.currentTimeMillis();
        Log.i(TAG, "setupContent time: " + (end - start));
    }

    private void init() {
        repository = new Repository(Realm.getDefaultInstance());
        long dateST = System.currentTimeMillis();
        date = new LocalDate();
        long dateET = System.currentTimeMillis();
        Log.i(TAG, "date setupContent time: " + (dateET - dateST));
        long listST = System.currentTimeMillis();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordsView.setLayoutManager(layoutManager);
        adapter = new DiaryRecordAdapter(records);
        recordsView.setAdapter(adapter);
        long listET = System.currentTimeMillis();
        Log.i(TAG, "list finish time: " + listET);
        Log.i(TAG, "list setupContent time: " + (listET - listST));
        long calendarST = System.currentTimeMillis();

        // No day after today can be picked; the lower bound is fixed.
        calendarView.state().edit()
                .setMaximumDate(Calendar.getInstance())
                .setMinimumDate(CalendarDay.from(2017, 0, 1))
                .commit();
        // The shown month and the selection both start at today, matching the initial value of
        // date.
        calendarView.setCurrentDate(Calendar.getInstance());
        calendarView.setSelectedDate(Calendar.getInstance());

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // A note being edited is saved to its own day before the day changes.
                if (isEditMode) {
                    saveDiary();
                }
                // CalendarDay months count from zero and LocalDate months from one, so month index
                // 0 becomes month 1.
                DiaryActivity.this.date = new LocalDate(date.getYear(), date.getMonth() + 1, date.getDay());
                setDate(DiaryActivity.this.date);
                updateTrainingData();
                closeCalendar();
            }
        });
        // Each day with training gets a dot through DotDecorator; the set is read only here, so
        // records added while the screen is open get no dot.
        HashSet<String> exerciseDates = repository.getAllExerciseDates();
        calendarView.addDecorator(new DotDecorator(exerciseDates));
        long calendarET = System.currentTimeMillis();
        Log.i(TAG, "calendar finish time: " + calendarET);
        Log.i(TAG, "calendar setupContent time: " + (calendarET - calendarST));
        // note
        inputView.setOnEditStatusChangeListener(new InputBox.EditStatusChangeListener() {
            @Override
            public void onEditStatusChanged(boolean isEdit) {
                if (isEdit) {
                    isEditMode = true;
                    editView.setVisibility(View.VISIBLE);
                    editView.setImageResource(R.drawable.ic_save_grey_600_36dp);
                    shareButton.hide();
                }
            }
        });
        // Today's data is loaded inline here; unlike updateTrainingData, the note uses setContent
        // and is skipped when no diary exists.
        setDate(date);
        long gttstart = System.currentTimeMillis();
        long trainingTime = repository.getTrainingTime(date);
        long gttend = System.currentTimeMillis();
        Log.i(TAG, "getTrainingTime setupContent time: " + (gttend - gttstart));
        duration.setText(String.valueOf(trainingTime));
        // add data
        long gdstart = System.currentTimeMillis();
        Diary diary = repository.getDiary(date);
        long gdend = System.currentTimeMillis();
        Log.i(TAG, "getDiary setupContent time: " + (gdend - gdstart));

        if (diary != null) {
            inputView.setContent(diary.getContent());
        }

        records.addAll(repository.getTrainingRecords(date));
        adapter.notifyDataSetChanged();

        // This runs after the list is filled, so the empty state reflects today's records.
        checkEmptyData();
    }

    private void closeCalendar() {
        // The flag is flipped rather than cleared, which matches the drawer only when it is open,
        // as it is when a day was picked from it.
        isCalendarShowed = !isCalendarShowed;
        drawerLayout.close(32L);
        // Rebuilds the options menu, so the date-range icon changed in onOptionsItemSelected goes
        // back to the one in the menu resource.
        invalidateOptionsMenu();
    }

    private void setDate(LocalDate dateTime) {
        // Formats the date with the pattern letters yyyy, MM and dd between literal characters,
        // and shows the weekday name in the Chinese locale.
        dateView.setText(dateTime.toString("yyyy \u5e74 MM\u6708 dd\u65e5"));
        weekView.setText(dateTime.dayOfWeek().getAsText(Locale.CHINESE));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_diary_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Log.i(TAG, "onOptionsItemSelected: ");
        switch (item.getItemId()) {
            case R.id.date_range:
                // The flag also picks the icon: the accent icon while the drawer is open and the
                // white one while it is closed.
                isCalendarShowed = !isCalendarShowed;
                if (isCalendarShowed) {
                    item.setIcon(R.drawable.ic_date_range_accent_24dp);
                    drawerLayout.open();
                } else {
                    item.setIcon(R.drawable.ic_date_range_white_24dp);
                    drawerLayout.close();
                }
                break;
            case R.id.records:
                Intent toExerciseRecordsIntent = new Intent(this, ExerciseRecordsActivity.class);
                startActivity(toExerciseRecordsIntent);
                break;
            default:
                // Any other item falls through to the superclass, and its result is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void updateTrainingData() {
        // Clears and refills the adapter's list for the current date, then refreshes the empty
        // state, the training time and the note.
        records.clear();
        records.addAll(repository.getTrainingRecords(date));
        adapter.notifyDataSetChanged();
        checkEmptyData();
        duration.setText(String.valueOf(repository.getTrainingTime(date)));
        Diary diary = repository.getDiary(date);
        if (diary != null) {
            // The note returns to display mode; when that day has no diary it receives null.
            inputView.setDisplayMode(diary.getContent());
        } else {
            inputView.setDisplayMode(null);
        }
    }

    private void checkEmptyData() {
        // With no records, the status layout shows its empty state and the list is GONE, while the
        // duration group is only INVISIBLE and keeps its space.
        if (adapter.getItemCount() == 0) {
            statusLayout.setEmpty();
            recordsView.setVisibility(View.GONE);
            durationGroup.setVisibility(View.INVISIBLE);
        } else {
            statusLayout.setNormal();
            recordsView.setVisibility(View.VISIBLE);
            durationGroup.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.edit_view)
    public void onViewClicked() {
        // The same icon both starts and ends editing: in edit mode it hides the keyboard and
        // saves; otherwise it switches to editing and hides the share button until the next save.
        if (isEditMode) {
            hideKeyboard();
            saveDiary();
        } else {
            isEditMode = true;
            editView.setVisibility(View.VISIBLE);
            editView.setImageResource(R.drawable.ic_save_grey_600_36dp);
            inputView.setEditMode();
            shareButton.hide();
        }
    }

    @OnClick(R.id.share_button)
    public void showShareBoard() {
        // The shared image is a bitmap drawn from the diary container, so it captures whatever
        // that layout shows when tapped.
        Bitmap bitmap = Utils.getBitmapFromView(diaryContainer);
        UMImage thumb = new UMImage(this, bitmap);
        new ShareAction(this).withMedia(thumb).setCallback(shareListener).open();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports it active, using the
        // window token of the focused view.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void saveDiary() {
        // Edit mode ends whatever the content: the share button returns, the edit icon is removed
        // and the note shows the text.
        shareButton.show();
        String content = inputView.getContent();
        isEditMode = false;
        editView.setVisibility(View.GONE);
        inputView.setDisplayMode(content);
        // Empty text is not written, so clearing a note leaves that day's stored diary unchanged.
        if (!content.isEmpty()) {
            repository.saveDiary(date, content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the repository that init opened on the default Realm instance.
        repository.close();
    }

    @Override
    public void onBackPressed() {
        // In edit mode the first back press only saves the note and stays on the screen; the next
        // press leaves.
        if (isEditMode) {
            saveDiary();
        } else {
            super.onBackPressed();
        }
    }
}
