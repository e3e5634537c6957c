/*
 * Screen that shows the ac_ielts_uploadcorpus layout and sets up no views or listeners of its own.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleActivity;

public class UploadExempleActivity extends BaseTitleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_ielts_uploadcorpus;
    }

    @Override
    protected void initViews() {
    }
}
