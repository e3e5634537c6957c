/*
 * Inflates R.layout.fm_guide_third as this page's view. The container is passed with attachToRoot
 * false, so it only supplies layout parameters and the Fragment framework attaches the view
 * itself.
 */
package cn.vallador.bon.view.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vallador.bon.R;

/**
 * 首次启动引导的第三页。
 */
public class GuideThirdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_guide_third, container, false);
    }
}
