/*
 * Shows a school introduction text above a vertical stack of school pictures. Data can arrive
 * through the two setters before or after the view exists. Before creation the setters only store
 * it, initViews renders whatever is stored, and each later setter call redraws both the text and
 * the pictures from scratch through showContent.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.SchoolInfoPicListModel;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.base.BaseFragment;
import net.brivolio.base.util.StringUtils;

/**
 * 院校介绍首页：院校图片和院校简介
 */
public class AbIntrodmainFragment extends BaseFragment {

    private String mContent;
    private List<SchoolInfoPicListModel> lists;

    /**
     * 可在视图创建前调用，视图创建后显示
     */
    public void setmContent(String content) {
        mContent = content;
        if (getView() != null) {
            showContent();
        }
    }

    public void setLists(List<SchoolInfoPicListModel> lists) {
        this.lists = lists;
        if (getView() != null) {
            showContent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_abintrodmain;
    }

    @Override
    protected void initViews() {
        showContent();
    }

    private void showContent() {
        TextView contentText = (TextView) findViewById(R.id.ab_intromain_content);
        contentText.setText(mContent);
        LinearLayout picLayout = (LinearLayout) findViewById(R.id.ab_intromain_pics);
        // Clearing first keeps repeated showContent calls, one per setter, from stacking duplicate
        // images.
        picLayout.removeAllViews();
        if (lists == null) {
            return;
        }
        for (SchoolInfoPicListModel pic : lists) {
            // Entries without a file path get no ImageView at all, so they leave no empty slot.
            if (StringUtils.isEmpty(pic.getFILEPATH())) {
                continue;
            }
            ImageView imageView = new ImageView(getActivity());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so this gap is 12 px at any screen density.
            params.bottomMargin = 12;
            picLayout.addView(imageView, params);
            Picasso.with(getActivity()).load("http://www.abroad-images.example" + pic.getFILEPATH())
                    .placeholder(R.mipmap.pic_longing).into(imageView);
        }
        // The picture area is hidden when nothing was added, for example when every entry lacks a
        // path. The early return for a null list leaves visibility as it was.
        picLayout.setVisibility(picLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
