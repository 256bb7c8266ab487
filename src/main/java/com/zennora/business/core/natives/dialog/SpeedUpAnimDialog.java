/*
 * Runs a full-width, back-key-proof progress dialog that walks through the four shared STEPS over
 * a fixed 2800 ms, then tells the caller and closes itself. setupView inflates the layout, resets
 * STEPS and wires the RecyclerView and Lottie views; show() loads STEPS into the adapter and
 * starts a ValueAnimator. Each animator frame is cut into 50 ms ticks in onAnimUpdate, and each
 * new tick goes to updateProgress. That method marks steps finished or visible, advances
 * stepIndex, scrolls through updateStep and sets the percentage. STEPS and TOTAL_TIME are static,
 * so every instance shares and mutates the same StepItem objects.
 */
package com.zennora.business.core.natives.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennora.business.core.common.monitor.WfActLifeMonitor;
import com.zennora.business.core.dislike.BaseDialog;
import com.zennora.business.core.utils.StatusBarUtils;
import com.zennora.business.core.view.adapter.ScrollSpeedLinearLayoutManger;
import com.zennora.business.core.view.adapter.StepItem;
import com.zennora.business.core.view.adapter.StepListAdapter;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 极速加速动画对话框
 * <p>
 * 功能：
 * - 显示加速动画效果
 * - 支持步骤列表动画（提升上网速度、增强网络连接等）
 * - 圆形进度动画
 * - 自动滚动步骤列表
 * - 状态栏适配
 * <p>
 * 动画流程：
 * 1. 显示第一步
 * 2. 进度条匀速增长到100%
 * 3. 每步完成后滚动到下一步
 * 4. 动画结束后通知完成监听器，500ms后关闭对话框
 *
 */
public class SpeedUpAnimDialog extends BaseDialog {

    public static final String LOG_TAG = "SpeedUpAnimDialog";

    // 加速步骤定义
    public static final List<StepItem> STEPS = Arrays.asList(
            new StepItem(0, "提升上网速度", "优化WiFi网络质量宽带分配，减少网络丢包"),
            new StepItem(1, "增强网络连接", "提升频宽，提高频率调制效率"),
            new StepItem(0, "降低断线延时", "有效降低干扰，保证远距离传输"),
            new StepItem(1, "提升信号速率", "提升设备2.4Ghz和5Ghz无线速率")
    );

    // 每个步骤的动画时长（毫秒）
    public static final int STEP_DURATION = 700;

    // 动画更新间隔（毫秒）
    public static final int TICK_INTERVAL = 50;

    // 总动画时长
    public static int TOTAL_TIME = STEPS.size() * STEP_DURATION;

    public ProgressBar progressBar;
    public TextView progressText;
    public LottieAnimationView circleAnim;
    public LottieAnimationView speedAnim;
    public RecyclerView stepList;
    public StepListAdapter stepAdapter;
    /**
     * Index of the step in progress, advanced by updateProgress each time data passes a 700 ms
     * boundary; it ends at STEPS.size(), 4, which is past the last item.
     */
    public int stepIndex = 0;
    /**
     * Holds toString() plus isFinished() of the last item refreshed by updateStep, so the same
     * item in the same state is not refreshed twice in a row.
     */
    public String lastLabel = "";
    public ValueAnimator animator;
    /**
     * Row the list last scrolled to; it starts at 0, so step 0 never triggers a scroll.
     */
    public int scrollPosition = 0;

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param themResId 主题资源ID
     */
    public SpeedUpAnimDialog(Context context, int themResId) {
        super(context, themResId);
    }

    /**
     * 完成监听器
     */
    public FinishListener finishListener;

    /**
     * 完成监听器接口
     */
    public interface FinishListener {
        /**
         * 动画完成回调
         */
        void onFinish();
    }

    /**
     * 设置完成监听器
     *
     * @param listener 完成监听器
     */
    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // 创建属性动画
        animator = ValueAnimator.ofInt(0, TOTAL_TIME + TICK_INTERVAL);
        animator.setInterpolator(new LinearInterpolator());
        // The end value 2850 is one tick above the 2800 ms duration, so the last frame always
        // gives countData 57, which is greater than any earlier count, and the 2800 ms step checks
        // still run if no frame lands on exactly 2800.
        animator.setDuration(TOTAL_TIME);
        animator.setRepeatCount(0);

        // 动画更新监听
        animator.addUpdateListener(animation -> onAnimUpdate(animation));

        // 动画结束监听
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 通知完成监听器
                if (!WfActLifeMonitor.getInstance().isInBackground() && finishListener != null) {
                    // The listener is only told when WfActLifeMonitor reports the app is not in
                    // the background, but the delayed dismiss is posted in either case.
                    finishListener.onFinish();
                }
                // 延迟500ms后关闭对话框
                new Handler(Looper.getMainLooper()).postDelayed(() -> dismissDialog(), 500L);
            }

            private void dismissDialog() {
                SpeedUpAnimDialog.this.dismiss();
            }
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        // Cancels both Lottie views and the animator so nothing keeps running after the window
        // closes; this also runs when the delayed dismiss from onAnimationEnd fires.
        super.dismiss();
        // 取消Lottie动画
        if (circleAnim != null) {
            circleAnim.cancelAnimation();
        }
        if (speedAnim != null) {
            speedAnim.cancelAnimation();
        }
        // 停止属性动画
        if (animator != null) {
            // Listeners are removed first because ValueAnimator.cancel() on a running animator
            // calls onAnimationEnd, which would notify the finish listener and post another
            // dismiss.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Left empty, so the back key is ignored and the dialog closes only through dismiss().
     */
    @Override
    public void onBackPressed() {
        // 禁止返回键关闭
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void show() {
        // The adapter is filled after super.show(); stepAdapter exists only if setupView found the
        // step list, hence the null check.
        super.show();
        // 设置步骤列表数据
        if (stepAdapter != null) {
            stepAdapter.setItems(STEPS);
            // 刷新数据
            stepAdapter.notifyDataSetChanged();
        }
        // Each call to show() builds a new animator and overwrites the field, so only the latest
        // one is cancelled in dismiss().
        startAnimation();
    }

    /**
     * 动画更新回调
     *
     * @param valueAnimator 动画对象
     */
    private void onAnimUpdate(ValueAnimator valueAnimator) {
        Object value = valueAnimator.getAnimatedValue();
        if (value instanceof Integer) {
            int time = (Integer) value;
            // Turns elapsed animator time into a tick count, e.g. time 1337 gives 1337 / 50 = 26,
            // so updateProgress receives 1300.
            int countData = time / TICK_INTERVAL;
            if (AdLogUtils.check()) {
                AdLogUtils.log(LOG_TAG, " maxTime: " + TOTAL_TIME +
                        " time: " + time +
                        " countData: " + countData +
                        " lastCountData: " + lastCountData);
            }
            // 当计数值增加时更新进度
            if (countData > lastCountData) {
                // Several frames can fall in the same 50 ms tick; only the first one passes, so
                // updateProgress runs at most once per tick and never for a lower count.
                lastCountData = countData;
                updateProgress(countData * TICK_INTERVAL);
            }
        }
    }

    /**
     * 更新步骤显示
     *
     * @param index 步骤索引
     */
    private void updateStep(int index) {
        // Rejects out-of-range indexes, which covers index 4 after the last step has advanced
        // stepIndex past the list.
        if (!(STEPS.size() > index && index >= 0)) {
            return;
        }
        StepItem stepItem = STEPS.get(index);
        // 滚动到当前步骤
        if (scrollPosition != index) {
            // The scroll happens only when the list exists, and scrollPosition is updated only
            // then, so a missing list keeps retrying without effect.
            if (stepList != null) {
                stepList.smoothScrollToPosition(index);
                scrollPosition = index;
            }
        }
        // 只有当内容变化时才刷新
        if (stepItem != null && !TextUtils.equals(lastLabel, stepItem.toString() + stepItem.isFinished())) {
            // stepAdapter is not null-checked here; it is created together with stepList in
            // setupView, and updateProgress returns early when stepList is null.
            stepAdapter.notifyItemChanged(index);
            lastLabel = stepItem.toString() + stepItem.isFinished();
        }
    }

    /**
     * 配置窗口属性
     *
     * @param context 上下文
     */
    private void configureWindow(Context context) {
        Window window = getWindow();
        // The context passed in must be an Activity, because it is cast for the status bar call
        // below and any other Context throws ClassCastException.
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            if (attr != null) {
                // 设置对话框宽度为屏幕宽度
                attr.width = getContext().getResources().getDisplayMetrics().widthPixels;
                attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Width is set to the display width and height to MATCH_PARENT, with bottom
                // gravity, so the dialog covers the screen over a transparent window background.
                attr.gravity = Gravity.BOTTOM;
                window.setAttributes(attr);
                window.setBackgroundDrawableResource(R.color.transparent);
            }

            // 设置状态栏样式
            StatusBarUtils.setLightStatusBar((Activity) context, false);
            StatusBarUtils.setStatusBarColor(window, Color.parseColor("#1971FF"), 1.0f);
        }
    }

    /**
     * 上一次计数值
     */
    public int lastCountData;

    /**
     * 更新进度显示
     *
     * @param data 当前时间（毫秒）
     */
    private void updateProgress(int data) {
        // Progress is integer math on milliseconds, e.g. data 1400 gives 140000 / 2800 = 50 and
        // data 50 gives 5000 / 2800 = 1.
        if (STEPS == null || stepList == null) {
            return;
        }
        // 计算进度百分比
        int progress_ = (data * 100) / TOTAL_TIME;

        if (AdLogUtils.check()) {
            AdLogUtils.log(LOG_TAG, "handleMessage index: " + stepIndex + " maxTime: " + TOTAL_TIME + " time: " + data + " progress: " + progress_);
        }

        // 步骤结束前100ms时标记当前步骤完成
        if (data >= (stepIndex + 1) * STEP_DURATION - TICK_INTERVAL * 2) {
            // Reached once data reaches (stepIndex + 1) * 700 - 100. That is 600 ms for step
            // 0, 1300 for step 1, and 2700 for step 3.
            if (AdLogUtils.check()) {
                AdLogUtils.log(LOG_TAG, "notifyItemChanged index: " + stepIndex + " time: " + data);
            }
            // This condition stays true on every tick until stepIndex advances, so the step is
            // re-marked at 600, 650 and 700 ms; the lastLabel check in updateStep keeps those
            // repeats from refreshing the row again.
            if (STEPS != null && STEPS.size() > stepIndex) {
                // 标记当前步骤完成
                STEPS.get(stepIndex).setFinished(true);
                STEPS.get(stepIndex).setVisible(true);
                updateStep(stepIndex);
            }
        }

        // 步骤开始时
        if (stepIndex < STEPS.size() && data >= (stepIndex + 1) * STEP_DURATION) {
            // Advances once data reaches each multiple of 700 ms: 700, 1400, 2100, 2800. The size guard caps
            // stepIndex at STEPS.size(). At 2800 it becomes 4, no item is touched, and updateStep
            // returns early.
            if (AdLogUtils.check()) {
                AdLogUtils.log(LOG_TAG, "notifyItemChanged index: " + stepIndex + " time: " + data);
            }

            // At 700 ms both blocks run on the same tick: step 0 is marked finished above, then
            // step 1 is shown unfinished here.
            stepIndex += 1;
            // 显示下一个步骤，标记为未完成
            if (STEPS != null && STEPS.size() > stepIndex) {
                STEPS.get(stepIndex).setFinished(false);
                STEPS.get(stepIndex).setVisible(true);
                // 立即刷新
                if (stepAdapter != null) {
                    stepAdapter.notifyItemChanged(stepIndex);
                }
            }
            updateStep(stepIndex);
        }

        // With data up to 2850, this stops the bar and text from going past 100; the step logic
        // above still runs for that last tick.
        if (data > TOTAL_TIME) {
            return;
        }

        // 更新进度条
        if (progressBar != null) {
            progressBar.setProgress(progress_);
        }
        if (progressText != null) {
            // Shows the integer percentage followed by a percent sign, e.g. 50 becomes "50%".
            progressText.setText(String.format("%d%%", progress_));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setupView(Context context, boolean isPortrait) {
        // 加载布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.wf_union_layout_speed_up_anim, null);
        // Stores the inflated root in BaseDialog's contentView field before it is set as the
        // dialog content.
        this.contentView = rootView;

        super.setContentView(rootView);

        // 配置窗口
        configureWindow(context);

        // 初始化步骤状态
        initSteps();

        // 初始化视图
        stepList = rootView.findViewById(R.id.wf_union_step_list);
        progressBar = rootView.findViewById(R.id.wf_union_speed_up_fir_progress);
        progressText = rootView.findViewById(R.id.wf_union_tv_progress);
        circleAnim = rootView.findViewById(R.id.wf_union_acc_anim_circle);
        speedAnim = rootView.findViewById(R.id.wf_union_acc_anim);

        // 播放动画
        if (circleAnim != null) {
            circleAnim.playAnimation();
        }
        if (speedAnim != null) {
            speedAnim.playAnimation();
        }

        // 设置步骤列表
        if (stepList != null) {
            // A new adapter is created on each setupView call; it starts empty and gets STEPS only
            // in show().
            stepAdapter = new StepListAdapter();
            stepList.setAdapter(stepAdapter);

            // 禁止RecyclerView默认动画
            stepList.setItemAnimator(null);

            // 使用自定义快速滚动布局管理器
            ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(context);
            // The fast-speed layout manager makes smoothScrollToPosition in updateStep move
            // between steps quickly within each 700 ms step.
            layoutManager.setFastSpeed();
            stepList.setLayoutManager(layoutManager);
        }
    }

    /**
     * 初始化步骤状态
     */
    private void initSteps() {
        // Because STEPS is static, this reset also clears finished and visible flags left by an
        // earlier dialog; only step 0 starts visible.
        for (int i = 0; i < STEPS.size(); i++) {
            StepItem item = STEPS.get(i);
            if (item == null) {
                continue;
            }
            // 第一个步骤可见
            item.setVisible(i == 0);
            item.setFinished(false);
        }
    }

}
