/*
 * Intro screen whose toolbar back icon closes it and whose next button opens WPalyWorkActivity and
 * finishes this one, so backing out of that activity does not return here. initViews fills the
 * @BindId fields first, then the toolbar and listeners use them.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

public class WFirstPalyActivity extends BaseTitleActivity implements View.OnClickListener{
    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.first_id_next)
    private TextView nextButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_paly;
    }

    @Override
    protected void initViews() {
        // Must run first: setupToolbar and setupListeners dereference toolbar and nextButton,
        // which are null until injected.
        ViewInject.inject(currentActivity, this);
        setupToolbar();
        setupListeners();

    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.first_pal));
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_id_next:
                // Finishing after starting the next activity removes this screen from the back
                // stack.
                startActivity(new Intent(currentActivity, WPalyWorkActivity.class));
                finish();
                break;
        }
    }

}
