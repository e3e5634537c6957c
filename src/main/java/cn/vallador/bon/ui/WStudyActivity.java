/*
 * Loads the current word plan with PlanTask when the screen opens, showing it in the summary text
 * and checking the matching type button. Save sends the typed count and the chosen type through
 * SavePlanTask. Flag 5 from either task opens the login screen, other non-zero flags show a
 * network tip, and onDestroy cancels both tasks.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.WordPlanModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 制定或修改单词学习计划：按每天学习的单词数(today)或按完成计划的天数(total)。
 * 由 WordFragment 以 requestCode 1 启动，保存成功后返回 RESULT_OK，首页在 onResume 时重新加载计划。
 */
public class WStudyActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Plan type strings sent to saveWordPlan and compared with the type the server returns.
     */
    public static final String TODAY = "today";
    public static final String TOTAL = "total";

    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.study_plan_text)
    private TextView planText;
    @BindId(R.id.study_type_today)
    private RadioButton todayButton;
    @BindId(R.id.study_type_total)
    private RadioButton totalButton;
    @BindId(R.id.study_number_edit)
    private EditText numberEdit;
    @BindId(R.id.study_save)
    private TextView saveButton;

    private PlanTask planTask;
    private SavePlanTask savePlanTask;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_study_main;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(currentActivity, this);
        toolbar.setTitle(getString(R.string.wstudy_title));
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(this);
        // Today stays the default until PlanTask reports a saved plan of type total.
        todayButton.setChecked(true);
        if (!AsyncTaskUtils.isTaskRunning(planTask)) {
            planTask = new PlanTask();
            AsyncTaskUtils.executeTask(planTask);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.study_save:
                // A value of 0 or less is rejected before any request is sent, so "0" or "-3" only
                // shows the empty-number tip.
                int number = StringUtils.toInt(numberEdit.getText().toString().trim());
                if (number <= 0) {
                    tip(R.string.wstudy_number_empty);
                    return;
                }
                // Only a checked total button sends total; in every other case the type is today.
                String type = totalButton.isChecked() ? TOTAL : TODAY;
                // A tap while a save is still running is ignored, not queued.
                if (!AsyncTaskUtils.isTaskRunning(savePlanTask)) {
                    savePlanTask = new SavePlanTask(type, number);
                    AsyncTaskUtils.executeTask(savePlanTask);
                }
                break;
        }
    }

    /**
     * 显示当前的计划；没有计划时提示先制定计划
     */
    final void showPlan(WordPlanModel plan) {
        // No plan, or a plan with zero or fewer words, shows the no-plan text.
        if (plan != null && plan.getPlanWords() > 0) {
            // The format arguments are, in order, words per day, planned days and completed days.
            planText.setText(String.format(getString(R.string.wstudy_current_plan),
                    plan.getPlanWords(), plan.getPlanDays(), plan.getCompleteDays()));
            // Any type other than total, including null, checks the today button.
            if (TOTAL.equals(plan.getType())) {
                totalButton.setChecked(true);
            } else {
                todayButton.setChecked(true);
            }
        } else {
            planText.setText(R.string.wstudy_no_plan);
        }
    }

    /**
     * 获取当前的学习计划
     */
    class PlanTask extends AsyncTask<Void, Void, WordPlanModel> {

        @Override
        protected WordPlanModel doInBackground(Void... params) {
            return ServerApi.setWordPlan();
        }

        @Override
        protected void onPostExecute(WordPlanModel result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            switch (result.getFlag()) {
                case 0:
                    // A plan nested in wordPlanVo is shown; when that is null, the top-level model
                    // carries the plan fields.
                    showPlan(result.getWordPlanVo() != null ? result.getWordPlanVo() : result);
                    break;
                case 5:
                    startActivity(new Intent(currentActivity, LoginActivity.class));
                    break;
                default:
                    tip(R.string.network_anomalies);
                    break;
            }
        }
    }

    /**
     * 保存学习计划
     */
    class SavePlanTask extends AsyncTask<Void, Void, Integer> {
        String type;
        int number;

        SavePlanTask(String type, int number) {
            this.type = type;
            this.number = number;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return ServerApi.saveWordPlan(type, number);
        }

        @Override
        protected void onPostExecute(Integer flag) {
            super.onPostExecute(flag);
            switch (flag) {
                case 0:
                    tip(R.string.wstudy_saved);
                    // The result is set before finish so the calling screen receives it.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 5:
                    startActivity(new Intent(currentActivity, LoginActivity.class));
                    break;
                default:
                    tip(R.string.network_anomalies);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled; either field is still null if that task never started.
        AsyncTaskUtils.cancelTask(planTask);
        AsyncTaskUtils.cancelTask(savePlanTask);
    }
}
