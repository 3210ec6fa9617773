/*
 * Runs one workout session as a chain of RxJava timers: a countdown, then for each set a short
 * start delay, the exercise (beat-by-beat repetitions or a per-second hold) and a rest, and after
 * the last set a delayed finish. Each phase stores its subscription in mCurrentTask and its stage
 * in mCurrentStep, and its completion starts the next phase. pause cancels mCurrentTask; resume
 * restarts the recorded stage from the remaining counters. start(Context) fills a SoundPool, and
 * the session begins once the finish sample reports loaded. View calls are observed on the main
 * thread.
 */
package ren.qiutu.app.exercise;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.bean.WorkoutInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExercisingPresenter implements ExercisingContract.Presenter {
    /**
     * Codes for playNumberSound; they lie outside the 1 to 3 range used for spoken counts, so one
     * switch can tell them apart.
     */
    private static final int FINISH_SOUND = -1;
    private static final int RELAX_SOUND = -2;
    private static final int START_SOUND = 0;

    private static final String TAG = "ExercisingPresenter";

    /**
     * Seconds waited both before the finish sound and before the rest whistle.
     */
    public static final int FINISH_DELAY = 2;

    private ExercisingContract.View mView;

    private WorkoutInfo workoutInfo;

    // for volume
    private int mLeftBeats = 0;
    // for sets
    private int mLeftSets = 0;
    // for relax
    private int mRestTime = 1;
    // for duration
    private int mHoldTime = 0;

    /**
     * These remaining counts are what resume reads to continue a paused phase; mLeftCountDown
     * starts at 3 and is only ever decremented, so the countdown runs once per presenter.
     */
    private int mLeftRestTime = 0;
    private int mLeftCountDown = 3;
    private int mLeftHoldTime = 0;

    /**
     * Each _PRE value marks a fixed delay before a phase; resume restarts that delay from the
     * beginning instead of continuing it.
     */
    private enum Step {COUNTDOWN, EXERCISING_PRE, EXERCISING, REST_PRE, REST, FINISH_PRE}

    private Step mCurrentStep;
    /**
     * Overwritten by every phase, so pause cancels only the phase that is running at the time.
     */
    private Subscription mCurrentTask;

    /**
     * Maps the string keys used by the play calls to the SoundPool sample ids returned by load.
     */
    private HashMap<String, Integer> mSoundMap = new HashMap<>();
    private SoundPool mSoundPool;

    public ExercisingPresenter(ExercisingContract.View view, WorkoutInfo workoutInfo) {
        this.mView = view;
        this.workoutInfo = workoutInfo;
    }

    @Override
    public void countDown() {
        // The sets counter is filled here, before any set completes and decrements it.
        mLeftSets = workoutInfo.getSets();
        mView.showPrepared();
        createCountDownTask(mLeftCountDown);
    }

    private void createCountDownTask(int leftCountDown) {
        mCurrentStep = Step.COUNTDOWN;
        // Ticks once a second for the given number of ticks; map reads and decrements
        // mLeftCountDown, so a fresh run emits 3, 2, 1, and a run resumed after 3 was shown is
        // created with 2 ticks and emits 2, 1.
        mCurrentTask = Observable.interval(1, TimeUnit.SECONDS)
                .take(leftCountDown)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        int t = mLeftCountDown;
                        mLeftCountDown--;
                        return t;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Once the last count has been shown, the start delay of the first set
                        // begins.
                        exercising();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer countDown) {
                        mView.clearBackground();
                        playNumberSound(countDown);
                        mView.showCountDown(String.valueOf(countDown));
                    }
                });
    }

    @Override
    public void resume() {
        // Restarts the stage recorded by the last task created; pause leaves the counters
        // untouched, so a timed phase continues from what is left.
        switch (mCurrentStep) {
            case COUNTDOWN:
                createCountDownTask(mLeftCountDown);
                break;
            case EXERCISING_PRE:
                exercising();
                break;
            case EXERCISING:
                if (workoutInfo.getType() == ActionType.DYNAMIC) {
                    createRepetitionTrain(mLeftBeats);
                } else {
                    createDurationTrain(mLeftHoldTime);
                }
                break;
            case REST_PRE:
                rest();
                break;
            case REST:
                createRestTask(mLeftRestTime);
                break;
            case FINISH_PRE:
                finish();
                break;
        }
        mView.showResumed();
    }

    private void createDurationTrain(final int holdTime) {
        mCurrentStep = Step.EXERCISING;
        // Emits 1 up to holdTime, once a second.
        mCurrentTask = Observable.interval(1, TimeUnit.SECONDS)
                .take(holdTime)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long t) {
                        return t.intValue() + 1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // A hold shows one fixed figure, index 1, for its whole length.
                        mView.showFigure(1);
                    }

                    @Override
                    public void onCompleted() {
                        // A set ends when its ticks run out; the last set leads to finish, any
                        // other to rest.
                        mLeftSets -= 1;
                        if (mLeftSets == 0) {
                            finish();
                        } else {
                            rest();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer t) {
                        // With holdTime 30, the first tick leaves 29 and shows 1 of 30; on resume
                        // holdTime is the remainder, e.g. 20, so the first tick leaves 19 and
                        // shows 11 of mHoldTime 30, continuing the count.
                        mLeftHoldTime = holdTime - t;
                        int sets = workoutInfo.getSets();
                        // Current set, 1-based: with 3 sets and 3 left this is 1.
                        int setCount = workoutInfo.getSets() - mLeftSets + 1;
                        mView.changeReps(mHoldTime, mHoldTime - mLeftHoldTime, sets, setCount);
                        playTickSound();
                    }
                });
    }

    @Override
    public void pause() {
        // mCurrentStep is kept as it is, so resume knows which phase to restart.
        mView.showPaused();
        if (mCurrentTask != null) {
            mCurrentTask.unsubscribe();
        }
    }

    @Override
    public void exercising() {
        mCurrentStep = Step.EXERCISING_PRE;
        // Waits one second before the start sound, then sets up the set. For repetitions the tick
        // budget is volume times beat, e.g. 10 reps of 4 beats gives 40 ticks; for holds volume is
        // taken as the number of seconds.
        mCurrentTask = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        playNumberSound(START_SOUND);
                        mView.showBegan();
                        mView.showFigure(0);
                        // Rest length is read again for each set; rest() uses this value.
                        mRestTime = workoutInfo.getRestTime();
                        if (workoutInfo.getType() == ActionType.DYNAMIC) {
                            mLeftBeats = workoutInfo.getVolume() * workoutInfo.getBeat();
                            createRepetitionTrain(mLeftBeats);
                        } else {
                            mHoldTime = workoutInfo.getVolume();
                            mLeftHoldTime = mHoldTime;
                            createDurationTrain(mLeftHoldTime);
                        }
                    }
                });
    }

    @Override
    public void finish() {
        mCurrentStep = Step.FINISH_PRE;
        mCurrentTask = Observable.timer(FINISH_DELAY, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        playNumberSound(FINISH_SOUND);
                        mView.showEnded();
                    }
                });
    }

    @Override
    public void playNumberSound(long count) {
        // Only 1, 2, 3 and the three sound codes play anything; other values, such as beat 4 of a
        // four-beat repetition, stay silent.
        switch ((int) count) {
            case 1:
                mSoundPool.play(mSoundMap.get("1"), 1, 1, 0, 0, 1);
                break;
            case 2:
                mSoundPool.play(mSoundMap.get("2"), 1, 1, 0, 0, 1);
                break;
            case 3:
                mSoundPool.play(mSoundMap.get("3"), 1, 1, 0, 0, 1);
                break;
            case START_SOUND:
                mSoundPool.play(mSoundMap.get("开始"), 1, 1, 0, 0, 1);
                break;
            case FINISH_SOUND:
                mSoundPool.play(mSoundMap.get("结束"), 1, 1, 0, 0, 1);
                break;
            case RELAX_SOUND:
                mSoundPool.play(mSoundMap.get("哨声"), 1, 1, 0, 0, 1);
                break;
        }
    }

    @Override
    public void playTickSound() {
        mSoundPool.play(mSoundMap.get("tick"), 1, 1, 0, 0, 1);
    }

    @Override
    public void rest() {
        // The remaining rest is reset to the full length here, and createRestTask starts a full
        // rest after the delay; only resume in REST passes what is left.
        mLeftRestTime = mRestTime;
        mCurrentStep = Step.REST_PRE;
        mCurrentTask = Observable.timer(FINISH_DELAY, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                playNumberSound(RELAX_SOUND);
                createRestTask(mRestTime);
            }
        });
    }

    @Override
    public void start() {
    }

    public void start(Context context) {
        // The base start does nothing; loading the sounds is what later triggers countDown through
        // the load listener.
        this.start();
        loadSounds(context);
    }

    @Override
    public void release() {
        mSoundPool.release();
    }

    @Override
    public void loadSounds(Context context) {
        // Up to 9 streams may play at once, on the music stream type.
        mSoundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Playback before loading would be silent, so the countdown waits until this
                // sample reports loaded. The listener is set before the loads, so no report is
                // missed.
                if (sampleId == mSoundMap.get("结束")) {
                    countDown();
                }
            }
        });
        // load returns a sample id straight away; the keys stored with these ids are the ones the
        // play calls look up.
        mSoundMap.put("1", mSoundPool.load(context, R.raw.one, 1));
        mSoundMap.put("2", mSoundPool.load(context, R.raw.two, 1));
        mSoundMap.put("3", mSoundPool.load(context, R.raw.three, 1));
        mSoundMap.put("relax1", mSoundPool.load(context, R.raw.relax1, 1));
        mSoundMap.put("relax2", mSoundPool.load(context, R.raw.relax2, 1));
        mSoundMap.put("哨声", mSoundPool.load(context, R.raw.recovery, 1));
        mSoundMap.put("开始", mSoundPool.load(context, R.raw.start, 1));
        mSoundMap.put("结束", mSoundPool.load(context, R.raw.finish, 1));
        mSoundMap.put("tick", mSoundPool.load(context, R.raw.tick, 1));
    }

    private void createRepetitionTrain(int beat) {
        mCurrentStep = Step.EXERCISING;
        // Ticks every getInterval milliseconds, beat times in a full set. map turns the beats done
        // so far into a position within one repetition: with 10 reps of 4 beats, the first tick
        // sees 0 done, leaves mLeftBeats at 39 and emits 1, then 2, 3, 4, 1 and so on.
        mCurrentTask = Observable.interval(workoutInfo.getInterval(), TimeUnit.MILLISECONDS)
                .take(beat)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long time) {
                        int t = workoutInfo.getBeat() * workoutInfo.getVolume() - mLeftBeats;
                        mLeftBeats--;
                        return t % workoutInfo.getBeat() + 1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        mLeftSets -= 1;
                        if (mLeftSets == 0) {
                            finish();
                        } else {
                            rest();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer beat) {
                        Log.i(TAG, "onNext: " + beat);
                        // Repetitions reached: with 10 reps, 4 beats and 39 beats left, 39 / 4 is
                        // 9 by integer division, so this is 1; it becomes 2 once 35 beats are
                        // left.
                        int repCount = workoutInfo.getVolume() - mLeftBeats / workoutInfo.getBeat();
                        mView.changeReps(workoutInfo.getVolume(), repCount, workoutInfo.getSets(), workoutInfo.getSets() - mLeftSets + 1);
                        // The figure index follows the beat, 0-based.
                        mView.showFigure(beat - 1);
                        playNumberSound(beat);
                    }
                });
    }

    private void createRestTask(int time) {
        mCurrentStep = Step.REST;
        // Emits the remaining seconds from mLeftRestTime downward, e.g. 30, 29 down to 1 for a
        // 30-second rest; when the rest completes, the next set starts through exercising.
        mCurrentTask = Observable.interval(1, TimeUnit.SECONDS)
                .take(time)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long currenTime) {
                        int leftTime = mLeftRestTime;
                        mLeftRestTime--;
                        return leftTime;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        exercising();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer leftTime) {
                        mView.changeRelaxTime(leftTime, mRestTime);
                        // Only the final three seconds are spoken, as 3, 2, 1.
                        if (leftTime <= 3) {
                            playNumberSound(leftTime);
                        }
                    }
                });
    }
}
